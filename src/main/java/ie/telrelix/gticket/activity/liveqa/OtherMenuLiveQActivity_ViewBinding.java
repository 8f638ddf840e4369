/*
 * Binds and releases the activity's bottom-info TextView for ButterKnife. The one-argument
 * constructor searches the window's decor view. The two-argument one looks up
 * text_other_menu_bottom_info in the given view and fails if it is missing or is not a TextView.
 * unbind nulls the field and may run only once; a second call throws IllegalStateException.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class OtherMenuLiveQActivity_ViewBinding implements Unbinder {
  private OtherMenuLiveQActivity target;

  @UiThread
  public OtherMenuLiveQActivity_ViewBinding(OtherMenuLiveQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherMenuLiveQActivity_ViewBinding(OtherMenuLiveQActivity target, View source) {
    this.target = target;

    target.textBottomInfo = Utils.findRequiredViewAsType(source, R.id.text_other_menu_bottom_info, "field 'textBottomInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherMenuLiveQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBottomInfo = null;
  }
}
