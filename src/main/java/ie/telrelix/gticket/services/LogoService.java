/*
 * Android service that fetches an organisation logo once when created, stores it in preferences as
 * a Base64 string, broadcasts GET_LOGO_SUCCESS and then stops itself. onCreate posts a message to
 * a handler, which starts a new thread; that thread checks connectivity and enqueues a Retrofit
 * call. Both the success and failure callbacks end in stopSelf. Starting the service again does no
 * further work, because onStartCommand only returns START_NOT_STICKY.
 */
package ie.telrelix.gticket.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoService extends Service {
    private static Logger logger = LoggerFactory.getLogger(LogoService.class);
    public final static String GET_LOGO_SUCCESS = "ie.telrelix.liveqa.GET_LOGO_SUCCESS";
    final Runnable logoRunnable = () -> {
        // With no connection, no call is made and nothing here stops the service.
        if (NetworkHelper.connectedToWiFiOrMobile(getApplicationContext())) {
            callGetLogoWebService();
        }
    };
    /**
     * The handler uses the looper of the thread that constructs the service, so the message is
     * handled there and the network work is moved to a fresh thread.
     */
    final Handler handler = new Handler(msg -> {
        performOnBackgroundThread(logoRunnable);
        return false;
    });

    @Override
    public void onCreate() {
        handler.sendEmptyMessage(0);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void callGetLogoWebService() {
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().getLogo(PreferencesHelper.getLogoOrgId());

        call.enqueue(new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                if (response.isSuccessful()) {
                    onLogoResponse(response.body());
                } else {
                    // For a non-2xx reply, the error body is parsed to get the message passed to
                    // the failure path.
                    RetrofitError e = RetrofitHelper.parseApiError(response.errorBody());
                    onLogoFailure(e.errorMessage());
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                logger.error(t.getMessage());
                onLogoFailure(t.getMessage());
            }
        });
    }

    private void onLogoResponse(RetrofitResponse response) {
        // Only a body status of 200 with non-empty data updates the stored logo and sends the
        // broadcast; the service stops in either case.
        if (response.getStatus() == 200) {
            String result = response.getData().toString();
            if (!TextUtils.isEmpty(result)) {
                PreferencesHelper.setLogoBase64String(result);
                Intent intent = new Intent();
                intent.setAction(GET_LOGO_SUCCESS);
                sendBroadcast(intent);
            }
        }
        stopSelf();
    }

    private void onLogoFailure(String errorMessage) {
        logger.error("error in get Logo API: " + errorMessage);
        stopSelf();
    }

    /**
     * Runs the runnable on a newly started thread and returns that thread without waiting for it.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }
}
