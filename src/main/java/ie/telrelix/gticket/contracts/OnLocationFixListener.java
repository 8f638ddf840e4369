package ie.telrelix.gticket.contracts;

import android.location.Location;

/*
    This interface is called back when a location fix has been obtained
 */
public interface OnLocationFixListener {
    /**
     * Receives the location fix that triggered this callback.
     */
    void onLocationFixObtained(Location location);
}
