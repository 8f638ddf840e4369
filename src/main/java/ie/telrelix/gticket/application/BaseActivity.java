/*
 * Gives plain activities shared helpers: kiosk-mode lock-screen flags and closing of system
 * dialogs, a typed view lookup, a shake for empty text fields, slide transitions mirrored for
 * right-to-left locales, and a Cancel/Retry alert. The transition helpers are called right after
 * starting or finishing an activity, because overridePendingTransition only affects the transition
 * that was just requested.
 */
package ie.telrelix.gticket.application;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.models.enums.AlertDialogType;

/**
 * Base activity class that other activities can extend.
 */
public class BaseActivity extends Activity{

    /**
     * Marks an unset id or list index; GActivity.resetSystem writes it into the saved preferences.
     */
    public static final int NO_DATA = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overrideTransitionReverse();
    }

    @Override
    public void onAttachedToWindow() {
        // In kiosk mode the window can show over the lock screen and dismiss a keyguard that is
        // not secure.
        if (Consts.KIOSK_MODE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window loses focus in kiosk mode, for instance because the notification shade
        // opened, a broadcast asks the system to close its dialogs.
        if (!hasFocus) {
            if(Consts.KIOSK_MODE) {
                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialog);
            }
        }
    }


    public final <E extends View> E findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (E) findViewById(id);
    }

    public final void shakeEmptyEditText(EditText editText) {
        // Only a field with no text shakes; text of any length, including spaces only, is left
        // alone.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.view_shake);
            editText.startAnimation(shake);
        }
    }

    public void overrideTransition() {
        // Left-to-right locales use the right-named animation pair and right-to-left locales use
        // the left-named pair, so the direction is mirrored.
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }else{
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    public void overrideTransitionReverse()
    {
        // The reverse of overrideTransition: each locale direction gets the pair that the other
        // direction uses going forward.
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }else{
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }
    }

    public void overrideTransitionUp()
    {
        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
    }

    public void overrideTransitionDown()
    {
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    protected void showRetryDialog(String title, String message, String tag) {
        try {
            // Cancel is the first button and Retry the second, with the ALERT type; the tag names
            // the dialog in the fragment manager.
            TwoButtonsDialogFragment alertDialog = TwoButtonsDialogFragment.newInstance(title, message, getString(R.string.cancel), getString(R.string.retry), AlertDialogType.ALERT);
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }
}
