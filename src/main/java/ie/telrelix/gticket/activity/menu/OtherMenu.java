/*
 * Shows the "other tasks" menu: on creation it inflates a button layout chosen by the session
 * mode, puts a header fragment with the user's organisation and app mode at the top, and writes
 * app details into the bottom text. The public click handlers each take the clicked View and open
 * other screens, start a database backup service or request a data resync. The backup result
 * receiver exists only between onResume and onPause. The backup handler passes it to the service,
 * so progress and the final message come back through OnDatabaseBackupResult.
 */
package ie.telrelix.gticket.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.content.PackageHelper;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.EnforcementEventsActivity;
import ie.telrelix.gticket.activity.info.PhoneInfo;
import ie.telrelix.gticket.activity.test.TestNfcActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.MenuTopFragment;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.receivers.result.DatabaseBackupResultReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.admin.DatabaseBackupService;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.Organisation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the backup receiver callbacks so that messages from the backup service reach this
 * activity while it holds the receiver.
 */
public class OtherMenu extends BaseMenu implements DatabaseBackupResultReceiver.Receiver {

    private static final Logger logger = LoggerFactory.getLogger(OtherMenu.class);

    /*************** Services, Broadcast Receiver, Fragments etc ***************/
    public DatabaseBackupResultReceiver databaseBackupResultReceiver;
    /*************************** Fragment Tags *********************************/
    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    /**
     * Filled by ButterKnife.bind in onCreate. The code below checks it for null before each use.
     */
    @BindView (R.id.text_other_menu_bottom_info)
    TextView textBottomInfo;

    //--------------------------------- Android overrides -------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_menu);
        // Must come after setContentView, because binding looks the bottom text view up in the
        // layout that has just been set.
        ButterKnife.bind(this);
        setupMenuButtons();
        updateTopInfo();
        updateBottomInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on each resume around a Handler created on the main thread.
        // Backup callbacks therefore run on the UI thread and can show toasts directly.
        databaseBackupResultReceiver = new DatabaseBackupResultReceiver(new Handler());
        databaseBackupResultReceiver.setReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unhooks this activity from the receiver and drops it. The next onResume creates a fresh
        // one, so a paused activity holds no receiver.
        if (databaseBackupResultReceiver != null) {
            databaseBackupResultReceiver.setReceiver(null);
            databaseBackupResultReceiver = null;
        }
    }

//-------------------------------- General ----------------------------------------------//

    private void setupMenuButtons(){
        ViewStub stub = findView(R.id.stub_other_menu_buttons);
        // The mode is compared upper-cased, so "roster" and "ROSTER" both pick the duty roster
        // buttons. VAPPS and STAFFING share the staffing layout, and CONFERENCE or any mode not
        // listed gets the generic layout.
        switch (Consts.AC_SESSION_MODE.toUpperCase()) {
            case "ROSTER":
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_dutyroster);
                break;
            case "PERMITS":
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_permits);
                break;
            case "LIVETRACK":
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_livetrack);
                break;
            case "VAPPS":
            case "STAFFING":
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_staffing);
                break;
            case "QA":
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_liveqa);
                break;
            case "CONFERENCE":
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_generic);
                break;
            default:
                //if anything else is not handled set generic.
                stub.setLayoutResource(R.layout.stub_other_menu_buttons_generic);
                break;
        }
        // Inflating replaces the stub in the view hierarchy, so it can only be done once per
        // activity instance.
        stub.inflate();
    }

    /**
     * When a user is logged in and the configured organisation exists in the data source, the view
     * is made visible and shows that organisation. The app label is then written into the same
     * view whenever it is bound, whether or not anyone is logged in.
     */
    private void updateBottomInfo() {
        if (GApplication.getCurrentUser() != null) { // if still logged
            // update Organisation name description
            if (textBottomInfo != null) {
                Organisation organisation = GApplication.getDataSource().getOrganisation(
                        GApplication.getConfigOrganisationID());
                if (organisation != null) {
                    textBottomInfo.setVisibility(View.VISIBLE);
                    textBottomInfo.setText(organisation.toString());
                }
            }
        }

        // APP info
        if (textBottomInfo != null) {
            // The label is the app name, " v" and the version name, e.g. "App v3.4".
            String appLabel = PackageHelper.getApplicationName(this) + " v"
                    + PackageHelper.getApplicationVersionName(this);
            textBottomInfo.setText(appLabel);
        }
    }


    /**
     * Runs only for a logged-in user. The user id and the organisation id stored in preferences
     * select the person-organisation record.
     */
    private void updateTopInfo() {
        if (GApplication.getCurrentUser() != null) { // if still logged
            long userId = GApplication.getCurrentUser().getUserId();
            int orgId = PreferencesHelper.getUserOrganisationID();

            // update person organisation name
            PersonOrganisation personOrganisation = GApplication.getDataSource().getPersonOrganisation(userId, orgId);
            // Stays as the header text until that record is present in the local data source.
            String personOrgName = "Data Synching...";
            if (personOrganisation != null) {
                // Fills the organisation_appmode string with the organisation name and the app
                // mode root.
                personOrgName = String.format(getString(R.string.organisation_appmode),
                        personOrganisation.getOrganisationName(), Consts.getAppModeRoot());
            }

            // Using replace rather than add swaps out any header already in the container instead
            // of stacking a second one.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_other_menu_top, MenuTopFragment.newInstance(
                            "OTHER TASKS", personOrgName), FRAGMENT_TOP_INFO).commit();
        }
    }

    //--------------------------------- Button clicks from the UI -------------------------------//

    public void onOtherMenuDatabaseBackupButtonClick(View view) {
        // The receiver travels in the "ResultReceiver" extra so the service can report back. It is
        // the instance created in onResume, so it is null if this handler runs outside the resumed
        // state.
        Intent mServiceIntent = new Intent(this, DatabaseBackupService.class);
        mServiceIntent.setAction("ie.telrelix.liveqa.action.BACKUP_DATABASE");
        mServiceIntent.putExtra("ResultReceiver", databaseBackupResultReceiver);
        startService(mServiceIntent);
    }

    public void onOtherMenuPhoneStatusButtonClick(View view) {
        Intent in = new Intent(this, PhoneInfo.class);
        startActivity(in);
        overrideTransition();
    }

    /**
     * Shows a waiting toast first. A resync is requested for the stored enforcement event only
     * when WiFi or mobile data is connected; otherwise a second toast reports there is no network.
     * Either way a success or failure event record is built.
     */
    public void onOtherMenuDataSyncButtonClick(View view) {
        ToastManager.showToast(this, "One moment please. Updating data...");
        HandheldEventInfo infoPoint;
        // Data Sync event => send
        if (NetworkHelper.connectedToWiFiOrMobileNetwork(this.getApplicationContext())) {
            // Only the request is made here, so the success event logged below means the resync
            // was asked for, not that it finished.
            ReplicationManager.getInstance().requestResync(
                    "RESYNC", PreferencesHelper.getEnforcementEventId());
            infoPoint = new HandheldEventInfoFactory()
                    .createEventInfo(MobileEventDesc.DATA_SYNC_SUCCESS, "Data Sync was requested");
        } else {
            ToastManager.showToast(this, "Sorry no network connection available.");
            infoPoint = new HandheldEventInfoFactory()
                    .createEventInfo(MobileEventDesc.DATA_SYNC_FAILURE, "Data Sync cannot be completed as there was no Internet connection");
        }
        // The event's upload is queued for replication only after it has been saved to the
        // database.
        if (infoPoint.saveToDatabase()) {
            // request upload of the saved event info
            infoPoint.requestReplicationUpload();
        }
    }

    public void onOtherMenuGoBackButtonClick(View view) {
        // Closing this menu and playing the reverse transition makes the navigation look like
        // going back.
        finish();
        overrideTransitionReverse();
    }

    public void onOtherMenuSelectLocationClick(View view) {
        Intent in = new Intent(this, EnforcementEventsActivity.class);
        startActivity(in);
        overrideTransition();
    }

    public void onOtherMenuTestOfflineStatusClick(View view) {
        Intent in = new Intent(this, TestNfcActivity.class);
        startActivity(in);
        // Unlike the other launchers in this class, this one uses explicit slide-left animations
        // instead of overrideTransition.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    public void onOtherMenuSearchButtonClick(View view) {
        Intent in = new Intent(this, SearchMenu.class);
        startActivity(in);
        overrideTransition();
    }

    //--------------------------------- Results Receivers callbacks -------------------------------//

    @Override
    public void OnDatabaseBackupResult(int resultCode, Bundle resultData) {
        // Code 1 means the backup is in progress and shows a waiting toast. Code 2 carries a
        // message under "ResultReceiverResultData", which is shown as a toast. Any other code is
        // ignored.
        switch (resultCode) {
            case 1:
                ToastManager.showToast(this, "One moment please. Saving your data...");
                break;
            case 2:
                String result = resultData.getString("ResultReceiverResultData");
                ToastManager.showToast(this, result);
                break;
        }
    }

    @Override
    public void OnDatabaseUploadResult(int resultCode, Bundle resultData) {

    }


}
