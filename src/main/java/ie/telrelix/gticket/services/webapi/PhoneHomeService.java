/*
 * Fetches the device's startup configuration from the phone-home web API and publishes the outcome
 * through LocalBroadcastManager, so only receivers inside this process see it. Each intent first
 * cancels a matching maintenance alarm, then reads the handheld ID and a caller-supplied
 * MessageTimestamp and starts an asynchronous call. A successful response updates shared state in
 * GApplication, PreferencesHelper and RetrofitClient before PHONE_HOME_COMPLETED is broadcast.
 * Error responses are mapped by status code to not-activated, activation-check-failed or generic
 * failure actions. Every result broadcast echoes the request's timestamp, so receivers can tell
 * which request it answers.
 */
package ie.telrelix.gticket.services.webapi;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.models.webservices.PhoneHomeStartupRequest;
import ie.telrelix.models.webservices.PhoneHomeStartupResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This service calls the Phone Home Web services to establish
 * connexion configuration details for the
 * handheld, e.g. Application's start page URL.
 */
public class PhoneHomeService extends IntentService {
    private static final Logger logger = LoggerFactory.getLogger(PhoneHomeService.class);
    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to connect to Phone Home server";
    /**
     * Holds the timestamp of the intent being handled. callPhoneHomeWebService copies it into a
     * final local before the asynchronous call.
     */
    private long lastRequestTimestamp = 0;
    public static final String EXTRA_HANDHELD_ID = "ie.telrelix.liveqa.extra.HANDHELD_ID";

    /**
     * Creates an IntentService to call the PhoneHome web service
     * IntentService that performs the Phone Home background processing.
     */
    public PhoneHomeService() {
        super("PhoneHomeService");
        lastRequestTimestamp = 0;
    }

    /**
     * Call the Phone Home WebApi to get the Application start up URL.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs even for a null intent, and always before any request is made.
        stopAlarmManagerIfRunning();
        if (intent != null) {
            String handheldID = intent.getStringExtra(EXTRA_HANDHELD_ID);
            // Defaults to 0 when the caller supplies no timestamp.
            lastRequestTimestamp = intent.getLongExtra("MessageTimestamp", 0);
            callPhoneHomeWebService(handheldID);
        }
    }

    private void stopAlarmManagerIfRunning() {
        Intent intent = new Intent("ie.telrelix.liveqa.ACTION_SCHEDULED_MAINTENANCE_ALARM");
        // cancel only removes an alarm whose PendingIntent has the same action and request code,
        // because Intent extras are ignored when matching.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this,
                54321, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Calls the Phone Home Web Service startup API to get next Application
     * start up URL.
     */
    private void callPhoneHomeWebService(String serialNo) {
        // The copy lets the callbacks report this request's timestamp even if a later intent
        // overwrites the field before the response arrives.
        final long requestTimestamp = lastRequestTimestamp;

        PhoneHomeStartupRequest phoneHomeStartupRequest = new PhoneHomeStartupRequest();
        phoneHomeStartupRequest.setHandheldID(serialNo);
        // The lowercased name "qa" is both sent in the request and stored in preferences, so the
        // two always match.
        String appname = "QA".toString();
        phoneHomeStartupRequest.setAppName(appname.toLowerCase());
        PreferencesHelper.setApplicationName(appname.toLowerCase());
        Call<PhoneHomeStartupResponse> serviceCall= RetrofitClient
                .phoneHomeServices()
                .getStartupConfiguration(phoneHomeStartupRequest);

        RetrofitHelper.enqueue(serviceCall,
                3,
                new Callback<PhoneHomeStartupResponse>() {
                    @Override
                    public void onResponse(Call<PhoneHomeStartupResponse> call, Response<PhoneHomeStartupResponse> response) {
                        Intent in = new Intent();
                        in.putExtra("MessageTimestamp", requestTimestamp);
                        if (response.isSuccessful()) {
                            in.setAction("ie.telrelix.liveqa.action.PHONE_HOME_COMPLETED");
                            PhoneHomeStartupResponse phoneHomeStartupResponse = response.body();
                            // Assumes a successful response has a body. The start URL,
                            // configuration ID and organisation ID are stored before the Retrofit
                            // base URL is updated.
                            GApplication.setApplicationStartURL(phoneHomeStartupResponse.getApplicationStartURL());
                            PreferencesHelper.setHandheldConfigurationID(phoneHomeStartupResponse.getHandheldConfigurationId());
                            GApplication.setConfigOrganisationID(phoneHomeStartupResponse.getOrganisationId());
                            PreferencesHelper.setLogoOrgId(phoneHomeStartupResponse.getOrganisationId());
                            // replace removes every "/startup" occurrence. For example, a URL
                            // ending ".../api/startup" becomes ".../api", which RetrofitClient
                            // then uses.
                            RetrofitClient.updateAppStartupUrl(phoneHomeStartupResponse.getApplicationStartURL().replace("/startup",""));
                        } else {
                            // For 404 and 500, the error body is parsed with parseApiError. A
                            // parsed error selects a specific action and carries the server's
                            // message, while an unparsable body falls back to the generic failure
                            // with the fixed message.
                            if (response.code()== 404) {
                                RetrofitError error= RetrofitHelper.parseApiError(response.errorBody());
                                if(error!=null) {
                                    in.setAction("ie.telrelix.liveqa.action.DEVICE_NOT_ACTIVATED");
                                    in.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", error.errorMessage());
                                }
                                else{
                                    in.setAction("ie.telrelix.liveqa.action.PHONE_HOME_FAILED");
                                    in.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", ERROR_UNABLE_TO_CONNECT);
                                }
                            }
                            else if(response.code()== 500) {
                                RetrofitError error= RetrofitHelper.parseApiError(response.errorBody());
                                if(error!=null) {
                                    in.setAction("ie.telrelix.liveqa.action.DEVICE_ACTIVATION_CHECK_FAILED");
                                    in.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", error.errorMessage());
                                }
                                else{
                                    in.setAction("ie.telrelix.liveqa.action.PHONE_HOME_FAILED");
                                    in.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", ERROR_UNABLE_TO_CONNECT);
                                }
                            } else{
                                in.setAction("ie.telrelix.liveqa.action.PHONE_HOME_FAILED");
                                RetrofitError error= RetrofitHelper.parseError(response);
                                in.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", error!=null?error.errorMessage():ERROR_UNABLE_TO_CONNECT);
                            }
                        }
                        LocalBroadcastManager.getInstance(PhoneHomeService.this).sendBroadcast(in);

                    }

                    @Override
                    public void onFailure(Call<PhoneHomeStartupResponse> call, Throwable t) {
                        // The call failed with no response at all. The constant has no trailing
                        // separator, so the exception text is appended directly after "server".
                        Intent in = new Intent("ie.telrelix.liveqa.action.PHONE_HOME_FAILED");
                        logger.error("PhoneHomeService failed. ", t);
                        String errorMessage = ERROR_UNABLE_TO_CONNECT
                                + RetrofitHelper.parseExceptionMessage(t);
                        in.putExtra("MessageTimestamp", requestTimestamp);
                        in.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", errorMessage);
                        LocalBroadcastManager.getInstance(PhoneHomeService.this).sendBroadcast(in);
                    }
                });
    }
}
