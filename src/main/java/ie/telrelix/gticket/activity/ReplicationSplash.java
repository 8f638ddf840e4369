/*
 * Shows a splash while the data replication step runs. Each resume either goes straight to
 * LoginActivity, when the shared status is already REPLICATION_COMPLETE, or starts
 * ReplicationService. A receiver registered between onStart and onStop turns progress broadcasts
 * into GApplication status changes and progress text, and shows a quit/retry dialog on failure. On
 * completion, continueToMainMenu uploads the handheld event info and checks that the app mode is
 * QA. Only then does it schedule a sync, tidy the saved event preferences, start the location and
 * other services, optionally back up the database, and open MainMenuActivity.
 */
package ie.telrelix.gticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientui.dialogs.AlertDialogHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.BaseActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.ReplicationService;
import ie.telrelix.gticket.services.firebase.FirebaseNetworkManager;
import ie.telrelix.gticket.updates.LocationService;
import ie.telrelix.models.enums.AlertDialogType;
import ie.telrelix.replication.client.IServiceObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationSplash extends BaseActivity implements OnTwoButtonDialogClickListener {

	@BindView(R.id.logoImage) ImageView logoImage;
	@BindView(R.id.textview_splash_progress_text) TextView progressText;

	/**
	 * Created once and kept across stop/start cycles; only its registration is added and removed.
	 */
	private ReplicationUpdatesReceiver replicationUpdates;
	private IntentFilter intentFilter;

	private static final String DIALOG_REPLICATION_ERROR = "DIALOG_REPLICATION_ERROR";

	private static final Logger logger = LoggerFactory.getLogger(ReplicationSplash.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_replication);
		ButterKnife.bind(this);

		updateLogo();

	}

	@Override
	protected void onStart(){
		super.onStart();

		registerReceivers();

		EventBusProvider.getInstance().register(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The early return means a finished replication is never started again. Any other status,
		// including one still in progress, restarts the service on every resume.
		if (GApplication.getAppStatus() == ApplicationStatus.REPLICATION_COMPLETE){
			continueToLogin();
			return;
		}
		startReplicationService();
	}

	@Override
	protected void onStop(){
		super.onStop();

		unregisterReceivers();

		EventBusProvider.getInstance().unregister(this);
	}

	//region Broadcast Receiver

	private void registerReceivers() {
		// The receiver and its filter are built on the first onStart only, while registration
		// happens on every onStart to pair with the unregister in onStop.
		if (replicationUpdates == null){
			replicationUpdates = new ReplicationUpdatesReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction("ie.telrelix.liveqa.serviceresult.REPLICATION_COMPLETE");
			intentFilter.addAction("ie.telrelix.liveqa.serviceresult.REPLICATION_UPDATE");
			intentFilter.addAction("ie.telrelix.liveqa.serviceresult.REPLICATION_FAIL");
		}

		// A Context registration, not LocalBroadcastManager, so this receiver listens for
		// system-delivered broadcasts with these actions.
		registerReceiver(replicationUpdates, intentFilter);
	}

	private void unregisterReceivers(){
		if (replicationUpdates != null){
			// The field is kept after unregistering, so the next onStart re-registers this same
			// instance.
			unregisterReceiver(replicationUpdates);
		}
	}

	public class ReplicationUpdatesReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			switch (intent.getAction()){
				case "ie.telrelix.liveqa.serviceresult.REPLICATION_COMPLETE":
					continueToMainMenu();
					break;

				case "ie.telrelix.liveqa.serviceresult.REPLICATION_FAIL":
					// The message is fixed; no extra from the failure broadcast is read.
					String errorMessage = "Unable to load updates.";

					// The buttons are labelled quit and retry; onCancelButtonClick and
					// onConfirmButtonClick below handle the clicks.
					TwoButtonsDialogFragment.newInstance(
							"Replication Failed", errorMessage,
							getString(R.string.quit_app), getString(R.string.retry),
							AlertDialogType.ALERT)
							.show(getFragmentManager(), DIALOG_REPLICATION_ERROR);
					break;

				case "ie.telrelix.liveqa.serviceresult.REPLICATION_UPDATE":
					// Update broadcasts must carry a "status" extra, because switching on a null
					// enum throws.
					IServiceObserver.Status status = (IServiceObserver.Status) intent.getSerializableExtra("status");
					switch (status){
						case UPDATING_TABLE:
							GApplication.setAppStatus( ApplicationStatus.REPLICATION_UPDATING_DATABASE );
							// The table name is shown only when this flag is set, but the status
							// above is updated either way.
							if (Consts.REPLICATION_SHOW_TABLE_NAMES) {
								String message = "Updated " + intent.getStringExtra("message");
								progressText.setText(message);
							}
							break;
						case UPDATING_TABLES_COMPLETE:
							GApplication.setAppStatus( ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE );
							progressText.setText("Data Updated");
							break;
						case UPLOADING_TABLE:
							GApplication.setAppStatus( ApplicationStatus.REPLICATION_UPLOADING_TABLES );
							progressText.setText("Uploading Data");
							break;
						case UPLOADING_TABLES_COMPLETE:
							GApplication.setAppStatus( ApplicationStatus.REPLICATION_UPLOADING_TABLES_COMPLETE );
							progressText.setText("Data Upload Complete");
							break;
						case UPLOADING_FILE:
							GApplication.setAppStatus( ApplicationStatus.REPLICATION_UPLOADING_FILES );
							progressText.setText("Uploading Files");
							break;
						case UPLOADING_FILES_COMPLETE:
							GApplication.setAppStatus( ApplicationStatus.REPLICATION_UPLOADING_FILES_COMPLETE );
							progressText.setText("File Uploads Complete");
							break;
						// Any other status leaves both the app status and the text unchanged.
						default:
							break;
					}
					break;
			}
		}
	}

	//endregion

	//region DialogListeners

	@Override
	public void onConfirmButtonClick() {
		progressText.setText("Retrying......");

		Intent startService = new Intent(GApplication.getContext(), ReplicationService.class);
		startService.setAction("ie.telrelix.liveqa.action.STARTUP");
		startService(startService);
	}

	@Override
	public void onCancelButtonClick() {
		// The cancel is recorded as a handheld event before the activity closes.
		logEvent(MobileEventDesc.REPLICATION_CANCEL);
		finish();
	}

	//endregion

	private void startReplicationService() {
		// The status stays at APPLICATION_STARTING until the first update broadcast changes it.
		GApplication.setAppStatus( ApplicationStatus.APPLICATION_STARTING );

		progressText.setText("Loading updates...");
		Intent startService = new Intent(GApplication.getContext(), ReplicationService.class);
		startService.setAction("ie.telrelix.liveqa.action.STARTUP");
		// The first run asks for SyncMode START with FilterID 0.
		startService.putExtra("SyncMode", "START");
		startService.putExtra("FilterID", 0);
		startService(startService);

	}

	private void checkEventPreferences() {
		String eventName = PreferencesHelper.getEnforcementEventName();
		String zoneName = PreferencesHelper.getEnforcementZoneName();
		String locationName = PreferencesHelper.getEnforcementLocationName();

		// With no saved event, the zone and location are cleared. If the saved event is not valid
		// for the current user's organisation, they are also cleared. A valid event keeps all
		// three. A current user must exist for the second check.
		if (TextUtils.isEmpty(eventName)){
			PreferencesHelper.setEnforcementZoneName(null);
			PreferencesHelper.setEnforcementLocationName(null);
		} else if (!GApplication.getDataSource().checkEventIsValid(eventName, GApplication.getCurrentUser().getOrganisationId())){
			// Reset values when the saved event is no longer valid.
			PreferencesHelper.setEnforcementZoneName(null);
			PreferencesHelper.setEnforcementLocationName(null);
		}
	}

	private void startLocationService(){
		Intent intent = new Intent(this, LocationService.class);
		startService(intent);
	}

	private void syncDataWithServer(){
		// Any existing job is cancelled first, and a new one is then scheduled with this activity
		// as its context.
		FirebaseNetworkManager.cancel();
		FirebaseNetworkManager.scheduleJob(this);
	}

	private void continueToLogin(){
		GApplication.setAppStatus( ApplicationStatus.REPLICATION_COMPLETE );

		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);

		finish();
	}

	private void continueToMainMenu(){
		GApplication.setAppStatus( ApplicationStatus.REPLICATION_COMPLETE );

		// The upload runs before the mode check, so it happens even when the mode is rejected.
		GApplication.getHandheldEventInfo().upload();

		// valueOf throws for a name with no AppMode constant. A mode other than QA shows an alert
		// and stays here with the status already REPLICATION_COMPLETE, so a later resume goes to
		// login instead.
		if (AppMode.valueOf(Consts.getAppModeRoot()) != AppMode.QA){
			AlertDialogHelper.createAlert(this, getString(R.string.configuration_errror),
					getString(R.string.application_mode_not_recognised)).show();
			return;
		}

		syncDataWithServer();
		checkEventPreferences();
		startLocationService();


		// This starts after the sync job, the preference check and the location service.
		GApplication.getInstance().startAllServices();

		if (Consts.QA_DATABASE_BACKUP){
			DBBackup();
		}

		// The status moves to APPLICATION_RUNNING only once every startup step above has run.
		GApplication.setAppStatus( ApplicationStatus.APPLICATION_RUNNING );
		startActivity(new Intent(GApplication.getContext(), MainMenuActivity.class));
		finish();
		overrideTransition();

	}

	private void DBBackup() {
		try {
			// Builds a file name from the local database name, an underscore, the current long
			// date string and ".db".
			String dbName = Consts.REPLICATION_LOCAL_DATABASE_NAME + "_" + TimeHelper.nowToLongDateString() + ".db";
			Boolean b = DataService.getDatabaseHelper().exportDatabaseToExternalStorage(dbName);
			// Boolean.TRUE.equals treats a null result as a failed backup.
			if (Boolean.TRUE.equals(b)) {
				Bugfender.d("DEBUG", "Database has been backed up successfully");
			} else {
				Bugfender.d("DEBUG", "Database backup failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logEvent(MobileEventDesc mobileEventDesc){
		HandheldEventAdditionalNotes handheldEventAdditionalNotes = new HandheldEventAdditionalNotes(mobileEventDesc.toString(), true);
		HandheldEventInfoFactory factory = new HandheldEventInfoFactory();
		HandheldEventInfo handheldEventInfo = factory.createEventInfo(mobileEventDesc, "Startup Replication", handheldEventAdditionalNotes);
		// An upload is requested only when the event was saved to the database.
		if (handheldEventInfo.saveToDatabase())
			handheldEventInfo.requestReplicationUpload();
	}

	private void updateLogo(){
		// Same rule as on the startup splash: the layout's image is replaced only when a stored
		// logo string exists.
		if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())){
			Bitmap logo = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
			logoImage.setImageBitmap(logo);
		}
	}

	@Override
	public void onBackPressed() {
		// do nothing - prevent going back
	}

}
