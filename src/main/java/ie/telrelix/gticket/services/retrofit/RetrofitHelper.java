/*
 * Static helpers around Retrofit calls. They queue a call with a retrying callback, classify
 * status codes, and turn error bodies or exceptions into RetrofitError objects or user-facing
 * messages. They also read and copy response bodies. parseError converts with RetrofitClient's
 * shared Retrofit, while parseApiError uses a plain Gson. A ResponseBody stream can be read only
 * once, so cloneResponseBody buffers it in memory, and the copy can then be read many times.
 */
package ie.telrelix.gticket.services.retrofit;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.MalformedJsonException;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitRetryCallback;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public final class RetrofitHelper {

    private static final Logger logger = LoggerFactory.getLogger(RetrofitHelper.class);
    private static final int BUFFER_SIZE = 4096;

    private RetrofitHelper(){}

    public static <T>void enqueue(Call<T> call, int maxRetries, Callback<T> callback){
        // The retry callback receives the original call, the caller's callback and the retry
        // limit; RetrofitRetryCallback decides how retries run.
        call.enqueue(new RetrofitRetryCallback<T>(call, callback, maxRetries));
    }

    public static boolean isSuccessful(Response response){
        // Counts any 2xx or 3xx code as success: 200 and 304 pass, 400 and 500 fail. Retrofit's
        // own Response.isSuccessful accepts only 200 to 299.
        int code = response.code();
        return (code >= 200) && (code < 400);
    }

    public static RetrofitError parseError(Response<?> response) {
        // Asks the shared Retrofit for a RetrofitError converter with no annotations, so the first
        // registered factory that accepts the type does the parsing.
        Converter converter = RetrofitClient.getRetrofit().responseBodyConverter(RetrofitError.class, new Annotation[0]);
        RetrofitError error = new RetrofitError();

        try {
            // If conversion throws an I/O error, the empty RetrofitError created above is
            // returned.
            error = (RetrofitError) converter.convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return error;
    }

    public static RetrofitError parseApiError(ResponseBody responseBody){
        try {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // string() reads and closes the body, so it cannot be read again afterwards; any
            // failure, including malformed JSON, leads to null.
            return gson.fromJson(responseBody.string(), RetrofitError.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String parseExceptionMessage(Throwable t) {
        // The default message for any throwable not matched below.
        String remoteMessage = "Unable to connect";
        // Every throwable is logged with its stack trace before it is mapped to a message.
        logger.error(t.getMessage(), t);
        if (t instanceof ConnectException) {
            remoteMessage = "Remote server is not responding";
        } else if (t instanceof SocketTimeoutException) {
            remoteMessage = "Connection timed out";
        } else if (t instanceof MalformedJsonException) {
            remoteMessage = "Have you run out of the credit?";
        } else if (t instanceof UnknownHostException) {
            remoteMessage = "Remote server is unreachable.";
        }
        return remoteMessage;
    }

    @Nullable
    public static ResponseBody cloneResponseBody(@Nullable final ResponseBody responseBody){
        if (responseBody == null){
            return null;
        }
        // Copying drains the original body's source and then closes it, so from here on only the
        // returned copy holds the bytes.
        final Buffer buffer = new Buffer();
        try {
            BufferedSource sourceClone = responseBody.source();
            buffer.writeAll(sourceClone);
            sourceClone.close();
        } catch (IOException e) {
            // A read failure returns null rather than a partial copy.
            return null;
        }
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return responseBody.contentType();
            }

            @Override
            public long contentLength() {
                // Reports the number of bytes copied, not the original body's declared length.
                return buffer.size();
            }

            @Override
            public BufferedSource source() {
                // Each call hands out an independent copy of the buffer, so calling string() twice
                // on the clone gives the same text both times.
                return buffer.clone();
            }
        };
    }

    @Nullable
    public static String getBodyAsString(@Nullable ResponseBody body){
        if (body == null){
            return null;
        }
        try {
            // string() consumes and closes the body; an I/O failure gives null.
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }
}
