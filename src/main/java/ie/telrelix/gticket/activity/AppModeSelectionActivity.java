/*
 * Lets a signed-in user choose an app mode from the allowed modes, then stores that choice and an
 * offline login token before opening IntermediateSplash. onCreate fetches the modes, appends a
 * placeholder entry with config id 100, reads the login extras and fills the spinner. The spinner
 * listener writes the chosen mode and config id into fields that onButtonClick reads later. In
 * both places, config id 100 means no real mode has been chosen.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import ie.telrelix.clientlib.content.PackageHelper;
import ie.telrelix.clientlib.security.hashing.PasswordHash;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.AppModeAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.AppUserOfflineToken;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.webservices.AllowedAppMode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppModeSelectionActivity extends GActivity {

    private static final Logger logger = LoggerFactory.getLogger(AppModeSelectionActivity.class);
    private AppModeAdapter adapter;
    private List<AllowedAppMode> appModes;
    private Spinner spinner;
    private String tagNumber;
    private String userLoginPassword;
    /**
     * True when the login used a tag number instead of a password. It decides which credential
     * saveOfflineToken writes into the token.
     */
    private boolean pinCodeMode;
    private TextView textBottomInfo;

    /**
     * Holds the last real mode chosen. It stays null until a non-placeholder item is selected.
     */
    private String App_Mode;
    /**
     * Holds the config id of the current spinner item; 100 means the placeholder is selected.
     */
    private int selectedConfigId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appmode_selection);

        appModes = GApplication.getAllowedAppModes();
        // The placeholder is appended last, so setupUI's selection of size()-1 shows it first and
        // the user must pick a real mode.
        appModes.add(new AllowedAppMode(100,"Select App Mode"));
        loadExtras();
        setupUI();
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        // These extras come from the launching screen. saveOfflineToken uses either the password
        // or the tag number, depending on pinCodeMode.
        userLoginPassword = bundle.getString("userLoginPassword");
        tagNumber = bundle.getString("tagNumber");
        pinCodeMode = bundle.getBoolean("pinCodeMode");
    }

    private void setupUI() {

        spinner = (Spinner) findView(R.id.spinnerAppMode);
        textBottomInfo = (TextView) findView(R.id.text_bottom_info);
        adapter = new AppModeAdapter(this, appModes);

        spinner.setAdapter(adapter);
        // Selects the last entry, the placeholder. For example, with three allowed modes the list
        // has 4 items and index 3 is selected.
        spinner.setSelection(appModes.size() -1);

        String versionName = PackageHelper.getApplicationVersionName(this);
        String bottomInfo = PackageHelper.getApplicationName(this) + " " + versionName;
        textBottomInfo.setText(bottomInfo);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AllowedAppMode obj = (AllowedAppMode) adapterView.getItemAtPosition(i);
                logger.debug("AppMode: " + obj.getAppMode());
                // The id is stored before the check. Selecting the placeholder again therefore
                // resets selectedConfigId to 100, which blocks the button, while App_Mode keeps
                // the earlier mode.
                selectedConfigId = (obj.getConfigID());
                if (selectedConfigId != 100) {
                    App_Mode = obj.getAppMode();
                    selectedConfigId = obj.getConfigID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void onButtonClick(View view) {


        // The button only proceeds when a real mode is selected. LIVETRACK shows a toast and stays
        // on this screen.
        if (selectedConfigId != 100) {

            if (App_Mode.equals("LIVETRACK")) {
                ToastManager.showToast(this, "Under Development");
            } else {
                // The mode is written to Consts before saveOfflineToken runs; that method takes
                // the token's mode from Consts.getAppMode().
                Consts.APP_MODE = App_Mode;
                saveOfflineToken(selectedConfigId);
                logger.debug("APP_Mode: " + App_Mode + " selectedConfigId: " + selectedConfigId);
                PreferencesHelper.setHandheldConfigurationID(selectedConfigId);
                Intent i = new Intent(this, IntermediateSplash.class);
                i.putExtra("ConfigId", selectedConfigId);
                startActivity(i);

                // Finishing removes this screen, so going back from the splash does not return
                // here.
                finish();

            }
        } else {
            ToastManager.showToast(this, "Select App Mode First");
        }
    }

    /**
     * Builds the offline session token from the current user. In pin-code mode it stores the tag
     * number, but only if it is non-empty; otherwise it stores a hash of the login password. If
     * hashing throws, the error is logged and an empty hash is stored. The session starts at the
     * current time with a duration of 8, which is also written to
     * Consts.USER_OFFLINE_SESSION_DURATION.
     */
    private void saveOfflineToken(int selectedConfigId) {
        AppUserOfflineToken token = new AppUserOfflineToken();

        AppUser appUser = GApplication.getCurrentUser();

        token.setUserId(appUser.getUserId());
        token.setLoginName(appUser.getLoginName());
        token.setDisplayName(appUser.getDisplayName());

        String passwordHash = "";
        if (pinCodeMode) {
            if (!TextUtils.isEmpty(tagNumber)) {
                token.setTagNumber(tagNumber);
            }
        } else {
            try {
                passwordHash = PasswordHash.createHash(userLoginPassword);
            } catch (Exception e) {
                logger.error("Login password hash failed:" + e.getMessage());
            }
            token.setPasswordHash(passwordHash);
        }

        token.setAppMode(Consts.getAppMode());
        token.setOrganisationId(appUser.getOrganisationId());
        token.setSessionStart(TimeHelper.getCurrentTimestamp());
        token.setConfigId(selectedConfigId);
        Consts.USER_OFFLINE_SESSION_DURATION = 8;
        token.setSessionDuration(Consts.USER_OFFLINE_SESSION_DURATION);

        PreferencesHelper.setAppUserOfflineToken(token);
    }

    /**
     * This empty override makes the back key do nothing, so the user cannot leave without choosing
     * a mode.
     */
    @Override
    public void onBackPressed() {
    }

}
