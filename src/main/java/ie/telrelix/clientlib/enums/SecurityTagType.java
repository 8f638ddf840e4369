/*
 * Gives each kind of security tag (NFC card, barcode or QR code) a numeric code and a display
 * label. toEnum resolves a tag kind by constant name and falls back to UNKNOWN (1000).
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum SecurityTagType {

    NFC_CARD(1),
    BARCODE(2),
    QR_CODE(3),
    UNKNOWN(1000);

    /**
     * Filled once from values() with the codes 1, 2, 3 and 1000; each is distinct, so every code
     * keys exactly one constant.
     */
    private static final Map<Integer, SecurityTagType> intToTypeMap = new HashMap<>();

    static {
        for (SecurityTagType i : SecurityTagType.values()) {
            intToTypeMap.put(i.value, i);
        }
    }

    //region Properties
    private int value;
    //endregion

    //region Constructor(s)
    SecurityTagType(int value) {
        this.value = value;
    }
    //endregion

    //region Getter
    public int getValue() {
        return this.value;
    }
    //endregion

    public static SecurityTagType toEnum(String securityTagType) {
        SecurityTagType type;
        try {
            // Matches constant names only: "QR_CODE" works, but its label "QR Code" gives UNKNOWN.
            type = SecurityTagType.valueOf(securityTagType);
        } catch (Exception ex) {
            type = SecurityTagType.UNKNOWN;
        }
        return type;
    }

    @Override
    public String toString() {
        switch (this) {
            case NFC_CARD:
                return "NFC Card";
            case BARCODE:
                return "Barcode";
            case QR_CODE:
                return "QR Code";
            default:
                return "UNKNOWN";
        }
    }
}
