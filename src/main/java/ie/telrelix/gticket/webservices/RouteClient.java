/*
 * Holds a shared OkHttp client for route calls with 10 s connect and write timeouts and a 30 s
 * read timeout. When the class loads it rebuilds that client with a 10 MiB disk cache in
 * http-cache under the app cache directory. If building the cache fails, the uncached client is
 * kept and the error is logged.
 */
package ie.telrelix.gticket.webservices;

import android.content.Context;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import ie.telrelix.gticket.application.GApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/***
 * Rest client for route update.
 */
public class RouteClient {

    /**
     * Despite its name, this holds the "plain/text" media type.
     */
    public static MediaType JSON = MediaType.parse("plain/text; charset=utf-8");

    public static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10,TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(new StethoInterceptor())
            .build();

    private static final Context context = GApplication.getContext();
    static {
        try {
            Integer MAX_CACHE_SIZE = 10485760;
            File cacheDirectory = new File(context.getCacheDir(), "http-cache");
            int cacheSize = MAX_CACHE_SIZE;
            Cache cache = new Cache(cacheDirectory, cacheSize);
            // Replaces the public field, so code that copied httpClient before this line ran keeps
            // the uncached client.
            httpClient = httpClient.newBuilder().cache(cache).build();
        } catch (Exception e) {
            Log.e("RetroFit", "Could not create cache directory for HTTP client: " + e.getMessage(), e);
        }
    }
}
