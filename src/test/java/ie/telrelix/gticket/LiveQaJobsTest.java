/*
 * Drives the phone's screens, starting from login, against a back-office server and checks both
 * databases. It covers choosing an event, venue, location and position; the general, road-sign and
 * all-type QA flows with photos and a GPS fix; the QA list and detail; the other-menu tools; and
 * which events can be chosen on a given day. Each test logs in again, while the server and the
 * test picture are made once and kept in static fields. The phone's database lasts as long as the
 * process, so one test counts rows before and after and another deletes the rows it added.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.host.PhoneHost;
import ie.telrelix.models.EnforcementEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Event and location selection and the live-QA jobs, from the login, against the back office. */
@RunWith(RobolectricTestRunner.class)
public class LiveQaJobsTest {

	private static BackOfficeServer server;
	private static String picture;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		// JUnit makes a new instance for each test, so only static fields carry the server from
		// one test to the next, and this null check makes the first test start it.
		if (server == null) {
			server = PhoneHost.backOffice();
			picture = PhoneHost.picture();
		}
		phone = new PhoneHost();
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
	}

	/** SELECT LOCATION: today's one event is updated and chosen, then venue, location and position. */
	private void selectLocation() {
		// Each item call picks a row of the list on the screen now on top, so the order of these
		// calls follows the order of the screens.
		phone.tap("main_menu_select_location_button");
		phone.item("list", 0); // North Quay
		phone.item("list", 0); // Gate A
		phone.item("list", 0); // Turnstiles
	}

	private List<Map<String, Object>> onServer(String sql, Object... args) throws Exception {
		return server.getStore().query(sql, args);
	}

	/** The first column of each row of the phone's own database. */
	static List<String> onPhone(String sql, String... args) {
		List<String> values = new ArrayList<>();
		try (Cursor cursor = DataService.getDatabaseHelper().getRawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		}
		return values;
	}

	private List<Object> serverEvents() throws Exception {
		List<Object> ids = new ArrayList<>();
		for (Map<String, Object> row : onServer("SELECT EventDescID FROM HandheldEvent WHERE HandheldID = ?", PreferencesHelper.getHandheldID())) {
			// Each description id is turned into an int so it compares equal to the
			// MobileEventDesc values.
			ids.add(((Number) row.get("EventDescID")).intValue());
		}
		return ids;
	}

	/** Notes, status, two photos and a fix; returns the QAID the phone gave the QA. */
	private String generalQa(String notes, int photos) throws Exception {
		phone.tap("main_menu_top_left_button");
		assertEquals("LiveQaGeneralQaNotesActivity", phone.topName());
		phone.type("editQaCheckNotes", notes);
		phone.item("spinnerQaCheckNotesStatus", 1); // Damaged
		phone.tap("buttonQaCheckNotesNext");
		assertEquals("LiveQaGeneralQaPhotoActivity", phone.topName());
		phone.photo(picture);
		// Each tap on the preview takes one photo of the picture set above, so the carousel must
		// hold exactly the number asked for.
		for (int i = 0; i < photos; i++) {
			phone.tap("previewLiveQaTakePhotos");
		}
		assertEquals(photos, ((ViewGroup) phone.view("carouselLiveQaTakePhotos")).getChildCount());
		phone.tap("buttonLiveQaTakePhotosNext");
		assertEquals("LiveQaGeneralQaGpsActivity", phone.topName());
		phone.gps(53.3482, -6.2570);
		// The details text starts with the latitude of the fix, which shows the fix was taken
		// before Next is tapped.
		assertTrue(phone.text("textLiveQaGpsCheckDetails").startsWith("Latitude: 53.3482"));
		phone.tap("buttonLiveQaGpsCheckNext");
		assertEquals("MainMenuActivity", phone.topName());
		// The new QA is taken to be the one with the largest QAID, so this relies on each new QA
		// getting a larger id than those before it.
		List<String> ids = onPhone("SELECT QAID FROM QA ORDER BY QAID DESC");
		return ids.get(0);
	}

	@Test
	public void anEventIsUpdatedAndTheVenueLocationAndPositionChosenAreLoggedAndKept() throws Exception {
		phone.tap("main_menu_select_location_button");
		// The day's one event is chosen and re-synchronised, the start details sent, then the venues show.
		assertEquals("EnforcementZonesActivity", phone.topName());
		assertEquals(501, PreferencesHelper.getEnforcementEventId());
		// The start details the phone sent are found in the back office's update table, and their
		// JSON body names event 501.
		Map<String, Object> start = onServer("SELECT body FROM bo_hh_update WHERE kind = 'hhstart' AND handheld_id = ?", PreferencesHelper.getHandheldID()).get(0);
		assertTrue(start.get("body").toString().contains("\"eid\":501"));

		phone.item("list", 0);
		assertEquals("EnforcementLocationsActivity", phone.topName());
		phone.item("list", 0);
		assertEquals("EnforcementLocationPositionsActivity", phone.topName());
		phone.item("list", 0);

		assertEquals("MainMenuActivity", phone.topName());
		// The header joins the event, venue, location and position picked; the ids checked below
		// are those of the rows picked.
		assertEquals("Harbour Festival / North Quay / Gate A | Turnstiles", phone.text("text_menu_top_info"));
		assertEquals(601, PreferencesHelper.getEnforcementZoneId());
		assertEquals(702, PreferencesHelper.getEnforcementLocationId());
		assertEquals(802, PreferencesHelper.getLocationPositionId());
		assertTrue(serverEvents().containsAll(List.of(MobileEventDesc.EVENT_SELECTED.getValue(), MobileEventDesc.USER_SELECTED_VENUE.getValue(),
				MobileEventDesc.ENFORCEMENT_LOCATION_SELECTED.getValue(), MobileEventDesc.LOCATION_POSITION_SELECTED.getValue())));
		// Each event went up once: marked sent on the phone, held once by the back office.
		List<String> sent = onPhone("SELECT HHEventID FROM HandheldEvent WHERE ChangeState = 'P' ORDER BY HHEventID");
		// 'P' marks an event as sent, and the sent ids must equal all ids, so none is left
		// waiting.
		assertEquals(onPhone("SELECT HHEventID FROM HandheldEvent ORDER BY HHEventID"), sent);
		// The back office must hold exactly as many of this handheld's events, up to the last sent
		// id, as the phone sent, so none was stored twice.
		assertEquals(sent.size(), onServer("SELECT * FROM HandheldEvent WHERE HandheldID = ? AND HHEventID <= ?",
				PreferencesHelper.getHandheldID(), Long.parseLong(sent.get(sent.size() - 1))).size());
		// With a location chosen the QA buttons carry the event's QA types.
		assertEquals("BARRIERS", phone.text("main_menu_top_left_button"));
		assertTrue(phone.view("main_menu_center_left_button").isEnabled());
	}

	@Test
	public void aGeneralQaSavesItsRowPhotosAndEventUnderOneQaid() throws Exception {
		selectLocation();
		String qaId = generalQa("Barrier loose", 2);

		// The QAID is read from the phone as text and parsed for the server query; the latitude is
		// compared in its string form.
		Map<String, Object> qa = onServer("SELECT * FROM QA WHERE QAID = ?", Long.parseLong(qaId)).get(0);
		assertEquals(912, ((Number) qa.get("QAStatusID")).intValue());
		assertEquals("Barrier loose", qa.get("Notes"));
		assertEquals(601, ((Number) qa.get("ZoneID")).intValue());
		assertEquals("53.3482", qa.get("Latitude").toString());
		// Both photos taken are stored on the server under the same QAID.
		assertEquals(2, onServer("SELECT PhotoID FROM QAPhoto WHERE QAID = ?", Long.parseLong(qaId)).size());
		// The QA's event is kept on the phone for the next event upload, pointing at the QA.
		assertEquals(List.of(String.valueOf(MobileEventDesc.QA_CHECKED.getValue())), onPhone("SELECT EventDescID FROM HandheldEvent WHERE TargetID = ?", qaId));
	}

	@Test
	public void aRoadSignQaRunsItsOwnScreensAndSavesTheSignStatus() throws Exception {
		selectLocation();
		phone.tap("main_menu_top_right_button"); // SIGNAGE
		assertEquals("LiveQaRoadSignsActivity", phone.topName());
		phone.item("spinnerQaCheckNotesStatus", 1); // Missing
		phone.tap("buttonQaCheckNotesNext");
		assertEquals("LiveQaRoadSignsPhotoActivity", phone.topName());
		phone.photo(picture);
		phone.tap("previewLiveQaTakePhotos");
		phone.tap("buttonLiveQaTakePhotosNext");
		assertEquals("LiveQaRoadSignsGpsCheckActivity", phone.topName());
		phone.gps(53.3440, -6.2550);
		phone.tap("buttonLiveQaGpsCheckNext");

		assertEquals("MainMenuActivity", phone.topName());
		String qaId = onPhone("SELECT QAID FROM QA ORDER BY QAID DESC").get(0);
		// The road-sign flow saves its own status id, and one photo for the one photo taken.
		assertEquals(922, ((Number) onServer("SELECT QAStatusID FROM QA WHERE QAID = ?", Long.parseLong(qaId)).get(0).get("QAStatusID")).intValue());
		assertEquals(1, onServer("SELECT PhotoID FROM QAPhoto WHERE QAID = ?", Long.parseLong(qaId)).size());
	}

	@Test
	public void anAllQaTakesItsTypeFromTheFirstScreen() throws Exception {
		selectLocation();
		phone.tap("main_menu_center_left_button"); // ALL QA
		assertEquals("LiveQaAllNotesActivity", phone.topName());
		phone.item("spinnerQaAllCheckNotesQaType", 2); // Cleanliness
		phone.item("spinnerQaAllCheckNotesQaStatus", 1); // Needs attention
		phone.type("textQaAllCheckNotesNotes", "Bins full");
		phone.tap("buttonQaAllNotesNext");
		assertEquals("LiveQaAllNotesPhotoActivity", phone.topName());
		phone.photo(picture);
		phone.tap("previewLiveQaTakePhotos");
		phone.tap("buttonLiveQaTakePhotosNext");
		assertEquals("LiveQaAllNotesGpsCheckActivity", phone.topName());
		phone.gps(53.3436, -6.2531);
		phone.tap("buttonLiveQaGpsCheckNext");

		assertEquals("MainMenuActivity", phone.topName());
		String qaId = onPhone("SELECT QAID FROM QA ORDER BY QAID DESC").get(0);
		Map<String, Object> qa = onServer("SELECT QAStatusID, Notes FROM QA WHERE QAID = ?", Long.parseLong(qaId)).get(0);
		assertEquals(932, ((Number) qa.get("QAStatusID")).intValue());
		assertEquals("Bins full", qa.get("Notes"));
		// The type picked on the first screen stays in the app's QA data after the save.
		assertEquals("Cleanliness", GApplication.getQAData().getQAType());
	}

	@Test
	public void theQaListShowsAQaOfItsTypeAndTheDetailItsPhotosAndPlace() throws Exception {
		selectLocation();
		String qaId = generalQa("Gate barrier bent", 1);

		phone.tap("main_menu_center_right_button"); // QA LIST
		assertEquals("LiveQaListActivity", phone.topName());
		phone.item("spinnerLiveQaDetailsType", 0); // Barriers
		// Picking the type filters the list, and its first row must be the QA just saved.
		assertEquals(qaId, phone.text("textqaid"));
		phone.item("list", 0);

		assertEquals("LiveQaDetailActivity", phone.topName());
		assertEquals(qaId, phone.text("textLiveQaDetailQaId"));
		assertEquals("Barriers / Damaged", phone.text("textLiveQaDetailStatus"));
		assertEquals("Photos Taken: 1", phone.text("textPhototaken"));
		assertEquals(1, ((ViewGroup) phone.view("carouselLiveQaDetail")).getChildCount());
		MapFragment mapFragment = (MapFragment) phone.top().getFragmentManager().findFragmentById(R.id.mapLiveQaDetail);
		// The map is read from the fragment's "map" field through reflection, and its camera must
		// sit on the fix taken, within 1e-6 degrees.
		GoogleMap map = ReflectionHelpers.getField(mapFragment, "map");
		assertEquals(53.3482, map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(-6.2570, map.getCameraPosition().target.longitude, 1e-6);
	}

	@Test
	public void theLiveQaOtherMenuOpensItsToolsAndRequestsADataSync() throws Exception {
		selectLocation();
		phone.start("OtherMenuLiveQActivity");
		phone.tap("DATA SYNC");
		// The data sync must leave a sync-success event on the back office for this handheld.
		assertTrue(serverEvents().contains(MobileEventDesc.DATA_SYNC_SUCCESS.getValue()));
		phone.tap("button_other_menu_phone_status");
		assertEquals("PhoneInfo", phone.topName());
		phone.back();
		phone.tap("NFC TEST");
		assertEquals("TestNfcActivity", phone.topName());
		phone.back();
		phone.tap("SEARCH");
		assertEquals("SearchMenu", phone.topName());

		// The menu is started again before each further tool, because the tool before it left
		// another screen on top.
		phone.start("OtherMenuLiveQActivity");
		phone.tap("SELECT LOCATION");
		assertEquals("EnforcementZonesActivity", phone.topName());

		phone.start("OtherMenuLiveQActivity");
		phone.tap("button_other_menu_backup");
		// The backup reports success as a toast, which is read from the screen's text.
		assertTrue(phone.screen(null).contains("toastMessage: Database has been backed up successfully"));
	}

	@Test
	public void noQaIsSavedWithoutAGpsFix() throws Exception {
		selectLocation();
		// The row count is taken first because the phone's database keeps QAs from earlier tests.
		int saved = onPhone("SELECT QAID FROM QA").size();
		phone.tap("main_menu_top_left_button");
		// Next is tapped on every screen without notes, photo or fix, so only the missing fix can
		// stop the save.
		phone.tap("buttonQaCheckNotesNext");
		phone.tap("buttonLiveQaTakePhotosNext");
		phone.tap("buttonLiveQaGpsCheckNext");

		assertEquals("LiveQaGeneralQaGpsActivity", phone.topName());
		assertEquals(saved, onPhone("SELECT QAID FROM QA").size());
	}

	@Test
	public void onlyEventsOfTheOrganisationRunningTodayCanBeChosen() {
		// Dates are written in UTC to match the midnight computed below from epoch milliseconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long day = 24L * 3600 * 1000;
		// Integer division drops the time of day: at 15:30 UTC it gives 00:00 UTC of the same day.
		long midnight = System.currentTimeMillis() / day * day;
		// Each row holds id, name, start, end and organisation id; 3600_000 ms is one hour, and
		// the rows sit before, after, across and on the edges of today, with one belonging to
		// organisation 2.
		Object[][] events = {
				{510, "Yesterday", midnight - day + 3600_000, midnight - 3600_000, 1},
				{511, "Tomorrow", midnight + day + 3600_000, midnight + day + 7200_000, 1},
				{512, "Ended at midnight", midnight - 7200_000, midnight, 1},
				{513, "Across three days", midnight - day, midnight + 2 * day, 1},
				{514, "Other organisation", midnight + 3600_000, midnight + 7200_000, 2},
				{515, "Last second of today", midnight + day - 1000, midnight + day + 3600_000, 1},
		};
		try {
			for (Object[] event : events) {
				ContentValues values = new ContentValues();
				values.put("EventID", (Integer) event[0]);
				values.put("Name", (String) event[1]);
				values.put("StartDate", format.format(new Date((Long) event[2])));
				values.put("EndDate", format.format(new Date((Long) event[3])));
				values.put("OrganisationID", (Integer) event[4]);
				DataService.getDatabaseHelper().insert("Event", values);
			}

			List<String> names = new ArrayList<>();
			// Asked for organisation 1, getEvents returns, of the six rows added, only the one
			// spanning three days, alongside the event replicated at login; the event ending at
			// midnight and the one starting in the last second of today are left out.
			for (EnforcementEvent event : GApplication.getDataSource().getEvents(1, null, null)) {
				names.add(event.getName());
			}
			assertEquals(List.of("Across three days", "Harbour Festival"), names);
		} finally {
			// The app keeps its database for the process's life, as a phone does: later tests must not see these.
			DataService.getDatabaseHelper().delete("Event", "EventID BETWEEN 510 AND 515", null);
		}
	}
}
