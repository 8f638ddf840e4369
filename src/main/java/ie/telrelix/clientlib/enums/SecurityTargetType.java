/*
 * Names the kinds of target a security tag can have (person, location, vehicle or QA), each with a
 * numeric code and a display label. UNKNOWN (9999) is the fallback. toEnum resolves a target kind
 * by constant name.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum SecurityTargetType {

    PERSON(1),
    LOCATION(2),
    VEHICLE(3),
    QA(25),
    UNKNOWN(9999);

    /**
     * Filled once from values(); the codes 1, 2, 3, 25 and 9999 are distinct, so none overwrites
     * another.
     */
    private static final Map<Integer, SecurityTargetType> intToTypeMap = new HashMap<>();

    static {
        for (SecurityTargetType i : SecurityTargetType.values()) {
            intToTypeMap.put(i.value, i);
        }
    }

    //region Properties
    private int value;
    //endregion

    //region Getter(s)
    public int getValue() {
        return this.value;
    }
    //endregion

    //region Constructor(s)
    SecurityTargetType(int value) {
        this.value = value;
    }
    //endregion

    public static SecurityTargetType toEnum(String tagTargetType) {
        SecurityTargetType type;
        try {
            // Name lookup, so "VEHICLE" gives VEHICLE but "Vehicle tag" gives UNKNOWN. QA and
            // UNKNOWN are the only constants whose labels equal their names, so only their labels
            // resolve back.
            type = SecurityTargetType.valueOf(tagTargetType);
        } catch (Exception ex) {
            type = SecurityTargetType.UNKNOWN;
        }
        return type;
    }

    @Override
    public String toString() {
        switch (this) {
            case PERSON:
                return "Person tag";
            case LOCATION:
                return "Location tag";
            case VEHICLE:
                return "Vehicle tag";
            case QA:
                return "QA";
            default:
                return "UNKNOWN";
        }
    }
}
