/*
 * Links the two view fields of IntermediateSplash to views found in a given view tree, then clears
 * them again on unbind. The one-argument constructor searches the activity's whole window. unbind
 * drops its target first, so a second call throws.
 */
package ie.telrelix.gticket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class IntermediateSplash_ViewBinding implements Unbinder {
  private IntermediateSplash target;

  @UiThread
  public IntermediateSplash_ViewBinding(IntermediateSplash target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntermediateSplash_ViewBinding(IntermediateSplash target, View source) {
    this.target = target;

    // A "required" lookup fails when the id is missing or the view has a different type, naming
    // the field in the message.
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.textview_phone_home_progress_text, "field 'progressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntermediateSplash target = this.target;
    // This guard makes unbind callable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImage = null;
    target.progressText = null;
  }
}
