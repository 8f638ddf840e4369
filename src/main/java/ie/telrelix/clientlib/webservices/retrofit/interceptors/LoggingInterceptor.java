/*
 * OkHttp interceptor that sends the request URL, request body and full response body to Bugfender
 * debug logs, then returns a response rebuilt around the body it read.
 */
package ie.telrelix.clientlib.webservices.retrofit.interceptors;

import com.bugfender.sdk.Bugfender;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Bugfender.d("DEBUG", "URL: " + request.url().toString());

        // A request without a body makes body() return null, and the resulting exception is
        // swallowed here, so that log line is skipped.
        try {
            Bugfender.d("DEBUG","Request Body: " + bodyToString(request));
        }
        catch (Exception e) {}

        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // string() consumes the source; body is kept for its content type.
        String bodyString = response.body().string();

        // The body can only be read once, so rebuild the response with the read content
        Response response2 = response.newBuilder()
                .body(ResponseBody.create(body.contentType(), bodyString.getBytes()))
                .build();

        Bugfender.d("DEBUG", "Response Body: " + bodyString);

        return response2;
    }


    private static String bodyToString(final Request request) {
        try {
            // Writes a copy's body into an in-memory buffer decoded as UTF-8; an IOException
            // yields fixed text instead.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
