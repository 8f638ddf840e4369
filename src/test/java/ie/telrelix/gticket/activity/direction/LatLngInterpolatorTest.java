/*
 * Checks three marker interpolators: between points either side of the 180th meridian, and for two
 * equal but separate start and end points.
 */
package ie.telrelix.gticket.activity.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/**
 * How the marker animations move between two positions, with LatLng wrapping longitude into
 * [-180, 180).
 */
public class LatLngInterpolatorTest {

    /**
     * These points are 20 degrees apart across the meridian but 340 apart through longitude zero.
     */
    private static final LatLng EAST_OF_MERIDIAN = new LatLng(10, 170);
    private static final LatLng WEST_OF_MERIDIAN = new LatLng(10, -170);

    @Test
    public void linearFixedCrossesThe180thMeridianTheShortWay() {
        LatLng point = new LatLngInterpolator.LinearFixed().interpolate(0.75f, EAST_OF_MERIDIAN, WEST_OF_MERIDIAN);

        // 170 + 0.75 * 20 = 185, which LatLng wraps to -175.
        assertEquals(10.0, point.latitude, 1e-9);
        assertEquals(-175.0, point.longitude, 1e-9);
    }

    @Test
    public void linearGoesTheLongWayThroughZero() {
        LatLng point = new LatLngInterpolator.Linear().interpolate(0.5f, EAST_OF_MERIDIAN, WEST_OF_MERIDIAN);

        // Averaging 170 and -170 directly gives 0, so Linear crosses Greenwich instead of the
        // short way.
        assertEquals(0.0, point.longitude, 1e-9);
    }

    @Test
    public void sphericalReturnsTheStartForCoincidentPoints() {
        LatLng start = new LatLng(51.85, -8.48);

        // assertSame requires the very start object back, not an equal copy.
        assertSame(start, new LatLngInterpolator.Spherical().interpolate(0.5f, start, new LatLng(51.85, -8.48)));
    }
}
