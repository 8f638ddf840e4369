/*
 * Binds the GPS check screen's progress bar, text views and buttons to the activity's fields,
 * routes the Back and Next buttons to its click handlers, and undoes all of it in unbind. The
 * one-argument constructor looks views up in the activity's decor view, and the other uses the
 * root view it is given. Each required lookup fails when the view is absent, naming the field and
 * method in the message. Clicks go through debouncing listeners, so rapid repeat taps do not all
 * reach the handlers.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LiveQaRoadSignsGpsCheckActivity_ViewBinding implements Unbinder {
  private LiveQaRoadSignsGpsCheckActivity target;

  /**
   * Held only so unbind can detach the Next button's listener.
   */
  private View view2131296354;

  /**
   * Held only so unbind can detach the Back button's listener.
   */
  private View view2131296353;

  @UiThread
  public LiveQaRoadSignsGpsCheckActivity_ViewBinding(LiveQaRoadSignsGpsCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaRoadSignsGpsCheckActivity_ViewBinding(
      final LiveQaRoadSignsGpsCheckActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressLiveQaGpsCheck, "field 'progressBar'", ProgressBar.class);
    target.gpsDetails = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsCheckDetails, "field 'gpsDetails'", TextView.class);
    target.gpsLookup = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsChecking, "field 'gpsLookup'", TextView.class);
    // Next is looked up once and serves both as the buttonNext field and as the click target.
    view = Utils.findRequiredView(source, R.id.buttonLiveQaGpsCheckNext, "field 'buttonNext' and method 'onGoNextButtonClick'");
    target.buttonNext = Utils.castView(view, R.id.buttonLiveQaGpsCheckNext, "field 'buttonNext'", Button.class);
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoNextButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLiveQaGpsCheckBack, "field 'buttonBack' and method 'onGoBackButtonClick'");
    target.buttonBack = Utils.castView(view, R.id.buttonLiveQaGpsCheckBack, "field 'buttonBack'", Button.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQaRoadSignsGpsCheckActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.gpsDetails = null;
    target.gpsLookup = null;
    target.buttonNext = null;
    target.buttonBack = null;

    // Detaching the listeners keeps the buttons from calling back into the activity after unbind.
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
