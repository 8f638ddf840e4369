/*
 * Runs the startup screen. It records the device id, then starts PhoneHomeService if a network is
 * available, and listens for in-process broadcasts from the phone-home and startup services. Each
 * reply either leads on to device activation, the login screen or the replication splash, or
 * raises an error or retry dialog. Every service request is stamped with a fresh time kept in
 * lastMessageTimestamp, and the receiver acts only on replies carrying that same stamp. The dialog
 * button callbacks find which dialog is visible by its fragment tag, and then retry the matching
 * service or close the activity.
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
import ie.telrelix.gticket.services.webapi.PhoneHomeService;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupSplash extends GActivity implements OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener {
    private static final Logger logger = LoggerFactory.getLogger(StartupSplash.class);
    private static final int REQUEST_CHECK_HANDHELD_ACTIVATION = 10017;
    /**
     * Overwritten in onCreate with the device UUID. It is sent with each phone-home request and
     * shown in the not-registered message.
     */
    private static String handheldId = "EMULATOR";
    /**
     * These tags name the dialog fragments, and the button callbacks use them to tell which dialog
     * was answered.
     */
    private static final String DIALOG_PHONE_HOME_FAILED = "DIALOG_PHONE_HOME_FAILED";
    private static final String DIALOG_STARTUP_FAILED = "DIALOG_STARTUP_FAILED";
    private static final String DIALOG_NO_INTERNET = "NO_INTERNET_CONNECTION";
    private static final String DIALOG_STARTUP_NO_CONFIG = "DIALOG_STARTUP_NO_CONFIG";
    private static final String DIALOG_PHONE_HOME_NO_CONFIG = "PHONE_HOME_NO_CONFIG";
    private static final String DIALOG_ACTIVATION_STATUS_FAILED = "ACTIVATION_STATUS_CHECK_FAILED";
    private static final String DIALOG_DEVICE_ACTIVATION_FAILED = "DIALOG_DEVICE_ACTIVATION_FAILED";

    @BindView(R.id.textview_phone_home_progress_text)
    TextView progressTextView;
    @BindView(R.id.logoImage)
    ImageView logoImage;

    private StartupServiceBroadcastReceiver webservicesListener;

    /**
     * Stamp of the most recent service request, with millisecond precision. A reply is handled
     * only when its MessageTimestamp extra equals this value.
     */
    private Timestamp lastMessageTimestamp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        ButterKnife.bind(this);

        // Get DeviceId and store in PreferencesHelper
        handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
        PreferencesHelper.setHandheldID(handheldId);

        // Set before any request so the receiver's comparison never dereferences null, even when
        // no service was started because the network check failed.
        lastMessageTimestamp = TimeHelper.getCurrentTimestamp();

        if (NetworkHelper.connectedToNetwork(this)) {
            startPhoneHomeService();
        } else {
            // With no network no service starts, and accepting this dialog closes the activity.
            showErrorDialog(getString(R.string.no_internet), getString(R.string.no_internet_connection_restart_app), DIALOG_NO_INTERNET);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a logo stored while the activity was in the background is
        // picked up.
        updateLogo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so broadcasts that arrive while the activity is
        // stopped are not received.
        registerReceivers();
        EventBusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
        EventBusProvider.getInstance().unregister(this);
    }

    /**
     * Left empty so the back button cannot leave the splash while startup is in progress.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from DeviceActivationActivity restarts phone-home. Any other result
        // leaves the screen as it is.
        if (requestCode == REQUEST_CHECK_HANDHELD_ACTIVATION && resultCode == RESULT_OK) {
            // Device activated, call home again
            startPhoneHomeService();
        }
    }


    @Override
    public void onConfirmButtonClick() {
        // The tags are checked in a fixed order and the first visible dialog decides the action.
        // Phone-home and activation-check failures retry phone-home, and the two startup tags
        // retry the startup service.
        TwoButtonsDialogFragment phoneHomeFailedFragment = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_PHONE_HOME_FAILED);
        TwoButtonsDialogFragment startup = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_STARTUP_NO_CONFIG);
        TwoButtonsDialogFragment startupFailed = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_STARTUP_FAILED);
        TwoButtonsDialogFragment activationStatusFailed = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_ACTIVATION_STATUS_FAILED);
        if ((phoneHomeFailedFragment != null) && phoneHomeFailedFragment.isVisible()) {
            startPhoneHomeService();
            return;
        }
        if ((startup != null) && startup.isVisible()) {
            startStartupService();
            return;
        }
        if ((startupFailed != null) && startupFailed.isVisible()) {
            startStartupService();
            return;
        }
        if ((activationStatusFailed != null) && activationStatusFailed.isVisible()) {
            startPhoneHomeService();
            return;
        }
    }

    @Override
    public void onAcceptButtonClick() {
        // Every one-button dialog handled here ends the activity when accepted.
        OneButtonDialogFragment networkCheckFinished = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_PHONE_HOME_NO_CONFIG);
        OneButtonDialogFragment noNetwork = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_NO_INTERNET);
        OneButtonDialogFragment deviceActivation = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_ACTIVATION_STATUS_FAILED);
        if ((networkCheckFinished != null) && networkCheckFinished.isVisible()) {
            finish();
        }
        if ((noNetwork != null) && noNetwork.isVisible()) {
            finish();
        }
        if ((deviceActivation != null) && deviceActivation.isVisible()) {
            finish();
        }

    }

    /**
     * Declining any two-button retry dialog closes the activity without retrying.
     */
    @Override
    public void onCancelButtonClick() {
        finish();
    }

    private void registerReceivers() {
        // The null check prevents a second registration if this runs twice without an unregister
        // in between.
        if (webservicesListener == null) {

            webservicesListener = new StartupServiceBroadcastReceiver();

            IntentFilter serviceIntentFilter = new IntentFilter();
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.DEVICE_ACTIVATED");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.DEVICE_NOT_ACTIVATED");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.DEVICE_ACTIVATION_CHECK_FAILED");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.PHONE_HOME_COMPLETED");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.PHONE_HOME_NO_CONFIG");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.PHONE_HOME_FAILED");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.STARTUP_CONFIG_COMPLETE");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.STARTUP_FAILED");
            serviceIntentFilter.addAction("ie.telrelix.liveqa.action.STARTUP_NO_CONFIG");

            // LocalBroadcastManager delivers only broadcasts sent inside this process.
            LocalBroadcastManager.getInstance(this).registerReceiver(webservicesListener, serviceIntentFilter);
        }
    }

    private void unregisterReceivers() {
        if (webservicesListener != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(webservicesListener);
            // Cleared so that the next onStart creates and registers a new receiver.
            webservicesListener = null;
        }
    }


    private void startPhoneHomeService() {
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_STARTING);

        progressTextView.setText("Calling home...");
        Intent i = new Intent(GApplication.getContext(), PhoneHomeService.class);
        i.setAction("ie.telrelix.liveqa.action.PHONE_HOME_ACTION");
        i.putExtra("ie.telrelix.liveqa.extra.HANDHELD_ID", handheldId);
        // A new stamp for each attempt makes replies to older attempts stale. For example, if a
        // first call is stamped 1000 and a retry 2500, a late failure carrying 1000 is ignored.
        lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
        i.putExtra("MessageTimestamp", lastMessageTimestamp.getTime());
        startService(i);
    }

    private void startStartupService() {
        // Unlike phone-home, this request sends no handheld id, only the timestamp.
        GApplication.setAppStatus(ApplicationStatus.STARTUP_SERVICE_RUNNING);
        progressTextView.setText("Starting up...");
        Intent i = new Intent(GApplication.getContext(), StartupService.class);
        i.setAction("ie.telrelix.liveqa.action.STARTUP");
        lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
        i.putExtra("MessageTimestamp", lastMessageTimestamp.getTime());
        startService(i);

    }

    private void continueToReplication() {
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_STARTUP_COMPLETED);
        Intent mainIntent = new Intent(this, ReplicationSplash.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task stack, so ReplicationSplash
        // becomes the root and back cannot return here.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        StartupSplash.this.startActivity(mainIntent);
        finish();
    }

    private void continueToLogin() {
        // Default flags are used here, and finish() removes the splash from the back stack.
        Intent mainIntent = new Intent(this, LoginActivity.class);
        StartupSplash.this.startActivity(mainIntent);
        finish();

    }

    private void updateLogo() {
        // Check logoBase64String
        if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())) {
            Bitmap bmpLogoMaster = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
            logoImage.setImageBitmap(bmpLogoMaster);
        } else if (PreferencesHelper.getLogoOrgId() != 0) {
            // If logo does not exist in prefs, start the service
            GApplication.getInstance().startLogoService();
        }
    }

    public class StartupServiceBroadcastReceiver extends BroadcastReceiver {
        /**
         * The private constructor means only the enclosing activity creates this receiver.
         */
        private StartupServiceBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignore replies to requests other than the latest one
            long messageTimestamp = intent.getLongExtra("MessageTimestamp", 0);
            if (lastMessageTimestamp.getTime() != messageTimestamp) {
                return;
            }
            String errorMessage = intent.getStringExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE");
            // There is one case for each of the nine actions registered in registerReceivers.
            switch (intent.getAction()) {
                case "ie.telrelix.liveqa.action.DEVICE_ACTIVATED":
                    // The device has been confirmed as activated, so phone-home is repeated.
                    startPhoneHomeService();
                    break;
                case "ie.telrelix.liveqa.action.DEVICE_NOT_ACTIVATED":
                    Intent i = new Intent(StartupSplash.this, DeviceActivationActivity.class);
                    // The activation result comes back in onActivityResult under this request
                    // code.
                    startActivityForResult(i, REQUEST_CHECK_HANDHELD_ACTIVATION);
                    break;
                case "ie.telrelix.liveqa.action.DEVICE_ACTIVATION_CHECK_FAILED":
                    showRetryDialog("Activation Failed", errorMessage, DIALOG_ACTIVATION_STATUS_FAILED);
                    break;
                case "ie.telrelix.liveqa.action.PHONE_HOME_COMPLETED":
                    // The logo is refreshed before moving on to the login screen.
                    updateLogo();
                    continueToLogin();
                    break;
                case "ie.telrelix.liveqa.action.PHONE_HOME_FAILED":
                    // The error text is inserted into the retry message template.
                    showRetryDialog("PhoneHome Failed", String.format(getString(R.string.retry_dialog_message), errorMessage), DIALOG_PHONE_HOME_FAILED);
                    break;
                case "ie.telrelix.liveqa.action.STARTUP_CONFIG_COMPLETE":
                    continueToReplication();
                    break;
                case "ie.telrelix.liveqa.action.STARTUP_FAILED":
                    // This reuses the startup no-config tag, so confirming it reruns the startup
                    // service.
                    showRetryDialog("Startup Failed", errorMessage, DIALOG_STARTUP_NO_CONFIG);
                    break;
                case "ie.telrelix.liveqa.action.PHONE_HOME_NO_CONFIG":
                    // The unregistered device's id is formatted into the message, and accepting
                    // the dialog closes the activity.
                    showErrorDialog(getString(R.string.mobile_is_not_registered_title), String.format(getString(R.string.mobile_is_not_registered), handheldId), DIALOG_PHONE_HOME_NO_CONFIG);
                    break;
                case "ie.telrelix.liveqa.action.STARTUP_NO_CONFIG":
                    showRetryDialog(getString(R.string.mobile_has_not_config_title), errorMessage, DIALOG_STARTUP_NO_CONFIG);
                    break;
            }
        }
    }

}
