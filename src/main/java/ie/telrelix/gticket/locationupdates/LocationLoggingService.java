package ie.telrelix.gticket.locationupdates;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to the GPS provider through a GeneralLocationListener and keeps the fixes and the
 * satellite count in Session. When the provider goes out of service the listener is removed and
 * put back a minute later.
 */
public class LocationLoggingService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(LocationLoggingService.class);

    private static final long MIN_TIME_MS = 1000;
    private static final long RESTART_DELAY_MS = 60 * 1000;

    /**
     * Read by GeneralLocationListener for the satellite status.
     */
    LocationManager gpsLocationManager;

    private GeneralLocationListener gpsLocationListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable restart = this::RestartGpsManagers;

    @Override
    public void onCreate() {
        super.onCreate();
        gpsLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        StartGpsManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(restart);
        StopGpsManager();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    private void StartGpsManager() {
        gpsLocationListener = new GeneralLocationListener(this, "GPS");
        try {
            gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, 0, gpsLocationListener);
            gpsLocationManager.addGpsStatusListener(gpsLocationListener);
        } catch (RuntimeException e) {
            logger.error("GPS updates not available: " + e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    private void StopGpsManager() {
        if (gpsLocationListener != null) {
            gpsLocationManager.removeUpdates(gpsLocationListener);
            gpsLocationManager.removeGpsStatusListener(gpsLocationListener);
            gpsLocationListener = null;
        }
    }

    /**
     * Keeps the fix as the current location, the one before it as the previous.
     */
    public void OnLocationChanged(Location location) {
        Session.setPreviousLocationInfo(Session.getCurrentLocationInfo() == null ? location : Session.getCurrentLocationInfo());
        Session.setCurrentLocationInfo(location);
    }

    public void RestartGpsManagers() {
        StopGpsManager();
        StartGpsManager();
    }

    /**
     * Removes the listener and sets the restart a minute ahead, replacing any restart already set.
     */
    public void StopManagerAndResetAlarm() {
        StopGpsManager();
        handler.removeCallbacks(restart);
        handler.postDelayed(restart, RESTART_DELAY_MS);
    }

    public void SetSatelliteInfo(int count) {
        Session.setSatelliteCount(count);
    }
}
