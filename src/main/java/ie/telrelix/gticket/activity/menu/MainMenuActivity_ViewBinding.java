/*
 * Connects MainMenuActivity's textBottomInfo field to its view, searched from the window's decor
 * view by default; findRequiredViewAsType fails if the view is missing or not a TextView. unbind
 * clears the field and target, and a second call throws IllegalStateException.
 */
package ie.telrelix.gticket.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class MainMenuActivity_ViewBinding implements Unbinder {
  private MainMenuActivity target;

  @UiThread
  public MainMenuActivity_ViewBinding(MainMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMenuActivity_ViewBinding(MainMenuActivity target, View source) {
    this.target = target;

    target.textBottomInfo = Utils.findRequiredViewAsType(source, R.id.main_menu_bottom_info, "field 'textBottomInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBottomInfo = null;
  }
}
