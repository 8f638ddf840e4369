/*
 * Third step of the reset flow: it takes either a new PIN code or a new password, depending on the
 * mode stored in ResetPasswordData. In password mode it loads the user password policy, shows its
 * length rules as a bullet list and checks them on submit. Touching any field opens a full-screen
 * keyboard (numeric for a PIN, alphanumeric for a password), and the result is routed back by the
 * field's "Caller" tag into the matching field and into the data. Once validation passes, the next
 * button shows progress, disables itself and builds a reset request carrying the PIN or the
 * password. addEvent records the outcome as a handheld event and queues it for upload once it has
 * been saved.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PasswordPolicy;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.webservices.ResetPasswordOrPinCodeRequest;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetPasswordStep3UpdatePasswordOrPinActivity extends Activity implements View.OnTouchListener {

  private static final Logger logger = LoggerFactory.getLogger(ResetPasswordStep3UpdatePasswordOrPinActivity.class);

  public static final int NO_DATA = -1;
  private static final String EXTRA_DATA = "ResetPasswordData";
  /**
   * Request code under which all three fields' keyboard results arrive; the "Caller" extra tells
   * them apart.
   */
  private static final int REQUEST_SECURITY_PASSWORD_RESET = 323423;

  private ResetPasswordData data;
  private TextView textTitle;
  private TextView textServiceResult;
  private TextView textPasswordPolicy;
  private EditText editNewPassword;
  private EditText editConfirmPassword;
  private EditText editPinCode;

  private ProgressBar     progressBar;
  private Button          buttonNext;

  /**
   * Set only by displayPasswordPolicyDetails, so it stays null in PIN mode or when no policy
   * exists, and the length checks are then skipped.
   */
  private PasswordPolicy passwordPolicy;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password_step3);
    setupUI();

    // Restored state takes precedence; loadExtras falls back to the intent extra only when this
    // leaves data null.
    if (savedInstanceState != null) {
      data = savedInstanceState.getParcelable(EXTRA_DATA);
    }
    loadExtras();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putParcelable(EXTRA_DATA, data);
    super.onSaveInstanceState(outState);
  }

  private void setupUI() {
    textTitle = (TextView)findViewById(R.id.text_title_reset_password_step3);
    textServiceResult = (TextView)findViewById(R.id.text_service_result_reset_password_step3);
    textPasswordPolicy = (TextView)findViewById(R.id.text_info_reset_password_step3);
    editNewPassword = (EditText)findViewById(R.id.edit_new_password_reset_password_step3);
    editConfirmPassword = (EditText)findViewById(R.id.edit_confirm_password_reset_password_step3);
    editPinCode = (EditText)findViewById(R.id.edit_new_pincode_reset_password_step3);

    editNewPassword.setOnTouchListener(this);
    editConfirmPassword.setOnTouchListener(this);
    editPinCode.setOnTouchListener(this);

    progressBar = (ProgressBar)findViewById(R.id.progress_reset_password_step3);
    buttonNext = (Button)findViewById(R.id.button_reset_password_step3_next);
  }

  private void loadExtras() {
    if (data == null) {
      data = getIntent().getParcelableExtra(EXTRA_DATA);
    }

    // The mode decides which fields are visible, and the policy is fetched only on the password
    // branch.
    if(data.isPinCodeMode()) {
      editNewPassword.setVisibility(View.GONE);
      editConfirmPassword.setVisibility(View.GONE);
      editPinCode.setVisibility(View.VISIBLE);
      textTitle.setText("NEW PIN CODE");
    }
    else {
      editNewPassword.setVisibility(View.VISIBLE);
      editConfirmPassword.setVisibility(View.VISIBLE);
      editPinCode.setVisibility(View.GONE);
      textTitle.setText("NEW PASSWORD");
      displayPasswordPolicyDetails();
    }
  }

  public void onGoBackButtonClick(View view) {
    Intent intent = new Intent(this, ResetPasswordStep2VerifyCodeActivity.class);
    intent.putExtra(EXTRA_DATA, data);
    startActivity(intent);
    finish();
    overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
  }

  public void onGoNextButtonClick(View view) {
    if(data.isPinCodeMode()) {
      // The PIN is read from the data, which only the keyboard result fills, not from the field
      // text.
      if (TextUtils.isEmpty(data.getNewPinCode())) {
        shakeEmptyEditText(editPinCode);
        return;
      }
      // Eleven or more characters are rejected; exactly ten are accepted.
      if (data.getNewPinCode().length() > 10) {
        ToastManager.showWarning(this, "Max length of the PIN code is 10 digits");
        return;
      }
    }
    else {
      // Matching compares the two fields' text, while the length checks below read
      // data.getNewPassword, which only the "NewPassword" keyboard result sets.
      String passw1 = editNewPassword.getText().toString();
      String passw2 = editConfirmPassword.getText().toString();
      if (TextUtils.isEmpty(passw1) || TextUtils.isEmpty(passw2)) {
        // Both fields are passed in, but shakeEmptyEditText animates only the one that is actually
        // empty.
        shakeEmptyEditText(editNewPassword);
        shakeEmptyEditText(editConfirmPassword);
        return;
      }

      if (!passw1.equals(passw2)) {
        ToastManager.showWarning(this, "Passwords do not match");
        return;
      }

      if (passwordPolicy != null) {
        // With a minimum of 8, a 5-character password such as "abc12" is refused as too short.
        if (passwordPolicy.getMinLength() > data.getNewPassword().length()) {
          ToastManager.showError(this, "Password is too short");
          return;
        }

        // A maximum of -1 means no upper limit; with a maximum of 16, a 20-character password is
        // refused.
        if (passwordPolicy.getMaxLength() != -1 && passwordPolicy.getMaxLength() < data.getNewPassword().length()) {
          ToastManager.showError(this, "Password is too long");
          return;
        }
      }
    }


    // Progress appears and the button locks only after every check above has passed.
    progressBar.setVisibility(View.VISIBLE);
    buttonNext.setEnabled(false);


    ResetPasswordOrPinCodeRequest reqData = new ResetPasswordOrPinCodeRequest();
    reqData.setPersonId(data.getPersonId());
    reqData.setDeviceSerial(data.getHandheldId());
    reqData.setTokenId(data.getTokenId());

    // PIN mode sends the tag number with the PIN; password mode sends the login name with the
    // password.
    if(data.isPinCodeMode()) {
      reqData.setTagNumber(data.getTagNumber());
      reqData.setPinCode(data.getNewPinCode());
    }
    else {
      reqData.setLoginName(data.getLoginName());
      reqData.setPassword(data.getNewPassword());
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_UP:
        EditText editText = (EditText)view;
        String hint = editText.getHint().toString();
        String initialText = editText.getText().toString();
        String caller = view.getTag().toString();

        Intent fsKeyboardIntent = new Intent(this, FullScreenKeyboard.class);
        if(data.isPinCodeMode()) {
          fsKeyboardIntent.putExtra("InputType", FullKeyboardType.NUMBERS.toString());
        }
        else {
          fsKeyboardIntent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
        }

        fsKeyboardIntent.putExtra("OriginalText", initialText);
        fsKeyboardIntent.putExtra("Caller", caller);
        fsKeyboardIntent.putExtra("Hint", hint);
        startActivityForResult(fsKeyboardIntent, REQUEST_SECURITY_PASSWORD_RESET);
        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
        return false;
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      switch (requestCode) {
        case REQUEST_SECURITY_PASSWORD_RESET: {
          // The caller is the tag of the touched field. "ConfirmPassword" only updates its field,
          // and any other name is ignored.
          String caller = data.getStringExtra("Caller");
          String enteredText = data.getStringExtra("EnteredText");
          if (caller.equalsIgnoreCase("NewPassword")) {
            editNewPassword.setText(enteredText);
            this.data.setNewPassword(enteredText);
          }
          else if (caller.equalsIgnoreCase("ConfirmPassword")) {
            editConfirmPassword.setText(enteredText);
          }
          else if (caller.equalsIgnoreCase("NewPinCode")) {
            editPinCode.setText(enteredText);
            this.data.setNewPinCode(enteredText);
          }
          break;
        }
      }
    }
  }

  private void displayPasswordPolicyDetails() {
    passwordPolicy = GApplication.getDataSource().getPasswordPolicy(Consts.USER_PASSWORD_POLICY);
    if(passwordPolicy == null) {
      return;
    }
    List<String> tips = new ArrayList<String>();
    // A policy with minimum 8 and maximum -1 yields a single bullet, "be minimum 8 characters
    // long".
    tips.add("be minimum " + passwordPolicy.getMinLength() + " characters long");
    if(passwordPolicy.getMaxLength() != -1) {
      tips.add("be maximum " + passwordPolicy.getMaxLength() + " characters long");
    }
    // The list is built as markup and rendered through Html.fromHtml.
    String message = TextHelper.createBulletList("Your password must:\n", tips.toArray(new String[tips.size()]));
    textPasswordPolicy.setText(Html.fromHtml(message));
  }

  private void addEvent(boolean isSuccessful, String extraMessage) {
    // Without reset data no event is recorded.
    if(data == null) {
      return;
    }
    HandheldEventInfo eventInfo;
    HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes();
    notes.setResult(isSuccessful);
    if(!TextUtils.isEmpty(data.getPhoneNumber())) {
      notes.setPhoneNumber(data.getPhoneNumber());
    }

    if(data.isPinCodeMode()) {
      notes.setOperationName("PINCODE_RESET");
      // A failed reset gives the text "PIN Code was not reset successfully"; a successful one
      // drops the "not".
      eventInfo = new HandheldEventInfoFactory().createEventInfo(isSuccessful ? MobileEventDesc.PIN_CODE_RESET_SUCCESSFUL : MobileEventDesc.PIN_CODE_RESET_UNSUCCESSFUL, "PIN Code was" + (isSuccessful ? " " : " not ") + "reset successfully", notes);
    }
    else {
      notes.setOperationName("PASSWORD_RESET");
      eventInfo = new HandheldEventInfoFactory().createEventInfo(isSuccessful ? MobileEventDesc.PASSWORD_RESET_SUCCESSFUL : MobileEventDesc.PASSWORD_RESET_UNSUCCESSFUL, "Password was" + (isSuccessful ? " " : " not ") + "reset successfully", notes);
    }

    if(!TextUtils.isEmpty(extraMessage)) {
      notes.setMessage(extraMessage);
    }

    // An upload is requested only when the event was saved locally.
    if(eventInfo.saveToDatabase()) {
      eventInfo.requestReplicationUpload();
    }
  }

  private void displayError(String errorText) {
    textServiceResult.setVisibility(errorText == null ? View.INVISIBLE : View.VISIBLE);
    textServiceResult.setText(errorText);
  }

  private void shakeEmptyEditText(EditText editText) {
    // Only an empty field is shaken, so a filled field beside it stays still.
    if(TextUtils.isEmpty(editText.getText().toString())) {
      Animation shake = AnimationUtils.loadAnimation(this, R.anim.view_shake);
      editText.startAnimation(shake);
    }
  }

  @Override
  public void onBackPressed() {
    // Disable back button
  }
}
