/*
 * Hosts one on-screen keyboard fragment, chosen by the EXTRA_KEYBOARD_TYPE string in the launching
 * intent, and returns the entered text to the caller as an activity result. Fragments report back
 * through OnFullScreenKeyboardAcceptListener. Accept returns RESULT_OK with the text and echoes
 * the caller's EXTRA_ORIGINATOR value. Cancel and the back button return RESULT_CANCELED with no
 * data. Every exit plays the same slide-down animation.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.KeyboardAlphanumericFragment;
import ie.telrelix.gticket.fragments.KeyboardNumbersOnlyFragment;
import ie.telrelix.gticket.fragments.KeyboardPhoneNumberFragment;

/**
 * This activity is the parent activity for all keyboard fragments.
 * It is responsible for loading the appropriate keyboard fragment based
 * on intent extras and provides a means of notifying the caller activity that entered text
 * has been accepted and to return it.
 *
 */
public class FullScreenKeyboard extends Activity implements OnFullScreenKeyboardAcceptListener {

    /**
     * Matched without regard to case, since displayKeyboardFragment upper-cases it; the extra must
     * be present, or the toUpperCase call has nothing to act on.
     */
    public static final String EXTRA_KEYBOARD_TYPE = "InputType";
    public static final String EXTRA_PASSWORD_MODE = "Password";
    public static final String EXTRA_ORIGINAL_TEXT = "OriginalText";
    public static final String EXTRA_PIN_CODE = "PinCode";
    public static final String EXTRA_HINT = "Hint";
    public static final String EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String EXTRA_ORIGINATOR = "Caller";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_keyboard);

        //Only load fragments if we don't have a state
        if (savedInstanceState != null) {
            // On recreation the framework restores the fragment that was already added, so adding
            // another here would put a second keyboard in the container.
            return;
        }

        displayKeyboardFragment();
    }

    private void displayKeyboardFragment() {

        final String originalText = getIntent().getStringExtra(EXTRA_ORIGINAL_TEXT);
        final String keyboardType = getIntent().getStringExtra(EXTRA_KEYBOARD_TYPE).toUpperCase();
        final String hint = getIntent().getStringExtra(EXTRA_HINT);
        // Read from the extras bundle, so an absent flag gives false; only the alphanumeric
        // keyboard receives it.
        final boolean passwordMode = getIntent().getExtras().getBoolean(EXTRA_PASSWORD_MODE);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Matching runs on the upper-cased value, so "numbers" selects the numbers-only keyboard.
        // A value that matches no case adds nothing, and the transaction still commits with the
        // container empty.
        switch (keyboardType) {
            case "ALPHANUMERIC":
                transaction.add(R.id.fragment_container_full_keyboard, KeyboardAlphanumericFragment.newInstance(originalText, hint, passwordMode), "KeyboardAlphanumericFragment");
                break;
            case "NUMBERS":
                transaction.add(R.id.fragment_container_full_keyboard, KeyboardNumbersOnlyFragment.newInstance(originalText, hint), "KeyboardNumbersOnlyFragment");
                break;
            case "PHONENUMBERS":
                transaction.add(R.id.fragment_container_full_keyboard, KeyboardPhoneNumberFragment.newInstance(originalText, hint), "KeyboardPhoneNumberFragment");
                break;
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        /*
         * Commit the transaction
         */
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        // Called after finish so the closing activity slides down instead of using the default
        // transition.
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onCancelButtonClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onAcceptButtonClick(String enteredText) {
        Intent data = new Intent();
        // Copies the launching intent's originator string into the result unchanged; it is null if
        // the caller never set it.
        data.putExtra(EXTRA_ORIGINATOR, getIntent().getStringExtra(EXTRA_ORIGINATOR));
        data.putExtra(EXTRA_ENTERED_TEXT, enteredText);
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }
}
