/*
 * Turns replication result broadcasts into calls on an ISyncObserver and updates GApplication's
 * status while tables are being updated. The syncMode given to the constructor decides whether a
 * completed replication is reported as an event update or as a sync result. Failure always reports
 * syncComplete(false), and unknown actions or statuses are ignored.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.replication.client.IServiceObserver;

public class SyncModeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Callbacks driven by onReceive: overall success or failure, event-update completion, integer
	 * progress and readable status messages.
	 */
	public interface ISyncObserver {
		void syncComplete(boolean result);
		void	eventUpdateComplete();
		void updateProgress(int value);
		void updateMessage(String message);
	}

	private ISyncObserver observer;

	/**
	 * Compared case-insensitively with UPDATE_EVENT, and any other value sends completions to
	 * syncComplete instead.
	 */
	private String syncMode;

	public SyncModeBroadcastReceiver(ISyncObserver observer, String syncMode) {
		this.observer = observer;
		this.syncMode = syncMode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast with no status extra is ignored entirely, even a failure or completion one.
		if (!intent.hasExtra("status"))
			return;

		String action = intent.getAction();

		switch (action) {
		case "ie.telrelix.liveqa.serviceresult.REPLICATION_FAIL":
			observer.syncComplete(false);
			break;

		case "ie.telrelix.liveqa.serviceresult.REPLICATION_COMPLETE":
			if (syncMode.equalsIgnoreCase("UPDATE_EVENT")) {
				observer.eventUpdateComplete();
			} else {
				observer.syncComplete( true );
			}
			break;

		case "ie.telrelix.liveqa.serviceresult.REPLICATION_UPDATE":
			IServiceObserver.Status status = (IServiceObserver.Status) intent.getSerializableExtra("status");

			switch (status) {
			case UPDATING_TABLE:
				GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_DATABASE);

				// Progress defaults to 0 when the extra is missing, and a message X reaches the
				// observer as "Updated X".
				int progress = intent.getIntExtra("progress", 0);
				observer.updateProgress( progress );

				if (intent.hasExtra("message")) {
					String message = "Updated " + intent.getStringExtra("message");
					observer.updateMessage(message);
				}
				break;

			// Reports success whatever the sync mode is.
			case UPDATING_TABLES_COMPLETE:
				GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE);
				observer.syncComplete( true );
				break;

			// Outside UPDATE_EVENT mode only the application status changes and the observer is
			// not called.
			case UPDATING_EVENT_TABLES_COMPLETE:
				GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE);

				if (syncMode.equalsIgnoreCase("UPDATE_EVENT")) {
					observer.eventUpdateComplete();
				}

				break;

			default:
				break;

			}

			break;

		}
	} // onReceive

}
