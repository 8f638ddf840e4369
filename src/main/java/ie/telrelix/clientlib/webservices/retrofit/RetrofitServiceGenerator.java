package ie.telrelix.clientlib.webservices.retrofit;

import com.google.gson.GsonBuilder;

import ie.telrelix.clientlib.webservices.retrofit.interceptors.HostSelectionInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <b>Common Retrofit Service Generator</b><p>
 * A class for generating Retrofit Service Interface's using default values. The service interface's
 * must be compliant with Retrofit 2.<p>
 * By default logging, retry on connection failure and connect timeout are enabled for all Service
 * Interface's generated using this class. Additionally, a GSON converter is configured to handle
 * Date's which show up in the format 'yyyy-MM-dd'T'HH:mm:ss'.<p>
 * Any error handling is left up to the client.<p>
 */
public class RetrofitServiceGenerator {

    // Connect Timeout in milliseconds
    public static final int CONNECT_TIMEOUT_MS = 60;

    // Host selection and logging interceptors
    private static HostSelectionInterceptor hostSelectionInterceptor = new HostSelectionInterceptor();
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().
            setLevel(HttpLoggingInterceptor.Level.BASIC);

    // Connection Pool to setup and keep alive the connection for 60 seconds
    private static ConnectionPool connectionPool = new ConnectionPool(5, 60, TimeUnit.SECONDS);

    // HTTP Client
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectionPool(connectionPool)
            .retryOnConnectionFailure(true)
            .addInterceptor(hostSelectionInterceptor)
            .addNetworkInterceptor(httpLoggingInterceptor);


    // Gson Converter
    private static GsonConverterFactory gsonConverter = buildGsonConverter();


    // Private constructor
    private RetrofitServiceGenerator() {
    }

    /**
     * Get the HTTP Client used by Retrofit
     *
     * @return OkHttpClient
     */
    public static OkHttpClient getClient() {
        return httpClient.build();
    }


    /**
     * Use Gson converter with a date format 'yyyy-MM-dd'T'HH:mm:ss'.
     *
     * @return Gson Converter Factory
     */
    private static GsonConverterFactory buildGsonConverter() {
        return GsonConverterFactory.create(
                new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create()
        );
    }


    /**
     * Build a Retrofit using the specified base URL and converters
     *
     * @param baseUrl base Url for the service
     * @return Retrofit instance
     */
    public static Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(normaliseUrl(baseUrl))
                .addConverterFactory(gsonConverter)
                .client(httpClient.build())
                .build();
    }

    /**
     * Build a Retrofit Service using the specified base URL and Service Interface class.
     *
     * @param baseUrl           Base Url
     * @param serviceClass      The Service Interface class
     * @param                   <S> The Type of the Service Interface class
     * @return                  A Service Interface of type <S>
     */
    public static <S> S createService(String baseUrl, Class<S> serviceClass) {
        Retrofit retrofit = buildRetrofit(baseUrl);

        return retrofit.create(serviceClass);
    }

    /**
     * Build a Retrofit Service using the specified base URL and Service Interface class.
     *
     * @param baseUrl           Base Url
     * @param serviceClass      The Service Interface class
     * @param                   <S> The Type of the Service Interface class
     * @return                  A Service Interface of type <S>
     */
    public static <S> S createService(String baseUrl, Class<S> serviceClass, String username, String password) {
        Retrofit retrofit = buildRetrofit(baseUrl);

        return retrofit.create(serviceClass);
    }

    /**
     * Create a Retrofit Service using the specified base URL, authentication token and Service
     * Interface class. The authentication token is added as a header in the HTTP call via an
     * OkHttp interceptor, under the label 'Authorization'.
     *
     * @param baseUrl       The base service URL
     * @param serviceClass  The Service Interface class (of type <S>)
     * @param authToken     Authentication token
     * @param               <S> Type of Service Interface to be returned
     * @return              Service Interface object of type <S>
     */
    public static <S> S createService(String baseUrl, Class<S> serviceClass, final String authToken) {
        OkHttpClient.Builder clientBuilder = httpClient.build().newBuilder();

        if (authToken != null) {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .header("Authorization", authToken)
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                }
            };

            clientBuilder.addInterceptor(interceptor);
        }

        return buildRetrofit(baseUrl).newBuilder().client(clientBuilder.build()).build().create(serviceClass);
    }


    /**
     * Make sure the Url supplied is terminated with a "/". If no slash is found, add one and return.
     *
     * @param url
     * @return normalised url
     */
    private static String normaliseUrl(String url) {
        int len = url.length();
        int lastSlash = url.lastIndexOf("/");

        if (lastSlash < len - 1) {
            url += "/";
        }

        return url;
    }

}
