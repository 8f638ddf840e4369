/*
 * Checks PermitScheduleCheck against bookings whose times are offsets in hours from the moment
 * each booking is built, and the ANPR screen's handling of a licence key kept in preferences.
 * Every schedule call passes -1 as its last argument, so only the event and the day change between
 * cases. The licence test stores a key after the activity is created and expects it read back,
 * then refused when checked with null, then gone from preferences.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.telrelix.gticket.activity.anpr.AnprScan;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.schedule.ISchedule;
import ie.telrelix.gticket.schedule.PermitScheduleCheck;
import ie.telrelix.gticket.schedule.ScheduleCheck.ScheduleState;

import java.sql.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the vehicle jobs rest on: a booking's state by event and day, and the ANPR licence check. */
@RunWith(RobolectricTestRunner.class)
public class VehicleRulesTest {

	/**
	 * Milliseconds in an hour (60 × 60 × 1000), so booking offsets are whole hours.
	 */
	private static final long HOUR = 3_600_000L;

	/** A booking of event 501 planned from start to end hours from now, with its actual times. */
	private static ISchedule booking(int eventId, long start, long end, Long actualStart, Long actualEnd) {
		// Read once, so the plan and actual times of one booking share a base. For example,
		// booking(501, -48, -40, ...) is planned from 48 to 40 hours before now.
		long now = System.currentTimeMillis();
		return new ISchedule() {
			public Timestamp getPlanStartTime() { return new Timestamp(now + start * HOUR); }
			public Timestamp getPlanEndTime() { return new Timestamp(now + end * HOUR); }
			// A null offset gives a null actual time, which is how a booking not yet admitted or
			// departed is modelled.
			public Timestamp getActualStartTime() { return actualStart == null ? null : new Timestamp(now + actualStart * HOUR); }
			public Timestamp getActualEndTime() { return actualEnd == null ? null : new Timestamp(now + actualEnd * HOUR); }
			public int getEventId() { return eventId; }
			public int getLocationId() { return 703; }
		};
	}

	@Test
	public void aBookingTodayIsBookedAdmittedOrDepartedByItsActualTimesAndOnlyForItsEvent() {
		PermitScheduleCheck check = new PermitScheduleCheck();

		// Offsets 0 and 0 put the planned times at now, that is today. The actual times alone then
		// pick the state: none gives NOT_STARTED, a start gives STARTED, and a start and end give
		// FINISHED.
		assertEquals(ScheduleState.NOT_STARTED, check.checkSchedule(booking(501, 0, 0, null, null), 501, -1));
		assertEquals(ScheduleState.STARTED, check.checkSchedule(booking(501, 0, 0, 0L, null), 501, -1));
		assertEquals(ScheduleState.FINISHED, check.checkSchedule(booking(501, 0, 0, 0L, 0L), 501, -1));
		// Event 500 against the asked 501 gives DIFFERENT_EVENT, and isValid refuses it below.
		assertEquals(ScheduleState.DIFFERENT_EVENT, check.checkSchedule(booking(500, 0, 0, null, null), 501, -1));
		assertTrue(check.isValid(booking(501, 0, 0, null, null), 501, -1));
		assertFalse(check.isValid(booking(500, 0, 0, null, null), 501, -1));

		// Planned for another day: neither valid nor in any state.
		assertEquals(ScheduleState.UNKNOWN, check.checkSchedule(booking(501, -48, -40, null, null), 501, -1));
		assertFalse(check.isValid(booking(501, -48, -40, null, null), 501, -1));
		// Forty to 48 hours ahead is at least the next calendar day, so a future booking is
		// refused just as a past one is.
		assertFalse(check.isValid(booking(501, 40, 48, null, null), 501, -1));
	}

	@Test
	public void aStoredLicenceKeyIsRefusedByTheEngineAndForgotten() {
		// The key is stored only after create has run, so getLicenseKey must still see a value
		// saved later.
		AnprScan scan = Robolectric.buildActivity(AnprScan.class).create().get();
		PreferencesHelper.setTalvarenAnprLicenseKey("0123456789ABCDEF0123456789ABCDEF");

		assertEquals("0123456789ABCDEF0123456789ABCDEF", scan.getLicenseKey());
		// Checking with null is expected to fail, and the stored key is then expected to be
		// cleared to null.
		assertFalse(scan.checkLicenseKey(null));
		assertNull(PreferencesHelper.getTalvarenAnprLicenseKey());
	}
}
