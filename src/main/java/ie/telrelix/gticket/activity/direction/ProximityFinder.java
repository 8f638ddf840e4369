package ie.telrelix.gticket.activity.direction;

import com.google.android.gms.maps.model.LatLng;

import ie.telrelix.gticket.utility.Utils;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks the route point nearest the user and the camera bearing toward it.
 */
public class ProximityFinder {
    private static Logger logger = LoggerFactory.getLogger(ProximityFinder.class);

    private ArrayList<LatLng> totalPoints;
    private LatLng currentPoint, nextPoint;
    private float bearingForCamera = 0;

    public boolean isOffRouteCheck(LatLng myLocation) {
        boolean offroute = false;
        if (totalPoints == null || totalPoints.size() == 0) {
            return offroute;
        }

        // Points whose Utils.getDistanceInFeet value exceeds 999999 are never picked. With <=,
        // the last of several equally near points wins.
        double lowestDistance = 999999;
        int lowestDistancePoint = 0;
        for (int i = 0; i < totalPoints.size(); i++) {
            double distanceTemp = Utils.getDistanceInFeet(myLocation, totalPoints.get(i));
            if (distanceTemp <= lowestDistance) {
                lowestDistance = distanceTemp;
                lowestDistancePoint = i;
            }
        }

        // Within 150 of a route point, the user counts as on route.
        if (lowestDistance <= 150) {
            currentPoint = totalPoints.get(lowestDistancePoint);
            bearingForCamera = GoogleMapUtils.bearingBetweenLatLngs(myLocation, currentPoint);
            offroute = false;
        } else {
            currentPoint = totalPoints.get(lowestDistancePoint);
            // A single point gives no route direction to compare against, so the user is not
            // judged off route.
            if (totalPoints.size() == 1) {
                bearingForCamera = GoogleMapUtils.bearingBetweenLatLngs(myLocation, currentPoint);
                return offroute;
            }
            // At the last point, the previous one stands in as next.
            if (lowestDistancePoint == totalPoints.size() - 1) {
                nextPoint = totalPoints.get(lowestDistancePoint - 1);
            } else {
                nextPoint = totalPoints.get(lowestDistancePoint + 1);
            }

            double bearingCurrentPointToNextPoint = GoogleMapUtils.bearingBetweenLatLngs(currentPoint, nextPoint);
            double bearingMyLocationPointToNextPoint = GoogleMapUtils.bearingBetweenLatLngs(myLocation, nextPoint);
            bearingForCamera = GoogleMapUtils.bearingBetweenLatLngs(myLocation, currentPoint);
            // Off route when the heading to the next point differs by more than 20 from the
            // route's own direction there. Bearings from bearingTo run from -180 to 180, so the
            // difference is taken the short way round.
            double difference = Math.abs(bearingMyLocationPointToNextPoint - bearingCurrentPointToNextPoint);
            if (Math.min(difference, 360 - difference) > 20) {
                offroute = true;
            }
        }
        return offroute;
    }

    public float getBearingForCameraPosition() {
        return bearingForCamera;
    }

    public ArrayList<LatLng> getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(ArrayList<LatLng> totalPoints) {
        this.totalPoints = totalPoints;
    }
}
