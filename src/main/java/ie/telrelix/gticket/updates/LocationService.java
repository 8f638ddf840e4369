package ie.telrelix.gticket.updates;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ie.telrelix.gticket.locationupdates.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects to the fused location provider and requests high-accuracy updates, delivered to
 * LocationUpdateService through a PendingIntent. Tracking starts in onCreate, not in
 * onStartCommand.
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private LocationRequest locationRequest;

    public static final String INTENT_EXTRA_LOCATION = "LOCATION";
    public static final String LOCATION_RECEIVED = "fused.location.received";

    private GoogleApiClient googleApiClient;

    private boolean currentlyProcessingLocation = false;
    private Location mLastLocation = null;
    private final Object locking = new Object ();

    private PendingIntent pendingIntent;

    private static final Logger logger = LoggerFactory.getLogger(LocationService.class);

    @Override
    public void onCreate() {
        super.onCreate();

        // location updates are delivered to LocationUpdateService
        Intent intent = new Intent(this, LocationUpdateService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent. The same object
        // is passed to removeLocationUpdates, which must match the one given when requesting.
        pendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The flag is cleared on connection failure, suspension and task removal, before tracking
        // starts again.
        if (!currentlyProcessingLocation) {
            currentlyProcessingLocation = true;
            startTracking();
        }
    }

    private void startTracking() {
        try {

            // Without Google Play services no client is built, so no updates arrive and Session is
            // not set here.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            {
                googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();

                if (!googleApiClient.isConnected() || !googleApiClient.isConnecting())
                {
                    googleApiClient.connect();
                }
            }
            else
            {
                logger.debug( "unable to connect to google play services.");
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the Session location makes LocService stop sending and storing points.
        Session.setCurrentLocationInfo(null);

        stopLocationUpdates ();
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Session.setCurrentLocationInfo(null);
        currentlyProcessingLocation = false;
        stopLocationUpdates ();
        stopSelf();

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onLocationChanged(Location location) {

        // A location is kept only while the client is connected, and is written under the lock.
        synchronized (locking) {
            if (googleApiClient.isConnected() && (location != null)) {
                setLocation(location);
            }
        }

    }

    private void setLocation(Location mLastLocation) {
        this.mLastLocation = mLastLocation;
    }

    private void stopLocationUpdates () {
        try {
            System.out.println ("LocationService - stopping location updates");

            if(googleApiClient != null && googleApiClient.isConnected()) {
                // Updates are removed before disconnecting, because removal needs a connected
                // client.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,pendingIntent);
                if (googleApiClient.isConnected()) {
                    googleApiClient.disconnect();
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        System.out.println("LocationService onConnected()");

        try {

            // Seeds Session with the last known fix so LocService can work before the first
            // update. When no fix is known, Session is left unchanged.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (mLastLocation != null) {
                Session.setCurrentLocationInfo(mLastLocation);
            }

            locationRequest =  LocationRequest.create();
            locationRequest.setInterval(5000);

            // Updates are requested every 5000 ms but accepted as often as every 1000 ms when
            // other requests produce them sooner.
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,pendingIntent);


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("LocationService onConnectionFailed()");
        // Builds a new client and connects again straight away.
        currentlyProcessingLocation = false;
        startTracking();
    }

    @Override
    public void onConnectionSuspended(int i) {
        System.out.println("LocationService onConnectionSuspended()");
        currentlyProcessingLocation = false;
        googleApiClient.disconnect();
        startTracking();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Nothing is started here, so repeated starts do not restart tracking, and the system does
        // not recreate the service after killing it.
        return START_NOT_STICKY;
    }




}
