/*
 * For each broadcast it gets, it starts ScheduledMaintenanceService, but only while GApplication
 * reports the application as running or as finished replicating.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;

public class ScheduledMaintenanceReceiver extends BroadcastReceiver {
	
	/**
	 * NetworkStateChangedReceiver also uses this action to rebuild the PendingIntent it cancels.
	 */
	public static final String ACTION_SCHEDULED_MAINTENANCE_ALARM = "ie.telrelix.liveqa.ACTION_SCHEDULED_MAINTENANCE_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationStatus appStatus = GApplication.getAppStatus();

		// In any other status, such as while the database is being updated, the broadcast is
		// dropped, not deferred.
		if ( appStatus == ApplicationStatus.APPLICATION_RUNNING 
			|| appStatus == ApplicationStatus.REPLICATION_COMPLETE
			|| appStatus == ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE )
		{
			Intent service = new Intent(context, ScheduledMaintenanceService.class);
			context.startService(service);
		}
	}
}
