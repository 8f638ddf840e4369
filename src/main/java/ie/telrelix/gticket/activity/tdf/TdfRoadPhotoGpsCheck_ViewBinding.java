/*
 * Fills the three view fields of TdfRoadPhotoGpsCheck by id and sets them back to null on unbind.
 * findRequiredViewAsType fails at bind time, naming the field, when a view is missing or has the
 * wrong type. unbind works only once, because it clears target.
 */
package ie.telrelix.gticket.activity.tdf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class TdfRoadPhotoGpsCheck_ViewBinding implements Unbinder {
  private TdfRoadPhotoGpsCheck target;

  @UiThread
  public TdfRoadPhotoGpsCheck_ViewBinding(TdfRoadPhotoGpsCheck target) {
    // Uses the window's decor view as the search root, so all three ids must be in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TdfRoadPhotoGpsCheck_ViewBinding(TdfRoadPhotoGpsCheck target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressLiveQaGpsCheck, "field 'progressBar'", ProgressBar.class);
    target.gpsDetails = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsCheckDetails, "field 'gpsDetails'", TextView.class);
    target.gpsLookup = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsChecking, "field 'gpsLookup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TdfRoadPhotoGpsCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.gpsDetails = null;
    target.gpsLookup = null;
  }
}
