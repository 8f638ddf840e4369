/*
 * Connects LiveQaAllNotesActivity's annotated fields and click handlers to views found under a
 * root view, and undoes that in unbind. The constructor looks up the notes field, both spinners
 * and both buttons by id, failing if a required view is missing or has the wrong type. Each button
 * gets a debouncing listener that calls the matching handler on the activity. The clicked views
 * are kept in fields so unbind can detach their listeners, and unbind works only once, because a
 * second call finds target null and throws.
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

public class LiveQaAllNotesActivity_ViewBinding implements Unbinder {
    private LiveQaAllNotesActivity target;

    private View view2131296367;
    private View view2131296368;

    @UiThread
    public LiveQaAllNotesActivity_ViewBinding(LiveQaAllNotesActivity target) {
        // With no source given, the activity's window decor view is searched, which holds the
        // layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveQaAllNotesActivity_ViewBinding(final LiveQaAllNotesActivity target, View source) {
        this.target = target;

        View view;
        target.editNotes = Utils.findRequiredViewAsType(source, R.id.textQaAllCheckNotesNotes, "field 'editNotes'", EditText.class);
        target.spinnerQaTypes = Utils.findRequiredViewAsType(source, R.id.spinnerQaAllCheckNotesQaType, "field 'spinnerQaTypes'", Spinner.class);
        target.spinnerQaStatus = Utils.findRequiredViewAsType(source, R.id.spinnerQaAllCheckNotesQaStatus, "field 'spinnerQaStatus'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.buttonQaAllNotesBack, "method 'onGoBackButtonClick'");
        view2131296367 = view;
        // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive before it
        // re-enables itself, so rapid taps trigger one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoBackButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonQaAllNotesNext, "method 'onGoNextButtonClick'");
        view2131296368 = view;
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
        LiveQaAllNotesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind hits the exception above
        // instead of clearing twice.
        this.target = null;

        target.editNotes = null;
        target.spinnerQaTypes = null;
        target.spinnerQaStatus = null;

        view2131296367.setOnClickListener(null);
        view2131296367 = null;
        view2131296368.setOnClickListener(null);
        view2131296368 = null;
    }
}
