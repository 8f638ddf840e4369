/*
 * Names signal strength levels with the codes -1, 0, 25, 50 and 75, each with a display label.
 * fromInt finds a level only by its exact code.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum  SignalLevel {

    UNKNOWN(-1),
    WEAK_LEVEL(0),
    MODERATE_LEVEL(25),
    GOOD_LEVEL(50),
    EXCELLENT_LEVEL(75);

    private static final Map<Integer, SignalLevel> integerToTypeMap = new HashMap<>();

    static {
        for (SignalLevel i : SignalLevel.values()) {
            integerToTypeMap.put(i.value, i);
        }
    }

    /**
     * Set once by the constructor; the shown code reads it only to build the lookup map.
     */
    private int value;

    SignalLevel(int value) {
        this.value = value;
    }

    public static SignalLevel fromInt(int value) {
        // No range matching: fromInt(30) gives UNKNOWN rather than MODERATE_LEVEL, as does any
        // code other than the five listed.
        SignalLevel signalLevelType = integerToTypeMap.get(value);
        if (signalLevelType == null) {
            return SignalLevel.UNKNOWN;
        } else {
            return signalLevelType;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case EXCELLENT_LEVEL:
                return "Excellent";
            case GOOD_LEVEL:
                return "Good";
            case MODERATE_LEVEL:
                return "Moderate";
            case WEAK_LEVEL:
                return "Weak";
            default:
                // Only UNKNOWN reaches here, and it prints "UNKNOWN".
                return super.toString();
        }
    }
}
