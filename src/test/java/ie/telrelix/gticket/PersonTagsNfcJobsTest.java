package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.host.PhoneHost;

import java.util.List;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The NFC card jobs (the test screen, a person's tag), from the launcher, against the back-office
 * replacement: a handheld activated with QB01 (session mode ROSTER) at Main Stage.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTagsNfcJobsTest {

	private BackOfficeServer server;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		server = PhoneHost.backOffice();
		phone = new PhoneHost();
		phone.login(server.getBaseUrl(), "QB01", "jmurphy", "ward2024");
		phone.tap("main_menu_center_right_button"); // SELECT LOCATION
		phone.item("list", 0); // North Quay
		phone.item("list", 1); // Main Stage
		phone.item("list", 0); // Barrier left
	}

	private Map<String, Object> row(String sql, Object... args) throws Exception {
		List<Map<String, Object>> rows = server.getStore().query(sql, args);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	@Test
	public void aPersonsTagAndPhotoAreSetFromTheCheckPersonScreenAndUploaded() throws Exception {
		phone.tap("main_menu_center_left_button"); // LIST OF PEOPLE
		phone.item("list", 2); // Niamh Doyle
		phone.tap("button_one_button_fragment_main"); // scheduled elsewhere: OK
		phone.tap("button_operations_list_menu_check_person_duty_roster_flex");
		phone.popup(1);
		assertEquals("Set tag / photo", phone.text("button_operation_check_person_duty_roster_flex"));
		phone.tap("button_operation_check_person_duty_roster_flex");
		assertEquals("UpdatePersonPhotoTagDutyRoster", phone.top().getClass().getSimpleName());

		phone.card("04CC0000002003", "classic"); // an unused card
		phone.tap("button_take_photo_register_person_duty_roster");
		phone.photo(PhoneHost.picture());
		phone.tap("button_update_person_register_person_duty_roster");
		assertEquals("Photo was saved successfully\nTag was saved successfully\n", phone.text("text_one_button_fragment_dialog_message"));
		phone.tap("button_one_button_fragment_main");
		assertEquals("CheckPersonDutyRoster", phone.top().getClass().getSimpleName());

		Map<String, Object> photo = row("SELECT * FROM PersonPhoto WHERE PersonID = 2003");
		assertEquals("NIAMH DOYLE.jpg", photo.get("StorageCardFileName"));
		assertTrue(((byte[]) photo.get("Photograph")).length > 0);
		Map<String, Object> tag = row("SELECT * FROM PersonTag WHERE TagNumber = ?", "04CC0000002003");
		assertEquals(2003L, ((Number) tag.get("PersonID")).longValue());
		assertEquals(1L, ((Number) tag.get("TagStatusID")).longValue());
	}

	/** From the list of people: a new person's names and photo, registered; the tag screen follows. */
	private void registerNewPerson(String firstName, String lastName) throws Exception {
		phone.tap("main_menu_center_left_button"); // LIST OF PEOPLE
		phone.tap("buttonAddNewPerson");
		phone.tap("text_first_name_register_person");
		for (char key : firstName.toCharArray()) {
			phone.tap("keyLetter" + key);
		}
		phone.tap("keyACCEPT");
		phone.tap("text_last_name_register_person");
		for (char key : lastName.toCharArray()) {
			phone.tap("keyLetter" + key);
		}
		phone.tap("keyACCEPT");
		phone.tap("button_take_photo_register_person");
		phone.photo(PhoneHost.picture());
		phone.tap("button_register_register_person");
		assertEquals("RegisterPersonTagActivity", phone.top().getClass().getSimpleName());
	}

	@Test
	public void aNewPersonIsRegisteredWithNamePhotoAndACardAndUploaded() throws Exception {
		registerNewPerson("ORLA", "NOLAN");

		phone.card("04DD00000000E1", "classic");
		// the tag saved and the card written run side by side: the later one's message shows
		assertTrue(phone.text("text_assign_tag_hint_message_register_person").matches("(Data written to the card|Registered tag) successfully"));
		phone.tap("button_assign_tag_finish_register_person");
		assertEquals("MainMenuActivity", phone.top().getClass().getSimpleName());

		Map<String, Object> person = row("SELECT * FROM Person WHERE FirstName = 'ORLA' AND LastName = 'NOLAN'");
		Object personId = person.get("PersonID");
		assertEquals(personId, row("SELECT * FROM PersonTag WHERE TagNumber = ?", "04DD00000000E1").get("PersonID"));
		assertEquals("ORLA_NOLAN.jpg", row("SELECT * FROM PersonPhoto WHERE PersonID = ?", personId).get("StorageCardFileName"));
		// the card holds the new person's offline status record: a tap on the check person screen finds them
		phone.tap("main_menu_top_left_button");
		phone.card("04DD00000000E1", "classic");
		assertEquals("ORLA NOLAN", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		// once the next replication has brought the person down too, the screen opened with their id finds them
		phone.jobs();
		phone.start("CheckPersonDutyRoster", "PersonId:long=" + personId);
		assertEquals("ORLA NOLAN", phone.text("text_person_full_name_check_person_duty_roster_flex"));
	}

	@Test
	public void anUltralightCardHeldOnceFinishesTheRegistration() throws Exception {
		registerNewPerson("SEAN", "HAYES");
		phone.card("04DD00000000E2", "ultralight");
		assertTrue(phone.view("button_assign_tag_finish_register_person").isEnabled());
		phone.tap("button_assign_tag_finish_register_person");
		assertEquals("MainMenuActivity", phone.top().getClass().getSimpleName());
		Object personId = row("SELECT * FROM Person WHERE FirstName = 'SEAN' AND LastName = 'HAYES'").get("PersonID");
		assertEquals(personId, row("SELECT * FROM PersonTag WHERE TagNumber = ?", "04DD00000000E2").get("PersonID"));
	}

	@Test
	public void theNfcTestScreenWritesTheOfflineStatusRecordAndReadsItBackOnBothCardTypes() throws Exception {
		phone.start("TestNfcActivity");
		for (String type : new String[] {"ultralight", "classic"}) {
			String tag = "ultralight".equals(type) ? "04BB00000000A1" : "04BB00000000A2";
			phone.card(tag, type); // a blank card
			phone.tap("button_write_card_nfc_read_write");
			phone.card(tag, type); // written: the event's top roster entry, started now with status 10
			String written = phone.text("text_message_test_nfc_read_write");
			assertTrue(written, written.contains("Wrote to the card successfully"));
			String entry = "ultralight".equals(type) ? written.replaceAll("(?s).*(individual ID: \\d+).*", "$1")
					: written.replaceAll("(?s).*(\"id\":\\d+).*", "$1");

			phone.card(tag, type); // read back
			String shown = phone.text("text_message_test_nfc_read_write");
			assertTrue(shown, shown.contains("Data on card:"));
			assertTrue(shown, shown.contains(entry));
			assertTrue(shown, shown.contains("ultralight".equals(type) ? "Status ID: 10" : "\"usi\":10"));
		}
	}

	@Test
	public void anInactiveTagHeldToThePhoneIsActivatedAndQueuedForUpload() throws Exception {
		phone.tap("main_menu_top_left_button"); // CHECK PERSON
		phone.card("04AA0000002003", "ultralight"); // Niamh Doyle's tag, reported lost
		assertEquals("NIAMH DOYLE", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		phone.tap("button_one_button_fragment_main"); // scheduled elsewhere: OK
		assertEquals("Invalid Tag", phone.text("text_two_buttons_fragment_dialog_title"));

		phone.tap("button_two_buttons_fragment_positive"); // ACTIVATE

		// queued for the next upload (the check person screen asks for none of its own)
		Cursor queued = DataService.getDatabaseHelper().getRawQuery(
				"SELECT PersonID, TagStatusID FROM PersonTagForUpload WHERE TagNumber = ?", new String[] {"04AA0000002003"});
		assertTrue(queued.moveToFirst());
		assertEquals(2003L, queued.getLong(0));
		assertEquals(1, queued.getInt(1));
		queued.close();
	}

	@Test
	public void theScreensNoScreenOpensWorkWhenStarted() throws Exception {
		// the person status card: role, location and status, and the call button
		phone.start("PersonCurrentStatusDutyRoster", "PersonId:long=2001", "DutyID:int=4001");
		assertEquals("Ciara Byrne", phone.text("textview_generic_title"));
		assertTrue(phone.text("textview_person_details_duty_roster_current_status").startsWith("Steward\nMain Stage\n"));
		assertEquals("0870000001", phone.text("button_person_details_duty_roster_phone_number"));
		phone.tap("button_person_details_duty_roster_phone_number");
		assertTrue(phone.screen(null).contains("[waiting for another app: android.intent.action.CALL]"));
		phone.back();

		// the location and role update: a location of the zone, then one of the person's roles
		phone.start("UpdatePersonLocationRoleDutyRoster", "PersonID:long=2003", "EnforcementZoneID:int=601",
				"EnforcementLocationID:int=703", "RoleTypeID:int=13");
		assertEquals("UpdatePersonLocationRoleDutyRoster", phone.top().getClass().getSimpleName());
		phone.item("list", 0); // Gate A
		phone.item("list", 0); // Medic
		assertEquals("MainMenuActivity", phone.top().getClass().getSimpleName());

		// the conference delegate check: a card runs the first conference operation at once
		phone.start("CheckDelegateSession");
		phone.card("04AA0000002006", "classic"); // Una Brady, not started at the Service Yard
		assertEquals("UNA BRADY", phone.text("text_person_full_name_check_person_duty_roster_flex"));
		assertEquals("ON SHIFT", phone.text("text_status_display_line2"));
	}
}
