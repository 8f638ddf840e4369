/*
 * Maps activation states to fixed integer codes and back. valueOf(int) looks a code up in a static
 * table, and toEnum resolves a constant name, falling back to UNKNOWN.
 */
package ie.telrelix.models.enums;

import java.util.HashMap;
import java.util.Map;

public enum ActivationStatus {
    ACTIVATED(1), DEACTIVATED(2), NOT_FOUND(3), UNKNOWN(9999);

    private int value;
    private static Map map = new HashMap<>();

    private ActivationStatus(int value) { this.value = value; }
    public int getValue() { return value; }
    /**
     * Returns null, not UNKNOWN, for a code with no constant, such as 4.
     */
    public static ActivationStatus valueOf(int pageType) { return (ActivationStatus)map.get(pageType); }

    public static ActivationStatus toEnum(String stValue) {
        try {
            // This calls the built-in valueOf(String). A null or unmatched name throws, and the
            // catch turns that into UNKNOWN.
            return ActivationStatus.valueOf(stValue);
        } catch (Exception ex) {
            return ActivationStatus.UNKNOWN;
        }
    }

    static {
        for (ActivationStatus enumVal : ActivationStatus.values()) {
            map.put(enumVal.getValue(),enumVal);
        }
    }
}
