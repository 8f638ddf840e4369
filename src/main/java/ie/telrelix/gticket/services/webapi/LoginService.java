/*
 * Authenticates a user against the web API on a background worker and reports the outcome as a
 * broadcast that only reaches this app's package. onHandleIntent builds a DeviceUser from the
 * intent's extras, using either an NFC tag number with a PIN or a login name with a password. It
 * always sets the organisation to GApplication's configured ID. The call is queued through
 * RetrofitHelper, and its callbacks choose one of three result actions: credentials valid, login
 * failed, or server failure. A successful response also writes the user's allowed app modes into
 * GApplication before the organisation check.
 */
package ie.telrelix.gticket.services.webapi;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.models.webservices.DeviceUser;
import ie.telrelix.models.webservices.MobileUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginService extends IntentService {
    private static final Logger logger = LoggerFactory.getLogger(LoginService.class);

    // IntentService can perform, e.g. ACTION_LOGIN_MAINTENANCE
    public static final String ACTION_LOGIN_CHECK_CREDENTIALS = "ie.telrelix.liveqa.action.CHECK_CREDENTIALS";
    /**
     * RESULT_LOGIN_FAILED covers HTTP error responses and local checks that reject the user, such
     * as the PIN, the organisation or parse errors. RESULT_SERVER_FAILURE is sent only when the
     * call fails without any response.
     */
    public static final String RESULT_CREDENTIALS_VALID = "ie.telrelix.liveqa.RESULT_CREDENTIALS_VALID";
    public static final String RESULT_LOGIN_FAILED = "ie.telrelix.liveqa.NETWORK_FAILURE";
    public static final String RESULT_SERVER_FAILURE = "ie.telrelix.liveqa.SERVER_FAILURE";
    public static final String ACTION_LOGIN_MAINTENANCE = "ie.telrelix.liveqa.action.ACTION_LOGIN_MAINTENANCE";


    //possible extra parameters
    public static final String EXTRA_HANDHELD_ID = "deviceSerial";
    public static final String EXTRA_ORGANISATION_ID = "organisationID";
    public static final String EXTRA_USER_LOGIN_NAME = "loginName";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_USER_ID = "userID";
    public static final String EXTRA_USER_DISPLAY_NAME = "displayName";
    public static final String EXTRA_ERROR_MESSAGE = "ErrorMessage";
    public static final String EXTRA_NFC_TAG_NUMBER = "tagNumber";
    public static final String EXTRA_PIN_CODE = "pinCode";
    public static final String EXTRA_NFC_TAG_TEXT = "tagText";
    /**
     * When this boolean extra is true, the tag number and PIN extras are sent instead of the login
     * name and password. It defaults to false when absent.
     */
    public static final String EXTRA_NFC_TAG_CHECK = "useNfcTag";
    public static final String EXTRA_APP_MODES = "allowedAppModes";

    /**
     * Serves as the whole message when an error body has no parsable text, and as the prefix in
     * onFailure, where the trailing space separates it from the exception text.
     */
    private static final String ERROR_UNABLE_TO_CONNECT = "Login Failed ";

    public LoginService() {
        super("LoginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DeviceUser deviceUser = new DeviceUser();
        deviceUser.setDeviceSerial("all");
        deviceUser.setOrganisationID(GApplication.getConfigOrganisationID());
        boolean useTag = intent.getBooleanExtra(EXTRA_NFC_TAG_CHECK,false);
        if(useTag){
            deviceUser.setTagNumber(intent.getStringExtra(EXTRA_NFC_TAG_NUMBER));
            deviceUser.setPinCode(intent.getStringExtra(EXTRA_PIN_CODE));
            deviceUser.setUseTag(true);
        }else {
            deviceUser.setLoginName(intent.getStringExtra(EXTRA_USER_LOGIN_NAME));
            deviceUser.setPassword(intent.getStringExtra(EXTRA_PASSWORD));
        }

        Call<MobileUser> serviceCall =
                RetrofitClient
                        .activeConnexServices()
                        .authenticateUser("users/authenticate/login", deviceUser);

        // The anonymous callback captures useTag and deviceUser so it can compare the PIN the user
        // entered with the one the server returns.
        RetrofitHelper.enqueue(serviceCall,
                1,
                new Callback<MobileUser>() {
                    @Override
                    public void onResponse(Call<MobileUser> call, Response<MobileUser> response) {
                        Intent resultIntent = new Intent();
                        // Restricting the intent to this package keeps the global broadcast from
                        // reaching other apps' receivers.
                        resultIntent.setPackage(getPackageName());
                        if (!response.isSuccessful()) {
                            String error = ERROR_UNABLE_TO_CONNECT;
                            logger.debug("response body : " + response.body());
                            try {
                                // If no message can be parsed, error keeps the "Login Failed "
                                // default. Any exception while parsing is swallowed, so the
                                // failure broadcast is still sent.
                                RetrofitError errorResponse = RetrofitHelper.parseError(response);
                                if (errorResponse != null && errorResponse.errorMessage() != null)
                                    error = errorResponse.errorMessage();
                                logger.error(errorResponse.errorMessage());
                            } catch (Exception ex) {
                            }
                            resultIntent.setAction(RESULT_LOGIN_FAILED);
                            // Receivers read the message under this literal key, not under the
                            // EXTRA_ERROR_MESSAGE value "ErrorMessage".
                            resultIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", error);
                            sendBroadcast(resultIntent);
                            return;
                        }
                        MobileUser mobileUser = response.body();
                        try {
                            // In tag mode the entered PIN string is parsed and compared with the
                            // server's integer PIN. A null or non-numeric PIN throws
                            // NumberFormatException, which lands in the catch below and yields
                            // "Login failed for some reason".
                            if (useTag && Integer.valueOf(deviceUser.getPinCode()).intValue() != mobileUser.getPinCode()) {
                                resultIntent.setAction(RESULT_LOGIN_FAILED);
                                resultIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", "PIN code is incorrect");
                                sendBroadcast(resultIntent);
                                return;
                            }
                            resultIntent.setAction(RESULT_CREDENTIALS_VALID);
                            resultIntent.putExtra(EXTRA_USER_ID, mobileUser.getUserID());
                            resultIntent.putExtra(EXTRA_USER_LOGIN_NAME, mobileUser.getLoginName());
                            resultIntent.putExtra(EXTRA_USER_DISPLAY_NAME, mobileUser.getDisplayName());
                            GApplication.setAllowedAppModes(mobileUser.getAppModes());
                            // For example, with organisations "3,7,12" and configured ID 7, orgId
                            // becomes 7. With configured ID 5 it stays -1, the action turns to
                            // failed, and the user extras remain on the intent. An empty or null
                            // list falls back to the configured ID.
                            int orgId=-1;
                            if(!TextUtils.isEmpty(mobileUser.getOrganisations())){
                                for(String org:mobileUser.getOrganisations().split(",")){
                                    // The Integer is unboxed, so this is a numeric comparison. An
                                    // entry that is not a plain integer, such as " 7" with a
                                    // space, throws into the catch.
                                    if(Integer.valueOf(org)==GApplication.getConfigOrganisationID()){
                                        orgId=Integer.valueOf(org);
                                        break;
                                    }
                                }
                                if(orgId==-1){
                                    resultIntent.setAction(RESULT_LOGIN_FAILED);
                                    resultIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", "You are not assigned to the organisation");
                                }
                            }
                            else {
                                orgId= GApplication.getConfigOrganisationID();
                            }
                            resultIntent.putExtra(EXTRA_ORGANISATION_ID, orgId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultIntent.setAction(RESULT_LOGIN_FAILED);
                            resultIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", "Login failed for some reason");
                        }
                        sendBroadcast(resultIntent);
                    }

                    @Override
                    public void onFailure(Call<MobileUser> call, Throwable t) {
                        logger.error("Login service failure. " + t.getMessage(), t);
                        // The message is "Login Failed " followed by the text that RetrofitHelper
                        // extracts from the throwable.
                        String errorMessage = ERROR_UNABLE_TO_CONNECT
                                + RetrofitHelper.parseExceptionMessage(t);
                        Intent loginIntent = new Intent(RESULT_SERVER_FAILURE);
                        loginIntent.setPackage(getPackageName());
                        loginIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", errorMessage);
                        sendBroadcast(loginIntent);
                    }
                });
    }
}
