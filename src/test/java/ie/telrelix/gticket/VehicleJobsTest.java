package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;


import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.activity.anpr.AnprScan;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.host.PhoneHost;

import java.time.Duration;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The vehicle, permit, search, plate keyboard and ANPR jobs, from the launcher (a handheld whose
 * session mode is PERMITS, activation code QB001) against the back-office replacement, at Car Park 1.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

	private static BackOfficeServer server;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = PhoneHost.backOffice();
		}
		phone = new PhoneHost();
	}

	/** Logged in on the permits handheld, with Harbour Festival / South Quay / Car Park 1 (entrance) chosen. */
	private void atCarPark() {
		phone.login(server.getBaseUrl(), "QB001", "jmurphy", "ward2024");
		phone.tap("SELECT LOCATION");
		phone.item("list", 1);
		phone.item("list", 0);
		phone.item("list", 0);
	}

	/** Keys tapped on the search keyboard, then its SEARCH key. */
	private void search(String text) {
		for (char c : text.toCharArray()) {
			String key = Character.isDigit(c) ? "keyboard_search_digit_" + c
					: "keyboard_search_letter_" + ("abcdefghijklxyz".indexOf(Character.toLowerCase(c)) >= 0 ? Character.toLowerCase(c) : Character.toUpperCase(c));
			phone.tap(key);
		}
		phone.tap("keyboard_search_button_accept");
	}

	/** From the check screen: the plate (or permit) field, the keyboard, the one vehicle found. */
	private void check(String field, String text) {
		phone.tap(field);
		search(text);
		assertEquals("ListOfVehiclesFoundActivity", phone.topName());
		phone.item("listview_list_of_found_assets", 0);
		assertEquals("CheckVehiclePermit", phone.topName());
	}

	private Map<String, Object> row(String sql, Object... args) throws Exception {
		return server.getStore().queryOne(sql, args);
	}

	private int count(String sql, Object... args) throws Exception {
		return ((Number) row(sql, args).values().iterator().next()).intValue();
	}

	@Test
	public void eachKindOfVehicleIsToldApartAndTheOneTouchStepIsUploaded() throws Exception {
		atCarPark();
		phone.tap("CHECK VEHICLE");
		phone.gps(53.3440, -6.2550);

		// Admitted earlier today: the permit's type and owner, and the stay is completed.
		check("text_check_vehicle_plate_number", "231");
		assertEquals("231D12345", phone.text("text_check_vehicle_plate_number"));
		assertEquals("P-1001", phone.text("text_check_vehicle_permit_number"));
		assertEquals("Staff parking", phone.text("text_status_display_line1"));
		assertEquals("Byrne", phone.text("text_status_display_line2"));
		Map<String, Object> schedule = row("SELECT * FROM VehicleSchedule WHERE ScheduleID = 9001");
		assertEquals(4, ((Number) schedule.get("StatusTypeID")).intValue());
		assertNotNull(schedule.get("ActualEnd"));
		assertEquals(4, count("SELECT StatusTypeID FROM VehicleCurrentStatus WHERE VehicleID = 6001"));
		assertTrue(count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 300 AND EventAdditionalInfo LIKE '%231%<Latitude>53.344</Latitude>%'") > 0);

		// Pre-booked, found by its permit number: the stay starts.
		check("text_check_vehicle_permit_number", "1005");
		assertEquals("241D20005", phone.text("text_check_vehicle_plate_number"));
		assertEquals("Doyle", phone.text("text_status_display_line2"));
		schedule = row("SELECT * FROM VehicleSchedule WHERE ScheduleID = 9005");
		assertEquals(3, ((Number) schedule.get("StatusTypeID")).intValue());
		assertNotNull(schedule.get("ActualStart"));
		assertTrue(count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 301 AND EventAdditionalInfo LIKE '%1005%'") > 0);

		// Departed, found by the booking reference on its QR code: the stay restarts.
		phone.tap(phone.floatingButton(0));
		phone.photo(PhoneHost.qrCode("P-1006\nHarbour Festival"));
		assertEquals("242D20006", phone.text("text_check_vehicle_plate_number"));
		assertTrue(count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 305 AND EventAdditionalInfo LIKE '%QR codeP-1006%'") > 0);
		schedule = row("SELECT * FROM VehicleSchedule WHERE ScheduleID = 9006");
		assertEquals(3, ((Number) schedule.get("StatusTypeID")).intValue());
		assertNull(schedule.get("ActualEnd"));
		assertEquals("Harbour Catering", phone.text("text_status_display_line2"));

		// A permit for another zone only, and a booking here for yesterday: told, and nothing moves on.
		check("text_check_vehicle_plate_number", "222");
		assertEquals("Valid Permit for Zones: North Quay service", phone.text("text_status_display_current_message"));
		check("text_check_vehicle_plate_number", "243");
		assertEquals("No valid permit found for this vehicle for this event or location.", phone.text("text_status_display_current_message"));
		assertNull(row("SELECT * FROM VehicleCurrentStatus WHERE VehicleID IN (6002, 6007)"));
		assertNull(row("SELECT * FROM VehicleSchedule WHERE ScheduleID = 9007").get("ActualStart"));

		// A plate the event has no vehicle for.
		phone.tap("text_check_vehicle_plate_number");
		search("99Z");
		assertEquals("FullScreenKeyboardVehicleSearch", phone.topName());
		assertTrue(phone.text("text_two_buttons_fragment_dialog_message").startsWith("No Vehicle found starting with that Reg number"));
	}

	@Test
	public void anprLooksForItsLicenceWhichIsRefusedAndNoPlateComesBack() throws Exception {
		atCarPark();
		phone.tap("CHECK VEHICLE");
		phone.tap(phone.floatingButton(1));

		assertEquals("ANPRActivity", phone.topName());
		assertTrue(phone.screen(null).contains("License Verification Problem"));
		phone.tap("button1");
		assertTrue(phone.toast(), phone.toast().startsWith("Error getting key"));

		phone.back();
		assertEquals("CheckVehiclePermit", phone.topName());
		assertEquals("", phone.text("text_check_vehicle_plate_number"));
		assertEquals(0, count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 304"));

		// A key kept where the scan screens keep it is the one checked: the engine refuses it, and nothing is asked for.
		PreferencesHelper.setTalvarenAnprLicenseKey("0123456789ABCDEF0123456789ABCDEF");
		phone.tap(phone.floatingButton(1));
		assertEquals("ANPRActivity", phone.topName());
		assertFalse(phone.screen(null).contains("License Verification Problem"));
	}

	@Test
	public void theScanScreensStartTheirCameraAndLookForTheKeyInPreferencesThenTheLicenceRow() throws Exception {
		phone.login(server.getBaseUrl(), "QB001", "jmurphy", "ward2024");
		// The continuous scan captures a second after its surface shows; with no key, one is asked for and refused.
		phone.start("AnprContinuousScan");
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		phone.settle();
		assertTrue(phone.toast(), phone.toast().startsWith("Error getting key"));
		assertEquals("", phone.text("textAnprOcrResult"));
		// Covered by another screen and shown again, it captures again.
		phone.start("AnprScan");
		phone.back();
		ShadowToast.reset();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		phone.settle();
		assertTrue(String.valueOf(phone.toast()), phone.toast() != null && phone.toast().startsWith("Error getting key"));
		phone.back();
		// Left, it captures no more.
		ShadowToast.reset();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		phone.settle();
		assertNull(phone.toast());

		ShadowToast.reset();
		phone.start("AnprScan");
		phone.tap("buttonAnprScanShutter");
		assertTrue(phone.toast(), phone.toast().startsWith("Error getting key"));

		// A licence row for this handheld is checked by the engine, which refuses it: nothing is asked for.
		ContentValues licence = new ContentValues();
		licence.put("HandheldID", HardwareHelper.getDeviceUUID(GApplication.getContext()));
		licence.put("LicenseKey", "0123456789ABCDEF0123456789ABCDEF");
		licence.put("LicenseType", Consts.TALVAREN_ANPR_LICENSE_TYPE);
		DataService.getDatabaseHelper().insert("HandheldLicenses", licence);
		ShadowToast.reset();
		phone.tap("buttonAnprScanShutter");
		assertEquals("0123456789ABCDEF0123456789ABCDEF", ((AnprScan) phone.top()).getLicenseKey());
		assertNull(phone.toast());
		assertEquals("AnprScan", phone.topName());
	}

	@Test
	public void scheduledVehiclesHereOrEverywhereByPlateOrPermitAndAColourChosen() throws Exception {
		atCarPark();
		phone.tap("LIST OF VEHICLES");
		assertEquals("ALL VEHICLES", phone.text("text_list_of_vehicles_title"));
		assertTrue(phone.screen(null).contains("222D54321 - P-1002"));
		assertTrue(!phone.screen(null).contains("243D20007"));

		phone.tap("SHOW HERE");
		assertEquals("Car Park 1", phone.text("text_list_of_vehicles_title_location"));
		assertTrue(!phone.screen(null).contains("222D54321"));
		phone.tap("BY PERMIT");
		assertTrue(phone.screen(null).contains("P-1001 - 231D12345"));
		phone.tap("SHOW ALL");
		phone.tap("BY REG");
		phone.item("listview_list_of_vehicles", 0);
		assertEquals("CheckVehiclePermit", phone.topName());
		assertEquals("222D54321", phone.text("text_check_vehicle_plate_number"));
		assertEquals("Valid Permit for Zones: North Quay service", phone.text("text_status_display_current_message"));

		phone.start("VehicleMakeModelColourActivity", "SelectionType=COLOURS");
		Activity colours = phone.top();
		assertTrue(phone.screen(null).contains("Silver"));
		phone.item("scroll_vehicle_details_selection", 0);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(colours).getResultCode());
		assertEquals("CheckVehiclePermit", phone.topName());
	}

	@Test
	public void searchesKeepTheirMinimumLengthsLogHitsAndOpenTheirResults() throws Exception {
		atCarPark();
		phone.tap("CHECK VEHICLE");
		phone.tap(phone.floatingButton(2));
		assertEquals("SearchMenu", phone.topName());

		phone.tap("BY PHONE");
		search("000");
		assertTrue(phone.toast(), phone.toast().contains("Enter at least 4 last digits!"));
		search("1");
		assertEquals("ListOfVehiclesFoundActivity", phone.topName());
		assertTrue(phone.screen(null).contains("Byrne - 231D12345"));
		phone.back();

		phone.tap("BY NAME");
		search("ry");
		assertTrue(phone.toast(), phone.toast().contains("Name is too short"));
		search("a");
		assertTrue(phone.screen(null).contains("Ryan - 243D20007"));
		phone.back();

		phone.tap("BY REG");
		search("2");
		assertTrue(phone.toast(), phone.toast().contains("Enter minimum 2 or 3 characters from the registration number"));
		phone.back();
		phone.tap("BY PERMIT");
		search("");
		assertTrue(phone.toast(), phone.toast().contains("Cannot search as you did not enter any digits!"));
		search("9");
		assertTrue(phone.toast(), phone.toast().contains("No Permit found containing that number."));

		assertTrue(count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 303 AND EventAdditionalInfo LIKE '%0001%'") > 0);
		assertTrue(count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 302 AND EventAdditionalInfo LIKE '%rya%'") > 0);
		assertTrue(count("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescID = 301 AND EventAdditionalInfo LIKE '%No Permit found%'") > 0);

		// A new wristband ID that nobody has yet comes back to the caller.
		phone.start("FullScreenKeyboardWristBandSearch", "Caller=WRISTBAND", "SearchByTitle=WRISTBAND");
		Activity wristband = phone.top();
		search("4711");
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wristband).getResultCode());
		assertEquals("4711", Shadows.shadowOf(wristband).getResultIntent().getStringExtra("EnteredText"));
	}

	@Test
	public void plateKeyboardsFollowThePlateTypeAndReturnThePlate() throws Exception {
		phone.boot(server.getBaseUrl());

		// Two letters and two digits so far: a UK modern plate, whose pad then offers letters.
		phone.start("FullScreenKeyboardPlateNumber2", "OriginalText=AB12", "Hint=REG", "Caller=PLATE");
		Activity keyboard = phone.top();
		assertEquals("UK Modern", phone.text("textViewPlateNumberType"));
		assertEquals(View.VISIBLE, phone.view("tableRowLetters1").getVisibility());
		phone.tap("keyLetterC");
		phone.tap("keyLetterD");
		phone.tap("keyLetterE");
		phone.tap("keyLetterF");
		phone.tap("keyACCEPT");
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(keyboard).getResultCode());
		assertEquals("AB12CDE", Shadows.shadowOf(keyboard).getResultIntent().getStringExtra("EnteredText"));
		assertEquals("PLATE", Shadows.shadowOf(keyboard).getResultIntent().getStringExtra("Caller"));

		// A plate that fits no modern pattern: the generic UK type.
		phone.start("FullScreenKeyboardPlateNumber2", "OriginalText=A1", "Hint=REG");
		assertEquals("UK Generic", phone.text("textViewPlateNumberType"));
		phone.back();

		// The full-screen keyboard hands back what was typed.
		phone.start("FullScreenKeyboard", "InputType=ALPHANUMERIC", "OriginalText=", "Hint=NAME", "Caller=NAME");
		keyboard = phone.top();
		phone.keys("QB7");
		assertEquals("QB7", Shadows.shadowOf(keyboard).getResultIntent().getStringExtra("EnteredText"));
	}
}
