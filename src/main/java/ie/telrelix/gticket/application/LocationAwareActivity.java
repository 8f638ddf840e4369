package ie.telrelix.gticket.application;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import ie.telrelix.gticket.location.LocationHelper;
import ie.telrelix.gticket.location.SimpleLocationListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GActivity for screens that stamp what they record with where the handheld is. While the screen
 * is in front, and LocationHelper.USE_GPS_WHEN_ACTIVITY_VISIBLE is set, GPS updates are requested
 * so the device's last known fixes stay fresh; getLastLocation picks the best of them.
 */
public class LocationAwareActivity extends GActivity {

    private static final Logger logger = LoggerFactory.getLogger(LocationAwareActivity.class);

    private LocationManager locationManager;
    private SimpleLocationListener locationListener;

    @Override
    protected void onResume() {
        super.onResume();
        if (LocationHelper.USE_GPS_WHEN_ACTIVITY_VISIBLE && locationListener == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationListener = new SimpleLocationListener();
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        LocationHelper.UPDATE_INTERVAL_IN_MILLISECONDS, 0, locationListener);
            } catch (SecurityException e) {
                // Without location permission the screen works on and records no location.
                logger.warn("No location updates: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /**
     * The most accurate fix of the last LocationHelper.MAX_TIME (15 minutes) from any provider, or
     * the newest older fix when there is none that recent. Null when no provider has a fix or
     * location permission is missing.
     */
    public Location getLastLocation() {
        try {
            return LocationHelper.getLastBestLocation(this, LocationHelper.MAX_DISTANCE,
                    System.currentTimeMillis() - LocationHelper.MAX_TIME);
        } catch (SecurityException e) {
            logger.warn("No last location: " + e.getMessage());
            return null;
        }
    }
}
