/*
 * Connects LiveQaRoadSignsActivity to its layout. The notes field and status spinner are found by
 * id and stored in the activity's fields, and the Back and Next buttons are routed to
 * onGoBackButtonClick and onGoNextButtonClick. unbind clears those fields and listeners and can
 * run only once.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LiveQaRoadSignsActivity_ViewBinding implements Unbinder {
  private LiveQaRoadSignsActivity target;

  /**
   * Back button, kept so unbind can remove its listener.
   */
  private View view7f090071;

  /**
   * Next button, kept for the same reason.
   */
  private View view7f090072;

  @UiThread
  public LiveQaRoadSignsActivity_ViewBinding(LiveQaRoadSignsActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaRoadSignsActivity_ViewBinding(final LiveQaRoadSignsActivity target, View source) {
    this.target = target;

    View view;
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.editQaCheckNotes, "field 'editNotes'", EditText.class);
    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerQaCheckNotesStatus, "field 'statusSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.buttonQaCheckNotesBack, "method 'onGoBackButtonClick'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonQaCheckNotesNext, "method 'onGoNextButtonClick'");
    view7f090072 = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so one
    // double tap cannot start the photo screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoNextButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQaRoadSignsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNotes = null;
    target.statusSpinner = null;

    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f090072.setOnClickListener(null);
    view7f090072 = null;
  }
}
