/*
 * Pairs each vehicle status with a numeric code. valueOf(int) resolves a code through a map that
 * the static block builds once at class load.
 */
package ie.telrelix.models.enums;

import java.util.HashMap;
import java.util.Map;

public enum VehicleStatusType {
    NOT_STARTED(1),BOOKED(2),ADMITTED(3),DEPARTED(4),NOT_FOUND(5),UNKNOWN(9999);

    private int value;
    private static Map map = new HashMap<>();

    private VehicleStatusType(int value) { this.value = value; }
    public int getValue() { return value; }
    /**
     * Gives null for an unmapped code like 6. Only the code 9999 itself returns UNKNOWN.
     */
    public static VehicleStatusType valueOf(int pageType) { return (VehicleStatusType)map.get(pageType); }

    static {
        for (VehicleStatusType enumVal : VehicleStatusType.values()) {
            map.put(enumVal.getValue(),enumVal);
        }
    }
}
