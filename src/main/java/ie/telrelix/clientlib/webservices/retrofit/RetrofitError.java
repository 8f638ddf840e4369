package ie.telrelix.clientlib.webservices.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON error body of a failed web API call. The text may come as "errorMessage" or as
 * "message".
 */
public class RetrofitError {

    @SerializedName(value = "errorMessage", alternate = {"message"})
    private String errorMessage;

    /**
     * The server's error text; null when the body carried none.
     */
    public String errorMessage() {
        return errorMessage;
    }
}
