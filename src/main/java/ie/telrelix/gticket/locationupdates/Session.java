package ie.telrelix.gticket.locationupdates;

import android.location.Location;

/**
 * The latest location fixes and satellite count, shared by the location services and the screens
 * for the life of the process.
 */
public class Session {

    private static Location currentLocationInfo;
    private static Location previousLocationInfo;
    private static int satelliteCount;

    private Session() {
    }

    public static Location getCurrentLocationInfo() {
        return currentLocationInfo;
    }

    public static void setCurrentLocationInfo(Location location) {
        currentLocationInfo = location;
    }

    public static Location getPreviousLocationInfo() {
        return previousLocationInfo;
    }

    public static void setPreviousLocationInfo(Location location) {
        previousLocationInfo = location;
    }

    /**
     * The previous fix must be set.
     */
    public static double getPreviousLatitude() {
        return previousLocationInfo.getLatitude();
    }

    public static double getPreviousLongitude() {
        return previousLocationInfo.getLongitude();
    }

    public static int getSatelliteCount() {
        return satelliteCount;
    }

    public static void setSatelliteCount(int count) {
        satelliteCount = count;
    }
}
