/*
 * Gives mobile events a type code, from PERSON_EVENTS (1) to HH_ROUTE (3400), with UNKNOWN (9999)
 * as the fallback. fromString looks up by constant name and fromInt by code through a map filled
 * once from values(). Both return UNKNOWN instead of null when nothing matches.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum  MobileEventType {

    PERSON_EVENTS(1),

    ALARMS(5),

    ROSTER(20),

    MOBILE_DEVICES(3000),

    HH_VEHICLE(3100),

    HH_DRIVER(3300),

    HH_ROUTE(3400),

    UNKNOWN(9999);

    private static final Map<Integer, MobileEventType> intToTypeMap = new HashMap<>();
    static {
        for (MobileEventType i : MobileEventType.values() ) {
            intToTypeMap.put(i.value, i);
        }
    }

    //region Properties
    private int value;
    //endregion

    //region Constructor(s)
    MobileEventType(int value) {
        this.value = value;
    }
    //endregion

    //region Getter
    public int getValue() {
        return this.value;
    }
    //endregion

    //region Extra Methods
    public static MobileEventType fromString(String mobileEventType) {
        MobileEventType type;
        try {
            type = MobileEventType.valueOf(mobileEventType);
        } catch (Exception ex) {
            type = MobileEventType.UNKNOWN;
        }
        return type;
    }

    public static MobileEventType fromInt(int mobileEventType) {
        // Exact matches only: 3100 gives HH_VEHICLE, while 3101 gives UNKNOWN.
        MobileEventType type = intToTypeMap.get(mobileEventType);
        if (type == null) {
            return MobileEventType.UNKNOWN;
        } else {
            return type;
        }
    }

    @Override
    public String toString() {
        // Only ROSTER gets a descriptive label, so fromString of that label gives UNKNOWN. Every
        // other constant prints its declared name, which does resolve back through fromString.
        switch (this) {
            case ROSTER:
                return "Duty Roster event type";
            default:
                return super.toString();
        }
    }
    //endregion

}
