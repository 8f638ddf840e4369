/*
 * Tracks a trip through a lazily created singleton. startTrip computes a distance to a target
 * point from either the last known location or a given point, and records the start time.
 * getTripDistance combines that distance, the time since the start and the last location's speed
 * into a RouteDistance in miles with an estimated travel time in minutes. getTripDistance needs a
 * prior startTrip, because it reads the start record.
 */
package ie.telrelix.gticket.events.route;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import ie.telrelix.clientlib.enums.DistanceUnits;
import ie.telrelix.gticket.locationupdates.Session;
import ie.telrelix.gticket.utility.Utils;

import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteMonitor {

    private static Object sLock = new Object();
    private static RouteMonitor instance;
    private static Logger logger = LoggerFactory.getLogger(RouteMonitor.class);

    private long lastUpdateTime = 0;    //Initialize lastUpdateTime

    private double distanceSinceLogin;
    /**
     * Default of 30, used when the reported speed is below 1; getTripDistance overwrites it on
     * every call.
     */
    private double averageSpeed = 30;
    private Location lastLocation;
    private TripStartRecord tripStart;
    private long actualStopTimeMilliseconds;
    private long secondsStopped;


    // Prevent class from direct instantiation
    private RouteMonitor() {

        // If no location is known at creation, lastLocation stays null. The one-argument startTrip
        // looks it up again; getTripDistance dereferences it.
        Location locationInfo = Session.getCurrentLocationInfo();
        if (locationInfo != null) {
            lastLocation = locationInfo;
        }
        distanceSinceLogin = 0;
        lastUpdateTime = 0;
    }

    // return singleton instance of RouteMonitor
    public static RouteMonitor getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under sLock,
        // stops a thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (sLock) {
                if (instance == null)
                    instance = new RouteMonitor();
            }
        }
        return instance;
    }

    public void startTrip(LatLng currentLatLng) {
        if (lastLocation == null) {
            lastLocation = Session.getCurrentLocationInfo();
        }
        // With no known location the start point falls back to currentLatLng, so the distance is
        // measured from the target point to itself.
        LatLng lastLatLng = lastLocation != null
                ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()) : currentLatLng;
        distanceSinceLogin = Utils.convertMetersToMile(lastLatLng, currentLatLng);
        tripStart = new TripStartRecord(distanceSinceLogin);
    }

    public void startTrip(LatLng fromLatLng, LatLng toLatLng) {
        distanceSinceLogin = Utils.convertMetersToMile(fromLatLng, toLatLng);
        tripStart = new TripStartRecord(distanceSinceLogin);
    }

    public RouteDistance getTripDistance() {
        long elapsedTime = System.currentTimeMillis() - tripStart.getStartTime().getTime();

        double estimateTime = 0;
        // Location speed is in metres per second, and multiplying by 2.23 gives roughly miles per
        // hour. For example, 10 m/s becomes 22.3 mph, so 5 miles takes 5 * 60 / 22.3 ≈ 13.45
        // minutes. Below 1 m/s the 30 mph default applies, so 5 miles estimates 10 minutes.
        averageSpeed = lastLocation.getSpeed();
        if (averageSpeed < 1) {
            averageSpeed = 30;
        } else {
            averageSpeed *= 2.23;
        }
        estimateTime = distanceSinceLogin * 60.0 / averageSpeed;

        return new RouteDistance(distanceSinceLogin, DistanceUnits.MILES, estimateTime, elapsedTime, TimeUnit.MILLISECONDS);
    }


    public class TripStartRecord {
        private Timestamp startTime;
        private double startDistance;

        public TripStartRecord(double startDistance) {
            this.startDistance = startDistance;
            startTime = new Timestamp(System.currentTimeMillis());
        }

        public Timestamp getStartTime() {
            return startTime;
        }

        public double getStartDistance() {
            return startDistance;
        }
    }

}
