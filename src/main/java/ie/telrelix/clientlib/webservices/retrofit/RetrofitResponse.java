package ie.telrelix.clientlib.webservices.retrofit;

/**
 * The common JSON envelope of the web API's replies: {"status": 200, "data": ...}. data is left as
 * Gson reads it (a String, Double, List or Map) for the caller to take apart.
 */
public class RetrofitResponse {

    private int status;
    private Object data;

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
