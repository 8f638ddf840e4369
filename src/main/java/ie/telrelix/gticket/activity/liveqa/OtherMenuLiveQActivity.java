/*
 * Shows the LiveQA variant of the other-tasks menu. onCreate inflates the LiveQA button set into a
 * stub and, when a user is signed in, fills the top fragment and the bottom text from that user's
 * organisation. Public click handlers taking a View start the backup service, a data sync request
 * or other screens. A backup result receiver exists only between onResume and onPause; the backup
 * click hands it to the service in the intent, and results come back through
 * OnDatabaseBackupResult.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import ie.telrelix.gticket.activity.menu.BaseMenu;
import ie.telrelix.gticket.activity.menu.SearchMenu;
import ie.telrelix.gticket.activity.test.TestNfcActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.MenuTopFragment;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.receivers.result.DatabaseBackupResultReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.admin.DatabaseBackupService;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtherMenuLiveQActivity extends BaseMenu implements DatabaseBackupResultReceiver.Receiver
{
	private static final Logger logger = LoggerFactory.getLogger(OtherMenuLiveQActivity.class);
 	@BindView(R.id.text_other_menu_bottom_info) TextView textBottomInfo;
    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

	/**
	 * Non-null only while the activity is resumed; the backup click passes whatever it holds into
	 * the service intent.
	 */
	public DatabaseBackupResultReceiver databaseBackupResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_menu);
		ButterKnife.bind(this);
		setupUI();

		// Without a current user, the top fragment is not added and the bottom text keeps its
		// layout state.
		AppUser currentAppUser = GApplication.getCurrentUser();
		if (currentAppUser != null)
		{
			updateUI(currentAppUser); // initialise this Activity's UI in the light of the current AppUser
		}
	}


	@Override
	protected void onResume(){
		super.onResume();

		// A new receiver is built on each resume, with a Handler on the main thread's looper, so
		// result callbacks can show toasts.
		databaseBackupResultReceiver = new DatabaseBackupResultReceiver(new Handler());
		databaseBackupResultReceiver.setReceiver(this);
		
	}

	@Override
	protected void onPause(){
		super.onPause();

		// Clearing the receiver's target and then the field pairs with onResume, which always
		// builds a fresh one.
		if(databaseBackupResultReceiver != null) {
			databaseBackupResultReceiver.setReceiver(null);
			databaseBackupResultReceiver = null;
		}

	}

	/**
	 * inflating the LiveQA menu buttons into the Activity's stub
	 */
	private void setupUI(){
		// ViewStub.inflate works only once, because the stub leaves the hierarchy after inflating,
		// so this runs a single time from onCreate.
		ViewStub stub = (ViewStub) findView(R.id.stub_other_menu_buttons);
		stub.setLayoutResource(R.layout.stub_other_menu_buttons_liveqa);
		stub.inflate();
	}

	/**
	 * set values to the Texts and Widgets depending on saved SharedPreferences
	 */
	private void updateUI(AppUser currentAppUser) {

		// The organisation row is looked up by the user's id and the organisation id saved in
		// preferences; a null row skips the top fragment and leaves OrganisationName empty.
		long currentPersonId = currentAppUser.getUserId();
		int Organisation_ID = PreferencesHelper.getUserOrganisationID();
        String OrganisationName ="";
		//noinspection ConstantConditions
		PersonOrganisation personOrganisation = GApplication.getDataSource().getPersonOrganisation(currentPersonId, Organisation_ID);
		if(personOrganisation != null){
			OrganisationName = personOrganisation.getOrganisationName();
			// The organisation_appmode format takes the organisation name first, then
			// Consts.APP_MODE.
			String info = String.format(getString(R.string.organisation_appmode), OrganisationName,Consts.APP_MODE);
			final MenuTopFragment topInfoFragment = MenuTopFragment.newInstance("OTHER TASKS", info);
			// replace removes whatever fragment the container already holds, so the top area never
			// stacks two fragments.
			getFragmentManager().beginTransaction().replace(R.id.container_other_menu_top, topInfoFragment, FRAGMENT_TOP_INFO).commit();
		}

		// When an organisation name was found, the text becomes visible and shows that name; the
		// block after it then sets the application name and version, which is the text left in
		// place.
		if (textBottomInfo != null) {
			if (!TextUtils.isEmpty(OrganisationName)) {
				textBottomInfo.setVisibility(View.VISIBLE);
				String organisationString = OrganisationName;
				textBottomInfo.setText(organisationString);
			}

			if (textBottomInfo != null) {
				// For example, an app named Tickets at version 2.1 gives "Tickets v2.1".
				String appInfo = PackageHelper.getApplicationName(this) + " v" + PackageHelper.getApplicationVersionName(this);
				textBottomInfo.setText(appInfo);
			}
		}
	}

	/**
	 * Calls Database Backup service
	 */
	public void onOtherMenuDatabaseBackupButtonClick(View view){
		// The action string selects the service's job, and the receiver travels under the extra
		// key ResultReceiver.
		Intent backupIntent = new Intent(this, DatabaseBackupService.class);
		backupIntent.setAction("ie.telrelix.liveqa.action.BACKUP_DATABASE");
		backupIntent.putExtra("ResultReceiver", databaseBackupResultReceiver);
		startService(backupIntent);
	}

	/**
	 * Display mobile status
	 */
	public void onOtherMenuPhoneStatusButtonClick(View view){

		Intent phoneStatusActivity = new Intent(this, PhoneInfo.class);
		this.startActivity(phoneStatusActivity);
		// overrideTransition comes from BaseMenu and runs after startActivity, so the animation
		// applies to this launch.
		overrideTransition();

	}

	/**
	 * Manually fetch all data using a Replication service
	 */
	public void onOtherMenuDataSyncButtonClick(View view){

		// display message since the requestResync will take some time
		ToastManager.showToast(this, "One moment please. Updating data...");

		// Assigned in both branches below, so it is set before it is saved.
		HandheldEventInfo eventInfo;

		// if a network is connected, call for the data upload and subsequent resync
		if(NetworkHelper.connectedToWiFiOrMobileNetwork(getApplicationContext())) {
			// The resync goes through the ReplicationManager singleton with the enforcement event
			// id from preferences; the success event records only that the request was made.
			ReplicationManager.getInstance().requestResync("RESYNC", PreferencesHelper.getEnforcementEventId());
			eventInfo = new HandheldEventInfoFactory()
					.createEventInfo(MobileEventDesc.DATA_SYNC_SUCCESS, "Data Sync was requested");
		}
		else{
			// display message to user
			ToastManager.showToast(this, "Sorry no network connection available.");

			// log this failure as a server event
			eventInfo = new HandheldEventInfoFactory()
					.createEventInfo(MobileEventDesc.DATA_SYNC_FAILURE,
							"Data Sync cannot be completed as there was no Internet connection");

		}

		// save the event and request an upload regardless of the network state
		if(eventInfo.saveToDatabase()) {
			// Upload is requested only when the event was stored; a failed save skips it without a
			// message.
			eventInfo.requestReplicationUpload();
		}

	}

	/**
	 * Finish current activity
	 */
	public void onOtherMenuGoBackButtonClick(View view){
		finish();
		// Called after finish, so the reverse animation applies to leaving this screen.
		overrideTransitionReverse();
	}


	/**
	 * This method opens the enforcement event (location) selection screen
 	 */
	public void onOtherMenuSelectLocationClick(View view){

		Intent selectLocationIntent = new Intent(OtherMenuLiveQActivity.this, EnforcementEventsActivity.class);
		this.startActivity(selectLocationIntent);
		overrideTransition();
	}
	
	/**
	 * This method launches Test Offline Status activity
	 */
	public void onOtherMenuTestOfflineStatusClick(View view){

		Intent testingOfflineActivityIntent = new Intent(OtherMenuLiveQActivity.this, TestNfcActivity.class);
		this.startActivity(testingOfflineActivityIntent);
		// Unlike the other launches, this one sets its slide animations directly instead of
		// through overrideTransition.
		overridePendingTransition( R.anim.activity_slide_in_left, R.anim.activity_slide_out_left  );
	}
	
	/**
	 * This method opens the Search Menu
	 */
	public void onOtherMenuSearchButtonClick(View view){

		Intent searchMenuIntent = new Intent(OtherMenuLiveQActivity.this, SearchMenu.class);
		this.startActivity(searchMenuIntent);
		overrideTransition();

	}

	/**
	 * Handle the result from the Database Backup service
	 */
	@Override
	public void OnDatabaseBackupResult(int resultCode, Bundle resultData) {
		// Code 1 shows a progress message, and code 2 shows the text the service put under
		// ResultReceiverResultData. Any other code is ignored.
		switch (resultCode) {
			case 1:
				ToastManager.showToast(this, "One moment please. Saving your data...");
				break;
			case 2:
				String errorMsg = resultData.getString("ResultReceiverResultData");
				ToastManager.showToast(this, errorMsg);
				break;
			default: break;
		}

	}

	@Override
	public void OnDatabaseUploadResult(int resultCode, Bundle resultData) {
		// do nothing - this method isn't applicable here
	}

	}
