/*
 * Base for support-library fragment activities that repeats the locale-aware slide transitions and
 * offers two Cancel/OK dialogs that differ only in the AlertDialogType they pass.
 */
package ie.telrelix.gticket.application;

import android.support.v4.app.FragmentActivity;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.models.enums.AlertDialogType;

/**
 * Base activity class that other activities can extend.
 */
public class FragmentBaseActivity extends FragmentActivity {

    public void overrideTransition() {
        // Left-to-right locales use the right-named pair and right-to-left locales the left-named
        // pair; overrideTransitionReverse swaps them.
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

    protected void showDialog(String title, String message, String tag) {
        try {
            // Uses the INFORMATION type; if show throws IllegalStateException, the dialog is
            // dropped and no error reaches the caller.
            TwoButtonsDialogFragment alertDialog = TwoButtonsDialogFragment.newInstance(title, message,
                    getString(R.string.cancel), getString(R.string.ok), AlertDialogType.INFORMATION);
            // The tag is the name the fragment manager uses to find this dialog later.
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }
    protected void showDialog2(String title, String message, String tag) {
        try {
            // Same as showDialog except for the LIVETRACK_INFORMATION type passed to the fragment.
            TwoButtonsDialogFragment alertDialog = TwoButtonsDialogFragment.newInstance(title, message,
                    getString(R.string.cancel), getString(R.string.ok), AlertDialogType.LIVETRACK_INFORMATION);
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }


}
