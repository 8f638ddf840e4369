/*
 * Activates the handheld with the server. The user types an activation code through a full-screen
 * keyboard, and the activate button sends it with the handheld id and app name through an
 * asynchronous Retrofit call. A successful reply picks the logo API server and logo organisation
 * id from the code, stores the configuration id, and returns RESULT_OK to the caller. Any failure
 * shows a message and re-enables the button. The back key is consumed, so the screen only closes
 * after a successful activation.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.models.webservices.HandheldActivationRequest;
import ie.telrelix.models.webservices.PhoneHomeStartupResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceActivationActivity extends GActivity implements View.OnTouchListener {

    private static final Logger logger = LoggerFactory.getLogger(DeviceActivationActivity.class);

    private static final String ERROR_UNABLE_TO_ACTIVATE = "Unable to connect to the server to activate your device";
    /**
     * Request code that matches the keyboard's result in onActivityResult.
     */
    private static final int REQUEST_ACTIVATION_CODE = 10085;

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding class,
     * which writes them directly. They must not be used before bind runs.
     */
    @BindView(R.id.text_instructions_device_activation)
    TextView textInstructions;

    @BindView(R.id.textview_device_activation_error)
    TextView textErrorMessage;

    @BindView(R.id.edit_activation_code)
    EditText editActivationCode;

    @BindView(R.id.button_activate_device)
    Button buttonActivate;

    @BindView(R.id.progress_device_activation)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_activation);

        ButterKnife.bind(this);

        String notActivated = getString(R.string.handheld_registration_phone_not_activated);
        textInstructions.setText(Html.fromHtml(notActivated));

        // Touching the code field opens the full-screen keyboard instead of editing in place.
        editActivationCode.setOnTouchListener(this);
    }

    @OnClick(R.id.button_activate_device)
    public void onActivateClick(View view) {
        // Disabling the button keeps one request in flight. onResponse or onActivationFailure
        // enables it again.
        progressBar.setVisibility(View.VISIBLE);
        textErrorMessage.setText("");
        buttonActivate.setEnabled(false);

        HandheldActivationRequest request = new HandheldActivationRequest();
        String handheldID = PreferencesHelper.getHandheldID();
        request.setHandheldID(handheldID);
        request.setAppName(PreferencesHelper.getApplicationName());
        request.setActivationCode(editActivationCode.getText().toString());
        request.setAppVersion("1.0.0");
        request.setClientPlatform("android");

        // Retrofit delivers these Android callbacks on the main thread, which is why they update
        // views directly.
        RetrofitClient.phoneHomeServices().activateHandheld(handheldID, request)
                .enqueue(new Callback<PhoneHomeStartupResponse>() {
                    @Override
                    public void onResponse(Call<PhoneHomeStartupResponse> call, Response<PhoneHomeStartupResponse> response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        buttonActivate.setEnabled(true);
                        if (response.isSuccessful()) {
                            // Pick the logo API server from the activation code
                            if (editActivationCode.getText().toString().contains("B")) {
                                Consts.LOGO_API_URL = "https://api.alpha-service.example/";
                            } else if (editActivationCode.getText().toString().contains("M")) {
                                Consts.LOGO_API_URL = "https://api.beta-service.example/";
                                RetrofitClient.updateAppStartupUrl(Consts.LOGO_API_URL);
                            } else {
                                Consts.LOGO_API_URL = "https://liveapi.alpha-service.example/";
                                RetrofitClient.updateAppStartupUrl(Consts.LOGO_API_URL);
                            }

                            try {
                                // Strips the prefixes QM, QB and QY and parses what remains; for
                                // example, "QM 42" becomes "42". If the remainder is not a number,
                                // parseInt throws, the error is printed and the stored id stays
                                // unchanged.
                                String LogoId = editActivationCode.getText().toString().replace("QM", "").replace("QB", "").replace("QY", "").trim();
                                PreferencesHelper.setLogoOrgId(Integer.parseInt(LogoId));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            onActivationSuccess(response.body());
                        } else if (response.code() == 404) {
                            RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
                            String errorMessage = (error != null) ? error.errorMessage() : ERROR_UNABLE_TO_ACTIVATE;
                            onActivationFailure(errorMessage);
                        } else {
                            onActivationFailure(ERROR_UNABLE_TO_ACTIVATE);
                        }
                    }

                    @Override
                    public void onFailure(Call<PhoneHomeStartupResponse> call, Throwable t) {
                        logger.error(t.getMessage());
                        // The exception detail from RetrofitHelper is appended straight after the
                        // generic text.
                        String message = ERROR_UNABLE_TO_ACTIVATE + RetrofitHelper.parseExceptionMessage(t);
                        onActivationFailure(message);
                    }
                });
    }

    /**
     * The configuration id is stored even when activation is refused. Success needs both
     * isActivated and a non-zero id; it then starts the logo service and returns the status as the
     * "result" extra.
     */
    private void onActivationSuccess(PhoneHomeStartupResponse response) {
        // Store the handheld configuration id from the activation response
        int handheldConfigurationID = response.getHandheldConfigurationId();
        PreferencesHelper.setHandheldConfigurationID(handheldConfigurationID);
        if (response.isActivated() && handheldConfigurationID != 0) {
            GApplication.getInstance().startLogoService();
            Intent intent = new Intent();
            intent.putExtra("result", response.getStatus());
            setResult(RESULT_OK, intent);
            this.finish();
            overrideTransitionReverse();
        } else
            onActivationFailure(getString(R.string.phone_home_activation_not_activated));
    }

    private void onActivationFailure(String errorMessage) {
        progressBar.setVisibility(View.INVISIBLE);
        textErrorMessage.setText(errorMessage);
        buttonActivate.setEnabled(true);
    }

    /**
     * Consuming the back key keeps the user on this screen until activation succeeds.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On finger release, opens FullScreenKeyboard with the field's text, tag and hint. The view
     * must carry both a tag and a hint, because both are read with toString. Release returns
     * false; every other action returns true and is consumed, so the field never handles touches
     * itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Intent softKeyboard = new Intent(this, FullScreenKeyboard.class);
            TextView textView = (TextView) view;
            String originalText = textView.getText().toString();
            String caller = textView.getTag().toString();
            String hintText = textView.getHint().toString();
            softKeyboard.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
            softKeyboard.putExtra("Caller", caller);
            softKeyboard.putExtra("OriginalText", originalText);
            softKeyboard.putExtra("Hint", hintText);
            startActivityForResult(softKeyboard, REQUEST_ACTIVATION_CODE);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // A cancelled keyboard result is ignored, and so is any result with no data.
        if (requestCode == REQUEST_ACTIVATION_CODE && resultCode != RESULT_CANCELED) {
            String enteredText = data.getStringExtra("EnteredText");
            // The button is enabled only if non-empty text came back; for example, an empty string
            // leaves it disabled.
            buttonActivate.setEnabled(enteredText.length() > 0);
            editActivationCode.setText(enteredText);
        }
    }
}
