/*
 * Handles location intents one at a time on the IntentService worker thread. For each one it logs
 * the position, shifts the session's current location into the previous slot, and broadcasts the
 * new location under "fused.location.received". It then passes the location to the VehicleMonitor
 * singleton. The outer catch makes a bad intent end only that call.
 */
package ie.telrelix.gticket.updates;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.events.vehicle.VehicleMonitor;
import ie.telrelix.gticket.locationupdates.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationUpdateService extends IntentService {
    private static final Logger logger = LoggerFactory.getLogger(LocationUpdateService.class);

    public LocationUpdateService() {
        super("LocationUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if(extras == null){
                return;
            }
            // The location arrives as a Parcelable extra, and an intent without it is ignored.
            Location loc = extras.getParcelable("com.google.android.location.LOCATION");
            if (loc == null) {
                return;
            }

            logger.info("Location updated: Lat = " + loc.getLatitude() + ", Long = " + loc.getLongitude());
            // Session state is rotated and broadcast before VehicleMonitor sees the fix.
            broadcastLocationUpdate(loc);
            VehicleMonitor.getInstance().updateVehicleLocation(loc);
            try {
                if (GApplication.getShiftStatus() == 10) {
                    loc.getAccuracy();
                }
            } catch (Exception ex) {
                logger.error("Exception updating Vehicle Monitor: " + ex.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first fix the previous and current slots both hold it. After that, previous takes the
     * old current: fixes A then B leave previous=A and current=B.
     */
    private void broadcastLocationUpdate(Location loc) {
        if (Session.getPreviousLocationInfo() == null) {
            Session.setPreviousLocationInfo(loc);
        }
        else {
            Session.setPreviousLocationInfo(Session.getCurrentLocationInfo());
        }
        Session.setCurrentLocationInfo(loc);
        Intent intent = new Intent("fused.location.received");
        intent.putExtra("LOCATION", loc);
        sendBroadcast(intent);
    }

}
