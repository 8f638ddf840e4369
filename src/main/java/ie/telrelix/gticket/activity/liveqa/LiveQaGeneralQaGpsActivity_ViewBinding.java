/*
 * Connects LiveQaGeneralQaGpsActivity to its layout. The constructor finds the progress bar, two
 * text views and two buttons by id, assigns them to the activity's fields, and attaches click
 * listeners that call the Next and Back handlers. unbind clears those fields and listeners, and
 * calling it a second time throws.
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

public class LiveQaGeneralQaGpsActivity_ViewBinding implements Unbinder {
  private LiveQaGeneralQaGpsActivity target;

  private View view2131296354;
  private View view2131296353;

  @UiThread
  public LiveQaGeneralQaGpsActivity_ViewBinding(LiveQaGeneralQaGpsActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaGeneralQaGpsActivity_ViewBinding(final LiveQaGeneralQaGpsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails here at bind time.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressLiveQaGpsCheck, "field 'progressBar'", ProgressBar.class);
    target.gpsDetails = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsCheckDetails, "field 'gpsDetails'", TextView.class);
    target.gpsLookup = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsChecking, "field 'gpsLookup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonLiveQaGpsCheckNext, "field 'buttonNext' and method 'onGoNextButtonClick'");
    target.buttonNext = Utils.castView(view, R.id.buttonLiveQaGpsCheckNext, "field 'buttonNext'", Button.class);
    // The button is kept in a field so that unbind can later detach its listener.
    view2131296354 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap calls the handler once.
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
    LiveQaGeneralQaGpsActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.gpsDetails = null;
    target.gpsLookup = null;
    target.buttonNext = null;
    target.buttonBack = null;

    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
