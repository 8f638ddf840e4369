package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.SectionIndexer;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.host.PhoneHost;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The duty roster jobs, from the launcher, against the back-office replacement: a handheld
 * activated with QB01 (session mode ROSTER) at Main Stage of today's event.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyRosterJobsTest {

	private BackOfficeServer server;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		server = PhoneHost.backOffice();
		phone = new PhoneHost();
	}

	/** Activated with the code, logged in, at Main Stage: the roster main menu. */
	private void loginAtMainStage(String activationCode) {
		phone.login(server.getBaseUrl(), activationCode, "jmurphy", "ward2024");
		phone.tap("main_menu_center_right_button"); // SELECT LOCATION
		phone.item("list", 0); // North Quay
		phone.item("list", 1); // Main Stage
		phone.item("list", 0); // Barrier left
	}

	private int rowColour(int position) {
		ListView list = (ListView) phone.view("list");
		return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
	}

	private Map<String, Object> row(String sql, Object... args) throws Exception {
		List<Map<String, Object>> rows = server.getStore().query(sql, args);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	/** The operation on the button, confirmed where the screen asks. */
	private void operate() {
		phone.tap("button_operation_check_person_duty_roster_flex");
		try {
			phone.tap("button_two_buttons_fragment_positive");
		} catch (IllegalArgumentException noDialog) {
			// this operation asks nothing
		}
	}

	private long status(long individualId) throws Exception {
		return ((Number) row("SELECT * FROM DutyRosterIndividual WHERE IndividualID = ?", individualId).get("UserStatusID")).longValue();
	}

	@Test
	public void aPersonPickedFromTheListOfPeopleTakesABreakEndsAndRestartsTheShiftAndTheRosterIsUploaded() throws Exception {
		loginAtMainStage("QB01");
		phone.tap("main_menu_center_left_button"); // LIST OF PEOPLE
		assertEquals("ListOfPeopleActivity", phone.topName());
		phone.item("list", 0); // Ciara Byrne, on shift here
		assertEquals("CheckPersonDutyRoster", phone.topName());
		assertEquals("CIARA BYRNE", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
		assertEquals("Main Stage", phone.text("text_status_display_line3"));
		assertEquals("End shift", phone.text("button_operation_check_person_duty_roster_flex"));
		phone.tap("button_operations_list_menu_check_person_duty_roster_flex");
		phone.popup(1);
		assertEquals("Start break", phone.text("button_operation_check_person_duty_roster_flex"));

		operate();
		assertEquals("ON BREAK", phone.text("text_status_display_line2"));
		assertEquals(3L, status(5001));
		phone.back();
		phone.item("list", 0);
		assertEquals("End break", phone.text("button_operation_check_person_duty_roster_flex"));
		operate();
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
		assertEquals(2L, status(5001));
		phone.back();
		phone.item("list", 0);
		operate(); // End shift
		assertEquals("FINISHED", phone.text("text_status_display_line2"));
		assertEquals(4L, status(5001));
		assertEquals(4L, ((Number) row("SELECT * FROM PersonCurrentStatus WHERE PersonID = 2001").get("CurrentStatusID")).longValue());
		assertNotNull(row("SELECT * FROM DutyRosterIndividual WHERE IndividualID = 5001").get("ActualEndTime"));
		phone.back();
		phone.item("list", 0);
		assertEquals("Restart shift", phone.text("button_operation_check_person_duty_roster_flex"));
		operate();
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
		assertEquals(2L, status(5001));

		// each operation's handheld event
		java.util.Set<String> done = new java.util.LinkedHashSet<>();
		for (Map<String, Object> event : server.getStore().query("SELECT * FROM HandheldEvent WHERE TargetID = 2001 ORDER BY EventDateTime")) {
			done.add(event.get("EventAdditionalInfo").toString().replaceAll(".*<OperationName>(.*)</OperationName>.*", "$1"));
			assertEquals(701L, ((Number) event.get("LocationID")).longValue());
		}
		assertEquals(List.of("START BREAK", "END BREAK", "END SHIFT", "RESTART SHIFT"), List.copyOf(done));

		// from the check screen, the QR code Niamh Doyle shows instead of her lost card
		phone.back();
		phone.back();
		phone.tap("main_menu_top_left_button"); // CHECK PERSON
		phone.tap(phone.floatingButton(0));
		phone.photo(PhoneHost.qrCode("QR2003"));
		assertEquals("NIAMH DOYLE", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		assertEquals("NOT STARTED", phone.text("text_status_display_line2"));
	}

	@Test
	public void aCardHeldToThePhoneFindsThePersonWhoChoosesAScheduleHereAndIsStartedWithoutDialogs() throws Exception {
		loginAtMainStage("QB00001"); // AC_CHECK_OPERATION_MODE = MANUAL_NO_DIALOGS
		phone.tap("main_menu_top_left_button"); // CHECK PERSON
		phone.card("04AA0000002002", "classic"); // Declan Ryan, scheduled at Gate A
		assertEquals("DECLAN RYAN", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		assertTrue(phone.text("text_status_display_current_message").contains("Is scheduled for Gate A."));
		assertEquals("Choose schedule", phone.text("button_operation_check_person_duty_roster_flex"));

		phone.tap("button_operation_check_person_duty_roster_flex");
		assertEquals("SelectDutyActivity", phone.topName());
		phone.item("list", 0); // his Main Stage slot
		phone.tap("button_two_buttons_fragment_positive"); // SELECT
		// no dialogs: the chosen schedule is started at once
		assertEquals("CheckPersonDutyRoster", phone.topName());
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
		assertEquals("Main Stage", phone.text("text_status_display_line3"));

		Map<String, Object> dri = row("SELECT * FROM DutyRosterIndividual WHERE IndividualID = 5004");
		assertEquals(2L, ((Number) dri.get("UserStatusID")).longValue());
		assertNotNull(dri.get("ActualStartTime"));
		assertTrue(row("SELECT * FROM HandheldEvent WHERE TargetID = 2002").get("EventAdditionalInfo").toString()
				.contains("<OperationName>START SHIFT</OperationName>"));
	}

	@Test
	public void theListsOfPeopleShowStatusColoursTheRosterSlotsAndTheWristBandsFound() throws Exception {
		loginAtMainStage("QB01");
		phone.tap("main_menu_center_left_button"); // LIST OF PEOPLE
		ListView people = (ListView) phone.view("list");
		assertEquals(6, people.getAdapter().getCount()); // today's rostered people, by first name
		assertEquals(Color.parseColor("#9E9E9E"), rowColour(2)); // Niamh Doyle: not started
		assertEquals(Color.rgb(139, 0, 0), rowColour(3)); // Roisin Walsh, no current roster entry: white, shown as the list's dark red
		// the fast-scroll index: one section a first letter
		assertEquals(List.of("C", "D", "N", "R", "T", "U"), List.of(((SectionIndexer) people.getAdapter()).getSections()));
		phone.tap("buttonAddNewPerson");
		assertEquals("RegisterPersonActivity", phone.topName());
		phone.back();
		phone.back();

		phone.tap("main_menu_top_right_button"); // CURRENT ROSTER
		assertEquals("Main Stage", phone.text("textview_generic_title"));
		ListView roster = (ListView) phone.view("list");
		assertEquals(4, roster.getAdapter().getCount()); // four steward slots: three rostered, one free
		phone.item("list", 3); // the free slot opens nothing
		assertEquals("CurrentRosterStaffListDutyRoster", phone.topName());
		phone.back();

		// no screen of the app opens the wrist band search results: started as `am start` would
		phone.start("ListOfWristBandFoundActivity", "EnteredSearchCriteria=yr", "FoundActivityTitle=WRIST BAND FOUND", "ActivityCaller=WRISTBAND");
		ListView found = (ListView) phone.view("listview_list_of_found_assets");
		assertEquals(1, found.getAdapter().getCount()); // last names holding "yr": Byrne
		phone.item("listview_list_of_found_assets", 0);
		assertEquals("CIARA BYRNE", phone.text("text_person_full_name_check_person_duty_roster_flex"));
	}

	@Test
	public void aPersonRosteredHereWithNoCurrentStatusIsScheduledHere() throws Exception {
		phone.login(server.getBaseUrl(), "QB01", "jmurphy", "ward2024");
		phone.tap("main_menu_center_right_button"); // SELECT LOCATION
		phone.item("list", 0); // North Quay
		phone.item("list", 0); // Gate A
		phone.item("list", 0); // Turnstiles
		phone.tap("main_menu_top_left_button"); // CHECK PERSON
		phone.card("04AA0000002004", "classic"); // Roisin Walsh, rostered at Gate A then Car Park 1
		assertEquals("NOT STARTED", phone.text("text_status_display_line2"));
		assertEquals("Start shift", phone.text("button_operation_check_person_duty_roster_flex"));
	}

	@Test
	public void inSingleTouchModeACardStartsTheShiftAtOnce() throws Exception {
		loginAtMainStage("QB0001"); // AC_CHECK_OPERATION_MODE = SINGLE TOUCH
		phone.tap("main_menu_top_left_button"); // CHECK PERSON
		phone.card("04AA0000002005", "ultralight"); // Tomas Quinn, rostered here and not started
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
		assertEquals("Main Stage", phone.text("text_status_display_line3"));
		Map<String, Object> dri = row("SELECT * FROM DutyRosterIndividual WHERE IndividualID = 5007");
		assertEquals(2L, ((Number) dri.get("UserStatusID")).longValue());
		assertNotNull(dri.get("ActualStartTime"));
		// his card now holds the offline status record of the shift: the next tap reads it
		phone.card("04AA0000002005", "ultralight");
		assertEquals("TOMAS QUINN", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
	}
}
