package ie.telrelix.clientlib.webservices.retrofit.interceptors;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests to a server chosen at run time instead of the Retrofit base URL.
 * <p>
 * setHost takes the server's base URL, e.g. "http://server:8080/api/". Each request then keeps its
 * own path and query but gets that scheme, host and port, and the base URL's path in front of its
 * path (unless the path already starts with it). Until a usable URL is set, and after null is set,
 * requests pass unchanged.
 */
public class HostSelectionInterceptor implements Interceptor {

    private volatile HttpUrl host;

    /**
     * @param url the server's base URL; null, or text that is no http(s) URL, goes back to passing
     *            requests unchanged
     */
    public void setHost(String url) {
        this.host = url == null ? null : HttpUrl.parse(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = this.host;
        if (target == null) {
            return chain.proceed(request);
        }

        HttpUrl.Builder builder = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port());
        String basePath = target.encodedPath();
        String path = request.url().encodedPath();
        if (!basePath.equals("/") && !path.startsWith(basePath)) {
            String base = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
            builder.encodedPath(base + path);
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
