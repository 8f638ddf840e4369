/*
 * Builds the process-wide HTTP setup once, in static initializers. There is one OkHttpClient with
 * timeouts, a connection pool and an interceptor chain, one Retrofit instance on top of it, and
 * the two service interfaces that callers use. Static fields initialise top to bottom, so each one
 * may use only the fields above it. The Retrofit base URL is a placeholder. updateAppStartupUrl
 * hands the real host to the host-selection interceptor in the client chain. The phone-home
 * service is built separately against its own fixed URL.
 */
package ie.telrelix.gticket.services.retrofit;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitServiceGenerator;
import ie.telrelix.clientlib.webservices.retrofit.interceptors.AdditionalHeadersInterceptor;
import ie.telrelix.clientlib.webservices.retrofit.interceptors.HostSelectionInterceptor;
import ie.telrelix.clientlib.webservices.retrofit.interceptors.LoggingInterceptor;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.services.webapi.contracts.IActiveConnexServices;
import ie.telrelix.gticket.services.webapi.contracts.IPhoneHomeServices;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitClient {

    /**
     * 30 seconds each for connecting and for reading a response.
     */
    public static final int CONNECT_TIMEOUT_MS = 30 * 1000;
    public static final int READ_TIMEOUT_MS = 30 * 1000;
    /**
     * This must stay above retrofit, which reads it during its own initialisation.
     */
    private static GsonConverterFactory gsonConverter = buildGsonConverter();
    private static AdditionalHeadersInterceptor extraHeaders = new AdditionalHeadersInterceptor();
    private static HostSelectionInterceptor hostSelection = new HostSelectionInterceptor();
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Keeps at most 5 idle connections and closes any that stay idle for 60 seconds.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(5, 60L, TimeUnit.SECONDS);

    /**
     * Application interceptors (extra headers, host selection, logging) run once per call. Network
     * interceptors (basic HTTP logging, Stetho) see each request as it is actually sent, including
     * retries and redirects.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .connectionPool(connectionPool)
            .retryOnConnectionFailure(true)
            .addInterceptor(extraHeaders)
            .addInterceptor(hostSelection)
            .addInterceptor(new LoggingInterceptor())
            .addNetworkInterceptor(httpLoggingInterceptor)
            .addNetworkInterceptor(new StethoInterceptor())
            .build();

    /**
     * Body conversion uses the first added factory that accepts the type, in the order Gson, then
     * SimpleXml.
     */
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.service.example/") // will be replaced using the HostSelectionInterceptor
            .addConverterFactory(gsonConverter)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .client(httpClient)
            .build();

    /**
     * Created by the shared generator against the fixed phone-home URL, not from the retrofit
     * instance in this class.
     */
    private static final IPhoneHomeServices PHONE_HOME_SERVICES = RetrofitServiceGenerator.createService(Consts.PHONE_HOME_SERVICE_URL, IPhoneHomeServices.class);
    private static final IActiveConnexServices ACTIVE_CONNEX_SERVICES = retrofit.create(IActiveConnexServices.class);

    private static GsonConverterFactory buildGsonConverter() {
        // Dates use year-month-day, a literal T, then 24-hour hour:minute:second, with no zone or
        // fractional seconds.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return GsonConverterFactory.create(gson);
    }

    public static OkHttpClient getClient() {
        return httpClient;
    }

    public static final Retrofit getRetrofit() {
        return retrofit;
    }

    public static IPhoneHomeServices phoneHomeServices() { return PHONE_HOME_SERVICES; }

    public static IActiveConnexServices activeConnexServices() { return ACTIVE_CONNEX_SERVICES; }

    /**
     * The url goes to the host-selection interceptor that every call on httpClient passes through,
     * so it affects all later active connex calls.
     */
    public static void updateAppStartupUrl(String url){
        hostSelection.setHost(url);
    }
}
