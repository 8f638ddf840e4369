/*
 * Maps each application mode to a fixed integer code and back, with UNKNOWN (code 0) as the
 * fallback for any name or code that does not match. The static map is filled once from values()
 * when the enum class initialises, and fromInt reads it. getValue(String) and fromString resolve
 * by constant name through valueOf instead. Because toString returns each constant's own name,
 * fromString(mode.toString()) gives the same constant back.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum AppMode {

    GTK(2),
    EVTMGT(3),
    DUTYROSTER(4),
    PATROL(5),
    SECUREDRIVE(6),
    PERMITS(7),
    QA(8),
    STAFFING(9),
    VAPPS(10),
    LIVETRACK(11),

    // Always last
    UNKNOWN(0);


    /**
     * Declared before the static block so it exists when the loop fills it; all codes are
     * distinct, so each code keys exactly one mode.
     */
    private static final Map<Integer, AppMode> intToTypeMap = new HashMap<>();


    static {
        // Enum static initialisers run after every constant is built, so values() is complete
        // here.
        for (AppMode i : AppMode.values()) {
            intToTypeMap.put(i.getValue(), i);
        }
    }

    //region Properties
    private int value;
    //endregion

    //region Constructor(s)
    AppMode(int value) {
        this.value = value;
    }
    //endregion

    //region Getter(s)
    public int getValue() {
        return this.value;
    }
    //endregion

    //region Extra Methods

    public static int getValue(String inValue) {
        // Resolves by exact, case-sensitive constant name. A misspelt or lower-case name, or null,
        // makes valueOf throw, and the catch turns that into 0: "PATROL" gives 5, "patrol" gives
        // 0.
        AppMode appState;
        try {
            appState = AppMode.valueOf(inValue);
            return appState.getValue();
        } catch (Exception ex) {
            return AppMode.UNKNOWN.getValue();
        }
    }

    /**
     * Returns the mode's name as a String rather than the enum, so an unmapped code such as 1
     * gives "UNKNOWN".
     */
    public static String fromInt(int appStateId) {
        AppMode appState = intToTypeMap.get(appStateId);
        if (appState == null) {
            return UNKNOWN.toString();
        } else {
            return appState.toString();
        }
    }

    public static AppMode fromString(String appState) {
        AppMode appStateType;

        try {
            // Same name lookup as getValue(String), but it keeps the constant and falls back to
            // UNKNOWN on any exception.
            appStateType = AppMode.valueOf(appState);
        } catch (Exception ex) {
            appStateType = AppMode.UNKNOWN;
        }

        return appStateType;
    }

    @Override
    public String toString() {
        switch(this) {
            case GTK:
                return "GTK";
            case EVTMGT:
                return "EVTMGT";
            case DUTYROSTER:
                return "DUTYROSTER";
            case PATROL:
                return "PATROL";
            case SECUREDRIVE:
                return "SECUREDRIVE";
            case PERMITS:
                return "PERMITS";
            case QA:
                return "QA";
            case STAFFING:
                return "STAFFING";
            case VAPPS:
                return "VAPPS";
            case LIVETRACK:
                return "LIVETRACK";
            default:
                return "UNKNOWN";
        }
    }
    //endregion
}
