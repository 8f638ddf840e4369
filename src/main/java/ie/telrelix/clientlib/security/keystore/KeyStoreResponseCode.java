/*
 * Translates the key store service's integer response codes to enum constants and back. Each
 * constant stores its code, and a static map built when the class loads lets fromInt find a
 * constant by its code. toString returns the constant's name.
 */
package ie.telrelix.clientlib.security.keystore;

import java.util.HashMap;
import java.util.Map;

/**
 * KeyStoreResponseCode defines all possible values to be returned by the Key Store service for
 * usage by the client
 * 
 */
public enum KeyStoreResponseCode {
    NO_ERROR(1), // 0x01
    LOCKED(2), // 0x02
    UNINITIALIZED(3), // 0x03
    SYSTEM_ERROR(4), // 0x04
    PROTOCOL_ERROR(5), // 0x05
    PERMISSION_DENIED(6), // 0x06
    KEY_NOT_FOUND(7), // 0x07
    VALUE_CORRUPTED(8), // 0x08
    UNDEFINED_ACTION(9), // 0x09
    WRONG_PASSWORD(10);

    private int value;

    /**
     * Filled once by the static block below, keyed by each constant's code, so every lookup in
     * fromInt is a single map read.
     */
    private static final Map<Integer, KeyStoreResponseCode> map = new HashMap<Integer, KeyStoreResponseCode>();
    static {
        for (KeyStoreResponseCode kp : values()) {
            map.put(kp.getValue(), kp);
        }
    }

    public int getValue() {
        return value;
    }

    private KeyStoreResponseCode(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code with no constant, such as 0 or 11.
     */
    public static KeyStoreResponseCode fromInt(final int i) {
         return map.get(i);
    }

    @Override
    public String toString() {
        switch (this) {
        case NO_ERROR:
            return "NO_ERROR";
        case LOCKED:
            return "LOCKED";
        case UNINITIALIZED:
            return "UNINITIALIZED";
        case SYSTEM_ERROR:
            return "SYSTEM_ERROR";
        case PROTOCOL_ERROR:
            return "PROTOCOL_ERROR";
        case PERMISSION_DENIED:
            return "PERMISSION_DENIED";
        case KEY_NOT_FOUND:
            return "KEY_NOT_FOUND";
        case VALUE_CORRUPTED:
            return "VALUE_CORRUPTED";
        case UNDEFINED_ACTION:
            return "UNDEFINED_ACTION";
        case WRONG_PASSWORD:
            return "WRONG_PASSWORD";

        // Reached only if a constant is added without a matching case above.
        default:
            return "Unknown RC";
        }
    }
}
