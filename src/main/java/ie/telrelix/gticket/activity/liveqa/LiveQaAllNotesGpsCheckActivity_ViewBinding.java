/*
 * Binds LiveQaAllNotesGpsCheckActivity's progress bar, two text views and both buttons to views
 * found under a root view, and releases them in unbind. Each button is looked up once. That one
 * view is stored in the activity's field and given a debouncing click listener that forwards to
 * the matching handler, and it is also kept here so unbind can remove the listener. A missing
 * view, or one of the wrong type, makes the lookup fail during construction. unbind clears target
 * first, so a second call throws IllegalStateException rather than clearing fields again.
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

public class LiveQaAllNotesGpsCheckActivity_ViewBinding implements Unbinder {
    private LiveQaAllNotesGpsCheckActivity target;

    private View view2131296354;
    private View view2131296353;

    @UiThread
    public LiveQaAllNotesGpsCheckActivity_ViewBinding(LiveQaAllNotesGpsCheckActivity target) {
        // Uses the window's decor view as the root, so binding must run after setContentView has
        // placed the layout, as the activity's onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveQaAllNotesGpsCheckActivity_ViewBinding(final LiveQaAllNotesGpsCheckActivity target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressLiveQaGpsCheck, "field 'progressBar'", ProgressBar.class);
        target.gpsDetails = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsCheckDetails, "field 'gpsDetails'", TextView.class);
        target.gpsLookup = Utils.findRequiredViewAsType(source, R.id.textLiveQaGpsChecking, "field 'gpsLookup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buttonLiveQaGpsCheckNext, "field 'buttonNext' and method 'onGoNextButtonClick'");
        // castView checks that the view already found is a Button, so the field and the click
        // listener share one view.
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
        LiveQaAllNotesGpsCheckActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.gpsDetails = null;
        target.gpsLookup = null;
        target.buttonNext = null;
        target.buttonBack = null;

        // Listeners are removed from the stored views so those views no longer call into the
        // released activity.
        view2131296354.setOnClickListener(null);
        view2131296354 = null;
        view2131296353.setOnClickListener(null);
        view2131296353 = null;
    }
}
