/*
 * Lists number plate formats, with UNKNOWN first, and resolves one from its exact constant name.
 */
package ie.telrelix.clientlib.enums;

public enum PlateNumberType {
    UNKNOWN,
    IRISH_MODERN,
    IRISH_GENERIC,
    UK_MODERN,
    UK_GENERIC,
    UAE,
    EUROPEAN_UNION;

    public static PlateNumberType toEnum(String plateType) {
        PlateNumberType result;
        try {
            // A wrong case, an unknown name or null makes valueOf throw, so "UK_MODERN" matches
            // while "uk_modern" gives UNKNOWN.
            result =  PlateNumberType.valueOf(plateType);
        } catch(Exception ex) {
            result = PlateNumberType.UNKNOWN;
        }
        return result;
    }
}
