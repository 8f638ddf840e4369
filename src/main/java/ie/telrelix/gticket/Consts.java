package ie.telrelix.gticket;

import java.util.Map;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.gticket.application.GConfigurationSettings;

/**
 * The application settings. Most of them come from the startup configuration: StartupService has
 * the settings parsed into GConfigurationSettings.simpleValueMap and then calls
 * initializeConstants(), which copies every setting found there into the field of the same name.
 * A setting that is missing keeps its current value, so the defaults below apply until a
 * configuration names them.
 *
 * Server addresses have no default. PHONE_HOME_SERVICE_URL must be set before RetrofitClient is
 * first used (it is read once, when that class loads); the replication and GMonitor addresses come
 * from the configuration, and LOGO_API_URL is set at device activation.
 */
public class Consts {

    //region Server addresses
    public static String PHONE_HOME_SERVICE_URL = null;
    public static String LOGO_API_URL = null;
    public static String GMONITOR_BASE_URL = "";
    public static String REPLICATION_WEBSERVICE_URL = null;
    //endregion

    //region Application mode
    /**
     * The mode this build runs in; the configuration's APP_MODE replaces it.
     */
    public static String APP_MODE = "QA";
    public static String AC_SERVER_NAME = "";
    public static String AC_SESSION_MODE = "QA";
    public static String AC_CHECK_OPERATION_MODE = "MANUAL";
    public static String AC_OPERATIONS_LIST = "ROSTER";
    public static int APPLICATION_ID = -1;
    public static boolean KIOSK_MODE = false;
    public static boolean LOCATION_SELECTION_SKIP = false;
    public static int DEFAULT_ORGANISATION = 1;
    public static int DEFAULT_PERSON_CURRENT_STATUS_ID = 1;
    public static boolean USE_OFFLINE_STATUS = false;
    public static boolean SHOW_ADD_NEW_PERSON_BUTTON = false;
    public static boolean SHOW_ADD_NEW_VEHICLE_BUTTON = false;
    public static boolean SHOW_ADD_NEW_VEHICLE_BUTTON2 = false;
    //endregion

    //region Users
    /**
     * Hours an offline login stays valid.
     */
    public static int USER_OFFLINE_SESSION_DURATION = 8;
    public static int USER_PASSWORD_POLICY = 1;
    //endregion

    //region Replication
    public static String REPLICATION_LOCAL_DATABASE_NAME = null;
    public static String REPLICATION_SERVER_DATABASE_NAME = null;
    public static String REPLICATION_APPLICATION_VERSION = "1.0.0";
    /**
     * Period of the maintenance job in milliseconds.
     */
    public static int REPLICATION_DURATION = 300000;
    public static boolean REPLICATION_SHOW_TABLE_NAMES = false;
    public static int MONEY_SCALING_FACTOR = 100;
    //endregion

    //region Handheld update periods (milliseconds, all > 0)
    public static int POST_HHGENERAL_UPDATE_SERVICE_CALL = 300000;
    public static int POST_HHLOCATION_UPDATE_SERVICE_CALL = 60000;
    public static int POST_HHMOVEMENT_UPDATE_SERVICE_CALL = 60000;
    public static int POST_HHBATTERY_UPDATE_SERVICE_CALL = 300000;
    public static int POST_HHNETWORK_UPDATE_SERVICE_CALL = 300000;
    public static int POST_HHWIFI_UPDATE_SERVICE_CALL = 600000;
    public static int POST_HHAPPS_UPDATE_SERVICE_CALL = 3600000;
    public static int POST_HHAPPS_DATA_USAGE_UPDATE_SERVICE_CALL = 3600000;
    //endregion

    //region Live QA and road surveys
    public static boolean QA_DATABASE_BACKUP = false;
    public static int QA_PHOTO_WIDTH = 640;
    public static int QA_PHOTO_HEIGHT = 480;
    /**
     * Name of the local file that holds the notes being typed.
     */
    public static String Notes = "notes.txt";
    public static int SECTOR_COUNT = 0;
    public static int PHOTO_COUNT = 0;
    public static int TOTAL_PHOTO_COUNT = 0;
    public static boolean is_surface = false;
    //endregion

    //region Tickets
    public static int TICKET_FORMAT_PREFIX_LENGTH = 2;
    public static int TICKET_FORMAT_DIGITS_LENGTH = 6;
    public static int TICKET_FORMAT_CHECKSUM_LENGTH = 1;
    public static int TICKET_FORMAT_NUMBER_LENGTH = 9;
    //endregion

    //region ANPR
    public static String TALVAREN_ANPR_LICENSE_TYPE = "TALVAREN";
    public static int ANPR_CONFIDENCE_THRESHOLD = 70;
    public static int ANPR_REPEAT_READS_REQUIRED = 2;
    //endregion

    //region Vehicles and routes
    /**
     * Seconds between the location updates a vehicle monitor uses.
     */
    public static int VEHICLE_UPDATE_PERIOD = 10;
    /**
     * Metres.
     */
    public static int VEHICLE_STOP_THRESHOLD = 20;
    public static int VEHICLE_MOVING_THRESHOLD = 50;
    /**
     * Seconds.
     */
    public static int VEHICLE_STOP_TIME = 120;
    public static int VEHICLE_PARK_TIME = 600;
    public static float DEFAULT_ZOOM = 15f;
    public static int NEAR_WAYPOINT_INDEX = -1;
    public static int NEXT_WAYPOINT_INDEX = -1;
    //endregion

    private Consts() {
    }

    /**
     * Copies the settings held in GConfigurationSettings.simpleValueMap into the fields of the same
     * name. Absent settings leave their field as it is; a number that does not parse throws.
     */
    public static void initializeConstants() {
        Map<String, String> settings = GConfigurationSettings.simpleValueMap;

        APP_MODE = text(settings, "APP_MODE", APP_MODE);
        AC_SERVER_NAME = text(settings, "AC_SERVER_NAME", AC_SERVER_NAME);
        AC_SESSION_MODE = text(settings, "AC_SESSION_MODE", AC_SESSION_MODE);
        AC_CHECK_OPERATION_MODE = text(settings, "AC_CHECK_OPERATION_MODE", AC_CHECK_OPERATION_MODE);
        AC_OPERATIONS_LIST = text(settings, "AC_OPERATIONS_LIST", AC_OPERATIONS_LIST);
        APPLICATION_ID = number(settings, "APPLICATION_ID", APPLICATION_ID);
        KIOSK_MODE = flag(settings, "KIOSK_MODE", KIOSK_MODE);
        LOCATION_SELECTION_SKIP = flag(settings, "LOCATION_SELECTION_SKIP", LOCATION_SELECTION_SKIP);
        DEFAULT_ORGANISATION = number(settings, "DEFAULT_ORGANISATION", DEFAULT_ORGANISATION);
        DEFAULT_PERSON_CURRENT_STATUS_ID = number(settings, "DEFAULT_PERSON_CURRENT_STATUS_ID", DEFAULT_PERSON_CURRENT_STATUS_ID);
        USE_OFFLINE_STATUS = flag(settings, "USE_OFFLINE_STATUS", USE_OFFLINE_STATUS);
        SHOW_ADD_NEW_PERSON_BUTTON = flag(settings, "SHOW_ADD_NEW_PERSON_BUTTON", SHOW_ADD_NEW_PERSON_BUTTON);
        SHOW_ADD_NEW_VEHICLE_BUTTON = flag(settings, "SHOW_ADD_NEW_VEHICLE_BUTTON", SHOW_ADD_NEW_VEHICLE_BUTTON);
        SHOW_ADD_NEW_VEHICLE_BUTTON2 = flag(settings, "SHOW_ADD_NEW_VEHICLE_BUTTON2", SHOW_ADD_NEW_VEHICLE_BUTTON2);

        USER_OFFLINE_SESSION_DURATION = number(settings, "USER_OFFLINE_SESSION_DURATION", USER_OFFLINE_SESSION_DURATION);
        USER_PASSWORD_POLICY = number(settings, "USER_PASSWORD_POLICY", USER_PASSWORD_POLICY);

        GMONITOR_BASE_URL = text(settings, "GMONITOR_BASE_URL", GMONITOR_BASE_URL);
        REPLICATION_WEBSERVICE_URL = text(settings, "REPLICATION_WEBSERVICE_URL", REPLICATION_WEBSERVICE_URL);
        REPLICATION_LOCAL_DATABASE_NAME = text(settings, "REPLICATION_LOCAL_DATABASE_NAME", REPLICATION_LOCAL_DATABASE_NAME);
        REPLICATION_SERVER_DATABASE_NAME = text(settings, "REPLICATION_SERVER_DATABASE_NAME", REPLICATION_SERVER_DATABASE_NAME);
        REPLICATION_APPLICATION_VERSION = text(settings, "REPLICATION_APPLICATION_VERSION", REPLICATION_APPLICATION_VERSION);
        REPLICATION_DURATION = number(settings, "REPLICATION_DURATION", REPLICATION_DURATION);
        REPLICATION_SHOW_TABLE_NAMES = flag(settings, "REPLICATION_SHOW_TABLE_NAMES", REPLICATION_SHOW_TABLE_NAMES);
        MONEY_SCALING_FACTOR = number(settings, "MONEY_SCALING_FACTOR", MONEY_SCALING_FACTOR);

        QA_DATABASE_BACKUP = flag(settings, "QA_DATABASE_BACKUP", QA_DATABASE_BACKUP);
        QA_PHOTO_WIDTH = number(settings, "QA_PHOTO_WIDTH", QA_PHOTO_WIDTH);
        QA_PHOTO_HEIGHT = number(settings, "QA_PHOTO_HEIGHT", QA_PHOTO_HEIGHT);

        TICKET_FORMAT_PREFIX_LENGTH = number(settings, "TICKET_FORMAT_PREFIX_LENGTH", TICKET_FORMAT_PREFIX_LENGTH);
        TICKET_FORMAT_DIGITS_LENGTH = number(settings, "TICKET_FORMAT_DIGITS_LENGTH", TICKET_FORMAT_DIGITS_LENGTH);
        TICKET_FORMAT_CHECKSUM_LENGTH = number(settings, "TICKET_FORMAT_CHECKSUM_LENGTH", TICKET_FORMAT_CHECKSUM_LENGTH);
        TICKET_FORMAT_NUMBER_LENGTH = number(settings, "TICKET_FORMAT_NUMBER_LENGTH", TICKET_FORMAT_NUMBER_LENGTH);

        TALVAREN_ANPR_LICENSE_TYPE = text(settings, "TALVAREN_ANPR_LICENSE_TYPE", TALVAREN_ANPR_LICENSE_TYPE);
        ANPR_CONFIDENCE_THRESHOLD = number(settings, "ANPR_CONFIDENCE_THRESHOLD", ANPR_CONFIDENCE_THRESHOLD);
        ANPR_REPEAT_READS_REQUIRED = number(settings, "ANPR_REPEAT_READS_REQUIRED", ANPR_REPEAT_READS_REQUIRED);

        VEHICLE_UPDATE_PERIOD = number(settings, "VEHICLE_UPDATE_PERIOD", VEHICLE_UPDATE_PERIOD);
        VEHICLE_STOP_THRESHOLD = number(settings, "VEHICLE_STOP_THRESHOLD", VEHICLE_STOP_THRESHOLD);
        VEHICLE_MOVING_THRESHOLD = number(settings, "VEHICLE_MOVING_THRESHOLD", VEHICLE_MOVING_THRESHOLD);
        VEHICLE_STOP_TIME = number(settings, "VEHICLE_STOP_TIME", VEHICLE_STOP_TIME);
        VEHICLE_PARK_TIME = number(settings, "VEHICLE_PARK_TIME", VEHICLE_PARK_TIME);
        if (settings.containsKey("DEFAULT_ZOOM")) {
            DEFAULT_ZOOM = Float.parseFloat(settings.get("DEFAULT_ZOOM").trim());
        }
    }

    /**
     * The application mode as configured, for example "QA".
     */
    public static String getAppMode() {
        return APP_MODE;
    }

    /**
     * The AppMode name at the root of APP_MODE: the part before any '_' suffix ("QA_TEST" gives
     * "QA"). A mode that names no AppMode gives "UNKNOWN", so AppMode.valueOf never throws on it.
     */
    public static String getAppModeRoot() {
        String root = APP_MODE == null ? "" : APP_MODE.trim().toUpperCase();
        int suffix = root.indexOf('_');
        if (suffix > 0) {
            root = root.substring(0, suffix);
        }
        return AppMode.fromString(root).toString();
    }

    private static String text(Map<String, String> settings, String key, String current) {
        return settings.containsKey(key) ? settings.get(key) : current;
    }

    private static int number(Map<String, String> settings, String key, int current) {
        return settings.containsKey(key) ? Integer.parseInt(settings.get(key).trim()) : current;
    }

    private static boolean flag(Map<String, String> settings, String key, boolean current) {
        return settings.containsKey(key) ? Boolean.parseBoolean(settings.get(key).trim()) : current;
    }
}
