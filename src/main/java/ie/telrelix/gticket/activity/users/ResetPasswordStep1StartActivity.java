/*
 * Collects a phone number through a separate full-screen keyboard activity and asks the server to
 * text an activation code for a password or PIN code reset. A ResetPasswordData object drives the
 * screen. It comes from the saved instance state or else the launching intent, and it picks the
 * title and instruction wording. It also stores the entered number and receives the token and
 * person id that the server returns, before being handed to step 2. Next validates and sends the
 * request, and any failure shows an error and disables Next until a new number is entered.
 */
package ie.telrelix.gticket.activity.users;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.telephony.TelephonyHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.models.webservices.PasswordResetTokenRequest;
import ie.telrelix.models.webservices.PasswordResetTokenResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// This Activity asks the user to provide the mobile phone number associated with the AC User account.
// Once the phone number is provided, the Active Connex server generates a unique token and texts an activation
// code to the phone number.
//
// If the Active Connex server returns success, the next page will open (Step 2).
public class ResetPasswordStep1StartActivity extends Activity implements View.OnTouchListener
{
    /**
     * Matched in onActivityResult to route the keyboard's result to handleMobilePhoneRequest.
     */
    private static final int REQUEST_CODE_MOBILE_PHONE = 15687;
    /**
     * Error prefix: onFailure appends the parsed exception text, while an unsuccessful response
     * replaces the prefix with the server's message when one can be parsed.
     */
    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to connect to Active Connex server to send the verification SMS: ";
    /**
     * One key serves the intent extra, the saved instance state and the extra passed to step 2, so
     * each screen reads the same object.
     */
    private static final String EXTRA_DATA = "ResetPasswordData";

    private static final Logger logger = LoggerFactory.getLogger(ResetPasswordStep1StartActivity.class);

    private ProgressBar progressBar;
    private Button buttonNext;
    private TextView textInstructions;
    private TextView textServiceResult;
    private TextView textTitle;
    private EditText editMobilePhone;

    /**
     * Shared state for the whole reset flow; it must be non-null after onCreate, as loadExtras and
     * every handler dereference it.
     */
    private ResetPasswordData data;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_step1);

        setupUI();

        // Restoring first lets loadExtras skip the intent, so a phone number entered before a
        // configuration change is kept.
        if (savedInstanceState != null)
        {
            data = savedInstanceState.getParcelable(EXTRA_DATA);
        }

        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putParcelable(EXTRA_DATA, data);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed()
    {
        // The default handling finishes the activity; goBackToLogin then applies the left-slide
        // transition.
        super.onBackPressed();
        goBackToLogin();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event)
    {
        // we only deal with keyboard return codes, so only accept the UP events
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
        {
            // Any view using this listener must be an EditText with a tag and a hint, as all three
            // are cast or dereferenced; the tag is passed on as the Caller extra.
            EditText edit = (EditText) view;
            String originalText = edit.getText().toString();
            String caller = view.getTag().toString();
            String inputType = FullKeyboardType.PHONENUMBERS.toString();
            String hint = edit.getHint().toString();

            Intent i = new Intent(this, FullScreenKeyboard.class);
            i.putExtra("InputType", inputType);
            i.putExtra("OriginalText", originalText);
            i.putExtra("Caller", caller);
            i.putExtra("Hint", hint);

            // The keyboard's entered text comes back through onActivityResult under this request
            // code.
            startActivityForResult(i, REQUEST_CODE_MOBILE_PHONE);

            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            // Returning false on UP lets the view also handle that event. Every other event
            // returns true and is consumed here, so the EditText's own touch handling never sees
            // the down event.
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent, such as when the keyboard closes without a result, is ignored; the
        // parameter named data here is that intent, not the field.
        if (data == null)
        {
            return;
        }

        switch (requestCode)
        {
            case REQUEST_CODE_MOBILE_PHONE:
                handleMobilePhoneRequest(data);
                break;

            default:
                break;
        }
    }

    private void setupUI()
    {
        buttonNext = (Button) findViewById(R.id.button_reset_password_step1_next);
        progressBar = (ProgressBar) findViewById(R.id.progress_reset_password_step1);
        textServiceResult = (TextView) findViewById(R.id.text_service_result_password_reset);
        textTitle = (TextView) findViewById(R.id.text_reset_password_step1_title);
        textInstructions = (TextView) findViewById(R.id.text_reset_password_step1_instructions);
        editMobilePhone = (EditText) findViewById(R.id.edit_reset_password_step1_mobile_phone);

        editMobilePhone.setOnTouchListener(this);
        editMobilePhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Next stays disabled while the field is empty; setting the text from the keyboard
                // result also fires this watcher.
                buttonNext.setEnabled(s.length() > 0);
            }
        });
    }

    private void loadExtras()
    {
        // Falls back to the intent only when no saved state was restored; the extra must be
        // present or the next line throws.
        if (data == null)
            data = getIntent().getParcelableExtra(EXTRA_DATA);
        StringBuilder instructions = new StringBuilder();

        // PIN code mode names no login, while password mode adds the login name. For example,
        // login "admin" gives "To reset the password of admin enter your registered phone number
        // below...".
        if (data.isPinCodeMode() == true)
        {
            textTitle.setText("RESET PIN CODE");
            instructions.append("To reset the PIN code of the attached security card");
        }
        else
        {
            textTitle.setText("RESET PASSWORD");
            instructions.append("To reset the password of ").append(data.getLoginName());
        }

        instructions.append(" enter your registered phone number below (without the country code)." +
                "\n\nThe activation code will be texted to that phone.");

        textInstructions.setText(instructions.toString());
    }

    public void onGoBackButtonClick(View v)
    {
        goBackToLogin();
    }

    public void onGoNextButtonClick(View v)
    {
        PasswordResetTokenRequest body = prepareRequestBody();

        // A null body means validation failed, and prepareRequestBody has already shown the
        // reason.
        if (body == null)
            return;

        Call<PasswordResetTokenResponse> call = RetrofitClient.activeConnexServices().sendActivationCodeBySmsAsync(body);

        // Enqueue the request through RetrofitHelper with a retry setting of 3
        RetrofitHelper.enqueue(call, 3, new Callback<PasswordResetTokenResponse>()
        {
            @Override
            public void onResponse(Call<PasswordResetTokenResponse> call, Response<PasswordResetTokenResponse> response)
            {
                progressBar.setVisibility(View.INVISIBLE);

                if (response.isSuccessful())
                {
                    PasswordResetTokenResponse body = response.body();

                    // A successful HTTP response can still report that no SMS went out; this is
                    // shown as an error and recorded as a handheld event with the person id the
                    // server returned.
                    if (body.isSmsSent() == false)
                    {
                        String message = "Failed to send an SMS to your phone";
                        displayError(message);
                        logSmsFailureEvent(message, body.getPersonId());
                        return;
                    }

                    // Token and person id must be stored before goToStep2, because that method
                    // passes data to the next screen.
                    data.setTokenId(body.getTokenId());
                    data.setPersonId(body.getPersonId());

                    goToStep2();
                }
                else
                {
                    String errorMsg = ERROR_UNABLE_TO_CONNECT;

                    try
                    {
                        // Parsing may throw or return nothing; the empty catch keeps the default
                        // message in either case, and the error is still displayed below even when
                        // logging was skipped.
                        RetrofitError error = RetrofitHelper.parseError(response);

                        // Yes there's is a lot of checking being done here. However, the
                        // attempt to parse the error could fail and so must allow for that.
                        if ((error != null) && (error.errorMessage() != null))
                        {
                            errorMsg = error.errorMessage();
                        }

                        logger.error(errorMsg);
                    }
                    catch (Exception ex)
                    {
                    }

                    progressBar.setVisibility(View.INVISIBLE);
                    buttonNext.setEnabled(false);
                    displayError(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<PasswordResetTokenResponse> call, Throwable t)
            {
                logger.error("sendActivationCodeBySmsAsync failed. ", t);

                // Transport failures end here; the shown text is the prefix followed by the
                // message parsed from the throwable.
                String errorMessage = ERROR_UNABLE_TO_CONNECT + RetrofitHelper.parseExceptionMessage(t);
                displayError(errorMessage);
            }
        });
    }

    // CALLBACK FROM THE KEYBOARD
    // When the user has finished inputting text into the on-screen keyboard,
    // it is sent back to this Activity through its onActivityResult.

    private void handleMobilePhoneRequest(Intent intent)
    {
        String mobilePhone = intent.getStringExtra("EnteredText");

        // An empty result keeps the previously entered number and any error already shown.
        if (TextUtils.isEmpty(mobilePhone))
        {
            return;
        }

        // The number is stored in data, which prepareRequestBody reads, rather than taken from the
        // field text.
        data.setPhoneNumber(mobilePhone);
        editMobilePhone.setText(mobilePhone);

        // Clearing the error re-enables Next, which displayError disabled after a failed attempt.
        displayError(null);
    }

    @Nullable
    private PasswordResetTokenRequest prepareRequestBody()
    {
        PasswordResetTokenRequest body = new PasswordResetTokenRequest();
        body.setHandheldId(data.getHandheldId());
        body.setPhoneNumber(data.getPhoneNumber());

        // We need to send the country code along with the phone number to the Active Connex
        // server which will generate secret token to send to the user's phone for verification.
        // The method below obtains the country calling code with the help of the MCC codes
        String callingCode = TelephonyHelper.getCountryTelephoneCode(this, getResources().getStringArray(R.array.mcc_codes));
        // The calling code must be numeric, since parseInt throws on anything else.
        body.setCountryCode(Integer.parseInt(callingCode));

        // If the calling code is for Ireland ...
        if (callingCode.equals("353"))
        {
            // The user may enter the leading 0 or not. So we "trim" the leading 0 (if any)
            // from the phone number, then check that 9 to 10 digits remain.
            String trimmedPhone = TextHelper.trimStart(data.getPhoneNumber(), "0");

            // For example, "0871234567" trims to 871234567 (9 digits) and passes, while
            // "087123456" trims to 8 digits and is rejected as too short. Numbers for any other
            // calling code are sent without a length check.
            if (trimmedPhone.length() < 9)
            {
                displayError("Phone number is too short");
                return null;
            }
            else if (trimmedPhone.length() > 10)
            {
                displayError("Phone number is too long");
                return null;
            }
        }

        progressBar.setVisibility(View.VISIBLE);
        buttonNext.setEnabled(false);
        // Removes any earlier error text before the request is sent.
        displayError(null);

        // PIN code mode identifies the account by tag number and password mode by login name; only
        // one of the two is sent.
        if (data.isPinCodeMode())
        {
            body.setPinCodeMode(true);
            body.setTagNumber(data.getTagNumber());
        }
        else
        {
            body.setPinCodeMode(false);
            body.setLoginName(data.getLoginName());
        }

        return body;
    }

    private void logSmsFailureEvent(String errorMessage, long personId)
    {
        HandheldEventInfoFactory factory = new HandheldEventInfoFactory();
        HandheldEventInfo eventInfo = factory.createEventInfo(MobileEventDesc.PASSWRORD_RESET_SMS_NOT_SENT, errorMessage);
        eventInfo.setPersonId(personId);

        // Replication is requested only when the local save succeeded.
        if (eventInfo.saveToDatabase() == true)
        {
            eventInfo.requestReplicationUpload();
        }
    }

    private void goToStep2()
    {
        Intent intent = new Intent(this, ResetPasswordStep2VerifyCodeActivity.class);
        // data now carries the server's token and person id, which step 2 needs.
        intent.putExtra(EXTRA_DATA, data);

        startActivity(intent);

        // Finishing removes step 1, so going back from step 2 does not return here.
        finish();
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

    private void goBackToLogin()
    {
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    private void displayError(String message)
    {
        // Always hides the progress bar. A null message hides and clears the error text and
        // enables Next; any other message shows it and disables Next until the user enters a
        // number again.
        progressBar.setVisibility(View.INVISIBLE);

        if (message == null)
        {
            textServiceResult.setVisibility(View.INVISIBLE);
            textServiceResult.setText("");
            buttonNext.setEnabled(true);
        }
        else
        {
            textServiceResult.setVisibility(View.VISIBLE);
            textServiceResult.setText(message);
            buttonNext.setEnabled(false);
        }
    }
}
