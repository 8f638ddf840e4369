/*
 * Builds one Retrofit stack when the class loads and hands out the shared OkHttp client, the
 * Retrofit instance and the IGMonitorServices proxy. The base URL is read from preferences once,
 * so a later change to it does not reach these static objects.
 */
package ie.telrelix.gticket.webservices;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.telrelix.clientlib.webservices.retrofit.interceptors.LoggingInterceptor;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.webapi.contracts.IGMonitorServices;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class GMonitorRetrofitClient {
    /**
     * 30 × 1000 = 30000 ms, passed with MILLISECONDS below, giving a 30 s connect timeout.
     */
    public static final int CONNECT_TIMEOUT_MS = 30 * 1000;
    public static final int READ_TIMEOUT_MS = 30 * 1000;

    private static GsonConverterFactory gsonConverter = buildGsonConverter();
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * Keeps up to 5 idle connections, each closed after 60 s unused.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(5, 60, TimeUnit.SECONDS);

    /**
     * Static fields initialise in textual order, so the interceptor and pool above must stay
     * declared before this builder. LoggingInterceptor runs once per call, while the network
     * interceptors run for each network request.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .connectionPool(connectionPool)
            .retryOnConnectionFailure(true)
            .addInterceptor(new LoggingInterceptor())
            .addNetworkInterceptor(httpLoggingInterceptor)
            .addNetworkInterceptor(new StethoInterceptor())
            .build();

    /**
     * Retrofit asks its converter factories in the order they are added, so Gson is asked before
     * SimpleXml.
     */
    private static final Retrofit
            retrofit = new Retrofit.Builder()
            .baseUrl(normaliseUrl(PreferencesHelper.getWebApiBaseURL()))
            .addConverterFactory(gsonConverter)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .client(httpClient)
            .build();

    private static final IGMonitorServices GMONITOR_SERVICES = retrofit.create(IGMonitorServices.class);

    /**
     * Dates are written and parsed as local date-time text with no time zone.
     */
    private static GsonConverterFactory buildGsonConverter(){
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        return GsonConverterFactory.create(gson);
    }

    public static OkHttpClient getClient(){
        return httpClient;
    }

    public static final Retrofit getRetrofit(){
        return retrofit;
    }

    public static IGMonitorServices igMonitorServices(){
        return GMONITOR_SERVICES;
    }

    /**
     * Appends a slash when the last "/" is not the final character: "host/api" has its last slash
     * at 4 and its last index at 7, so it becomes "host/api/", while "host/api/" is returned as
     * is. Retrofit rejects a base URL that does not end in "/".
     */
    private static String normaliseUrl(String url) {
        if (url.lastIndexOf("/") < url.length() - 1) {
            return url + "/";
        }
        return url;
    }
}
