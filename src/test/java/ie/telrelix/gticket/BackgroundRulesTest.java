/*
 * Checks, under Robolectric, the rules the app's background work keeps: which replication service
 * start the maintenance job asks for in each app mode, when the maintenance alarm starts
 * maintenance, what the boot, power and connectivity receivers record, how replication results
 * reach a sync observer, how crashes and log lines are written, and how a ticket number gets its
 * check digit. Several tests change process-wide state: the app mode constant, the app mode and
 * status, and the replication singleton. The fields capture that state as each test instance is
 * built, and restore() puts it back after every test.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.gticket.activity.info.PhoneInfo;
import ie.telrelix.gticket.application.ErrorReporting;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.InternetConnectionLostEvent;
import ie.telrelix.gticket.receivers.ScheduledMaintenanceReceiver;
import ie.telrelix.gticket.receivers.SyncModeBroadcastReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.replication.TicketRangeManager;
import ie.telrelix.gticket.services.JobScheduledMaintenanceService;
import ie.telrelix.replication.client.IServiceObserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules the background jobs rest on: maintenance per app mode, the receivers, crash files, ticket check digits. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	// The process-wide state these tests set, given back for the tests that run after them.
	private final String appModeName = Consts.APP_MODE;
	private final AppMode appMode = GApplication.getAppMode();
	private final ApplicationStatus appStatus = GApplication.getAppStatus();
	/**
	 * The singleton is read through reflection because maintenanceRequest sets it to null, so
	 * restore() needs this reference to put the same object back for later tests.
	 */
	private final Object replication = ReflectionHelpers.getStaticField(ReplicationManager.class, "sInstance");

	/**
	 * JUnit 4 builds a new instance for each test, so the fields above hold the values from just
	 * before that test, and this method runs after it whether it passes or fails.
	 */
	@After
	public void restore() {
		Consts.APP_MODE = appModeName;
		GApplication.setAppMode(appMode);
		GApplication.setAppStatus(appStatus);
		ReflectionHelpers.setStaticField(ReplicationManager.class, "sInstance", replication);
	}

	/** The replication service start the maintenance asks for, in a fresh replication queue. */
	private Intent maintenanceRequest(String mode) {
		ReflectionHelpers.setStaticField(ReplicationManager.class, "sInstance", null);
		Consts.APP_MODE = mode;
		// startCommand(0, 1) runs onStartCommand once, with no flags and start id 1, right after
		// the service is created.
		Robolectric.buildService(JobScheduledMaintenanceService.class).create().startCommand(0, 1);
		// getNextStartedService takes the oldest intent not yet taken from the app's
		// started-service queue and gives null when there is none, which is how the checks below
		// see that nothing was asked.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void maintenanceAsksReplicationForWhatTheAppModeNeeds() {
		// A mode must be set first; the later call with a null mode shows that without one nothing
		// is asked.
		GApplication.setAppMode(AppMode.QA);

		// The mode string decides the request: "EVTMGT" updates one table, "GTK" uploads one
		// table, and "QA_TEST" runs a full synchronisation in maintenance mode.
		Intent request = maintenanceRequest("EVTMGT");
		assertEquals("ie.telrelix.liveqa.action.UPDATE_TABLE", request.getAction());
		assertEquals("PersonCurrentStatus", request.getStringExtra("tablename"));

		request = maintenanceRequest("GTK");
		assertEquals("ie.telrelix.liveqa.action.UPLOAD_TABLE", request.getAction());
		assertEquals("TicketsToUpload", request.getStringExtra("tablename"));

		// No event chosen (-1) resyncs event 0.
		request = maintenanceRequest("QA_TEST");
		assertEquals("ie.telrelix.liveqa.action.SYNCHRONIZE", request.getAction());
		assertEquals("MAINT", request.getStringExtra("SYNCMODE"));
		// The default of -1 would show through if the extra were missing, so reading 0 proves it
		// was set.
		assertEquals(0L, request.getLongExtra("FILTERID", -1));

		// Nothing before a login sets the mode, nor offline.
		GApplication.setAppMode(null);
		assertNull(maintenanceRequest("QA"));
		GApplication.setAppMode(AppMode.QA);
		// With no active network the app sees itself offline; Robolectric resets its shadows
		// between tests, so this does not reach later tests.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertNull(maintenanceRequest("QA"));
	}

	@Test
	public void theMaintenanceAlarmRunsMaintenanceOnlyOnceTheAppRuns() {
		// Setting the package makes the broadcast explicit, so the app's own receiver gets it.
		Intent alarm = new Intent(ScheduledMaintenanceReceiver.ACTION_SCHEDULED_MAINTENANCE_ALARM).setPackage(app.getPackageName());

		GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_DATABASE);
		app.sendBroadcast(alarm);
		// Broadcasts are delivered on the main looper, so it is run until idle before the
		// started-service queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		GApplication.setAppStatus(ApplicationStatus.APPLICATION_RUNNING);
		app.sendBroadcast(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		// The first broadcast queued nothing, so the next started service is the one from this
		// second broadcast.
		assertEquals("ie.telrelix.gticket.services.ScheduledMaintenanceService", shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Collects, in order, every lost-connection event the bus delivers; the test registers an
	 * instance only while the connectivity checks run.
	 */
	public static class LostConnections {
		final List<InternetConnectionLostEvent> events = new ArrayList<>();

		@Subscribe
		public void lost(InternetConnectionLostEvent event) {
			events.add(event);
		}
	}

	@Test
	public void theReceiversKeepBootPowerAndConnectionChanges() {
		// A non-zero value is set first so that the boot reset to 0 can be seen.
		PreferencesHelper.setLastTotalUsage(12345L);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0L, PreferencesHelper.getLastTotalUsage());
		assertNotNull(PreferencesHelper.getLastPowerOn());

		// The next screen shows at full brightness on the charger, and dim on battery.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GApplication.getIsPowerOn());
		// A new PhoneInfo screen is built for each check because the brightness is read from its
		// window as set up at creation: 1 is full and 20/255 is the dim value, within 0.001.
		assertEquals(1f, Robolectric.buildActivity(PhoneInfo.class).setup().get().getWindow().getAttributes().screenBrightness, 0.001f);
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GApplication.getIsPowerOn());
		assertEquals(20 / 255f, Robolectric.buildActivity(PhoneInfo.class).setup().get().getWindow().getAttributes().screenBrightness, 0.001f);

		// Only a lost connection is told.
		LostConnections listener = new LostConnections();
		// The bus serves the whole process, so the finally block unregisters the listener even
		// when an assertion fails.
		EventBusProvider.getInstance().register(listener);
		try {
			// While a network is still active, this broadcast must send no event.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, listener.events.size());
			shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, listener.events.size());
		} finally {
			EventBusProvider.getInstance().unregister(listener);
		}
	}

	@Test
	public void replicationProgressIsRelayedToTheSyncObserver() {
		// Each observer call becomes a string, so the single list compared at the end checks both
		// the order and the content of everything relayed.
		List<String> told = new ArrayList<>();
		SyncModeBroadcastReceiver.ISyncObserver observer = new SyncModeBroadcastReceiver.ISyncObserver() {
			public void syncComplete(boolean result) {
				told.add("complete " + result);
			}

			public void eventUpdateComplete() {
				told.add("event updated");
			}

			public void updateProgress(int value) {
				told.add("progress " + value);
			}

			public void updateMessage(String message) {
				told.add(message);
			}
		};
		// The two receivers differ only in their second argument, the sync mode.
		SyncModeBroadcastReceiver events = new SyncModeBroadcastReceiver(observer, "UPDATE_EVENT");
		SyncModeBroadcastReceiver resync = new SyncModeBroadcastReceiver(observer, "RESYNC");
		String prefix = "ie.telrelix.liveqa.serviceresult.";

		// Progress 40 and the message "Reasons" come back as two entries, "progress 40" and
		// "Updated Reasons".
		resync.onReceive(app, new Intent(prefix + "REPLICATION_UPDATE").putExtra("status", IServiceObserver.Status.UPDATING_TABLE)
				.putExtra("progress", 40).putExtra("message", "Reasons"));
		assertEquals(ApplicationStatus.REPLICATION_UPDATING_DATABASE, GApplication.getAppStatus());
		resync.onReceive(app, new Intent(prefix + "REPLICATION_UPDATE").putExtra("status", IServiceObserver.Status.UPDATING_EVENT_TABLES_COMPLETE));
		// Both receivers relay the event-table completion, which gives the two "event updated"
		// entries.
		events.onReceive(app, new Intent(prefix + "REPLICATION_UPDATE").putExtra("status", IServiceObserver.Status.UPDATING_EVENT_TABLES_COMPLETE));
		assertEquals(ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE, GApplication.getAppStatus());
		// Of the three completion and failure intents that follow, only two reach the observer, as
		// "complete true" and then "complete false".
		events.onReceive(app, new Intent(prefix + "REPLICATION_COMPLETE").putExtra("status", IServiceObserver.Status.UPDATING_TABLES_COMPLETE));
		resync.onReceive(app, new Intent(prefix + "REPLICATION_COMPLETE").putExtra("status", IServiceObserver.Status.UPDATING_TABLES_COMPLETE));
		resync.onReceive(app, new Intent(prefix + "REPLICATION_FAIL").putExtra("status", IServiceObserver.Status.UPDATING_TABLES_COMPLETE));
		// Without a status nothing is told.
		resync.onReceive(app, new Intent(prefix + "REPLICATION_FAIL"));

		assertEquals(List.of("progress 40", "Updated Reasons", "event updated", "event updated", "complete true", "complete false"), told);
	}

	@Test
	public void aCrashIsAppendedToTheDaysCrashFile() throws Exception {
		// The shadow reports external storage as mounted, so the crash file can be written under
		// the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// This report carries a cause, and the checks below find both the outer exception and its
		// cause in the file.
		ErrorReporting.report(app, new IllegalStateException("Scanner lost", new java.io.IOException("USB gone")));
		ErrorReporting.report(app, new IllegalArgumentException("Second"));

		// Both reports fall on the same day and so share this file, named after today's date as
		// day, month and two-digit year.
		File file = new File(Environment.getExternalStorageDirectory(), "ActiveConnex/Crashes/crash-" + new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".txt");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Each exception is written as an "Exception:" line holding the class name, then a
		// "Message:" line, each ending in a newline.
		assertTrue(text.contains("Exception: java.lang.IllegalStateException\nMessage: Scanner lost\n"));
		assertTrue(text.contains("Exception: java.io.IOException\nMessage: USB gone\n"));
		assertTrue(text.contains("Exception: java.lang.IllegalArgumentException\nMessage: Second\n"));
	}

	@Test
	public void theAppsLogGoesToBugfenderTaggedWithItsLevel() {
		// These lines are logged through slf4j; ShadowLog holds what reaches android.util.Log,
		// where the tag is the level name and the message starts with the logger's simple class
		// name followed by " - ".
		org.slf4j.LoggerFactory.getLogger(JobScheduledMaintenanceService.class).info("Maintenance requested");
		org.slf4j.LoggerFactory.getLogger(ReplicationManager.class).error("Replication stopped");

		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("INFO").stream().anyMatch(log -> log.msg.equals("JobScheduledMaintenanceService - Maintenance requested")));
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("ERROR").stream().anyMatch(log -> log.msg.equals("ReplicationManager - Replication stopped")));
	}

	@Test
	public void aTicketNumberEndsInItsWeightedModulus11CheckDigit() throws Exception {
		TicketRangeManager tickets = TicketRangeManager.getInstance();

		// The result is the input unchanged with one check character appended, so "12" becomes
		// "123".
		assertEquals("123", tickets.addCheckDigit("12"));
		// A remainder of ten is written "A"; letters count as their place in the alphabet, mod 10, either case.
		assertEquals("17A", tickets.addCheckDigit("17"));
		// Lowercase letters give the same digit as capitals, so "AB12" and "ab12" both end in 0.
		assertEquals("AB120", tickets.addCheckDigit("AB12"));
		assertEquals("ab120", tickets.addCheckDigit("ab12"));
		assertEquals("K9", tickets.addCheckDigit("K"));
		// The AssertionError thrown inside the try is an Error, not an Exception, so the catch
		// below does not swallow it, and the test fails if the dash is accepted.
		try {
			tickets.addCheckDigit("12-4");
			throw new AssertionError("a dash was taken");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("Invalid character"));
		}
	}
}
