/*
 * Binds a ReplicationSplash's progress text and logo image fields to views looked up by id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup is required, so a missing or wrongly typed view fails when binding instead of leaving a
 * null field.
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

public class ReplicationSplash_ViewBinding implements Unbinder {
  private ReplicationSplash target;

  @UiThread
  public ReplicationSplash_ViewBinding(ReplicationSplash target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplicationSplash_ViewBinding(ReplicationSplash target, View source) {
    this.target = target;

    target.progressText = Utils.findRequiredViewAsType(source, R.id.textview_splash_progress_text, "field 'progressText'", TextView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplicationSplash target = this.target;
    // A second unbind finds the target already nulled and throws here rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressText = null;
    target.logoImage = null;
  }
}
