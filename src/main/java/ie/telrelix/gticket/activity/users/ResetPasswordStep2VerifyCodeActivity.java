/*
 * Second step of the password reset flow: it shows instructions for the verification code sent to
 * the user and collects that code. The shared ResetPasswordData comes from saved state or the
 * launching intent, and the instruction text is built from the person found by its person id.
 * Touching the code field opens a full-screen numeric keyboard, and its result is written both to
 * the data object and to the field, whose text watcher enables the check button. Going back hands
 * the data to step 1, the next button builds a verification request from the data, and the back
 * key is ignored.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.models.webservices.ActivationCodeVerificationRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetPasswordStep2VerifyCodeActivity extends Activity implements View.OnTouchListener {

  private static final Logger logger = LoggerFactory.getLogger(ResetPasswordStep2VerifyCodeActivity.class);

  public static final int NO_DATA = -1;
  private static final String EXTRA_DATA = "ResetPasswordData";

  /**
   * Request code that onActivityResult matches to recognise the keyboard's result.
   */
  private static final int REQUEST_SECURITY_CODE_ENTRY = 68716;

  /**
   * Reset state passed between the steps as a parcelable extra under EXTRA_DATA and kept in the
   * saved instance state across recreation.
   */
  private ResetPasswordData data;
  private TextView textInstructions;
  private TextView textServiceResult;
  private ProgressBar progressBar;
  private Button buttonCheckCode;
  private Button buttonGoBack;

  private EditText editVerificationCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password_step2);
    setupUI();

    // This runs before loadExtras, which reads data from the launching intent's extra only when none was restored.
    if (savedInstanceState != null) {
      data = savedInstanceState.getParcelable(EXTRA_DATA);
    }
    loadExtras();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saving the data here is what lets onCreate restore it before loadExtras runs.
    outState.putParcelable(EXTRA_DATA, data);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Only ACTION_UP opens the keyboard and returns false, letting the view see the release; every
    // other action returns true, so the field never handles it itself.
    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_UP:
        EditText editText = (EditText)view;
        // The field must have both a hint and a tag, because toString is called on each and the
        // tag travels as "Caller".
        String hint = editText.getHint().toString();
        String initialText = editText.getText().toString();
        String caller = view.getTag().toString();

        Intent fsKeyboardIntent = new Intent(this, FullScreenKeyboard.class);
        fsKeyboardIntent.putExtra("InputType", FullKeyboardType.NUMBERS.toString());
        fsKeyboardIntent.putExtra("OriginalText", initialText);
        fsKeyboardIntent.putExtra("Caller", caller);
        fsKeyboardIntent.putExtra("Hint", hint);
        startActivityForResult(fsKeyboardIntent, REQUEST_SECURITY_CODE_ENTRY);
        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
        return false;
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null result intent, for example from a cancelled keyboard, is ignored; resultCode is never
    // checked.
    if (data != null) {
      switch (requestCode) {
        case REQUEST_SECURITY_CODE_ENTRY:
          String enteredText = data.getStringExtra("EnteredText");
          // An empty entry keeps the previous code in both the data and the field.
          if (TextUtils.isEmpty(enteredText)) {
            break;
          }

          // The data is updated before the field, so the request built in onGoNextButtonClick
          // reads the keyboard's text, not the field's.
          this.data.setVerificationCode(enteredText);
          editVerificationCode.setText(enteredText);
          break;
      }
    }
  }

  private void setupUI() {
    textInstructions = (TextView)findViewById(R.id.text_password_reset_step2_instructions);
    textServiceResult = (TextView)findViewById(R.id.text_password_reset_step2_result);
    progressBar = (ProgressBar)findViewById(R.id.progress_reset_password_step2);
    buttonCheckCode = (Button)findViewById(R.id.button_reset_password_step2_next);
    buttonGoBack = (Button)findViewById(R.id.button_reset_password_step2_back);
    editVerificationCode = (EditText)findViewById(R.id.edit_reset_password_step2_activation_code);
    editVerificationCode.setOnTouchListener(this);

    // Enables the check button only while the field has text: "4821" enables it and clearing the
    // field disables it again.
    editVerificationCode.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        buttonCheckCode.setEnabled(editable.length() > 0);
      }
    });
  }

  private void loadExtras() {
    if (data == null) {
      data = getIntent().getParcelableExtra(EXTRA_DATA);
    }

    // Fallback text, used when no person matches the data's person id.
    String message = getString(R.string.password_reset_instructions_step2_empty);
    // Data must be non-null by now; a missing extra would fail at getPersonId.
    PersonInfo pInfo = GApplication.getDataSource().getPersonInfoByPersonId(data.getPersonId());
    if(pInfo != null) {
      // The string resource receives the phone number first and the person's full name second.
      message = String.format(getString(R.string.password_reset_instructions_step2), data.getPhoneNumber(), pInfo.getFullName());
    }
    textInstructions.setText(message);
  }

  public void onGoBackButtonClick(View view) {
    Intent intent = new Intent(this, ResetPasswordStep1StartActivity.class);
    intent.putExtra(EXTRA_DATA, data);
    startActivity(intent);
    // Finishing removes this step from the back stack, so step 1 replaces it rather than sitting
    // on top of it.
    finish();
    overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
  }

  public void onGoNextButtonClick(View view) {
    progressBar.setVisibility(View.VISIBLE);
    buttonCheckCode.setEnabled(false);
    // Passing null hides any earlier service message before the new attempt.
    displayError(null);

    ActivationCodeVerificationRequest reqData = new ActivationCodeVerificationRequest();
    reqData.setTokenId(data.getTokenId());
    reqData.setPersonId(data.getPersonId());
    reqData.setVerificationCode(data.getVerificationCode());
  }

  private void displayError(String errorText) {
    // INVISIBLE rather than GONE keeps the layout from shifting when a message appears.
    textServiceResult.setVisibility(errorText == null ? View.INVISIBLE : View.VISIBLE);
    textServiceResult.setText(errorText);
  }

  @Override
  public void onBackPressed() {
    // Disable back button
  }
}
