/*
 * Binds OtherMenu's bottom text field. The one-argument constructor searches the window's decor
 * view, and the two-argument one looks the view up by id, failing if it is missing or not a
 * TextView. unbind clears the field.
 */
package ie.telrelix.gticket.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class OtherMenu_ViewBinding implements Unbinder {
  private OtherMenu target;

  @UiThread
  public OtherMenu_ViewBinding(OtherMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherMenu_ViewBinding(OtherMenu target, View source) {
    this.target = target;

    target.textBottomInfo = Utils.findRequiredViewAsType(source, R.id.text_other_menu_bottom_info, "field 'textBottomInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherMenu target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBottomInfo = null;
  }
}
