/*
 * Connects DeviceActivationActivity's annotated fields to the views in its layout and attaches the
 * activate button's click handler; unbind later clears all of them. The one-argument constructor
 * binds against the window's decor view. Each lookup throws an error naming the field when its
 * view is missing or has the wrong type.
 */
package ie.telrelix.gticket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class DeviceActivationActivity_ViewBinding implements Unbinder {
  private DeviceActivationActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View buttonActivateView;

  @UiThread
  public DeviceActivationActivity_ViewBinding(DeviceActivationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivationActivity_ViewBinding(final DeviceActivationActivity target, View source) {
    this.target = target;

    View view;
    target.textInstructions = Utils.findRequiredViewAsType(source, R.id.text_instructions_device_activation, "field 'textInstructions'", TextView.class);
    target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.textview_device_activation_error, "field 'textErrorMessage'", TextView.class);
    target.editActivationCode = Utils.findRequiredViewAsType(source, R.id.edit_activation_code, "field 'editActivationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_activate_device, "field 'buttonActivate' and method 'onActivateClick'");
    target.buttonActivate = Utils.castView(view, R.id.button_activate_device, "field 'buttonActivate'", Button.class);
    buttonActivateView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks and forwards each accepted
    // click to onActivateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivateClick(clickedView);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_device_activation, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivationActivity target = this.target;
    // Bindings can be cleared only once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInstructions = null;
    target.textErrorMessage = null;
    target.editActivationCode = null;
    target.buttonActivate = null;
    target.progressBar = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    buttonActivateView.setOnClickListener(null);
    buttonActivateView = null;
  }
}
