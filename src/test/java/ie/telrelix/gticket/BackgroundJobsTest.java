package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.host.PhoneHost;
import ie.telrelix.gticket.replication.TicketRangeManager;
import ie.telrelix.gticket.services.firebase.MyJobService;
import ie.telrelix.gticket.updates.BatteryService;
import ie.telrelix.gticket.updates.LocService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background jobs, as the app starts them after the login, against the back-office replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private static BackOfficeServer server;
	private PhoneHost phone;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = PhoneHost.backOffice();
		phone = new PhoneHost();
	}

	private static int local(String sql, String... args) {
		try (Cursor cursor = DataService.getDatabaseHelper().getRawQuery(sql, args)) {
			return cursor.getCount();
		}
	}

	private static int remote(String sql, Object... args) throws Exception {
		return server.getStore().query(sql, args).size();
	}

	/** Background work runs on its own threads and answers on the main one: the phone runs until it is done. */
	private void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			phone.settle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static BooleanSupplier remoteHas(String sql, int rows) {
		return () -> {
			try {
				return remote(sql) >= rows;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}

	@Test
	public void theServicesStartedAfterLoginReportTheHandheldsState() throws Exception {
		// A phone with a GPS fix and a Wi-Fi network in range.
		phone.wifi("Harbour-Guest", "00:11:22:33:44:55", -60);
		phone.gps(53.3498, -6.2603);
		String since = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());

		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");

		String handheld = HardwareHelper.getDeviceUUID(app);
		await(remoteHas("SELECT * FROM bo_hhu_battery WHERE hhid = '" + handheld + "' AND battery_level = '80' AND battery_charging = 'FALSE'", 1));
		await(remoteHas("SELECT * FROM bo_hhu_location WHERE hhid = '" + handheld + "' AND latitude = '53.3498' AND longitude = '-6.2603' AND user_id = '1001'", 1));
		// The Wi-Fi survey goes up by replication at once, with its networks; the other readings are kept in the handheld's tables.
		await(remoteHas("SELECT * FROM HHUWiFi WHERE HHID = '" + handheld + "'", 1));
		await(remoteHas("SELECT * FROM HHUWiFiSignals s JOIN HHUWiFi w ON w.WifiID = s.WifiID WHERE w.HHID = '" + handheld + "' AND s.SSID = 'Harbour-Guest'", 1));
		await(() -> local("SELECT * FROM HHUWiFi w JOIN HHUWiFiSignals s ON s.WifiID = w.WifiID WHERE w.HHDateTime >= ? AND s.SSID = 'Harbour-Guest' AND s.SingalStrength = '-60'", since) == 1
				&& local("SELECT * FROM HHUGeneral WHERE HHDateTime >= ? AND UserID = 1001", since) == 1
				&& local("SELECT * FROM HHUMovement WHERE HHDateTime >= ?", since) == 1
				&& local("SELECT * FROM HHUNetwork WHERE HHDateTime >= ?", since) == 1
				&& local("SELECT * FROM HHUDataUsage WHERE HHDateTime >= ?", since) == 1);
		// and go up with the next replication's uploads, the maintenance job's.
		phone.jobs();
		for (String table : new String[] {"HHUGeneral", "HHUMovement", "HHUNetwork", "HHUDataUsage"}) {
			assertTrue(table, remote("SELECT * FROM " + table + " WHERE HHID = ?", handheld) > 0);
		}
	}

	@Test
	public void readingsTakenOfflineAreKeptAndSentInOneBulkOnceOnline() throws Exception {
		// A fix of this handheld's own, told apart from other runs'.
		phone.gps(53.2707, -9.0568);
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		String handheld = HardwareHelper.getDeviceUUID(app);
		String batteries = "SELECT * FROM bo_hhu_battery WHERE hhid = '" + handheld + "'";
		String locations = "SELECT * FROM bo_hhu_location WHERE hhid = '" + handheld + "' AND latitude = '53.2707'";
		// The start's first readings went one by one.
		await(remoteHas(batteries, 1));
		await(remoteHas(locations, 1));
		BatteryService battery = Robolectric.buildService(BatteryService.class).create().get();
		LocService location = Robolectric.buildService(LocService.class).create().get();
		phone.settle();

		phone.network(false);
		battery.processUpload();
		battery.processUpload();
		location.processUpload();
		assertEquals(2, local("SELECT * FROM HHUBattery WHERE HHID = ?", handheld));
		assertEquals(1, local("SELECT * FROM HHULocation WHERE LocationLat = '53.2707'"));
		assertEquals(1, remote(batteries));
		assertEquals(1, remote(locations));

		// Online with readings kept: they go in one bulk, and that run's own reading is not sent.
		phone.network(true);
		battery.processUpload();
		location.processUpload();
		await(remoteHas(batteries, 3));
		await(remoteHas(locations, 2));
		assertEquals(0, local("SELECT * FROM HHUBattery WHERE HHID = ?", handheld) + local("SELECT * FROM HHULocation WHERE LocationLat = '53.2707'"));
		phone.settle();
		assertEquals(3, remote(batteries));

		// Nothing kept: the reading goes on its own.
		battery.processUpload();
		await(remoteHas(batteries, 4));
	}

	@Test
	public void choosingTheEventReportsTheInstalledAppsOnceItsUpdateIsRelayed() throws Exception {
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		String handheld = HardwareHelper.getDeviceUUID(app);

		phone.tap("main_menu_select_location_button");
		phone.item("list", 0);

		// The event's update is relayed to the screen, which moves on to the venues and reports the apps.
		await(remoteHas("SELECT * FROM bo_hhu_apps WHERE hhid = '" + handheld + "'", 1));
		// Each configured app with its installed version; one not installed is "0".
		String apps = (String) server.getStore().queryOne("SELECT apps FROM bo_hhu_apps WHERE hhid = ?", handheld).get("apps");
		assertTrue(apps, apps.startsWith("<apps><app name=\"LiveQA\" version=") && apps.endsWith("<app name=\"Maps\" version=\"0\"/></apps>"));
	}

	@Test
	public void theMaintenanceJobAndAlarmResyncTheMaintenanceTables() throws Exception {
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		String reason = "Gate closed " + System.nanoTime();
		server.getStore().update("INSERT INTO Reasons (ReasonID, Description, TimeStamp) VALUES (?, ?, ?)", 901, reason, server.getStore().nextVersion());

		// The job the start scheduled runs in its window, 299 to 300 s (the configured 300 000 ms), on any network.
		JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		JobInfo job = jobs.getAllPendingJobs().get(0);
		assertEquals(299_000, job.getMinLatencyMillis());
		assertEquals(300_000, job.getMaxExecutionDelayMillis());
		assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

		phone.jobs();

		assertEquals(1, local("SELECT * FROM Reasons WHERE ReasonID = 901 AND Description = ?", reason));
		// Its foreground notification has the channel and small icon a phone requires.
		android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(MyJobService.ONGOING_SERVICE_ID);
		assertTrue(shown.getChannelId() != null && shown.getSmallIcon() != null);
		assertEquals(1, jobs.getAllPendingJobs().size());

		// The alarm the start set: it fires the maintenance, which sets the next one 30 s on.
		reason = "Road open " + System.nanoTime();
		server.getStore().update("INSERT INTO Reasons (ReasonID, Description, TimeStamp) VALUES (?, ?, ?)", 902, reason, server.getStore().nextVersion());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		long before = System.currentTimeMillis();
		alarms.fireAlarm(alarm);
		phone.settle();

		assertEquals(1, local("SELECT * FROM Reasons WHERE ReasonID = 902 AND Description = ?", reason));
		long fired = GApplication.getPreferences().getLong("AlarmLastFiredTime", 0);
		assertTrue(fired >= before);
		assertEquals((fired + 30_000) / 1000 * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());

		// Stopping the scheduling leaves neither.
		GApplication.getInstance().stopAllScheduling();
		assertEquals(0, jobs.getAllPendingJobs().size());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void aStartUpConfigurationThatAsksForABackupHasTheDatabaseSaved() throws Exception {
		// A new handheld: no database yet.
		for (String file : new String[] {"liveqa", "liveqa-journal", "liveqa-wal", "liveqa-shm"}) {
			new File("/data/data/ie.telrelix.liveqa/databases", file).delete();
		}
		phone.login(server.getBaseUrl(), "QB11", "jmurphy", "ward2024");
		assertEquals("MainMenuActivity", phone.topName());
		// The start-up configuration asked for at the next login has the database the first start made saved.
		phone.tap("LOGOUT");
		phone.tap("button_two_buttons_fragment_positive");
		phone.type("edit_user_login_name_login", "jmurphy");
		phone.type("edit_user_password_login", "ward2024");
		phone.tap("button_login");

		File[] backups = new File(PreferencesHelper.getStorageCardFolderBackup()).listFiles((dir, name) -> name.startsWith("liveqa_") && name.endsWith(".db"));
		assertEquals(1, backups.length);
		assertTrue(backups[0].length() > 0);
	}

	@Test
	public void ticketNumbersRunThroughTheHandheldsRangeAndSurviveInBothStores() throws Exception {
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		String handheld = HardwareHelper.getDeviceUUID(app);
		android.content.ContentValues range = new android.content.ContentValues();
		range.put("int_OrganisationID", 1);
		range.put("int_TicketRangeID", 77);
		range.put("nv_handheldID", handheld);
		range.put("nv_Prefix", "AB");
		range.put("int_StartNumber", 100);
		range.put("int_EndNumber", 199);
		range.put("bit_Active", 1);
		DataService.getDatabaseHelper().insert("tbl_TicketRangeAllocation", range);
		DataService.getDatabaseHelper().getRawQuery("DELETE FROM HighestTicket", null).getCount();
		TicketRangeManager tickets = TicketRangeManager.getInstance();

		// The range's start, then the next; each with its check digit, kept in the database and the INI file.
		assertEquals("AB0001007", tickets.getTicketNumber(handheld, 1));
		assertEquals("AB0001019", tickets.getTicketNumber(handheld, 1));
		assertEquals("AB0001019", GApplication.getDataSource().getHighestTicketNumber());
		File ini = new File(PreferencesHelper.getConfigFolderPath(), TicketRangeManager.TICKET_RANGE_INI_FILE_NAME);
		assertEquals("AB0001019", new String(java.nio.file.Files.readAllBytes(ini.toPath())).trim());

		// A lost database copy comes back from the INI file; a number out of every range is dropped.
		GApplication.getDataSource().saveHighestTicketNumber("");
		assertTrue(tickets.isTicketRangeValid(handheld, 1));
		assertEquals("AB0001019", GApplication.getDataSource().getHighestTicketNumber());
		GApplication.getDataSource().saveHighestTicketNumber("AB0002000");
		assertEquals(false, tickets.isTicketRangeValid(handheld, 1));
		assertEquals("", GApplication.getDataSource().getHighestTicketNumber());
		assertEquals(false, ini.exists());
	}

	@Test
	public void theOtherMenuBacksUpTheDatabaseAndShowsThePhoneStatus() throws Exception {
		phone.wifi("Harbour-Guest", "00:11:22:33:44:55", -60);
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		phone.start("OtherMenu");

		phone.tap("button_other_menu_backup");

		assertTrue(phone.toast(), phone.toast().contains("Database has been backed up successfully"));
		File[] backups = new File(PreferencesHelper.getStorageCardFolderBackup()).listFiles((dir, name) -> name.startsWith("liveqa_") && name.endsWith(".db"));
		assertEquals(1, backups.length);
		assertTrue(backups[0].length() > 0);

		phone.tap("button_other_menu_phone_status");

		assertEquals("PhoneInfo", phone.top().getClass().getSimpleName());
		assertTrue(((TextView) phone.view("textViewPhoneStatus")).getText().length() > 0);
		// Its other tabs: the networks in range, the battery.
		phone.top().getActionBar().setSelectedNavigationItem(1);
		phone.settle();
		android.widget.ListView networks = (android.widget.ListView) phone.view("list_ssid_wifi_status");
		assertEquals(1, networks.getAdapter().getCount());
		assertTrue(networks.getAdapter().getItem(0).toString().contains("Harbour-Guest"));
		phone.top().getActionBar().setSelectedNavigationItem(2);
		phone.settle();
		assertTrue(((TextView) phone.view("textViewBatteryStatus")).getText().toString().startsWith("Battery Level: 80%\n"));
	}
}
