/*
 * Checks the duty roster rules directly against the data a phone holds after logging in through
 * its screens. It covers which roster state a person is in for a given event and location, which
 * operations are offered for each status and state, and that an offline status record survives
 * being written and read on both card types. The login in the @Before runs before each test, so
 * every rule reads replicated data with the phone placed at location 701.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.host.PhoneHost;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus.RosterState;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.operations.DutyRosterOperations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the duty roster jobs rest on, on the data the app replicates from the back office
 * after logging in with QB01 at Main Stage (location 701) of today's event (501).
 */
@RunWith(RobolectricTestRunner.class)
public class DutyRosterRulesTest {

	/**
	 * The taps and list picks choose venue, location and position as a user would; where a rule is
	 * given no location, such as the controller's roster state, it goes by the one chosen here.
	 */
	@Before
	public void loginAtMainStage() throws Exception {
		PhoneHost phone = new PhoneHost();
		phone.login(PhoneHost.backOffice().getBaseUrl(), "QB01", "jmurphy", "ward2024");
		phone.tap("main_menu_center_right_button");
		phone.item("list", 0); // North Quay
		phone.item("list", 1); // Main Stage
		phone.item("list", 0); // Barrier left
	}

	/**
	 * The operations' order is kept because each assertion compares the exact ordered list of keys
	 * offered.
	 */
	private static List<String> keys(List<PersonOperation> operations) {
		List<String> keys = new ArrayList<>();
		for (PersonOperation operation : operations) {
			keys.add(operation.getOperationKey());
		}
		return keys;
	}

	@Test
	public void theRosterStateComesFromWhereAndWhenThePersonIsScheduled() {
		// Niamh Doyle: today at Car Park 1 (703); Joan Murphy: no roster; Roisin Walsh: Gate A and Car Park 1, no status yet
		assertEquals(RosterState.SCHEDULED_HERE, DutyRosterStatus.newInstance(2003, 501, 703).getState());
		assertEquals(RosterState.SCHEDULED_OTHER_LOCATION, DutyRosterStatus.newInstance(2003, 501, 701).getState());
		assertEquals(RosterState.SCHEDULED_OTHER_EVENT, DutyRosterStatus.newInstance(2003, 500, 701).getState());
		assertEquals(RosterState.NOT_SCHEDULED, DutyRosterStatus.newInstance(1001, 501, 701).getState());
		// Person 2004 has two entries for this event, so the state is SCHEDULED_MULTI and no
		// single roster entry is picked, hence the null info.
		DutyRosterStatus multi = DutyRosterStatus.newInstance(2004, 501, 701);
		assertEquals(RosterState.SCHEDULED_MULTI, multi.getState());
		assertNull(multi.getDutyRosterInfo());
	}

	@Test
	public void theOperationsOfferedFollowThePersonsStatusAndRosterState() {
		DutyRosterController controller = new DutyRosterController();
		// With the phone at 701, person 2003, scheduled at 703, comes out as
		// SCHEDULED_OTHER_LOCATION and not started.
		controller.setPersonStatus(2003, "Niamh", "Doyle");
		assertEquals(RosterState.SCHEDULED_OTHER_LOCATION, controller.getRosterState());
		assertEquals("NOT STARTED", controller.getPersonStatusKey());
		assertEquals(List.of("CHOOSE SCHEDULE", "SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, controller.getRosterState())));
		// Before the shift, SCHEDULED_HERE puts START SHIFT ahead of the options offered
		// elsewhere.
		assertEquals(List.of("START SHIFT", "CHOOSE SCHEDULE", "SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.SCHEDULED_HERE)));

		// The status is changed on the controller's own roster info, so every later call sees it,
		// and the steps below must keep this order.
		controller.getDutyRosterInfo().setStatusId(PersonCurrentStatusInfo.getStatusId("ON SHIFT"));
		// On shift, the order depends on the state: here END SHIFT comes first, while at another
		// location SWITCH SCHEDULE does.
		assertEquals(List.of("END SHIFT", "START BREAK", "SWITCH SCHEDULE", "SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.SCHEDULED_HERE)));
		assertEquals(List.of("SWITCH SCHEDULE", "END SHIFT", "START BREAK", "SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.SCHEDULED_OTHER_LOCATION)));
		assertEquals(List.of("SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.SCHEDULED_MULTI)));

		controller.getDutyRosterInfo().setStatusId(PersonCurrentStatusInfo.getStatusId("ON BREAK"));
		assertEquals(List.of("END BREAK", "END SHIFT", "SWITCH SCHEDULE", "SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.SCHEDULED_OTHER_EVENT)));

		// Once the shift has ended, RESTART SHIFT is the only shift operation offered here; in
		// every list shown, SET TAG/PHOTO comes last.
		controller.getDutyRosterInfo().setStatusId(PersonCurrentStatusInfo.getStatusId("END SHIFT"));
		assertEquals(List.of("RESTART SHIFT", "CHOOSE SCHEDULE", "SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.SCHEDULED_HERE)));
		assertEquals(List.of("SET TAG/PHOTO"),
				keys(DutyRosterOperations.getDutyRosterOperations(controller, RosterState.NOT_SCHEDULED)));
		// single touch always starts the shift
		assertEquals(List.of("START SHIFT"), keys(DutyRosterOperations.getSingleTouchOperations(controller, RosterState.NOT_SCHEDULED)));
	}

	@Test
	public void theOfflineStatusRecordComesBackFromBothCardTypes() {
		// The first two constructor arguments come back as the individual id and duty id checked
		// below.
		DutyRosterIndividual dri = new DutyRosterIndividual(5003, 4003, 2003);
		dri.setLocationId(703);
		dri.setEventId(501);
		dri.setUserStatusId(PersonCurrentStatusInfo.getStatusId("ON SHIFT"));
		dri.setPlanStartTime(Timestamp.valueOf("2026-03-02 10:00:00"));
		dri.setPlanEndTime(Timestamp.valueOf("2026-03-02 22:00:00"));
		dri.setActualStartTime(Timestamp.valueOf("2026-03-02 10:07:00"));
		dri.setDateModified();

		// Each card type is written, then read by a fresh instance of the same class, so the round
		// trip carries only what serialise returns.
		for (OfflineStatusRecord written : new OfflineStatusRecord[] {new OfflineStatusRecordClassic(), new OfflineStatusRecordUltralight()}) {
			written.setPersonId(2003);
			written.setFirstName("Niamh");
			written.setLastName("Doyle");
			written.setDri(dri);
			OfflineStatusRecord read = written instanceof OfflineStatusRecordClassic ? new OfflineStatusRecordClassic() : new OfflineStatusRecordUltralight();

			read.deserialise(written.serialise());

			// The card type is passed as each assertion's message, so a failure names the card.
			String card = written.getCardType().toString();
			assertEquals(card, 2003, read.getPersonId());
			assertEquals(card, "Niamh", read.getFirstName());
			assertEquals(card, "Doyle", read.getLastName());
			// the Ultralight card keeps the roster entry's keys and times; the entry itself is found again locally
			assertEquals(card, 5003, read.getDri().getIndividualId());
			assertEquals(card, 4003, read.getDri().getDutyID());
			if (read instanceof OfflineStatusRecordUltralight) {
				OfflineStatusRecordUltralight ultralight = (OfflineStatusRecordUltralight) read;
				// The Ultralight times are compared only to the minute, and since no actual end
				// was set, none comes back.
				assertEquals(card, "2026-03-02T10:07", ultralight.getActualStart().toString("yyyy-MM-dd'T'HH:mm"));
				assertEquals(card, "2026-03-02T22:00", ultralight.getPlanEnd().toString("yyyy-MM-dd'T'HH:mm"));
				assertNull(card, ultralight.getActualEnd());
			} else {
				// The Classic record brings back the roster entry itself, including the exact
				// start time and the status.
				assertEquals(card, Timestamp.valueOf("2026-03-02 10:07:00"), read.getDri().getActualStartTime());
				assertEquals(card, PersonCurrentStatusInfo.getStatusId("ON SHIFT"), read.getDri().getUserStatusId());
				assertNull(card, read.getDri().getActualEndTime());
			}
		}
	}
}
