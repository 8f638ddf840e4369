/*
 * Gives the three distance units mixed-case display labels; none of the three constants reaches
 * the default branch.
 */
package ie.telrelix.clientlib.enums;

public enum DistanceUnits {
    MILES,
    METRES,
    KILOMETERS;

    @Override
    public String toString() {
        switch (this) {
            case MILES:
                return "Miles";
            case METRES:
                return "Metres";
            case KILOMETERS:
                return "Kilometers";
            default:
                return "Unknown";
        }
    }
}
