/*
 * Fills LoginActivity's ten view fields from a view tree and sets them back to null on unbind. The
 * one-argument constructor looks in the activity's decor view, so the content must already be set
 * before it runs. Each field is matched to a layout id and checked against the expected widget
 * type. unbind clears its own reference to the activity before clearing any field, so a repeated
 * call hits the guard and throws.
 */
package ie.telrelix.gticket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view holds the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given class; the quoted field name is used only to
    // describe a failure.
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
    target.editTextLoginUser = Utils.findRequiredViewAsType(source, R.id.edit_user_login_name_login, "field 'editTextLoginUser'", EditText.class);
    target.editTextLoginPassword = Utils.findRequiredViewAsType(source, R.id.edit_user_password_login, "field 'editTextLoginPassword'", EditText.class);
    target.editTextLoginPinCode = Utils.findRequiredViewAsType(source, R.id.edit_login_pincode_login, "field 'editTextLoginPinCode'", EditText.class);
    target.textForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_forgot_password_login, "field 'textForgotPassword'", TextView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.textActivationError = Utils.findRequiredViewAsType(source, R.id.text_activation_error_login, "field 'textActivationError'", TextView.class);
    target.textBottomInfo = Utils.findRequiredViewAsType(source, R.id.text_login_bottom_info, "field 'textBottomInfo'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_card_scan_login, "field 'progressBar'", ProgressBar.class);
    // The field keeps its underscore name, and the lookup must match it exactly.
    target.text_bottom_imei = Utils.findRequiredViewAsType(source, R.id.text_bottom_imei, "field 'text_bottom_imei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind throws even though the fields
    // are already null.
    this.target = null;

    // Nulling the fields drops this activity's references to the widgets.
    target.logoImage = null;
    target.editTextLoginUser = null;
    target.editTextLoginPassword = null;
    target.editTextLoginPinCode = null;
    target.textForgotPassword = null;
    target.buttonLogin = null;
    target.textActivationError = null;
    target.textBottomInfo = null;
    target.progressBar = null;
    target.text_bottom_imei = null;
  }
}
