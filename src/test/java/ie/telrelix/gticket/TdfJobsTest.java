/*
 * Runs the TDF road-closure survey and the TDF photo QA screens after a login, then checks both
 * the phone's local database and the server. server and picture are static and filled only in the
 * first @Before, so every test shares one server and one picture. Each test gets a new PhoneHost
 * that logs in and is given the picture through phone.photo. onPhone, imported from
 * LiveQaJobsTest, queries the phone's database and returns a list of strings, while onServer
 * returns the server store's rows as column maps.
 */
package ie.telrelix.gticket;

import static ie.telrelix.gticket.LiveQaJobsTest.onPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.host.PhoneHost;

import java.util.List;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TDF road-closure survey and the TDF photo QA screens, started as `am start` does, after the login. */
@RunWith(RobolectricTestRunner.class)
public class TdfJobsTest {

	/**
	 * Shared across tests together with whatever earlier tests stored in it, so checks pick rows
	 * by id or take the newest QA.
	 */
	private static BackOfficeServer server;
	private static String picture;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		// Set up once only; every later test just gets a new phone and logs in.
		if (server == null) {
			server = PhoneHost.backOffice();
			picture = PhoneHost.picture();
		}
		phone = new PhoneHost();
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		phone.photo(picture);
	}

	private List<Map<String, Object>> onServer(String sql, Object... args) throws Exception {
		return server.getStore().query(sql, args);
	}

	@Test
	public void aRoadClosureSurveyRecordsEachSectorAndItsPhotos() throws Exception {
		phone.start("TdfEnforcementZones");
		phone.item("list", 0); // North Quay
		assertEquals("TdfEnforcementLocations", phone.topName());
		// The North Quay zone lists two locations.
		assertEquals("2", phone.text("totalCount"));
		// The zone's event becomes the chosen event.
		assertEquals(501, PreferencesHelper.getEnforcementEventId());
		// A row looked at and left: Start still begins at the first location.
		phone.item("list", 1);
		assertEquals("Main Stage", phone.text("textViewRoadClosuresName"));
		phone.back();
		// Start still begins at Gate A, not at the Main Stage row that was just opened.
		phone.tap("ibStart");

		assertEquals("Gate A", phone.text("textViewRoadClosuresName"));
		// Status item 2, person item 2 and one photo give the "2,1,1" row checked at the end for
		// location 702.
		phone.item("spinnerStatus", 2);
		phone.item("spinnerPerson", 2); // one person
		phone.tap("ibPhoto");
		assertEquals("TdfPhotoSurfaceView", phone.topName());
		phone.tap("securedriveDetailsBadgePicture");
		phone.tap("FINISH");
		assertEquals("1", phone.text("textViewPhotoCount"));
		phone.tap("ibNext");

		assertEquals("Main Stage", phone.text("textViewRoadClosuresName"));
		phone.item("spinnerStatus", 1);
		// Main Stage is left with no photo, so the close screen counts one photo in all.
		phone.item("spinnerPerson", 1); // nobody
		phone.tap("ibNext");

		assertEquals("TdfEnforcementLocationClose", phone.topName());
		assertEquals("Road closures for North Quay Finished", phone.text("textViewRoadClosure"));
		assertEquals("1", phone.text("textViewPhotoTaken"));
		phone.tap("ibFinish");
		assertEquals("MainMenuActivity", phone.topName());

		// The newest local photo for location 702 must be on the server under the same id, so the
		// upload keeps the phone's id.
		String photoId = onPhone("SELECT LocationPhotoID FROM LocationPhoto WHERE LocationID = 702 ORDER BY LocationPhotoID DESC").get(0);
		assertEquals(1, onServer("SELECT LocationID FROM LocationPhoto WHERE LocationPhotoID = ? AND LocationID = 702", Long.parseLong(photoId)).size());
		// StatusID, PersonAttended and PhotoTaken are joined with commas, so the picks above read
		// "2,1,1".
		assertEquals(List.of("2,1,1"), onPhone("SELECT StatusID || ',' || PersonAttended || ',' || PhotoTaken FROM EnforcementLocation WHERE LocationID = 702"));
		// Ordered by LocationID, the first tested event is 701 and the last is 702, the Gate A
		// row.
		List<Map<String, Object>> tested = onServer("SELECT LocationID, EventAdditionalInfo FROM HandheldEvent WHERE HandheldID = ? AND EventDescID = ? ORDER BY LocationID",
				PreferencesHelper.getHandheldID(), MobileEventDesc.QA_LOCATION_TESTED.getValue());
		assertEquals(701, ((Number) tested.get(0).get("LocationID")).intValue());
		assertEquals(702, ((Number) tested.get(tested.size() - 1).get("LocationID")).intValue());
		String gateA = tested.get(tested.size() - 1).get("EventAdditionalInfo").toString();
		// The event's additional info carries the same three values as XML elements.
		assertTrue(gateA, gateA.contains("<StatusID>2</StatusID>") && gateA.contains("<PersonAttended>1</PersonAttended>") && gateA.contains("<PhotoTaken>1</PhotoTaken>"));
	}

	@Test
	public void theTdfPhotoScreensFeedTheQaGpsChecksAndSaveTheirQas() throws Exception {
		// The first item of each of three lists is picked to choose a location.
		phone.tap("main_menu_select_location_button");
		phone.item("list", 0);
		phone.item("list", 0);
		phone.item("list", 0);
		// GENERAL QA sets the QA's type and status and a new photo store; the TDF photo screen takes its photos.
		phone.tap("main_menu_top_left_button");
		phone.type("editQaCheckNotes", "Cones down"); // the notes the road photo QA saves too
		phone.item("spinnerQaCheckNotesStatus", 1);
		phone.tap("buttonQaCheckNotesNext");
		phone.back();
		phone.back();
		// Started directly, as am start would do, after GENERAL QA has set up the QA.
		phone.start("TdfQaCheck2");
		phone.tap("securedriveDetailsBadgePicture");
		phone.tap("ibNext");
		assertEquals("LiveQaGeneralQaGpsActivity", phone.topName());
		// A fix is set before the GPS check's Next is tapped.
		phone.gps(53.3478, -6.2597);
		phone.tap("buttonLiveQaGpsCheckNext");
		assertEquals("MainMenuActivity", phone.topName());
		String qaId = onPhone("SELECT QAID FROM QA ORDER BY QAID DESC").get(0);
		// The newest local QA, found by the highest QAID, must be on the server with status 912
		// and one photo.
		assertEquals(912, ((Number) onServer("SELECT QAStatusID FROM QA WHERE QAID = ?", Long.parseLong(qaId)).get(0).get("QAStatusID")).intValue());
		assertEquals(1, onServer("SELECT PhotoID FROM QAPhoto WHERE QAID = ?", Long.parseLong(qaId)).size());

		phone.tap("main_menu_center_left_button");
		// QA type item 2 and status item 1 here lead to status 932 on the server for the next QA.
		phone.item("spinnerQaAllCheckNotesQaType", 2);
		phone.item("spinnerQaAllCheckNotesQaStatus", 1);
		phone.tap("buttonQaAllNotesBack");
		phone.start("TdfQAAllPhoto2");
		phone.tap("securedriveDetailsBadgePicture");
		phone.tap("ibNext");
		assertEquals("LiveQaAllNotesGpsCheckActivity", phone.topName());
		phone.gps(53.3479, -6.2598);
		phone.tap("buttonLiveQaGpsCheckNext");
		String allQaId = onPhone("SELECT QAID FROM QA ORDER BY QAID DESC").get(0);
		assertEquals(932, ((Number) onServer("SELECT QAStatusID FROM QA WHERE QAID = ?", Long.parseLong(allQaId)).get(0).get("QAStatusID")).intValue());

		phone.start("TdfRoadPhotoCheck");
		// The picture view shows on the road photo screen before it is tapped.
		assertTrue(phone.view("securedriveDetailsBadgePicture").isShown());
		phone.tap("securedriveDetailsBadgePicture");
		phone.tap("NEXT");
		assertEquals("TdfRoadPhotoGpsCheck", phone.topName());
		phone.tap("DONE"); // no fix yet: nothing is saved
		assertEquals("TdfRoadPhotoGpsCheck", phone.topName());
		phone.gps(53.3480, -6.2599);
		phone.tap("DONE");
		assertEquals("MainMenuActivity", phone.topName());
		String roadQaId = onPhone("SELECT QAID FROM QA ORDER BY QAID DESC").get(0);
		// The road photo QA takes "Cones down" from the notes typed on the GENERAL QA screen
		// earlier in this test, so this check depends on that step.
		assertEquals(List.of("Cones down"), onPhone("SELECT Notes FROM QA WHERE QAID = ?", roadQaId));
		assertEquals(1, onPhone("SELECT PhotoID FROM QAPhoto WHERE QAID = ?", roadQaId).size());
		// A QA_CHECKED handheld event targeting the road QA's id shows that the check reached the
		// server.
		assertTrue(onServer("SELECT HHEventID FROM HandheldEvent WHERE EventDescID = ? AND TargetID = ?",
				MobileEventDesc.QA_CHECKED.getValue(), Long.parseLong(roadQaId)).size() > 0);
	}
}
