/*
 * Lists the countries or regions a number plate can belong to, with UNKNOWN first, and resolves
 * one from its exact constant name.
 */
package ie.telrelix.clientlib.enums;

public enum PlateNumberCountry {
    UNKNOWN,
    IRELAND,
    UNITED_KINGDOM,
    UNITED_ARAB_EMIRATES,
    EUROPEAN_UNION;

    public static PlateNumberCountry toEnum(String plateCountry) {
        PlateNumberCountry result;

        try {
            // Case-sensitive: "IRELAND" matches, while "Ireland", null or any other string gives
            // UNKNOWN.
            result = PlateNumberCountry.valueOf(plateCountry);
        } catch(Exception ex) {
            result = PlateNumberCountry.UNKNOWN;
        }
        return result;
    }
}
