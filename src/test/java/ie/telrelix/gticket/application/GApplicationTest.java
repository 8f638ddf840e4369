/*
 * Checks that startAllServices starts seven update services and then the maintenance service, and
 * that stopAllScheduling stops the same seven and cancels the maintenance alarm. Robolectric's
 * records of started and stopped services are drained in order, so each expected list fixes the
 * order as well as the members. The stop test first sets an alarm with a PendingIntent built like
 * the one the app is expected to cancel.
 */
package ie.telrelix.gticket.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.gticket.receivers.ScheduledMaintenanceReceiver;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;
import ie.telrelix.gticket.updates.BatteryService;
import ie.telrelix.gticket.updates.DataUsageService;
import ie.telrelix.gticket.updates.GeneralService;
import ie.telrelix.gticket.updates.LocService;
import ie.telrelix.gticket.updates.MovementService;
import ie.telrelix.gticket.updates.NetworkService;
import ie.telrelix.gticket.updates.WiFiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * The background work a login starts and a logout stops.
 */
@RunWith(RobolectricTestRunner.class)
public class GApplicationTest {

    /**
     * This order is asserted for both starting and stopping. The maintenance service is added
     * after it for starts and is absent from stops.
     */
    private static final List<String> UPDATES = Arrays.asList(
            BatteryService.class.getName(), LocService.class.getName(), DataUsageService.class.getName(),
            GeneralService.class.getName(), MovementService.class.getName(), NetworkService.class.getName(),
            WiFiService.class.getName());

    @Test
    public void startAllServicesStartsTheUpdatesAndTheMaintenanceAlarm() {
        GApplication.getInstance().startAllServices();

        List<String> started = new ArrayList<>();
        ShadowApplication app = shadowOf(GApplication.getInstance());
        // Each read removes the intent from Robolectric's record, and the loop ends at null.
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            started.add(intent.getComponent().getClassName());
        }
        List<String> expected = new ArrayList<>(UPDATES);
        // The maintenance service is expected last, after all seven updates.
        expected.add(ScheduledMaintenanceService.class.getName());
        assertEquals(expected, started);
    }

    @Test
    public void stopAllSchedulingStopsTheUpdatesAndCancelsTheAlarm() {
        Context context = GApplication.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code, action and package match the app's alarm, so a PendingIntent the app
        // builds alike refers to this one, and cancelling it removes this alarm.
        PendingIntent alarm = PendingIntent.getBroadcast(context, ScheduledMaintenanceService.PENDING_REQUEST_CODE,
                new Intent(ScheduledMaintenanceReceiver.ACTION_SCHEDULED_MAINTENANCE_ALARM).setPackage(context.getPackageName()), 0);
        // Thirty seconds ahead keeps the alarm pending when stopAllScheduling runs.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarm);

        GApplication.getInstance().stopAllScheduling();

        List<String> stopped = new ArrayList<>();
        ShadowApplication app = shadowOf(GApplication.getInstance());
        for (Intent intent = app.getNextStoppedService(); intent != null; intent = app.getNextStoppedService()) {
            stopped.add(intent.getComponent().getClassName());
        }
        assertEquals(UPDATES, stopped);
        // Null here means no alarm at all is left scheduled.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }
}
