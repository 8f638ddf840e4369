package ie.telrelix.gticket.services.startup;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.common.text.TextUtils;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GConfigurationSettings;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The StartupService calls the servers startup web service in order to get the application configuration and to phone home.
 */
public class StartupService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(StartupService.class);

    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to connect to ActiveConnex server.";

    /**
     * Broadcast actions sent through LocalBroadcastManager; receivers must register for these
     * exact strings.
     */
    public static final String ACTION_STARTUP = "ie.telrelix.liveqa.action.STARTUP";
    public static final String STARTUP_CONFIG_COMPLETE = "ie.telrelix.liveqa.action.STARTUP_CONFIG_COMPLETE";
    public static final String STARTUP_FAILED = "ie.telrelix.liveqa.action.STARTUP_FAILED";
    public static final String STARTUP_NO_CONFIG = "ie.telrelix.liveqa.action.STARTUP_NO_CONFIG";

    /**
     * Echoed back on every result broadcast so a receiver can match the reply to its request. It
     * defaults to 0 when the intent carries none.
     */
    private long lastMessageTimestamp = 0;

    public StartupService() {
        super("StartupService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastMessageTimestamp = 0;
    }

    @Override
    protected void onHandleIntent(Intent _intent) {

        // With no startup URL, no request is made and no broadcast is sent.
        if (GApplication.getApplicationStartupURL() == null) {
            return;
        }

        lastMessageTimestamp = _intent.getLongExtra("MessageTimestamp", 0);
        getStartupConfigurationAsync();
    }

    /**
     * Call the server to get the startup configuration.
     */
    protected void getStartupConfigurationAsync() {

        final long requestTimestamp = lastMessageTimestamp;

        StartupConfigurationRequest request = new StartupConfigurationRequest();
        String handheldId = PreferencesHelper.getHandheldID();

        request.setHandheldID(handheldId);
        request.setAppName(PreferencesHelper.getApplicationName());
        request.setClientPlatform("android");
        request.setAppVersion("1.0.0");
        request.setConfigurationId(PreferencesHelper.getHandheldConfigurationID());

        String url = GApplication.getApplicationStartupURL() + "/handhelds/startup/" + handheldId + "/configuration";

        Call<StartupConfigurationResponse> call = RetrofitClient.activeConnexServices().getStartupConfiguration(url, request);
        RetrofitHelper.enqueue(call, 3, new Callback<StartupConfigurationResponse>() {

            @Override
            public void onResponse(Call<StartupConfigurationResponse> call, Response<StartupConfigurationResponse> response) {

                StartupInfoResponse startupResponse;
                Intent msgIntent = new Intent();
                // Every outcome of the callback sends exactly one broadcast carrying this
                // timestamp.
                msgIntent.putExtra("MessageTimestamp", requestTimestamp);

                try {
                    if (response.isSuccessful()) {

                        // processConfigurationSettings must run before handleOperation, because it
                        // sets the database name and replication URL that the handler compares and
                        // saves.
                        startupResponse = response.body().toStartupInfoResponse();

                        // Process the phone home response.
                        processConfigurationSettings(startupResponse);

                        // Handle any service configuration changes.
                        StartupConfigChangeHandler scch = new StartupConfigChangeHandler();
                        scch.handleOperation(startupResponse);

                        msgIntent.setAction(STARTUP_CONFIG_COMPLETE);
                    }
                    else {

                        // A 404 is reported as STARTUP_FAILED and any other error code as
                        // PHONE_HOME_FAILED. Both fall back to the fixed message when the error
                        // body gives no RetrofitError.
                        if (response.code() == 404) {

                            // unable to connect to ACS server
                            msgIntent.setAction(STARTUP_FAILED);

                            RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
                            msgIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", error != null ? error.errorMessage() : ERROR_UNABLE_TO_CONNECT);
                        }
                        else {
                            // some other error from ACS server
                            msgIntent.setAction("ie.telrelix.liveqa.action.PHONE_HOME_FAILED");

                            RetrofitError error = RetrofitHelper.parseError(response);
                            msgIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", error != null ? error.errorMessage() : ERROR_UNABLE_TO_CONNECT);
                        }
                    }
                }
                catch (Exception ex) {
                    // Any exception here, including a null body, becomes STARTUP_FAILED with the
                    // exception's message.
                    msgIntent.setAction(STARTUP_FAILED);
                    msgIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", ex.getMessage());
                }

                LocalBroadcastManager.getInstance(StartupService.this).sendBroadcast(msgIntent);
            }

            @Override
            public void onFailure(Call<StartupConfigurationResponse> call, Throwable e) {

                Intent msgIntent = new Intent(STARTUP_FAILED);

                logger.error("getStartupConfigurationAsync failure. " + e.getMessage(), e);

                msgIntent.putExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE", ERROR_UNABLE_TO_CONNECT + RetrofitHelper.parseExceptionMessage(e));
                msgIntent.putExtra("MessageTimestamp", requestTimestamp);

                LocalBroadcastManager.getInstance(StartupService.this).sendBroadcast(msgIntent);
            }
        });
    }

    /**
     * Parses the configuration settings of the startup response into the GConfigurationSettings and updates the
     * application constants from them.
     *
     * @param   response The startup info containing the server returned configuration XML.
     */
    protected void processConfigurationSettings(StartupInfoResponse response)
    {
        // Every exception is logged and swallowed. A failure part way leaves later steps undone
        // (for example, the database name is not set), and the caller still goes on to the change
        // handler.
        try {
            // Pass the Configuration Settings data into the method to parse the contents.
            String xmlConfigData = response.getXmlSettings();

            // Check the application mode.
            if (!"LIVEQA".contains("LIVETRACK_") && !"LIVEQA".equals("COMMON_TEST")) {
                // Parse the LiveTrack configuration settings.
                GConfigurationSettings.parseLiveTrackConfig(xmlConfigData);
            } else {
                // Parse the LiveTrack configuration settings.
                GConfigurationSettings.parseLiveTrackConfig(xmlConfigData);
            }

            // Add the app mode and startup operation to the simpleValueMap.
            GConfigurationSettings.simpleValueMap.put("APP_MODE", response.getAppMode());
            GConfigurationSettings.simpleValueMap.put("STARTUP_OPERATION", response.getStartupOperation());

            // Get the handheld configuration details from the results object.
            int confOrganisationID = response.getOrganisationID();

            // Add the Global values to the Shared Preferences.
            PreferencesHelper.setConfigOrganisationID(confOrganisationID);

            // Add the Global values to the GApplication application data.
            GApplication.setConfigOrganisationID(confOrganisationID);

            // Add the App specific configuration settings to the Global (GApplication) application data.
            GApplication.setAppsHashMap(GConfigurationSettings.appPackagesByName);

            // Runs before the Consts fields below are read.
            Consts.initializeConstants();

            // Fall back to a base URL chosen by the server name when none was configured.
            if (TextUtils.isEmpty(Consts.GMONITOR_BASE_URL)) {
                // Used only when no base URL was configured. The server name is compared
                // case-insensitively, and any other name gets the third URL.
                if (Consts.AC_SERVER_NAME.equalsIgnoreCase("BEAST")) {
                    Consts.GMONITOR_BASE_URL = "https://server-one.example/Services/";
                } else if (Consts.AC_SERVER_NAME.equalsIgnoreCase("MCSP")) {
                    Consts.GMONITOR_BASE_URL = "https://server-two.example/Services/";
                } else {
                    Consts.GMONITOR_BASE_URL = "https://server-three.example/Services/";
                }
            }

            PreferencesHelper.setWebApiBaseURL(Consts.GMONITOR_BASE_URL);

            logger.debug("GMonitor API URL: " + PreferencesHelper.getWebApiBaseURL());

            // Replace the replication URL and the Database name in the Startup Info object.
            // These values are saved to the preferences by the config change handler.
            response.setDatabaseName(Consts.REPLICATION_LOCAL_DATABASE_NAME);
            response.setReplicationURL(Consts.REPLICATION_WEBSERVICE_URL);

            // Check the application mode.
            if ("LIVEQA".contains("LIVETRACK_") || "LIVEQA".equals("COMMON_TEST") || "LIVEQA".equals("LIVEQA")) {

                // Replace the APP HashMap with the LiveTrack specific version.
                GApplication.setAppsHashMap(GConfigurationSettings.appPackagesByName);

                // Add the App specific configuration settings to the Global (GApplication) application data (APPs data usage only).
                GApplication.setAppsDataUsageHashMap(GConfigurationSettings.dataUsageByPackage);

                // Set the LiveTrack specific Data Posting service timings.
                Consts.POST_HHGENERAL_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUGeneral")) * 1000;
                // Each interval is read in seconds and stored in milliseconds, for example "30"
                // becomes 30000. A missing key makes parseInt throw, which skips the remaining
                // timings and the clear below.
                Consts.POST_HHLOCATION_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHULocation")) * 1000;
                Consts.POST_HHMOVEMENT_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUMovement")) * 1000;
                Consts.POST_HHBATTERY_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUBattery")) * 1000;
                Consts.POST_HHNETWORK_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUNetwork")) * 1000;
                Consts.POST_HHWIFI_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUWifi")) * 1000;
                Consts.POST_HHAPPS_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUApps")) * 1000;
                Consts.POST_HHAPPS_DATA_USAGE_UPDATE_SERVICE_CALL = Integer.parseInt(GConfigurationSettings.simpleValueMap.get("HHUAppsDataUsage")) * 1000;
            }

            // Clear the simple values now that they have been processed.
            GConfigurationSettings.simpleValueMap.clear();

        } catch (Exception ex) {

            // Only the message is logged, and simpleValueMap is left uncleared.
            logger.error("Startup Webservice Parsing: " + ex.getMessage());
        }
    }
}
