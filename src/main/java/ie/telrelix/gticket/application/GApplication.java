/*
 * Process-wide values live in static fields read and written through static accessors. The one
 * Application object, captured in onCreate, supplies the context that getContext, getPreferences,
 * getLocale and the first getDataSource all go through, so none of them may run before onCreate. A
 * lifecycle listener follows the screen in front, so code without an activity of its own can reach
 * one through getActivity. Background work is a fixed array of update services that start and stop
 * together, plus a maintenance service whose alarm, and the job the syncing screens schedule,
 * stopAllScheduling cancels.
 */
package ie.telrelix.gticket.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.QAData;
import ie.telrelix.gticket.models.ScheduleRouteInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.receivers.ScheduledMaintenanceReceiver;
import ie.telrelix.gticket.schedule.PermitScheduleCheck;
import ie.telrelix.gticket.schedule.ScheduleCheck;
import ie.telrelix.gticket.services.LogoService;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;
import ie.telrelix.gticket.services.firebase.FirebaseNetworkManager;
import ie.telrelix.gticket.updates.BatteryService;
import ie.telrelix.gticket.updates.DataUsageService;
import ie.telrelix.gticket.updates.GeneralService;
import ie.telrelix.gticket.updates.LocService;
import ie.telrelix.gticket.updates.MovementService;
import ie.telrelix.gticket.updates.NetworkService;
import ie.telrelix.gticket.updates.WiFiService;
import ie.telrelix.models.webservices.AllowedAppMode;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application: holds the state shared by every screen and service for the life of the process
 * (the data source, the logged-in user, the application status and mode, the startup settings) and
 * starts and stops the background updates.
 */
public class GApplication extends Application {

    private static final Logger logger = LoggerFactory.getLogger(GApplication.class);

    /**
     * The background update services that startAllServices starts and stopAllScheduling stops.
     */
    private static final Class<?>[] UPDATE_SERVICES = {
            BatteryService.class,
            LocService.class,
            DataUsageService.class,
            GeneralService.class,
            MovementService.class,
            NetworkService.class,
            WiFiService.class
    };

    /**
     * Set in onCreate; before that getContext throws NullPointerException, and so does every
     * accessor that depends on it.
     */
    private static GApplication instance;
    /**
     * Created lazily by getDataSource; both it and setDataSource hold the class lock, so a
     * DataService set through setDataSource is what later callers get.
     */
    private static DataService dataSource;
    /**
     * Written only by the lifecycle callbacks on the main thread, and it keeps a strong reference
     * to the screen until that screen is destroyed.
     */
    private static Activity currentActivity;

    /**
     * These holders have no locking and no persistence: after a process restart they read null, 0
     * or false again, unlike the values PreferencesHelper stores.
     */
    private static AppUser currentUser;
    private static ApplicationStatus appStatus;
    private static AppMode appMode;
    private static List<AllowedAppMode> allowedAppModes;
    private static int configOrganisationID;
    private static String applicationStartURL;
    private static boolean isDatabaseReady;
    private static boolean isPowerOn;

    private static QAData qaData;
    private static HandheldEventInfo handheldEventInfo;
    private static long duration;
    private static int shiftStatus;
    private static int previousDutyId;
    private static boolean isSchedule;
    private static ScheduleRouteInfo scheduleRouteInfo;

    /**
     * Each setter stores the caller's map reference, so later changes to that map show through the
     * getter.
     */
    private static Map<String, String> appsHashMap;
    private static Map<String, Integer> appsDataUsageHashMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set straight after super.onCreate so everything later in this method, and anything it
        // starts, can already reach the context.
        instance = this;

        ErrorReporting.bind(this);

        // Both created and resumed record the activity, so returning to a screen makes it current
        // again; started, paused, stopped and save-state leave the field alone.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed screen is still current. Example: screen A opens
                // B, B resumes and becomes current, then A finishes; currentActivity stays B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });

        logger.info("Application created");
    }

    public static GApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The preferences PreferencesHelper reads and writes.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public static Locale getLocale() {
        // Read anew on each call, so a change to the resources' configuration shows at the next
        // call.
        return getContext().getResources().getConfiguration().locale;
    }

    /**
     * The activity created or resumed last, while it exists.
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    /**
     * The database access object, opened on first use.
     */
    public static synchronized DataService getDataSource() {
        // Check and creation both run under the class lock, so concurrent first callers share a
        // single DataService.
        if (dataSource == null) {
            dataSource = new DataService(getContext());
        }
        return dataSource;
    }

    public static synchronized void setDataSource(DataService dataService) {
        dataSource = dataService;
    }

    public static ScheduleCheck getScheduleChecker() {
        // Returns a new PermitScheduleCheck on every call; callers never share one instance.
        return new PermitScheduleCheck();
    }

    //region Background work

    public void startLogoService() {
        startService(new Intent(this, LogoService.class));
    }

    /**
     * Starts the update services and the scheduled maintenance alarm, which reschedules itself on
     * each run. The maintenance job is scheduled by the screens that sync (FirebaseNetworkManager).
     */
    public void startAllServices() {
        // Starting a service that is already running delivers another start command to it rather
        // than creating a second instance.
        for (Class<?> service : UPDATE_SERVICES) {
            startService(new Intent(this, service));
        }
        // Kept out of UPDATE_SERVICES, so stopAllScheduling does not stop this service; it cancels
        // the alarm the service sets instead.
        startService(new Intent(this, ScheduledMaintenanceService.class));
        logger.info("Background services started");
    }

    /**
     * Stops the update services, cancels the maintenance job and the maintenance alarm.
     */
    public void stopAllScheduling() {
        // Same array as startAllServices, so each service started there is stopped here.
        for (Class<?> service : UPDATE_SERVICES) {
            stopService(new Intent(this, service));
        }

        FirebaseNetworkManager.cancel();

        // The explicit package must match as well, since PendingIntent matching compares action,
        // package and the other intent filter fields.
        Intent alarm = new Intent(ScheduledMaintenanceReceiver.ACTION_SCHEDULED_MAINTENANCE_ALARM).setPackage(getPackageName());
        // The same request code, intent and flags as the alarm ScheduledMaintenanceService sets, or no alarm matches.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, ScheduledMaintenanceService.PENDING_REQUEST_CODE,
                alarm, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling a PendingIntent that no alarm holds has no effect, so this also runs without
        // error when startAllServices never ran.
        alarmManager.cancel(alarmIntent);
        logger.info("Background scheduling stopped");
    }

    //endregion

    //region User and status

    public static AppUser getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(AppUser user) {
        currentUser = user;
    }

    public static void setCurrentUser(String loginName, String displayName, long userId, int organisationId) {
        // Builds a new AppUser from the parts and replaces any user held before.
        currentUser = new AppUser(loginName, displayName, userId, organisationId);
    }

    public static void clearCurrentUser() {
        // getCurrentUser then returns null until a login sets a user again.
        currentUser = null;
    }

    public static ApplicationStatus getAppStatus() {
        return appStatus;
    }

    public static void setAppStatus(ApplicationStatus status) {
        appStatus = status;
    }

    /**
     * Null until a login sets it.
     */
    public static AppMode getAppMode() {
        return appMode;
    }

    public static void setAppMode(AppMode mode) {
        appMode = mode;
    }

    public static List<AllowedAppMode> getAllowedAppModes() {
        return allowedAppModes;
    }

    public static void setAllowedAppModes(List<AllowedAppMode> modes) {
        allowedAppModes = modes;
    }

    /**
     * 0 until set. PreferencesHelper keeps a separate persisted value of the same name, and
     * setting either one does not set the other.
     */
    public static int getConfigOrganisationID() {
        return configOrganisationID;
    }

    public static void setConfigOrganisationID(int organisationId) {
        configOrganisationID = organisationId;
    }

    public static String getApplicationStartupURL() {
        return applicationStartURL;
    }

    public static void setApplicationStartURL(String url) {
        applicationStartURL = url;
    }

    /**
     * Only a flag: getDataSource neither reads nor changes it.
     */
    public static boolean getIsDatabaseReady() {
        return isDatabaseReady;
    }

    public static void setIsDatabaseReady(boolean ready) {
        isDatabaseReady = ready;
    }

    /**
     * True while the handheld is on a charger.
     */
    public static boolean getIsPowerOn() {
        return isPowerOn;
    }

    public static void setIsPowerOn(boolean powerOn) {
        isPowerOn = powerOn;
    }

    //endregion

    //region Session data

    public static QAData getQAData() {
        return qaData;
    }

    public static void setQAData(QAData data) {
        qaData = data;
    }

    /**
     * The login event, uploaded once startup replication completes.
     */
    public static HandheldEventInfo getHandheldEventInfo() {
        return handheldEventInfo;
    }

    public static void setHandheldEventInfo(HandheldEventInfo eventInfo) {
        handheldEventInfo = eventInfo;
    }

    /**
     * Break duration in milliseconds.
     */
    public static long getDuration() {
        return duration;
    }

    public static void setDuration(long breakDuration) {
        duration = breakDuration;
    }

    public static int getShiftStatus() {
        return shiftStatus;
    }

    public static void setShiftStatus(int status) {
        shiftStatus = status;
    }

    public static void setPreviousDutyId(int dutyId) {
        previousDutyId = dutyId;
    }

    public static void is_schedule(boolean schedule) {
        isSchedule = schedule;
    }

    public static void setScheduleRouteInfo(ScheduleRouteInfo routeInfo) {
        scheduleRouteInfo = routeInfo;
    }

    //endregion

    //region Startup configuration

    /**
     * App name to package name, from the startup configuration.
     */
    public static Map<String, String> getAppHashMap() {
        // Null until setAppsHashMap runs.
        return appsHashMap;
    }

    public static void setAppsHashMap(Map<String, String> apps) {
        appsHashMap = apps;
    }

    /**
     * Package name to the bytes it had moved when last measured.
     */
    public static Map<String, Integer> getAppDataUsageHashMap() {
        return appsDataUsageHashMap;
    }

    public static void setAppsDataUsageHashMap(Map<String, Integer> apps) {
        appsDataUsageHashMap = apps;
    }

    //endregion
}
