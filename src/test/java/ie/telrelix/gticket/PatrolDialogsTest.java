/*
 * Each patrol dialog is shown on whatever screen the test phone has on top, and its text or
 * buttons are then checked. One back-office server is created on first use and kept in a static
 * field, and the phone logs in to it before any dialog appears. The main-menu dialogs come first.
 * The test then starts TestNfcActivity and CheckPersonDutyRoster so the one-button dialogs sit on
 * screens that answer them. Shift times go into preferences before the second shift-end dialog so
 * that its summary has values to show.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.EnableGpsDialogFragment;
import ie.telrelix.gticket.fragments.RouteDetailsDialog;
import ie.telrelix.gticket.fragments.ScheduleStartDialog;
import ie.telrelix.gticket.fragments.ShiftBreakDialog;
import ie.telrelix.gticket.fragments.ShiftEndBreakDialog;
import ie.telrelix.gticket.fragments.ShiftEndDialog;
import ie.telrelix.gticket.fragments.ShiftStartBreakDialog;
import ie.telrelix.gticket.fragments.TimePickerFragment;
import ie.telrelix.gticket.host.PhoneHost;

import java.sql.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shift, break, schedule, route, time and enable-GPS dialogs, shown on the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PatrolDialogsTest {

	/**
	 * Shared by every run of this class and created lazily, so later runs reuse the same server.
	 */
	private static BackOfficeServer server;

	/**
	 * The dialog is tagged with its class's simple name, and settle() lets the fragment
	 * transaction run so its views exist before the caller reads them.
	 */
	private static void show(PhoneHost phone, DialogFragment dialog) {
		Activity screen = phone.top();
		dialog.show(screen.getFragmentManager(), dialog.getClass().getSimpleName());
		phone.settle();
	}

	@Test
	public void theShiftBreakScheduleRouteTimeAndGpsDialogsShowAndAnswer() throws Exception {
		if (server == null) {
			server = PhoneHost.backOffice();
		}
		PhoneHost phone = new PhoneHost();
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");

		// Two-button dialogs on the main menu: its "no" answer only closes them.
		show(phone, RouteDetailsDialog.newInstance("2026-12-17 08:00:00", "2026-12-17 10:30:00"));
		String route = phone.text("textDetails");
		assertTrue(route, route.startsWith("PLAN START: 17-Dec 08:00\nPLAN END: 17-Dec 10:30\nPLAN DURATION: "));
		phone.tap("button_two_buttons_fragment_negative");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		show(phone, ScheduleStartDialog.newInstance());
		phone.tap("button_two_buttons_fragment_negative");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("MainMenuActivity", phone.top().getClass().getSimpleName());

		show(phone, TimePickerFragment.newInstance(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
		// "button1" is the platform id of an alert dialog's positive button.
		phone.tap("button1");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		show(phone, new EnableGpsDialogFragment());
		phone.tap("button1");
		// The positive answer fires an intent that nothing in the test handles, so the host screen
		// reports it as waiting.
		assertTrue(phone.screen(null).contains("waiting for another app: android.settings.LOCATION_SOURCE_SETTINGS"));

		// One-button dialogs on screens that answer them. With no shift stored the summary stays empty, and OK still closes it.
		phone.start("TestNfcActivity");
		show(phone, ShiftEndDialog.newInstance());
		phone.tap("button_one_button_fragment_main");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		phone.start("CheckPersonDutyRoster");
		// The start is three hours before now. The end is start plus 9,000,000 ms (2 h 30 min),
		// matching the "08:00" and "10:30" strings.
		long start = System.currentTimeMillis() - 3 * 3600_000L;
		PreferencesHelper.setShiftStartTime(new Timestamp(start));
		PreferencesHelper.setShiftStartTimeString("08:00");
		PreferencesHelper.setShiftEndTime(new Timestamp(start + 2 * 3600_000L + 30 * 60_000L));
		PreferencesHelper.setShiftEndTimeString("10:30");
		show(phone, ShiftEndDialog.newInstance());
		String shift = phone.text("textDetails");
		// Only the prefix is checked, because the duration text follows it.
		assertTrue(shift, shift.startsWith("Started: 08:00\nFinished: 10:30\nDuration: "));
		show(phone, ShiftBreakDialog.newInstance("Break", "Take 15 minutes"));
		assertEquals("Take 15 minutes", phone.text("text_one_button_fragment_dialog_message"));
		show(phone, ShiftStartBreakDialog.newInstance());
		// For the start-break and end-break dialogs, the test only checks that the OK button is
		// visible.
		assertTrue(phone.view("button_one_button_fragment_main").isShown());
		show(phone, ShiftEndBreakDialog.newInstance());
		assertTrue(phone.view("button_one_button_fragment_main").isShown());
	}
}
