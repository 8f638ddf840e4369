/*
 * Last step of the reset flow: it shows a fixed success message, and its button opens the login
 * screen.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.LoginActivity;

public class ResetPasswordStep4FinishActivity extends Activity {

  private TextView textSuccessMessage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password_step4);
    textSuccessMessage = (TextView)findViewById(R.id.text_reset_password_step4_info);
    textSuccessMessage.setText("Congratulations! Now you can login using your changes.");
  }

  public void handleGoToLoginClick(View view) {
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    // Finishing this activity removes it from the back stack, so it is not shown again on top of
    // the login screen.
    finish();
    overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
  }
}
