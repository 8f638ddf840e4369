/*
 * Binds LiveQaListActivity's type spinner by id into its TypeSpinner field and clears that field
 * on unbind. When only the activity is given, it searches the window's decor view.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LiveQaListActivity_ViewBinding implements Unbinder {
  private LiveQaListActivity target;

  @UiThread
  public LiveQaListActivity_ViewBinding(LiveQaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaListActivity_ViewBinding(LiveQaListActivity target, View source) {
    this.target = target;

    target.TypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerLiveQaDetailsType, "field 'TypeSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQaListActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TypeSpinner = null;
  }
}
