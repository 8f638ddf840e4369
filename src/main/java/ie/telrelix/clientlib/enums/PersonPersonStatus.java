/*
 * Maps each person status to a fixed code between 158 and 165, declared out of numeric order, and
 * gives each an upper-case label. fromInt reads a map filled once from values() and falls back to
 * UNKNOWN (165).
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum PersonPersonStatus {
    NOT_STARTED(159),
    ON_SHIFT(161),
    FINISHED_SHIFT(158),
    ON_BREAK(160),
    SUPERVISOR(164),
    UNKNOWN(165);

    private static final Map<Integer, PersonPersonStatus> map = new HashMap<>();

    static {
        for (PersonPersonStatus legEnum : PersonPersonStatus.values()) {
            map.put(legEnum.getValue(), legEnum);
        }
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    PersonPersonStatus(int value) {
        this.value = value;
    }

    /**
     * Private, so it can only be reached from inside the enum. It resolves by exact constant name
     * and returns UNKNOWN for anything else, including null.
     */
    private static PersonPersonStatus toEnum(String personStatus) {
        PersonPersonStatus result;

        try {
            result = PersonPersonStatus.valueOf(personStatus);
        } catch (Exception ex) {
            result = PersonPersonStatus.UNKNOWN;
        }

        return result;
    }

    public static PersonPersonStatus fromInt(int value) {
        // For example, 161 gives ON_SHIFT, while 162 or 163, which no constant uses, give UNKNOWN.
        PersonPersonStatus staffMemberStatusType = map.get(value);
        if (staffMemberStatusType == null) {
            return PersonPersonStatus.UNKNOWN;
        } else {
            return staffMemberStatusType;
        }
    }

    @Override
    public String toString() {
        switch(this) {
            case NOT_STARTED:
                return "NOT STARTED";
            case ON_SHIFT:
                return "ON SHIFT";
            case FINISHED_SHIFT:
                return "FINISHED SHIFT";
            case ON_BREAK:
                return "ON BREAK";
            case SUPERVISOR:
                return "SUPERVISOR";
        }
        // Reached only by UNKNOWN, the one constant without a case.
        return "UNKNOWN";
    }
}
