package ie.telrelix.gticket;

import static ie.telrelix.gticket.LiveQaJobsTest.onPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.activity.direction.GoogleMapUtils;
import ie.telrelix.gticket.activity.direction.ProximityFinder;
import ie.telrelix.gticket.activity.direction.WayPointManager;
import ie.telrelix.gticket.events.vehicle.VehicleMonitor;
import ie.telrelix.gticket.host.PhoneHost;
import ie.telrelix.gticket.locationupdates.Session;
import ie.telrelix.gticket.models.WayPointStep;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Route guidance on the map stand-in, and the vehicle movement events fed by the phone's locations. */
@RunWith(RobolectricTestRunner.class)
public class RouteAndVehicleTest {

	private static BackOfficeServer server;

	/** A route due north along a quay: two steps of three points, then a stop. */
	private static List<WayPointStep> route() {
		String json = "["
				+ "{\"html_instructions\":\"Head <b>north</b>\",\"distance\":\"200 m\",\"maneuver\":\"straight\",\"start_location\":{\"latitude\":53.3400,\"longitude\":-6.2500},"
				+ "\"points\":[{\"latitude\":53.3400,\"longitude\":-6.2500},{\"latitude\":53.3409,\"longitude\":-6.2500},{\"latitude\":53.3418,\"longitude\":-6.2500}]},"
				+ "{\"html_instructions\":\"Continue\",\"distance\":\"200 m\",\"maneuver\":\"straight\",\"start_location\":{\"latitude\":53.3419,\"longitude\":-6.2500},"
				+ "\"points\":[{\"latitude\":53.3419,\"longitude\":-6.2500},{\"latitude\":53.3427,\"longitude\":-6.2500},{\"latitude\":53.3436,\"longitude\":-6.2500}]},"
				+ "{\"html_instructions\":\"Stop at Service Yard\",\"distance\":\"0 m\",\"maneuver\":\"straight\",\"start_location\":{\"latitude\":53.3436,\"longitude\":-6.2500},"
				+ "\"points\":[{\"latitude\":53.3436,\"longitude\":-6.2500}],\"is_Stop\":true,\"next_stop_address\":\"Service Yard\"}]";
		return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, WayPointStep[].class)));
	}

	@Test
	public void aRouteIsDrawnFollowedStepByStepAndLeavingItIsNoticed() {
		MapFragment fragment = new MapFragment();
		GoogleMap[] map = new GoogleMap[1];
		fragment.getMapAsync(ready -> map[0] = ready);
		shadowOf(Looper.getMainLooper()).idle();
		List<LatLng> line = new ArrayList<>();
		for (WayPointStep step : route()) {
			line.addAll(step.getPoints());
		}
		GoogleMapUtils.addPolylineToMap(map[0], line, 0, 0);
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(map[0], "polylines")).size());
		assertEquals(53.3418, map[0].getCameraPosition().target.latitude, 1e-3);

		WayPointManager manager = new WayPointManager();
		manager.setWayPointSteps(route());
		assertEquals("Service Yard", manager.getNextStopAddress());
		// At the end of the first step: it is reached, the stop is still ahead.
		assertTrue(manager.Is_ReachedToWayPoint(new LatLng(53.34181, -6.2500)));
		assertTrue(manager.getWayPointSteps().get(0).is_reached());
		assertFalse(manager.getWayPointSteps().get(1).is_reached());
		assertEquals(1, manager.getNextStops().size());
		// Far from every point nothing is reached.
		assertFalse(manager.Is_ReachedToWayPoint(new LatLng(53.3500, -6.2800)));

		ProximityFinder finder = new ProximityFinder();
		finder.setTotalPoints(new ArrayList<>(line));
		assertFalse(finder.isOffRouteCheck(new LatLng(53.34092, -6.25005)));
		// 300 m east of the route, off its heading.
		assertTrue(finder.isOffRouteCheck(new LatLng(53.3409, -6.2455)));
	}

	@Test
	public void bearingsAndTheOffRouteRuleFollowTheRouteHeading() {
		assertEquals(0, GoogleMapUtils.bearingBetweenLatLngs(new LatLng(53.34, -6.25), new LatLng(53.35, -6.25)), 0.5);
		assertEquals(90, GoogleMapUtils.bearingBetweenLatLngs(new LatLng(0, 0), new LatLng(0, 1)), 0.5);
		assertEquals(-90, GoogleMapUtils.bearingBetweenLatLngs(new LatLng(0, 1), new LatLng(0, 0)), 0.5);

		ProximityFinder finder = new ProximityFinder();
		assertFalse("no route, never off it", finder.isOffRouteCheck(new LatLng(53.34, -6.25)));
		finder.setTotalPoints(new ArrayList<>(List.of(new LatLng(53.3400, -6.2500), new LatLng(53.3500, -6.2500))));
		// Within 150 feet (about 45 m) of a point: on the route, the camera turned to that point.
		assertFalse(finder.isOffRouteCheck(new LatLng(53.3401, -6.2500)));
		assertEquals(180, Math.abs(finder.getBearingForCameraPosition()), 0.5);
		// Farther, but still heading within 20 degrees of the route to its next point: on the route.
		assertFalse(finder.isOffRouteCheck(new LatLng(53.3390, -6.2500)));
		// Farther and more than 20 degrees off that heading: off the route.
		assertTrue(finder.isOffRouteCheck(new LatLng(53.3400, -6.2400)));
		// Heading south, bearings just either side of 180 and -180 are a few degrees apart.
		finder.setTotalPoints(new ArrayList<>(List.of(new LatLng(53.3500, -6.2500), new LatLng(53.3400, -6.2500))));
		assertFalse(finder.isOffRouteCheck(new LatLng(53.3510, -6.24995)));
		assertFalse(finder.isOffRouteCheck(new LatLng(53.3510, -6.25005)));
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static List<String> vehicleEventsAfter(String rowId) {
		return onPhone("SELECT EventDescID FROM HandheldEvent WHERE EventDescID IN (3101, 3102, 3103) AND rowid > ? ORDER BY rowid", rowId);
	}

	private PhoneHost loggedIn() throws Exception {
		if (server == null) {
			server = PhoneHost.backOffice();
		}
		PhoneHost phone = new PhoneHost();
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		// A new monitor, as in a new process: it starts parked.
		ReflectionHelpers.setStaticField(VehicleMonitor.class, "instance", null);
		return phone;
	}

	private static String lastRowId() {
		List<String> ids = onPhone("SELECT MAX(rowid) FROM HandheldEvent");
		return ids.get(0) == null ? "0" : ids.get(0);
	}

	/** Time passes on the phone: the monitor reads the real clock, the location manager the phone's. */
	private static void pass(int seconds) throws InterruptedException {
		Thread.sleep(seconds * 1000L + 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void theLocationsThePhoneGetsReachTheVehicleMonitorWhichLogsAMove() throws Exception {
		PhoneHost phone = loggedIn();
		int period = Consts.VEHICLE_UPDATE_PERIOD;
		Consts.VEHICLE_UPDATE_PERIOD = 1;
		try {
			String before = lastRowId();
			phone.gps(53.3440, -6.2550);
			pass(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the location request's interval
			phone.gps(53.3460, -6.2550); // about 220 m on
			assertEquals(List.of("3101"), vehicleEventsAfter(before));
		} finally {
			Consts.VEHICLE_UPDATE_PERIOD = period;
		}
	}

	@Test
	public void theVehicleMovesStopsAndParksByItsDistanceAndTimeThresholds() throws Exception {
		loggedIn();
		int period = Consts.VEHICLE_UPDATE_PERIOD;
		int stopTime = Consts.VEHICLE_STOP_TIME;
		int parkTime = Consts.VEHICLE_PARK_TIME;
		// The back office's settings, shortened: an update a second at most, stopped after 1 s, parked after 2 s.
		Consts.VEHICLE_UPDATE_PERIOD = 1;
		Consts.VEHICLE_STOP_TIME = 1;
		Consts.VEHICLE_PARK_TIME = 2;
		try {
			String before = lastRowId();
			Session.setCurrentLocationInfo(at(53.3400, -6.2500));
			ReflectionHelpers.setStaticField(VehicleMonitor.class, "instance", null);
			VehicleMonitor monitor = VehicleMonitor.getInstance();
			pass(1);
			monitor.updateVehicleLocation(at(53.34036, -6.2500)); // 40 m: not above the 50 m moving threshold
			monitor.updateVehicleLocation(at(53.3413, -6.2500)); // within the update period: not looked at
			assertEquals(List.of(), vehicleEventsAfter(before));
			pass(1);
			monitor.updateVehicleLocation(at(53.3413, -6.2500)); // 100 m: moving
			assertEquals(List.of("3101"), vehicleEventsAfter(before));
			pass(1);
			monitor.updateVehicleLocation(at(53.34135, -6.2500)); // under 20 m for a second: stopped, logged when it moves on
			assertEquals(List.of("3101"), vehicleEventsAfter(before));
			pass(1);
			monitor.updateVehicleLocation(at(53.3423, -6.2500)); // moving again: the stop, then the move
			assertEquals(List.of("3101", "3102", "3101"), vehicleEventsAfter(before));
			pass(1);
			monitor.updateVehicleLocation(at(53.34232, -6.2500)); // stopped, not yet parked
			assertEquals(3, vehicleEventsAfter(before).size());
			pass(1);
			monitor.updateVehicleLocation(at(53.34233, -6.2500)); // still for two seconds: parked
			assertEquals(List.of("3101", "3102", "3101", "3103"), vehicleEventsAfter(before));
		} finally {
			Consts.VEHICLE_UPDATE_PERIOD = period;
			Consts.VEHICLE_STOP_TIME = stopTime;
			Consts.VEHICLE_PARK_TIME = parkTime;
		}
	}
}
