/*
 * For each broadcast it gets, it checks connectivity and posts an InternetConnectionLostEvent on
 * the shared event bus when neither Wi-Fi nor a mobile network is connected. Nothing is posted
 * while a connection exists. Two private helpers can start ScheduledMaintenanceService or cancel
 * the maintenance alarm.
 */
package ie.telrelix.gticket.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.InternetConnectionLostEvent;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;

public class NetworkStateChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if ( !NetworkHelper.connectedToWiFiOrMobileNetwork( context ) )  {
			EventBusProvider.getInstance().post( new InternetConnectionLostEvent(true) );
		}
	}

	private void startMaintenanceService(Context context) {
		Intent intent = new Intent(context, ScheduledMaintenanceService.class);
		context.startService(intent);
	}
	
	private void stopMaintenenceService(Context context) {

		Intent intent = new Intent(ScheduledMaintenanceReceiver.ACTION_SCHEDULED_MAINTENANCE_ALARM);
		// AlarmManager.cancel removes only an alarm whose PendingIntent matches this one, so the
		// action and request code 54321 must equal those used when the alarm was scheduled.
		PendingIntent pintent = PendingIntent.getBroadcast(context, 54321, intent, 0);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pintent);
	}
}
