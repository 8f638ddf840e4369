/*
 * Runs the sign-in screen of a handheld app, which accepts either a login name and password or an
 * NFC tag followed by a PIN. Each text field opens a full-screen keyboard activity and gets its
 * text back through onActivityResult. An NFC tag arriving through foreground dispatch switches the
 * screen into PIN mode. With a network, credentials go by intent to a separate service, and its
 * verdict comes back as a broadcast that either rejects the user or saves an offline token and
 * opens the next screen; without a network, a stored token from an earlier login is checked
 * instead. Startup details, the logo and a location settings check are loaded alongside.
 */
package ie.telrelix.gticket.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import ie.telrelix.clientlib.content.IntentHelper;
import ie.telrelix.clientlib.content.PackageHelper;
import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.security.hashing.PasswordHash;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.common.HexHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.activity.users.ResetPasswordStep1StartActivity;
import ie.telrelix.gticket.application.BaseActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.dialogs.ProgressDialogHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.AppUserOfflineToken;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.StartupDetails;
import ie.telrelix.gticket.utility.Utils;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.Organisation;
import ie.telrelix.models.webservices.AllowedAppMode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the touch listener for the three edit fields and as the listener for the two-button
 * retry dialog, so both kinds of callback arrive on this instance.
 */
public class LoginActivity extends BaseActivity implements View.OnTouchListener, OnTwoButtonDialogClickListener {

    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;
    private static final Logger logger = LoggerFactory.getLogger(LoginActivity.class);
    /**
     * Fragment tag under which onConfirmButtonClick looks up the retry dialog; a confirm retries
     * the login only when a visible dialog carries this tag.
     */
    private static final String DIALOG_LOGIN_FAILED = "DIALOG_LOGIN_FAILED";
    /**
     * Keys for the saved instance state: onSaveInstanceState writes them and restoreState reads
     * them, so each pair must use the same constant.
     */
    private static final String STATE_PIN_CODE_MODE = "pinCodeMode";
    private static final String STATE_PIN_CODE = "PinCode";
    private static final int REQUEST_CHECK_HANDHELD_ACTIVATION = 10017;
    /**
     * Request code for the full-screen keyboard; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_LOGIN = 10099;
    private static final String STATE_ACTIVATION_CHECKED = "ActivationAlreadyChecked";
    private static final String STATE_TAG_NUMBER = "tagNumber";
    private static final String STATE_USER_LOGIN = "userLogin";
    /**
     * Constant used in the location settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Views injected by ButterKnife.bind in onCreate; none of them can be used before that call.
     */
    @BindView(R.id.edit_login_pincode_login)
    EditText editTextLoginPinCode;
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.edit_user_login_name_login)
    EditText editTextLoginUser;
    @BindView(R.id.edit_user_password_login)
    EditText editTextLoginPassword;
    @BindView(R.id.text_forgot_password_login)
    TextView textForgotPassword;
    @BindView(R.id.text_activation_error_login)
    TextView textActivationError;

    @BindView(R.id.progress_card_scan_login)
    ProgressBar progressBar;

    @BindView(R.id.text_login_bottom_info)
    TextView textBottomInfo;
    @BindView(R.id.logoImage)
    ImageView logoImage;
    @BindView(R.id.text_bottom_imei)
    TextView text_bottom_imei;

    /**
     * Both receivers exist only between onStart and onStop; unregisterReceivers sets them back to
     * null.
     */
    private LoginServiceBroadcastReceiver loginBroadcastReceiver;
    private LogoBroadcastReceiver logoBroadcastReceiver;
    private IntentFilter intentFilter;

    /**
     * Hex ID of the last NFC tag read. onNewIntent sets it, and switchUIMode clears it when the
     * screen returns to password mode.
     */
    private String tagNumber;
    /**
     * True when the user signs in with an NFC tag and PIN, false for login name and password. It
     * decides which fields are shown, which extras reach the login service and which offline check
     * applies.
     */
    private boolean pinCodeMode;
    /**
     * These three credential fields mirror their edit texts through text watchers, so they hold
     * the latest typed or keyboard-returned text.
     */
    private String userLoginName;
    private String userPassword;
    private String userPinCode;
    /**
     * User identity fields, filled either from the credentials broadcast or from the stored
     * offline token, then read by saveOfflineToken and the two complete-login methods.
     */
    private long currentUserID;
    private String displayName;
    private int organisationID;
    private int handheldConfigId;
    private String orgName;
    private Resources resources;

    //NFC stuff
    private NfcAdapter nfcAdapter;
    /**
     * Set once in setupNFC. onResume enables foreground dispatch only when this is true, because
     * the pending intent, filters and tech lists are built only when an adapter exists.
     */
    private boolean nfcAdapterAvailable;
    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilters;
    private String[][] nfcTechLists;
    private String handheldId;
    private boolean activationChecked;
    private List<AllowedAppMode> allowedAppModes;
    private GoogleApiClient googleApiClient;

    protected LocationRequest mLocationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The device UUID identifies the handheld to the login service and is also stored in
        // preferences.
        handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
        PreferencesHelper.setHandheldID(handheldId);
        // Shows only the last four characters of the ID, so the ID must be at least four
        // characters long or substring throws.
        text_bottom_imei.setText(handheldId.substring(handheldId.length() - 4));
        setupNFC();
        // setupUI must run before restoreState, because restoreState writes into the bound edit
        // texts and their watchers must already be attached.
        setupUI();
        restoreState(savedInstanceState);
        // Starts the startup-details request asynchronously; its callbacks run later and are what
        // enable the login button.
        updateUI();
        // Runs after restoreState so that a restored PIN mode shows the PIN field. It also clears
        // the identifier of the other mode, for example userLoginName while in PIN mode.
        switchUIMode();
        // The location request has to exist before buildLocationSettingsRequest adds it to the
        // settings check.
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered here and removed in onStop, so login results broadcast while
        // the activity is stopped are not received.
        registerReceivers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any Signing In dialog, because the receiver that would normally dismiss it is
        // removed just below.
        ProgressDialogHelper.dismiss();
        unregisterReceivers();
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.checkPlayServices(LoginActivity.this);
        if (nfcAdapterAvailable) {
            // Foreground dispatch sends tags scanned while this screen is in front to onNewIntent;
            // it is enabled here and disabled again in onPause.
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client that createLocationRequest connected.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The password is not written to the bundle. Null values are skipped, and restoreState
        // then reads null for those keys, which matches the state before saving.
        outState.putBoolean(STATE_PIN_CODE_MODE, pinCodeMode);
        outState.putBoolean(STATE_ACTIVATION_CHECKED, activationChecked);
        if (tagNumber != null) {
            outState.putString(STATE_TAG_NUMBER, tagNumber);
        }
        if (userPinCode != null) {
            outState.putString(STATE_PIN_CODE, userPinCode);
        }
        if (!TextUtils.isEmpty(userLoginName)) {
            outState.putString(STATE_USER_LOGIN, userLoginName);
        }
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Runs only when the activity is recreated; a fresh start keeps the field defaults of
        // false and null.
        if (savedInstanceState != null) {
            pinCodeMode = savedInstanceState.getBoolean(STATE_PIN_CODE_MODE);
            userPinCode = savedInstanceState.getString(STATE_PIN_CODE);
            activationChecked = savedInstanceState.getBoolean(STATE_ACTIVATION_CHECKED);
            tagNumber = savedInstanceState.getString(STATE_TAG_NUMBER);
            userLoginName = savedInstanceState.getString(STATE_USER_LOGIN);
            // Putting the name back into its field also lets its text watcher keep userLoginName
            // in step with it.
            if (!TextUtils.isEmpty(userLoginName)) {
                editTextLoginUser.setText(userLoginName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen because super is not called. It only returns from PIN mode
        // to login-and-password mode, and switchUIMode clears the tag number.
        pinCodeMode = false;
        textActivationError.setVisibility(View.INVISIBLE);
        textActivationError.setText(null);
        switchUIMode();
    }

    /**
     * Each edit field opens FullScreenKeyboard when the finger lifts, in place of the soft
     * keyboard. The view tag names the caller: PINCODE selects the numeric keyboard and Password
     * masks the input. The same tag comes back in the result so that onActivityResult can fill the
     * right field. Down and move events return true and are consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Intent extraInput = new Intent(this, FullScreenKeyboard.class);
            EditText editText = (EditText)v;
            String text = editText.getText().toString();
            // Each field must have both a tag and a hint set, since toString is called on both
            // without a null check.
            String caller = v.getTag().toString();
            String hint = editText.getHint().toString();
            extraInput.putExtra("InputType", caller.equalsIgnoreCase("PINCODE") ?
                    FullKeyboardType.NUMBERS.toString() :
                    FullKeyboardType.ALPHANUMERIC.toString());
            extraInput.putExtra("Caller", caller);
            extraInput.putExtra("OriginalText", text);
            if (caller.equalsIgnoreCase("Password")){
                extraInput.putExtra("Password", true);
            }
            extraInput.putExtra("Hint", hint);
            startActivityForResult(extraInput, LoginActivity.REQUEST_CODE_LOGIN);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            // Returning false on ACTION_UP also leaves the event to the view's own handling.
            return false;
        }
        return true;
    }

    /**
     * Receives scanned tags from foreground dispatch, which reuses this instance because the
     * pending intent carries FLAG_ACTIVITY_SINGLE_TOP. A scan always switches to PIN mode, and
     * switchUIMode in that mode clears userLoginName.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        pinCodeMode = true;
        switchUIMode();
        // Turns the tag's ID bytes into a hex string; the intent must carry EXTRA_TAG, which NFC
        // dispatch supplies.
        String valueFromTag = HexHelper.toHex(((Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)).getId());
        // Clearing the field also resets userPinCode to an empty string through its watcher, so a
        // PIN typed for an earlier tag is not reused.
        editTextLoginPinCode.setText("");
        tagNumber = valueFromTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data intent are ignored whatever their request code.
        if(data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // A cancelled keyboard leaves the field unchanged.
                if(resultCode != RESULT_CANCELED) {
                    String caller = data.getStringExtra("Caller");
                    String enteredText = data.getStringExtra("EnteredText");
                    // The caller is the view tag that onTouch sent, compared in upper case, so the
                    // tag Password matches PASSWORD. Setting the text updates the mirrored
                    // credential field through its watcher, and an unknown caller changes nothing.
                    switch (caller.toUpperCase()){
                        case "LOGIN":
                            editTextLoginUser.setText(enteredText);
                            break;
                        case "PASSWORD":
                            editTextLoginPassword.setText(enteredText);
                            break;
                        case "PINCODE":
                            editTextLoginPinCode.setText(enteredText);
                            break;
                    }
                }
                break;    
        }        
    }

    private void setupUI() {
        resources = getResources();
        updateLogo();

        // Each watcher copies its field into the matching credential field after every change;
        // this is how keyboard results and restored text reach the login logic.
        editTextLoginUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userLoginName = s.toString();
            }
        });
        editTextLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userPassword = s.toString();
            }
        });
        editTextLoginPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userPinCode = s.toString();
            }
        });
        // All three fields route touches to onTouch in this activity.
        editTextLoginUser.setOnTouchListener(this);
        editTextLoginPassword.setOnTouchListener(this);
        editTextLoginPinCode.setOnTouchListener(this);


        // Underline the forgot password link
        textForgotPassword.setPaintFlags(textForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Marks the printer as not yet tested each time the login screen sets up its UI.
        PreferencesHelper.setPrinterTested(false);
    }

    private void updateUI() {
        // Requests startup details for the configuration ID last stored in preferences.
        int configID = PreferencesHelper.getHandheldConfigurationID();
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().getStartupDetails(configID);
        RetrofitHelper.enqueue(call, 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                String orgName="";
                String serverName="";
                // The login button is enabled in both the response and failure callbacks, whatever
                // the outcome.
                buttonLogin.setEnabled(true);
                try {
                    if (response.isSuccessful()) {
                        // A successful reply stores the organisation ID in preferences and in the
                        // application; the credentials receiver later compares the user's
                        // organisation against it.
                        StartupDetails startupDetails = new StartupDetails(response.body().getData());
                        if (startupDetails != null) {
                            int orgId = startupDetails.getOrganisationID();
                            PreferencesHelper.setConfigOrganisationID(orgId);
                            GApplication.setConfigOrganisationID(orgId);
                            orgName = startupDetails.getOrganisationName();
                            LoginActivity.this.orgName = orgName;
                            serverName = startupDetails.getServerName();
                        }

                    } else {
                        // An error reply is only logged. orgName and serverName stay empty, so
                        // showAppDetails falls back to local values.
                        RetrofitError retrofitError = RetrofitHelper.parseError(response);
                        if (retrofitError != null && retrofitError.errorMessage() != null) {
                            logger.error(retrofitError.errorMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a success, an error reply or a caught exception alike.
                showAppDetails(orgName,serverName);
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                logger.error(t.getMessage());
                showAppDetails(null, null);
                buttonLogin.setEnabled(true);
            }
        });
        // Animates size changes of the edit container over 800 ms, which covers fields appearing
        // and disappearing when switchUIMode swaps modes.
        LinearLayout mLayout = findViewById(R.id.layoutLoginEdits);
        LayoutTransition lt = mLayout.getLayoutTransition();
        lt.enableTransitionType(LayoutTransition.CHANGING);
        lt.setDuration(800);
    }

    private void showAppDetails(String orgName, String serverName) {
        // Fall back to the locally stored organisation name when none was received
        if (TextUtils.isEmpty(orgName)) {
            Organisation organisation = GApplication.getDataSource()
                    .getOrganisation(GApplication.getConfigOrganisationID());
            if (organisation != null) {
                orgName = organisation.getOrganisationName();
                LoginActivity.this.orgName = orgName;
            }
        }
        // An empty server name falls back to the built-in constant. For example, organisation Org1
        // on server S1 gives the footer Org1 | S1 | followed by the app name and version.
        serverName = TextUtils.isEmpty(serverName) ? Consts.AC_SERVER_NAME : serverName;
        String orgAndVersion = orgName + " | " + serverName + " | " + PackageHelper.getApplicationName(this) + " " + PackageHelper.getApplicationVersionName(this);
        textBottomInfo.setText(orgAndVersion);
    }

    /**
     * Prepares foreground dispatch: a pending intent back to this activity, filters for tech and
     * NDEF discovery, and the tech lists. When the device has no adapter it returns before
     * building any of them.
     */
    private void setupNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcAdapterAvailable = nfcAdapter != null;
        if (!nfcAdapterAvailable) {
            return;
        }

        // A disabled adapter only prompts the user with a non-cancellable dialog that opens the
        // NFC settings. Setup continues anyway, so dispatch is ready once NFC is on and onResume
        // runs again.
        if (!nfcAdapter.isEnabled()) {
            AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).setTitle("NFC is disabled").setMessage("Enable NFC in the Settings so that you can use our tag").setCancelable(false).setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    final Intent loginSettings = new Intent(Settings.ACTION_NFC_SETTINGS);
                    startActivity(loginSettings);
                }
            }).create();
            dialog.show();
        }

        // Create a generic PendingIntent that will be deliver to this activity. The NFC stack
        // will fill in the intent with the details of the discovered tag before delivering to
        // this activity.
        nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // Setup an intent filter for all TECH based dispatches
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        // Setup intent filter to pass all NDEF
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

        try {
            // The wildcard MIME type lets the NDEF filter match any record type; a malformed type
            // would be rethrown unchecked and end onCreate.
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }

        // Setup a tech list for reading NfcA, Ndef, Mifare Ultralight and NdefFormatable tags
        nfcTechLists = new String[][]{new String[]{"android.nfc.tech.NfcA"}, new String[]{"android.nfc.tech.Ndef"}, new String[]{MifareUltralight.class.getName()}, new String[]{NdefFormatable.class.getName()}};

        nfcIntentFilters = new IntentFilter[]{ndef, tech};
    }

    // Login button clicked
    public void onLoginButtonClick(View view) {
        // PIN mode checks only that a PIN was entered. Login mode re-reads both fields directly
        // and passes both to shakeEmptyEditText when either one is empty.
        if(pinCodeMode) {
            if (TextUtils.isEmpty(userPinCode)) {
                shakeEmptyEditText(editTextLoginPinCode);
                return;
            }
        } else {
            userLoginName = editTextLoginUser.getText().toString();
            userPassword = editTextLoginPassword.getText().toString();

            // If any detail is missing, shake any empty edits
            if (TextUtils.isEmpty(userLoginName) || TextUtils.isEmpty(userPassword)) {
                shakeEmptyEditText(editTextLoginUser);
                shakeEmptyEditText(editTextLoginPassword);
                return;
            }
        }

        // If there is no network connection available, the login must have occurred previously from this phone
        // with same credentials and within the offline session duration
        if (!NetworkHelper.connectedToWiFiOrMobileNetwork(LoginActivity.this)) {
            // Offline, a login succeeds only against a stored token that matches these
            // credentials; isSameOfflineLogin also loads the user identity that
            // completeLoginOffline needs.
            if (isSameOfflineLogin()) {
                completeLoginOffline();
            } else {
                ToastManager.showToast(LoginActivity.this, resources.getString(R.string.network_must_be_online));
            }
            return;
        }

        // Online, the result arrives later through LoginServiceBroadcastReceiver.
        startLoginService();
    }

    private void startLoginService() {
        Intent loginIntent = new Intent("ie.telrelix.liveqa.action.CHECK_CREDENTIALS");
        // The implicit service action is turned into an explicit intent before the service is
        // started.
        Intent explicitIntent = IntentHelper.createExplicitFromImplicitIntent(getApplicationContext(),
                loginIntent);
        explicitIntent.putExtra("deviceSerial", handheldId);
        // PIN mode sends the tag number, a flag and the PIN; the other mode sends login name and
        // password. The device serial goes in both cases.
        if (pinCodeMode) {
            explicitIntent.putExtra("tagNumber", tagNumber);
            explicitIntent.putExtra("useNfcTag", pinCodeMode);
            explicitIntent.putExtra("pinCode", userPinCode);
        } else {
            explicitIntent.putExtra("loginName", userLoginName);
            explicitIntent.putExtra("password", userPassword);
        }
        // The progress dialog is dismissed when the receiver gets any result, or in onStop.
        ProgressDialogHelper.initialize(this, "Signing In...", R.layout.progress_dialog_blue);

        startService(explicitIntent);

    }

    // Forgot password clicked
    public void onForgotPasswordLinkClick(View view) {
        // If internet is not available, don't start service
        if (!NetworkHelper.connectedToWiFiOrMobileNetwork(LoginActivity.this)) {
            ToastManager.showWarning(this, "You must be connected to the Internet");
            return;
        }

        // At this stage, there is a network connection available
        if (!pinCodeMode && TextUtils.isEmpty(userLoginName)) {
            ToastManager.showWarning(this, "Enter your Login first");
            return;
        }

        if (pinCodeMode && TextUtils.isEmpty(tagNumber)) {
            ToastManager.showWarning(this, "Attach a security card for which you want to change the PIN");
            return;
        }

        // Start activity ResetPasswordStep1StartActivity to allow user to reset its password
        final ResetPasswordData resetPasswordData = new ResetPasswordData();
        resetPasswordData.setPinCodeMode(pinCodeMode);
        resetPasswordData.setLoginName(userLoginName);
        resetPasswordData.setTagNumber(tagNumber);
        resetPasswordData.setHandheldId(HardwareHelper.getDeviceUUID(LoginActivity.this));
        Intent resetPasswordIntent = new Intent(this, ResetPasswordStep1StartActivity.class);
        resetPasswordIntent.putExtra("ResetPasswordData", resetPasswordData);
        startActivity(resetPasswordIntent);
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

    /**
     * Stores a token that lets the same user sign in again without a network. Only a hash of the
     * PIN or password is put in it; if hashing throws, the empty string is stored as the hash. It
     * is called only after an online login passes every check in the receiver.
     */
    private void saveOfflineToken() {
        logger.debug("Login: Saving Offline Token.");
        AppUserOfflineToken appUserOfflineToken = new AppUserOfflineToken();
        appUserOfflineToken.setUserId(currentUserID);
        appUserOfflineToken.setLoginName(userLoginName);
        appUserOfflineToken.setDisplayName(displayName);
        String passwordHash = "";
        // A tag login keeps its tag number, which isSameOfflineLogin uses to tell tag tokens from
        // password tokens.
        if (pinCodeMode) {
            if(!TextUtils.isEmpty(tagNumber)) {
                appUserOfflineToken.setTagNumber(tagNumber);
            }
            try {
                passwordHash = PasswordHash.createHash(userPinCode);
            } catch (Exception e) {
                logger.error("Login PIN hash failed:" + e.getMessage());
            }
            appUserOfflineToken.setPasswordHash(passwordHash);
        } else {
            try {
                passwordHash = PasswordHash.createHash(editTextLoginPassword.getText().toString());
            } catch (Exception e) {
                logger.error("Login password hash failed:" + e.getMessage());
            }
            appUserOfflineToken.setPasswordHash(passwordHash);
        }

        // Records the mode as QA, the same value that completeLoginOffline requires of the running
        // app mode.
        appUserOfflineToken.setAppMode("QA");
        appUserOfflineToken.setOrganisationId(organisationID);
        // The token carries its start time and a duration taken from Consts, which is first set to
        // 8; isSessionActive later judges the token against these values.
        java.sql.Timestamp currentTimestamp = TimeHelper.getCurrentTimestamp();
        Consts.USER_OFFLINE_SESSION_DURATION = 8;
        appUserOfflineToken.setSessionStart(currentTimestamp);
        appUserOfflineToken.setConfigId(handheldConfigId);
        appUserOfflineToken.setSessionDuration(Consts.USER_OFFLINE_SESSION_DURATION);
        PreferencesHelper.setAppUserOfflineToken(appUserOfflineToken);
    }

    /**
     * Decides whether the stored token allows an offline login for the credentials on screen. On
     * success it copies the token's user identity into this activity's fields.
     */
    private boolean isSameOfflineLogin() {
        boolean quickLogin = false;
        //check if previous logged user matches login name or pin code (if on login mode pin code)

        AppUserOfflineToken appUserOfflineToken = PreferencesHelper.getAppUserOfflineToken();
        if (appUserOfflineToken == null) {
            return false;
        }


        if (pinCodeMode) {
            // PIN mode needs the scanned tag to equal the stored one ignoring case, an active
            // session and a PIN that validates against the stored hash. For example, a token for
            // tag 04AB matches a scan read as 04ab when the PIN is right and the session is
            // active.
            quickLogin = appUserOfflineToken.getTagNumber() != null && appUserOfflineToken.getTagNumber().equalsIgnoreCase(tagNumber) && appUserOfflineToken.isSessionActive() && pinValid(appUserOfflineToken);
        } else {
            // Check quick login with password and username. A token saved by a tag login holds the
            // PIN hash, not a password hash.
            quickLogin = appUserOfflineToken.getTagNumber() == null
                    && passwordValid(appUserOfflineToken, userLoginName) && appUserOfflineToken.isSessionActive();
        }

        if (quickLogin) {
            // These values replace the ones the login service normally sends, because
            // completeLoginOffline reads them.
            currentUserID = appUserOfflineToken.getUserId();
            organisationID = appUserOfflineToken.getOrganisationId();
            userLoginName = appUserOfflineToken.getLoginName();
            displayName = appUserOfflineToken.getDisplayName();
            handheldConfigId = appUserOfflineToken.getConfigId();
        }
        return quickLogin;
    }

    /**
     * Any exception during validation counts as a wrong PIN.
     */
    private boolean pinValid(AppUserOfflineToken appUserOfflineToken) {
        try {
            return PasswordHash.validatePassword(userPinCode, appUserOfflineToken.getPasswordHash());
        } catch (Exception e) {
            logger.error("Offline PIN Check Failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Checks the password hash only after the stored login name equals userName ignoring case; a
     * null name, a mismatch or an exception returns false.
     */
    private boolean passwordValid(AppUserOfflineToken appUserOfflineToken, String userName) {
        boolean passed = false;
        if ((appUserOfflineToken != null)) {
            if ((appUserOfflineToken.getLoginName() != null) && appUserOfflineToken.getLoginName().equalsIgnoreCase(userName)) {
                try {
                    passed = PasswordHash.validatePassword(userPassword, appUserOfflineToken.getPasswordHash());
                } catch (Exception e) {
                    logger.error("Offline Password Check Failed: " + e.getMessage());
                }
            }
        }
        return passed;
    }

    /**
     * Finishes an offline login: records the user, logs the event and opens the main menu, but
     * only when the configured app mode is QA. Unlike completeLogin, it does not write the
     * handheld configuration ID to preferences and it skips the intermediate splash.
     */
    private void completeLoginOffline() {
        PreferencesHelper.resetEvents();

        // Set user details in Fabric
        Crashlytics.setUserName(displayName);
        Crashlytics.setUserIdentifier(String.valueOf(currentUserID));
        GApplication.setCurrentUser(userLoginName, displayName, currentUserID, organisationID);

        PreferencesHelper.setUserID(currentUserID);
        PreferencesHelper.setUserOrganisationID(organisationID);
        String logMsg = userLoginName + " is logging in";
        logEvent(logMsg, true);

        // valueOf throws IllegalArgumentException when the configured string names no AppMode
        // constant, so only a valid name reaches the checks below.
        AppMode appMode = AppMode.valueOf(Consts.getAppModeRoot());

        if(appMode.equals(AppMode.UNKNOWN)){
            // The application mode is not set to a proper value.
            String errMsg = String.format(getString(R.string.application_mode_not_recognised), appMode.getValue());
            showRetryDialog("Login Failure", errMsg, DIALOG_LOGIN_FAILED);
            return;
        }

        String appModeString = appMode.toString();

        if(!"QA".equalsIgnoreCase(appModeString)){
            // The application mode running does not match the build mode
            String errMsg = String.format(getString(R.string.application_mode_build_mode_mismatch), appMode, "QA");
            showRetryDialog("Login Failure", errMsg, DIALOG_LOGIN_FAILED);
            return;
        }

        // Status and mode are set only after both checks pass, so a failure leaves them unchanged.
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_RUNNING);
        GApplication.setAppMode(appMode);

        Intent switchToMainDisplay = new Intent(LoginActivity.this, MainMenuActivity.class);
        startActivity(switchToMainDisplay);

        // Finishing removes the login screen from the back stack before the transition override.
        LoginActivity.this.finish();
        overrideTransition();
    }

    /**
     * Finishes an online login after the receiver's checks: stores the user and configuration IDs,
     * logs the event and hands the configuration ID to IntermediateSplash.
     */
    private void completeLogin() {
        PreferencesHelper.resetEvents();

        // Set user details in Fabric
        Crashlytics.setUserName(displayName);
        Crashlytics.setUserIdentifier(String.valueOf(currentUserID));
        GApplication.setCurrentUser(userLoginName, displayName, currentUserID, organisationID);

        PreferencesHelper.setUserID(currentUserID);
        PreferencesHelper.setUserOrganisationID(organisationID);
        PreferencesHelper.setHandheldConfigurationID(handheldConfigId);
        String logMsg = userLoginName + " is logging in";
        logEvent(logMsg, true);
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_RUNNING);

        GApplication.setAppMode(AppMode.valueOf(Consts.getAppModeRoot()));

        Intent switchToMainDisplay = new Intent(LoginActivity.this, IntermediateSplash.class);
        switchToMainDisplay.putExtra("ConfigId", handheldConfigId);
        startActivity(switchToMainDisplay);

        LoginActivity.this.finish();
        overrideTransition();
    }

    /**
     * Builds the login event that GApplication holds. On success the message includes the display
     * name and user ID; on failure the status becomes login-failed, and the message is shown as a
     * toast and kept as the failure reason.
     */
    private void logEvent(String logMsg, boolean success) {
        HandheldEventInfo eventInfo;
        logger.info(logMsg);
        HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes("LOGIN", success);
        // Only non-empty identifiers go into the notes, so a PIN login carries the tag number and
        // a password login carries the login name.
        if (!TextUtils.isEmpty(userLoginName)) {
            notes.setLoginName(userLoginName);
        }
        if (!TextUtils.isEmpty(tagNumber)) {
            notes.setTagNumber(tagNumber);
        }
        if (success) {
            String logMsg2 = String.format(getString(R.string.handheld_event_login_successful), displayName, currentUserID);
            eventInfo = new HandheldEventInfoFactory().createDriverEvent(MobileEventDesc.DRIVER_LOGIN, logMsg2, notes);
        } else {
            GApplication.setAppStatus(ApplicationStatus.APPLICATION_LOGIN_FAILED);
            String logMsg2 = "User failed to log in";
            logger.error(logMsg);
            ToastManager.showToast(this, logMsg);
            notes.setFailureReason(logMsg);
            eventInfo = new HandheldEventInfoFactory().createDriverEvent(MobileEventDesc.DRIVER_LOGIN_FAIL, logMsg2, notes);
        }
        GApplication.setHandheldEventInfo(eventInfo);
    }

    /**
     * Shows the fields for the current mode and clears the identifier left over from the other
     * mode: the login name in PIN mode, the tag number otherwise.
     */
    private void switchUIMode() {
        if (pinCodeMode) {
            editTextLoginUser.setVisibility(View.GONE);
            editTextLoginPassword.setVisibility(View.GONE);
            editTextLoginPinCode.setVisibility(View.VISIBLE);
            textForgotPassword.setText("Forgot PIN?");
            userLoginName = null;

        } else {
            editTextLoginUser.setVisibility(View.VISIBLE);
            editTextLoginPassword.setVisibility(View.VISIBLE);
            editTextLoginPinCode.setVisibility(View.GONE);
            textForgotPassword.setText("Forgot Password?");
            tagNumber = null;
        }
    }

    private void registerReceivers() {
        // Register LoginServiceBroadcastReceiver to receive messages from LoginService
        intentFilter = new IntentFilter();
        intentFilter.addAction("ie.telrelix.liveqa.RESULT_CREDENTIALS_VALID");
        intentFilter.addAction("ie.telrelix.liveqa.SERVER_FAILURE");
        intentFilter.addAction("ie.telrelix.liveqa.NETWORK_FAILURE");
        loginBroadcastReceiver = new LoginServiceBroadcastReceiver();
        registerReceiver(loginBroadcastReceiver, intentFilter);

        // A separate receiver refreshes the logo once a download reports success.
        IntentFilter logoIntentFilter = new IntentFilter();
        logoIntentFilter.addAction("ie.telrelix.liveqa.GET_LOGO_SUCCESS");
        logoBroadcastReceiver = new LogoBroadcastReceiver();
        registerReceiver(logoBroadcastReceiver, logoIntentFilter);
    }

    private void unregisterReceivers() {
        // Setting each field to null after unregistering stops a repeated call from unregistering
        // twice, which would throw IllegalArgumentException.
        if (loginBroadcastReceiver != null) {
            unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
        if (logoBroadcastReceiver != null) {
            unregisterReceiver(logoBroadcastReceiver);
            logoBroadcastReceiver = null;
        }
    }

    // Callback that handles users actions from TwoButtonsDialogFragment
    @Override
    public void onConfirmButtonClick() {
        // Retries the online login with the credentials already held, but only when the confirm
        // came from a visible login-failed dialog.
        TwoButtonsDialogFragment dialog = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(
                DIALOG_LOGIN_FAILED);
        if ((dialog != null) && (dialog.isVisible())) {
            startLoginService();
        }
    }

    @Override
    public void onCancelButtonClick() {
        // Do nothing for retry dialog box just dismiss dialog box
    }

    /**
     * Handles the login service's reply. It dismisses the progress dialog first, and any exception
     * inside is caught and shown as a login error toast.
     */
    private class LoginServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProgressDialogHelper.dismiss();
            String eventMessage = null;
            String errMsg;
            try {

                String action = intent.getAction();

                switch (action) {
                    // User credentials successfully validated against the server
                    case "ie.telrelix.liveqa.RESULT_CREDENTIALS_VALID":
                        logger.debug("Login: Valid Credentials found");
                        userLoginName = intent.getStringExtra("loginName");
                        displayName = intent.getStringExtra("displayName");
                        // userID is read as an int with -1 as the default and widened to long.
                        currentUserID = intent.getIntExtra("userID", -1);
                        organisationID = intent.getIntExtra("organisationID", -1);

                        // An organisation ID of -1, which includes a missing extra, shows the
                        // service's error message and stops without logging an event.
                        if (organisationID == -1) {
                            String userMessage = intent.getStringExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE");
                            ToastManager.showToast(LoginActivity.this, userMessage);
                            return;
                        }

                        // Ensure that organisation connected to the handheld running this application and this user matches
                        if (organisationID != GApplication.getConfigOrganisationID()) {
                            errMsg = String.format(getString(R.string.login_failed_wrong_app_mode), userLoginName, organisationID, handheldId , Consts.getAppModeRoot(),
                                    GApplication.getConfigOrganisationID());
                            logEvent(errMsg, false);
                            return;
                        }

                        if (organisationID != GApplication.getConfigOrganisationID()) {
                            errMsg = String.format(getString(R.string.login_failed_wrong_app_mode), userLoginName, organisationID, handheldId , Consts.getAppModeRoot(),
                                    GApplication.getConfigOrganisationID());
                            logEvent(errMsg, false);
                            return;
                        }

                        // Check role of the user has AC Config ID allowed to run on this handheld
                        handheldConfigId = PreferencesHelper.getHandheldConfigurationID();
                        boolean configOk = false;
                        allowedAppModes = GApplication.getAllowedAppModes();
                        for (AllowedAppMode mode : allowedAppModes) {
                            if (mode.getConfigID() == handheldConfigId) {
                                configOk = true;
                                break;
                            }
                        }

                        if (!configOk) {
                            errMsg = "Your allowed roles are not configured to use AC Config Id = " + handheldConfigId + ". Ask Support to check Role to HH mappings.";
                            logEvent(errMsg, false);
                            return;
                        } else {
                            // The offline token is saved before completeLogin finishes the
                            // activity, so a later offline login can reuse these credentials.
                            saveOfflineToken();
                            completeLogin();
                        }

                        break;
                    // LoginService failed to validate user credentials against Server
                    // Possibly due to temporary network problem
                    case "ie.telrelix.liveqa.SERVER_FAILURE":
                    case "ie.telrelix.liveqa.NETWORK_FAILURE":
                        // Both failure actions share one path: the status is set to failed, and
                        // the service's message is shown, with the organisation name appended when
                        // the message contains Login failed. A failure event is then logged.
                        GApplication.setAppStatus(ApplicationStatus.APPLICATION_LOGIN_FAILED);
                        eventMessage = intent.getStringExtra("ie.telrelix.liveqa.EXTRA_ERROR_MESSAGE");
                        if (eventMessage.contains("Login failed")) {
                            eventMessage = eventMessage + " for Organisation " + orgName;
                        }
                        ToastManager.showWarning(LoginActivity.this, String.format(getString(R.string.retry_dialog_message), eventMessage));
                        logEvent(eventMessage, false);
                        break;
                }
            } catch (Exception e) {
                GApplication.setAppStatus(ApplicationStatus.APPLICATION_LOGIN_FAILED);
                logger.error("General Login error: " + e.getMessage());
                ToastManager.showError(LoginActivity.this, "Login failed. " + e.getMessage());
            }
        }
    }

    //region Location Settings API
    protected void createLocationRequest() {
        // Connects a Play services client for the location API; onDestroy disconnects it.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        googleApiClient.connect();

        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(5000);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(1000);

        // High accuracy asks for the most precise location the device can provide.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        // Checks whether the device settings meet the request built in createLocationRequest,
        // which must run first.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // setAlwaysShow makes the resolution dialog appear without a never option for the user.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        logger.debug("All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            logger.debug("Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                            // Opens the system dialog; its outcome is delivered to
                            // onActivityResult with REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(LoginActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                            logger.debug(" PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the settings so we won't show the dialog.
                        logger.debug("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }
    //endregion

    private void updateLogo() {
        // Shows the logo kept in preferences as Base64; when none is stored, the image view keeps
        // what the layout set.
        if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())) {
            Bitmap bitmap = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
            logoImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Refreshes the logo when the download reports success; the receiver's filter registers no
     * other action.
     */
    private class LogoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "ie.telrelix.liveqa.GET_LOGO_SUCCESS":
                    updateLogo();
                    break;
            }
        }
    }
}
