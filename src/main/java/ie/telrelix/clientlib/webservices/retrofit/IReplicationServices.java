package ie.telrelix.clientlib.webservices.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The replication web service: a SOAP envelope posted to the service URL, the reply read raw.
 */
public interface IReplicationServices {

    @POST
    Call<ResponseBody> callWebservice(@HeaderMap Map<String, String> headers, @Body RequestBody body, @Url String url);
}
