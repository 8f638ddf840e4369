/*
 * Android service that, each time it is started, asks the replication manager to sync with the
 * server when Wi-Fi or mobile data is connected. The work depends on the app mode read from
 * Consts: event management refreshes person status and uploads events, six other modes run a
 * maintenance resync for the stored enforcement event, and GTK uploads tickets and photos.
 * START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package ie.telrelix.gticket.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobScheduledMaintenanceService extends Service {

	private static final Logger logger = LoggerFactory
			.getLogger(JobScheduledMaintenanceService.class);
	@Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.debug("JobScheduledMaintenanceService Executed at " + TimeHelper.toString(new Date()));
		if (NetworkHelper.connectedToWiFiOrMobile(getApplicationContext())) {
			requestServerUpdatesUploads();
		}

		return START_NOT_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void requestServerUpdatesUploads() {
		AppMode am = AppMode.valueOf(Consts.getAppModeRoot());
		ReplicationManager rm = ReplicationManager.getInstance();
		// Nothing is requested until the application has a mode set, even though the switch itself
		// uses the mode from Consts.
		if (GApplication.getAppMode() == null) {
			return;
		}

		// A stored id of -1 means no event is set, and 0 is sent in its place.
		int enforcementEventId = 0;
		if (PreferencesHelper.getEnforcementEventId() != -1) {
			enforcementEventId = PreferencesHelper.getEnforcementEventId();
		}

		switch (am) {
			case EVTMGT:
				rm.requestUpdate("PersonCurrentStatus");
				rm.requestUpload("HandheldEvent");
				break;
			case VAPPS:
			case PERMITS:
			case LIVETRACK:
			case DUTYROSTER:
			case QA:
			case STAFFING:
				rm.requestResync("MAINT",enforcementEventId);
				break;
			case GTK:
				rm.requestUpload("TicketsToUpload");
				rm.requestPhotoUpload();
				break;
			default:
				logger.error("Scheduled Maintenance Service: Unknown Application Mode Found.");
				break;
		}
	}
}
