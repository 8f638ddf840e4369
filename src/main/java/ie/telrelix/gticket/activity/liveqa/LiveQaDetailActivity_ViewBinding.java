/*
 * Connects LiveQaDetailActivity to its layout by filling its seven view fields from the given root
 * view, with no click handlers. unbind nulls the same fields once and refuses a second call.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LiveQaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is caught.
   */
  private LiveQaDetailActivity target;

  @UiThread
  public LiveQaDetailActivity_ViewBinding(LiveQaDetailActivity target) {
    // The window's decor view is used as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaDetailActivity_ViewBinding(LiveQaDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, so every field must exist in
    // the layout.
    target.textQaId = Utils.findRequiredViewAsType(source, R.id.textLiveQaDetailQaId, "field 'textQaId'", TextView.class);
    target.DateTimetext = Utils.findRequiredViewAsType(source, R.id.textLiveQaDetailDateTime, "field 'DateTimetext'", TextView.class);
    target.textIsSynctext = Utils.findRequiredViewAsType(source, R.id.textLiveQaDetail, "field 'textIsSynctext'", TextView.class);
    target.textStatustext = Utils.findRequiredViewAsType(source, R.id.textLiveQaDetailStatus, "field 'textStatustext'", TextView.class);
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carouselLiveQaDetail, "field 'carousel'", LinearLayout.class);
    target.textPhototaken = Utils.findRequiredViewAsType(source, R.id.textPhototaken, "field 'textPhototaken'", TextView.class);
    target.horizontalView = Utils.findRequiredViewAsType(source, R.id.horizontalView, "field 'horizontalView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQaDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed independently of the activity.
    target.textQaId = null;
    target.DateTimetext = null;
    target.textIsSynctext = null;
    target.textStatustext = null;
    target.carousel = null;
    target.textPhototaken = null;
    target.horizontalView = null;
  }
}
