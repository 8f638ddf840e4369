/*
 * Shows the startup splash and drives the startup step. onCreate checks the network: with no
 * connection it shows a one-button dialog, and otherwise it starts StartupService with a request
 * timestamp. Between onStart and onStop, a local broadcast receiver listens for the service's
 * result. It ignores any broadcast whose timestamp is not the latest one, then either moves on to
 * ReplicationSplash or shows a two-button retry dialog. The dialog callbacks either resend the
 * request with a fresh timestamp or close the activity.
 */
package ie.telrelix.gticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.services.startup.StartupService;
import ie.telrelix.models.enums.AlertDialogType;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntermediateSplash extends GActivity implements OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener {

	/**
	 * These views are filled in by ButterKnife.bind in onCreate, so they stay null until that call
	 * has run.
	 */
	@BindView(R.id.logoImage) ImageView logoImage;
	@BindView(R.id.textview_phone_home_progress_text) TextView progressText;

	private static final String DIALOG_STARTUP_NO_CONFIG = "DIALOG_STARTUP_NO_CONFIG";
	private static final String DIALOG_STARTUP_FAILED = "DIALOG_STARTUP_FAILED";
	private static final String DIALOG_NO_INTERNET = "NO_INTERNET_CONNECTION";

	private static final Logger logger = LoggerFactory.getLogger(StartupSplash.class);
	private LocalBroadcastReceiver broadcastReceiver;
	private IntentFilter intentFilter;

	/**
	 * Static, so it is shared by every instance; it holds "EMULATOR" until onCreate replaces it
	 * with the device UUID.
	 */
	private static String handheldId = "EMULATOR";
	private int ConfigId;
	/**
	 * Holds the time of the most recent StartupService request. The receiver acts only on
	 * broadcasts that carry exactly this value in milliseconds. For example, after a request at
	 * 1000 and a retry at 2000, a late reply stamped 1000 is dropped.
	 */
	private Timestamp lastMessageTimestamp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_main);

		// This must run after setContentView, because the bound views are looked up in the content
		// that call inflates.
		ButterKnife.bind(this);

		handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
		// The launching intent must carry extras; a null bundle here throws before anything else
		// runs.
		ConfigId =  getIntent().getExtras().getInt("ConfigId");

		// Set before the network check so that onReceive always has a non-null timestamp to
		// compare, even when no request is sent.
		lastMessageTimestamp = TimeHelper.getCurrentTimestamp();

		// With no connection, the dialog is tagged DIALOG_NO_INTERNET, and its accept button ends
		// the activity through onAcceptButtonClick.
		if (!NetworkHelper.connectedToNetwork(this)){
			showErrorDialog( getString(R.string.no_internet),  getString(R.string.no_internet_connection_restart_app));
		} else {
			startStartupService();
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Receiving is tied to the started state, so any result broadcast while the activity is
		// stopped is not seen.
		registerReceivers();

		EventBusProvider.getInstance().register(this);
	}

	@Override
	protected void onStop(){
		super.onStop();
		unregisterReceivers();

		EventBusProvider.getInstance().unregister(this);
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Runs on every resume, so a logo saved in preferences in the meantime appears without
		// restarting the activity.
		updateLogo();

		if (GApplication.getAppStatus() == ApplicationStatus.STARTUP_SERVICE_COMPLETE){
			System.out.println("Is it ever hit?");
		}

	}

	//region Broadcast Receiver

	private void registerReceivers() {
		// The null check stops a second registration; unregisterReceivers resets the field so the
		// next onStart builds a fresh receiver.
		if (broadcastReceiver == null){
			broadcastReceiver = new LocalBroadcastReceiver();

			intentFilter = new IntentFilter();
			intentFilter.addAction("ie.telrelix.liveqa.action.STARTUP_CONFIG_COMPLETE");
			intentFilter.addAction("ie.telrelix.liveqa.action.STARTUP_FAILED");
			intentFilter.addAction("ie.telrelix.liveqa.action.STARTUP_NO_CONFIG");
			// LocalBroadcastManager delivers only broadcasts sent within this app's process.
			LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	private void unregisterReceivers(){
		if (broadcastReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}

	public class LocalBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context,Intent intent) {
			// If the extra is missing, the value reads as 0L and is compared like any other
			// timestamp.
			long timestamp = intent.getLongExtra("MessageTimestamp", 0L);
			// Ignore broadcasts that answer an older startup request
			if (lastMessageTimestamp.getTime() != timestamp) {
				return;
			}

			// The filter admits only the three actions below, so each delivered intent matches one
			// of the cases.
			switch (intent.getAction()){
				case "ie.telrelix.liveqa.action.STARTUP_CONFIG_COMPLETE":
					continueToReplicationSplash();
					break;

				case "ie.telrelix.liveqa.action.STARTUP_NO_CONFIG":
					String configErrorMessage = intent.getStringExtra("ie.telrelix.liveqa.ERROR_MESSAGE");

					// Shown under the DIALOG_STARTUP_NO_CONFIG tag, which onConfirmButtonClick
					// looks up before retrying.
					showRetryDialog(getString(R.string.mobile_has_not_config_title), configErrorMessage, DIALOG_STARTUP_NO_CONFIG);
					break;

				case "ie.telrelix.liveqa.action.STARTUP_FAILED":
					String errorMessage = intent.getStringExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE");

                    // An empty or null message is not logged, but it is still passed on to the
                    // dialog.
                    if(!TextUtils.isEmpty(errorMessage))
					    logger.error(errorMessage);

					// Uses the same tag as the no-config dialog, so the confirm handler finds this
					// dialog through the first lookup.
					showRetryDialog("Startup Failed", errorMessage, DIALOG_STARTUP_NO_CONFIG);
					break;
			}
		}

	}

	//endregion

	//region DialogListeners

	@Override
	public void onConfirmButtonClick() {
		// A retry is sent only when one of the two startup dialogs is currently visible; otherwise
		// the click does nothing.
		TwoButtonsDialogFragment startupNoConfigFragment = (TwoButtonsDialogFragment)getFragmentManager().findFragmentByTag(DIALOG_STARTUP_NO_CONFIG);
		TwoButtonsDialogFragment startupFailedFragment = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_STARTUP_FAILED);

		// && binds tighter than ||, so each fragment is null-checked and visibility-checked as its
		// own pair.
		if (startupNoConfigFragment != null && startupNoConfigFragment.isVisible() || startupFailedFragment != null && startupFailedFragment.isVisible()) {
			progressText.setText("Trying to start again...");
			Intent startService = new Intent(GApplication.getContext(), StartupService.class);
			startService.setAction("ie.telrelix.liveqa.action.STARTUP");

			// A new timestamp makes the receiver drop any late broadcast that answers an earlier
			// attempt.
			lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
			startService.putExtra("MessageTimestamp", lastMessageTimestamp.getTime());
			startService(startService);
			return;
		}
	}

	@Override
	public void onAcceptButtonClick() {
		OneButtonDialogFragment noInternetFragment = (OneButtonDialogFragment)getFragmentManager().findFragmentByTag(DIALOG_NO_INTERNET);

		// Only the no-internet dialog closes the activity on accept; the click is ignored
		// otherwise.
		if (noInternetFragment != null && noInternetFragment.isVisible()) {
			finish();
		}
	}

	@Override
	public void onCancelButtonClick() {
		// Cancel on either two-button dialog closes the activity.
		finish();
	}

	//endregion

	private void startStartupService() {
		// The shared app status is marked as running before the request goes out.
		GApplication.setAppStatus( ApplicationStatus.STARTUP_SERVICE_RUNNING );
		progressText.setText("Starting up...");

		Intent startService = new Intent(GApplication.getContext(), StartupService.class);
		startService.setAction("ie.telrelix.liveqa.action.STARTUP");
		lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
		// The receiver acts only on broadcasts whose MessageTimestamp equals this value.
		startService.putExtra("MessageTimestamp", lastMessageTimestamp.getTime());

		startService(startService);

	}

	private void continueToReplicationSplash(){
		// The status is updated before the next activity starts, so that activity sees startup as
		// complete.
		GApplication.setAppStatus( ApplicationStatus.APPLICATION_STARTUP_COMPLETED );

		Intent intent = new Intent(this, ReplicationSplash.class);
		// CLEAR_TOP, together with finish, keeps this splash out of the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void showErrorDialog(String message, String detailedMessage){
		try {
			OneButtonDialogFragment.newInstance(message, detailedMessage, getString(R.string.ok), AlertDialogType.ALERT).show(getFragmentManager(), DIALOG_NO_INTERNET);
		} catch (IllegalStateException e){
			// The dialog cannot be shown once the activity state has been saved
		}
	}

	private void updateLogo(){
		// The base64 logo is decoded only when the stored string is not empty; otherwise the
		// layout's own image stays.
		if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())){
			Bitmap logo = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
			logoImage.setImageBitmap(logo);
		}
	}

	@Override
	public void onBackPressed() {
		// do nothing - back navigation is disabled here
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


}
