/*
 * Numbers the duty roster actions from 1 to 9, with UNKNOWN at 9999, and converts between those
 * numbers, constant names and display labels. A static map built from values() backs fromInt,
 * while fromString goes through valueOf. Both return null rather than UNKNOWN when nothing
 * matches, so callers must check for null.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum DutyRosterOperation {

    //region Duty Roster Operation
    START_SHIFT(1),

    END_SHIFT(2),

    START_BREAK(3),

    END_BREAK(4),

    RESTART_SHIFT(5),

    VIEW_DETAILS(6),

    SET_TO_MY_LOCATION(7),

    SET_LOCATION_ROLE(8),

    ASSIGN_BADGE_PHOTO(9),

    UNKNOWN(9999);
    //endregion


    private static final Map<Integer, DutyRosterOperation> map = new HashMap<>();

    static {
        for (DutyRosterOperation legEnum : DutyRosterOperation.values()) {
            map.put(legEnum.getValue(), legEnum);
        }
    }

    //region Properties
    private int value;

    public int getValue() {
        return value;
    }

    public int getSpinnerValue() {
        // Shifts the code down by one to a zero-based position: START_SHIFT (1) gives 0,
        // ASSIGN_BADGE_PHOTO (9) gives 8 and UNKNOWN gives 9998.
        return (value-1);
    }
    //endregion

    //region Constructor
    DutyRosterOperation(int value) {
        this.value = value;
    }
    //endregion

    public static DutyRosterOperation fromInt(int value) {
        // A code with no constant, such as 10, yields null.
        return map.get(value);
    }

    public static DutyRosterOperation fromString(String operationString) {
        DutyRosterOperation operationEnum;

        try {
            // Only IllegalArgumentException is caught, so a null name throws NullPointerException
            // out of this method instead of returning null.
            operationEnum = valueOf(operationString);
        } catch(IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        }

        return operationEnum;
    }

    @Override
    public String toString() {
        // Labels replace underscores with spaces, and ASSIGN_BADGE_PHOTO reads "UPDATE TAG/PHOTO",
        // so passing a label back to fromString returns null.
        switch (this) {
            case START_SHIFT:
                return "START SHIFT";
            case END_SHIFT:
                return "END SHIFT";
            case RESTART_SHIFT:
                return "RESTART SHIFT";
            case START_BREAK:
                return "START BREAK";
            case END_BREAK:
                return "END BREAK";
            case SET_TO_MY_LOCATION:
                return "SET TO MY LOCATION";
            case SET_LOCATION_ROLE:
                return "SET LOCATION/ROLE";
            case VIEW_DETAILS:
                return "VIEW DETAILS";
            case ASSIGN_BADGE_PHOTO:
                return "UPDATE TAG/PHOTO";
            default:
                return "UNKNOWN";
        }
    }

}
