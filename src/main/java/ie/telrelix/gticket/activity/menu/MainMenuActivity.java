/*
 * Runs the main menu screen, whose button set depends on the session mode in
 * Consts.AC_SESSION_MODE. onCreate shows the handheld ID suffix, builds the top info fragment and
 * inflates the mode's button layout. onResume then refreshes the top info and enables buttons by
 * whether a location is chosen, which needs the buttons that onCreate inflated. Click handlers
 * open other screens, some first resetting the shared static photo stores or storing the chosen QA
 * type in GApplication. Logout goes through a confirmation dialog; confirming records a logout
 * event, resets the system and returns to the login screen.
 */
package ie.telrelix.gticket.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.EnforcementEventsActivity;
import ie.telrelix.gticket.activity.LoginActivity;
import ie.telrelix.gticket.activity.dutyroster.CheckPersonDutyRoster;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermit;
import ie.telrelix.gticket.activity.dutyroster.CurrentRosterStaffListDutyRoster;
import ie.telrelix.gticket.activity.dutyroster.ListOfPeopleActivity;
import ie.telrelix.gticket.activity.liveqa.LiveQaAllNotesActivity;
import ie.telrelix.gticket.activity.liveqa.LiveQaGeneralQaNotesActivity;
import ie.telrelix.gticket.activity.liveqa.LiveQaListActivity;
import ie.telrelix.gticket.activity.liveqa.LiveQaRoadSignsActivity;
import ie.telrelix.gticket.activity.liveqa.OtherMenuLiveQActivity;
import ie.telrelix.gticket.activity.liveqa.data.LiveQaAllStore;
import ie.telrelix.gticket.activity.liveqa.data.LiveQaPhotoStore;
import ie.telrelix.gticket.activity.liveqa.data.LiveQaRoadPhotoStore;
import ie.telrelix.gticket.activity.liveqa.data.LiveQaRoadSignPhotoStore;
import ie.telrelix.gticket.activity.users.RegisterPersonActivity;
import ie.telrelix.gticket.activity.vehicles.ListOfVehiclesActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.MenuTopFragment;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.QAData;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.Organisation;
import ie.telrelix.models.liveqa.QAType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Menu layout class for the following modules:
 * 1) Roster and Vapps
 * 2) Staffing
 * 3) Permits
 * 4) Qa/LiveQA
 *
 */
public class MainMenuActivity extends BaseMenu implements OnTwoButtonDialogClickListener {

    private static final Logger logger = LoggerFactory.getLogger(MainMenuActivity.class);

    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    /**
     * Public static, so they outlive this activity; the QA click handlers replace them with empty
     * instances each time a flow starts, dropping photos from an earlier one.
     */
    public static LiveQaAllStore aqAllPhotoStore;
    public static LiveQaPhotoStore qaPhotoStore;
    public static LiveQaRoadSignPhotoStore qaRoadSignPhotoStore;
    /**
     * Created once when the class loads and never reset by this activity.
     */
    public static LiveQaRoadPhotoStore roadPhotoStore = new LiveQaRoadPhotoStore();

    @BindView(R.id.main_menu_bottom_info)
    TextView textBottomInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Binding must follow setContentView so textBottomInfo is found in the inflated layout.
        ButterKnife.bind(this);


        String handheldID = PreferencesHelper.getHandheldID();
        // Shows only the last four characters of the handheld ID, e.g. "ABC1234" becomes "1234";
        // the ID must be at least four characters long or substring throws.
        textBottomInfo.setText(handheldID.substring(handheldID.length()-4));

        // Top info is rebuilt again in onResume, but buttons are set up only here because a
        // ViewStub can be inflated only once.
        updateTopInfo();
        setupMenuButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTopInfo();
        enableButtons();
    }


    /**
     * Builds the user name and a location summary into a new MenuTopFragment, replacing the one in
     * the container so repeated calls don't stack fragments. Until locationSelected() is true a
     * prompt is shown; after that the summary is the event name in skip mode, or event, zone and
     * location otherwise, with any position name appended after " | ".
     */
    private void updateTopInfo() {

        AppUser currentUser = GApplication.getCurrentUser();
        String userName = currentUser != null ? currentUser.getDisplayName() : "Unknown User";

        String appModeInfo;
        String eventName = PreferencesHelper.getEnforcementEventName();
        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();
        String locationPosName = PreferencesHelper.getLocationPositionName();

        // Trace: in skip mode with a zone selected but no event name, the prompt stays and any
        // position name is appended to it.
        appModeInfo = Consts.LOCATION_SELECTION_SKIP ? "Select location first" : "Select area first";

        if (locationSelected()) {
            if (!TextUtils.isEmpty(eventName)) {
                appModeInfo = Consts.LOCATION_SELECTION_SKIP ? eventName : String.format(getString(R.string.event_zone_location), eventName, zoneName, locationName);
            } else if (!Consts.LOCATION_SELECTION_SKIP) {
                appModeInfo = String.format(getString(R.string.zone_location), zoneName, locationName);
            }
            if (!TextUtils.isEmpty(locationPosName)) {
                appModeInfo += " | " + locationPosName;
            }
        }

        //  Initialize Top fragment
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container_main_menu_top, MenuTopFragment.newInstance(userName, appModeInfo), FRAGMENT_TOP_INFO)
                .commit();
    }


    /**
     * Replaces the handheld ID suffix with the organisation's text only when a user is logged in,
     * the view is bound and the configured organisation exists; otherwise the text is unchanged.
     */
    private void updateBottomInfo() {

        AppUser currentUser = GApplication.getCurrentUser();
        if (currentUser != null) {
            if (textBottomInfo != null) {
                Organisation orgInfo = GApplication.getDataSource().getOrganisation(GApplication.getConfigOrganisationID());
                if (orgInfo != null) {
                    textBottomInfo.setVisibility(View.VISIBLE);
                    textBottomInfo.setText(orgInfo.toString());
                }
            }
        }
    }


    /**
     * In skip mode a zone name and a zone id other than -1 suffice; otherwise a zone name, a
     * location name and a location id other than -1 are needed, and the zone id is not checked.
     * For example a zone with id 3 but no location name counts only in skip mode.
     */
    private boolean locationSelected() {

        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();
        int locationId = PreferencesHelper.getEnforcementLocationId();
        int zoneId = PreferencesHelper.getEnforcementZoneId();

        return Consts.LOCATION_SELECTION_SKIP ? !TextUtils.isEmpty(zoneName) && zoneId != -1 : !TextUtils.isEmpty(zoneName) && !TextUtils.isEmpty(locationName) && locationId != -1;
    }


    /**
     * Picks the button layout for the session mode and inflates it into the stub. A null or
     * unknown mode resets the system and finishes without inflating; since finish() from onCreate
     * makes Android skip onResume, enableButtons never runs without buttons.
     */
    private void setupMenuButtons() {
        ViewStub objStub = (ViewStub) findView(R.id.stub_main_menu_buttons);
        // A switch on a null String throws NullPointerException, hence the separate check.
        if(Consts.AC_SESSION_MODE==null){
            resetSystem();
            finish();
            return;
        }
        switch (Consts.AC_SESSION_MODE) {
            case "ROSTER":
                objStub.setLayoutResource(R.layout.stub_main_menu_buttons_roster);
                break;
            case "VAPPS":
                objStub.setLayoutResource(R.layout.stub_main_menu_buttons_vapps);
                break;
            case "STAFFING":
                objStub.setLayoutResource(R.layout.stub_main_manu_buttons_staffing);
                break;

            case "PERMITS":
                objStub.setLayoutResource(R.layout.stub_main_menu_buttons_permits);
                break;
            case "QA":
                objStub.setLayoutResource(R.layout.stub_main_menu_buttons_liveqa);
                break;
            default:
                resetSystem();
                finish();
                return;
        }

        objStub.inflate();
    }


    /**
     * STAFFING and VAPPS always enable the center-right button; PERMITS gates both center buttons
     * on location; QA also labels the top buttons from the event's QA types; any other mode, such
     * as ROSTER, touches only the top buttons.
     */
    private void enableButtons() {
        Button topLeftMenuButton = (Button) findView(R.id.main_menu_top_left_button);
        Button topRightMenuButton = (Button) findView(R.id.main_menu_top_right_button);
        Button centerLeftMenuButton = (Button) findView(R.id.main_menu_center_left_button);
        Button centerRightMenuButton = (Button) findView(R.id.main_menu_center_right_button);

        boolean isLocationSelected = locationSelected();

        final int enforcementEventId;
        List<QAType> objectQATypeList;
        switch (Consts.AC_SESSION_MODE) {
            case "STAFFING":
                centerRightMenuButton.setEnabled(true);
                centerLeftMenuButton.setEnabled(isLocationSelected);
                break;

            case "VAPPS":
                centerLeftMenuButton.setEnabled(isLocationSelected);
                centerRightMenuButton.setEnabled(true);
                break;

            case "PERMITS":
                centerLeftMenuButton.setEnabled(isLocationSelected);
                centerRightMenuButton.setEnabled(isLocationSelected);
                break;

            case "QA":
                centerLeftMenuButton.setEnabled(isLocationSelected);
                centerRightMenuButton.setEnabled(isLocationSelected);
                // Each top button's tag gets its QA type id so the QA click handlers can read it
                // back.
                enforcementEventId = PreferencesHelper.getEnforcementEventId();
                objectQATypeList = GApplication.getDataSource().getQATypes(enforcementEventId);
                // One type labels and enables the left button and disables the right one as
                // "Future"; two or more use only the first two, e.g. types Signs and General label
                // the buttons SIGNS and GENERAL.
                if (objectQATypeList.size() == 1) {
                    topLeftMenuButton.setText(objectQATypeList.get(0)
                                                              .getTypeName().toUpperCase());
                    topLeftMenuButton.setTag(objectQATypeList.get(0)
                                                             .getTypeId());

                    topRightMenuButton.setText("Future");
                    topRightMenuButton.setEnabled(false);
                    topLeftMenuButton.setEnabled(isLocationSelected);

                } else if (objectQATypeList.size() >= 2) {

                    topLeftMenuButton.setText(objectQATypeList.get(0)
                                                              .getTypeName().toUpperCase());
                    topRightMenuButton.setText(objectQATypeList.get(1)
                                                               .getTypeName().toUpperCase());
                    topLeftMenuButton.setTag(objectQATypeList.get(0)
                                                             .getTypeId());
                    topRightMenuButton.setTag(objectQATypeList.get(1)
                                                              .getTypeId());
                    topLeftMenuButton.setEnabled(isLocationSelected);
                    topRightMenuButton.setEnabled(isLocationSelected);

                } else {

                    // The toast appears only when an event id is stored (-1 means none), but all
                    // four buttons are disabled either way.
                    if (PreferencesHelper.getEnforcementEventId() != -1) {
                        ToastManager.showError(getApplicationContext(), "QA Types not found");
                    }
                    centerLeftMenuButton.setEnabled(false);
                    centerRightMenuButton.setEnabled(false);
                    topLeftMenuButton.setEnabled(false);
                    topRightMenuButton.setEnabled(false);
                }

                break;
            default:
                topLeftMenuButton.setEnabled(isLocationSelected);
                topRightMenuButton.setEnabled(isLocationSelected);
        }
    }


    /***************************************************************************
     * Layout click listeners
     **************************************************************************/
    public void onMainMenuAddPersonClick(View v) {
        Intent intent = new Intent(this, RegisterPersonActivity.class);
        startActivity(intent);
        overrideTransition();
    }

    public void onMainMenuSelectLocClick(View view) {
        Intent intent = new Intent(this, EnforcementEventsActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuGeneralQAClick(View v) {
        // The clicked view must be a Button with an Integer tag, like the type id enableButtons
        // stores on the top buttons; that id and the label become the current QAData.
        qaPhotoStore = new LiveQaPhotoStore();

        Button buttonQA = (Button) v;
        GApplication.setQAData(new QAData((Integer) v.getTag(), buttonQA.getText().toString()));

        Intent intent = new Intent(this, LiveQaGeneralQaNotesActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuSignQAClick(View v) {
        // Same as the general QA handler, but resets the road-sign store and opens the road signs
        // screen.
        qaRoadSignPhotoStore = new LiveQaRoadSignPhotoStore();

        Button buttonQA = (Button) v;
        GApplication.setQAData(new QAData((Integer) v.getTag(), buttonQA.getText().toString()));

        Intent intent = new Intent(this, LiveQaRoadSignsActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuQAListClick(View view) {
        Intent intent = new Intent(this, LiveQaListActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuAllQAClick(View v) {
        // Resets the all-notes store; unlike the other QA handlers, no QAData is set.
        aqAllPhotoStore = new LiveQaAllStore();
        Intent intent = new Intent(this, LiveQaAllNotesActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuCheckPersonClick(View view) {
        Intent intent = new Intent(this, CheckPersonDutyRoster.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuCurrentRosterClick(View view) {
        Intent intent = new Intent(this, CurrentRosterStaffListDutyRoster.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuSelectLocationClick(View view) {
        Intent intent = new Intent(this, EnforcementEventsActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuCheckVehicleClick(View view) {
        Intent intent = new Intent(this, CheckVehiclePermit.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuListOfVehiclesClick(View view) {
        Intent intent = new Intent(this, ListOfVehiclesActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuAddVehicleClick(View view) {
        overrideTransition();
    }


    public void onMainMenuListOfPeopleClick(View view) {
        Intent intent = new Intent(this, ListOfPeopleActivity.class);
        startActivity(intent);
        overrideTransition();
    }


    public void onMainMenuOtherMenuClick(View view) {
        // QA mode opens the live QA variant; every other mode opens OtherMenu.
        Intent intent = new Intent(this, "QA".equals(Consts.AC_SESSION_MODE) ? OtherMenuLiveQActivity.class : OtherMenu.class);
        startActivity(intent);
        overrideTransition();
    }

    /**
     * The answer comes back through onConfirmButtonClick or onCancelButtonClick.
     */
    public void onMainMenuLogoutClick(View view) {
        // show confirmation dialog
        TwoButtonsDialogFragment.newInstance(
                "Logout?",
                getString(R.string.logout_confirmation),
                getString(R.string.no),
                getString(R.string.yes)).show(getFragmentManager(), "LogoutFragment");
    }


    /**
     * The logout event is recorded first, then updates stop and the system resets; finishing after
     * starting the login screen keeps this menu off the back stack.
     */
    @Override
    public void onConfirmButtonClick() {
        logLogoutEvent();
        stopRecurringUpdates();
        resetSystem();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }


    /**
     * Saves a LOGOUT event with the user's login name and requests upload only when the database
     * save succeeds. Any exception, including one from a null current user, is logged and
     * swallowed so logout still completes.
     */
    private void logLogoutEvent() {
        AppUser user = GApplication.getCurrentUser();
        try {
            String message = getString(R.string.handheld_event_logout_successful, user.getDisplayName(), user.getUserId());
            logger.info(message);

            HandheldEventAdditionalNotes additionalNotesAC = new HandheldEventAdditionalNotes("LOGOUT", true);
            additionalNotesAC.setLoginName(user.getLoginName());

            HandheldEventInfoFactory eventInfoFactory = new HandheldEventInfoFactory();
            HandheldEventInfo eventLogout = eventInfoFactory.createEventInfo(MobileEventDesc.LOGOUT_SUCCESSFUL, message, additionalNotesAC);
            if (eventLogout.saveToDatabase()) {
                eventLogout.requestReplicationUpload();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }


    /**
     * Back is swallowed, so the key cannot close this menu.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCancelButtonClick() {
    }

}
