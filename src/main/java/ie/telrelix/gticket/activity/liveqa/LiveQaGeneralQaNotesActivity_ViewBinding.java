/*
 * Connects LiveQaGeneralQaNotesActivity to its layout. It assigns the notes field and the status
 * spinner by id and attaches click listeners to the Back and Next buttons; the buttons themselves
 * are not stored on the activity. unbind clears the two fields and both listeners, and a second
 * call throws.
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

public class LiveQaGeneralQaNotesActivity_ViewBinding implements Unbinder {
  private LiveQaGeneralQaNotesActivity target;

  private View view2131296370;
  private View view2131296369;

  @UiThread
  public LiveQaGeneralQaNotesActivity_ViewBinding(LiveQaGeneralQaNotesActivity target) {
    // Binds against the window's decor view, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaGeneralQaNotesActivity_ViewBinding(final LiveQaGeneralQaNotesActivity target,
      View source) {
    this.target = target;

    View view;
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.editQaCheckNotes, "field 'editNotes'", EditText.class);
    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerQaCheckNotesStatus, "field 'statusSpinner'", Spinner.class);
    // Only the listener is needed for this button; the view is kept just so that unbind can detach
    // it.
    view = Utils.findRequiredView(source, R.id.buttonQaCheckNotesBack, "method 'onGoBackButtonClick'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonQaCheckNotesNext, "method 'onGoNextButtonClick'");
    view2131296370 = view;
    // Debouncing means a rapid double tap on Next starts the photo screen once rather than twice.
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
    LiveQaGeneralQaNotesActivity target = this.target;
    // Clearing target before the fields makes any later call throw instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNotes = null;
    target.statusSpinner = null;

    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
  }
}
