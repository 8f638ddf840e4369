/*
 * Runs StartupConfigChangeHandler.handleOperation against a temporary database file and the
 * details saved by the previous start. Each test builds a response, differing in operation,
 * organisation or handheld timestamp, and checks whether the file was deleted and the ready flag
 * cleared. The last test also checks that the new response is saved for the next start.
 */
package ie.telrelix.gticket.services.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up operations on the local database, per operation and per change since the last start. */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigChangeHandlerTest {

	private File database;

	@Before
	public void aDatabaseFromThePreviousStart() throws Exception {
		// Stands for the database of the previous start. Its path is saved under SavedDatabasePath
		// and the ready flag is set true, so a drop shows as both the file and the flag going.
		database = File.createTempFile("liveqa", ".db");
		PreferencesHelper.putString("SavedDatabasePath", database.getPath());
		GApplication.setIsDatabaseReady(true);
		// Saves organisation 1 and handheld timestamp 100 as the previous start's details that
		// later responses are compared with.
		response("none", 1, 100).saveStartupInfo();
	}

	private static StartupInfoResponse response(String operation, int organisation, long handheldTimestamp) {
		StartupInfoResponse response = new StartupInfoResponse();
		response.setStartupOperation(operation);
		response.setAppMode("QA");
		response.setOrganisationID(organisation);
		response.setDatabaseName("liveqa");
		response.setReplicationURL("http://127.0.0.1/replication");
		response.setHandheldTimestamp(handheldTimestamp);
		response.setConfigurationTimestamp(1);
		return response;
	}

	/**
	 * True only when the file is gone and the ready flag is false; either one alone counts as
	 * kept.
	 */
	private boolean dropped(StartupInfoResponse response) {
		new StartupConfigChangeHandler().handleOperation(response);
		return !database.exists() && !GApplication.getIsDatabaseReady();
	}

	@Test
	public void noneAndBackupKeepTheDatabase() {
		assertFalse(dropped(response("none", 2, 200)));
		assertFalse(dropped(response("BackupDB", 2, 200)));
	}

	@Test
	public void alwaysDropDropsEvenWhenNothingChanged() {
		assertTrue(dropped(response("alwaysdropdb", 1, 100)));
	}

	@Test
	public void deleteAnyChangeDropsOnANewHandheldTimestampOnly() {
		// Organisation 1 and timestamp 100 match the saved ones, so the database stays; timestamp
		// 101 drops it.
		assertFalse(dropped(response("deleteanychange", 1, 100)));
		assertTrue(dropped(response("deleteanychange", 1, 101)));
	}

	@Test
	public void deleteAppChangeIgnoresTimestampsButNotTheOrganisation() {
		// Timestamp 101 differs from the saved 100, yet the database stays; moving from
		// organisation 1 to 2 drops it.
		assertFalse(dropped(response("deleteappchange", 1, 101)));
		assertTrue(dropped(response("deleteappchange", 2, 101)));
	}

	@Test
	public void theNewDetailsAreKeptForTheNextStart() {
		new StartupConfigChangeHandler().handleOperation(response("none", 7, 300));
		StartupInfoResponse saved = new StartupInfoResponse();
		saved.loadSavedStartupInfo();
		assertEquals(7, saved.getOrganisationID());
		assertEquals(300, saved.getHandheldTimestamp());
	}
}
