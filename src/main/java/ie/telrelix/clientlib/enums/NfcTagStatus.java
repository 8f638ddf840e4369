/*
 * Gives each NFC tag status a numeric code from 1 to 5, a display label and an Android colour.
 * Each constant has its own body implementing the abstract colour(), so a new constant without a
 * colour does not compile. toEnum resolves by constant name and fromInt by code through a map
 * filled once from values(). Both fall back to UNKNOWN (5).
 */
package ie.telrelix.clientlib.enums;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public enum NfcTagStatus {
    /**
     * Color.rgb packs these three components, with full opacity, into one ARGB int.
     */
    ACTIVE(1) {
        // Green
        public int colour(){ return  Color.rgb(118, 238, 0); }
    },
    INACTIVE(2) {
        // Yellow
        public int colour(){ return Color.YELLOW; }
    },
    LOST(3) {
        // Magenta
        public int colour(){return Color.MAGENTA; }
    },
    STOLEN(4) {
        // Cyan
        public int colour(){ return Color.CYAN; }
    },
    UNKNOWN(5) {
        // Red
        public int colour(){ return Color.RED; }
    };

    private static final Map<Integer, NfcTagStatus> map = new HashMap<>();

    static {
        for (NfcTagStatus legEnum : NfcTagStatus.values()) {
            map.put(legEnum.value, legEnum);
        }
    }

    private int value;

    private NfcTagStatus(int value) {
        this.value = value;
    }

    /**
     * Every constant overrides this and returns an ARGB int from android.graphics.Color.
     */
    public abstract int colour();

    public static NfcTagStatus toEnum(String tagStatus) {
        NfcTagStatus tagStatusType;
        try {
            // Case-sensitive name match: "ACTIVE" works, but "Active" (the toString label) gives
            // UNKNOWN, as do null and empty strings.
            tagStatusType = NfcTagStatus.valueOf(tagStatus);
        } catch (Exception ex) {
            tagStatusType = NfcTagStatus.UNKNOWN;
        }
        return tagStatusType;
    }

    public static NfcTagStatus fromInt(int value) {
        // An unlisted code such as 0 or 6 gives UNKNOWN, whose own code is 5.
        NfcTagStatus status = map.get(value);
        if (status == null) {
            return NfcTagStatus.UNKNOWN;
        } else {
            return status;
        }
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        switch (this) {
            case ACTIVE:
                return "Active";
            case INACTIVE:
                return "Inactive";
            case LOST:
                return "Lost";
            case STOLEN:
                return "Stolen";
            case UNKNOWN:
                return "Unknown";
            default:
                return super.toString();
        }
    }

}
