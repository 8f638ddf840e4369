package ie.telrelix.gticket.application;

import android.app.ListActivity;
import android.view.View;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.R;

/**
 * ListActivity base for the list screens, with the view lookup and locale-aware transitions that
 * GActivity's screens get from BaseActivity.
 */
public class GListActivity extends ListActivity {

    /**
     * The cast is unchecked: the caller's target type picks E. An unknown id gives null.
     */
    public final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    /**
     * Left-to-right locales slide forward screens in from the right, right-to-left locales from
     * the left; overrideTransitionReverse mirrors this.
     */
    public void overrideTransition() {
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }else{
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    public void overrideTransitionReverse()
    {
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }else{
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }
    }
}
