/*
 * Wraps a Retrofit callback so that failing calls are repeated after a fixed 10 second delay
 * before the caller is told. Codes 200 to 419 pass straight through. Other codes and transport
 * failures schedule a cloned call, carried by a new instance with the attempt count raised by one,
 * until the count passes the maximum and the last outcome is handed on.
 */
package ie.telrelix.clientlib.webservices.retrofit;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * Will handle retrying Retrofit calls in the background after a time delay.
 * </p>
 *
 * @param <T>
 */
public class RetrofitRetryCallback<T> implements Callback<T> {

    private static final Logger logger = LoggerFactory.getLogger(RetrofitRetryCallback.class);

    private final static int DEFAULT_TIMEOUT_MS = 10000; // 10 seconds
    /**
     * One static thread schedules retries for every instance.
     */
    private static final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);
    private static Random random = new Random();

    private final Call<T> mCall;
    private final Callback<T> mCallback;

    private boolean cancelled = false;
    private T pending;
    private RetrofitError pendingError;
    private Response pendingResponse;

    private int mMaxRetries = 3;
    private int mRetries = 1;


    public RetrofitRetryCallback(Call<T> call, Callback<T> callback, int maxRetries) {
        this(call, callback, maxRetries, 1);
    }

    /**
     * Carries the attempt count forward when retryCall builds the next instance.
     */
    RetrofitRetryCallback(Call<T> call, Callback<T> callback, int maxRetries, int retries) {
        mCall = call;
        mCallback = callback;
        mMaxRetries = maxRetries;
        mRetries = retries;
        cancelled = false;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (cancelled) {
            return;
        }

        int responseCode = response.code();
        if ((responseCode >= 200) && (responseCode < 420)) {
            mCallback.onResponse(call, response);
            return;
        }

        // With a maximum of 3, counts 1 to 3 retry and count 4 delivers, so a call that keeps
        // failing makes four attempts.
        if (mMaxRetries < mRetries) {
            mCallback.onResponse(call, response);
        } else {
            retryCall(call);
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        if (cancelled) return;

        logger.error(t.getMessage());
        if (mMaxRetries < mRetries) {
            mCallback.onFailure(call, t);
        } else {
            retryCall(call);
        }
    }

    /**
     * Checked only by this instance; a retry already scheduled runs under a new instance.
     */
    public void cancel() {
        this.cancelled = true;
    }

    private void retryCall(Call<T> call) {

        logger.debug("Retrying API call" + " (" + mRetries + " out of " + mMaxRetries + ")");

        mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // A Retrofit Call can run only once, hence the clone.
                final Call<T> tempCall = mCall.clone();
                tempCall.enqueue(
                        new RetrofitRetryCallback<T>(
                                tempCall,
                                mCallback,
                                mMaxRetries,
                                mRetries + 1
                        )
                );
            }
        }, DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
