/*
 * Pairs each application mode with a numeric code. valueOf(int) finds the mode through a map that
 * the static block fills.
 */
package ie.telrelix.models.enums;

import java.util.HashMap;
import java.util.Map;

public enum ApplicationMode {
    STAFFING(1), SECURITY(2), QA(3),VOUCHER(4),TRACKER(5);

    private int value;
    private static Map map = new HashMap<>();

    private ApplicationMode(int value) { this.value = value; }
    public int getValue() { return value; }
    /**
     * Yields null for a code with no mode, such as 0.
     */
    public static ApplicationMode valueOf(int pageType) { return (ApplicationMode)map.get(pageType); }

    static {
        // Runs after the map field is created, so it must stay below that declaration.
        for (ApplicationMode enumVal : ApplicationMode.values()) {
            map.put(enumVal.getValue(),enumVal);
        }
    }
}
