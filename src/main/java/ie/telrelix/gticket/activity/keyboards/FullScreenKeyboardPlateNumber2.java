/*
 * Shows a plate number keyboard picked by plate type from a spinner, but first guesses the type
 * from the intent's original text and preselects the spinner. setupViews loads the style names,
 * sets the adapter, then calls setSelection with 0 when the text is empty or fits the letter and
 * digit patterns, and with 1 otherwise. The spinner's selection callback then replaces the
 * keyboard fragment to match the chosen style. Accept and the cancel button both return RESULT_OK
 * with the caller's originator value; only back returns RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.PlateNumberTypeAdapter;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.KeyboardFreeformFragment;
import ie.telrelix.gticket.fragments.KeyboardFreeformFragment2;
import ie.telrelix.gticket.fragments.KeyboardIrishModernFragment;
import ie.telrelix.gticket.fragments.KeyboardUKFragment2;
import ie.telrelix.gticket.models.PlateNumberStyle;
import ie.telrelix.gticket.models.PlateNumberStyles;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This keyboard provides a means of displaying the correct keyboard according to the
 * selected plate type from a spinner control.
 *
 */
public class FullScreenKeyboardPlateNumber2 extends Activity implements AdapterView.OnItemSelectedListener, OnFullScreenKeyboardAcceptListener {

    public static final String INTENT_EXTRA_KEYBOARD_TYPE = "InputType";
    public static final String INTENT_EXTRA_ORIGINAL_TEXT = "OriginalText";
    public static final String INTENT_EXTRA_HINT = "Hint";
    public static final String INTENT_EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String INTENT_EXTRA_ORIGINATOR = "Caller";
    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardPlateNumber2.class);
    private static int spinnerSelectedIndex = -1;
    private String originalText;

    private Spinner spinnerPlateTypes;
    private String[] plateTypeNames;
    private PlateNumberStyle plateStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_keyboard_plate_number);

        //The spinner and its keyboard are set up whether or not we have a state
        if (savedInstanceState != null) {
            // Runs on both paths because setupViews also works out the spinner preselection from
            // the intent, and the resulting selection callback replaces any restored keyboard.
            setupViews();
            return;
        }

        setupViews();
    }

    private void setupViews() {

        // Plate Number Type spinner
        spinnerPlateTypes = (Spinner) findViewById(R.id.spinnerPlateTypes);
        spinnerPlateTypes.setOnItemSelectedListener(this);

        if (plateTypeNames == null){
            PlateNumberStyles plateNumberStyles = PlateNumberStyles.getInstance();
            plateTypeNames = plateNumberStyles.getStyleNames();
        }

        PlateNumberTypeAdapter adapter = new PlateNumberTypeAdapter(this, R.layout.spinner_item_plate_type, plateTypeNames);
        spinnerPlateTypes.setAdapter(adapter);

        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        logger.debug("originalText: " + originalText);

        // A missing or empty text falls to the else branch and selects item 0.
        if (!TextUtils.isEmpty(originalText)) {

            int textLength = originalText.length();
            // The 0 and 1 below are spinner positions, so the result depends on which style names
            // getStyleNames puts first and second; the text length decides which patterns are
            // tried.
            switch(textLength) {
                // Two characters give 0 only when both are capital letters and none is I, Q or Z:
                // "KD" gives 0, while "KI" or "K1" gives 1.
                case 2:
                    if (!(originalText.contains("I") || originalText.contains("Q") || originalText.contains("Z"))) {
                        if (Pattern.matches("[A-Z]{2}", originalText.toString())) {
                            spinnerPlateTypes.setSelection(0);
                        } else {
                            spinnerPlateTypes.setSelection(1);
                        }
                    } else {
                        spinnerPlateTypes.setSelection(1);
                    }
                    break;
                // Three or four characters give 0 for two letters other than I, Q and Z followed
                // by one or two digits, such as "AB1" or "AB12"; "A123" gives 1.
                case 3:
                case 4:
                    if (Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{1}", originalText.toString()) ||
                            Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}", originalText.toString())) {
                        spinnerPlateTypes.setSelection(0);
                    } else {
                        spinnerPlateTypes.setSelection(1);
                    }
                    break;
                // Five to seven characters give 0 for two letters, two digits, then one to three
                // letters, with I, Q and Z excluded from all letters: "AB12C" and "AB12CDE" give
                // 0, and "AB12CI" gives 1.
                case 5:
                case 6:
                case 7:
                    if (Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}[A-Z&&[^I]&&[^Q]&&[^Z]]{1}", originalText.toString()) ||
                            Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}[A-Z&&[^I]&&[^Q]&&[^Z]]{2}", originalText.toString()) ||
                            Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}[A-Z&&[^I]&&[^Q]&&[^Z]]{3}", originalText.toString())) {
                        spinnerPlateTypes.setSelection(0);
                    } else {
                        spinnerPlateTypes.setSelection(1);
                    }
                    break;
                // The remaining lengths are 1 and anything above 7, since an empty text never
                // reaches the switch.
                default:
                    spinnerPlateTypes.setSelection(1);
                    break;
            }

        } else {
            spinnerPlateTypes.setSelection(0);
        }

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

        logger.debug("position: " + position);
        // The position indexes plateTypeNames directly because the adapter was built over that
        // array; the setSelection call made in setupViews also arrives here.
        String selectedPlateType = plateTypeNames[position];
        plateStyle = PlateNumberStyles.getInstance().getStyleByPlateType(selectedPlateType);
        logger.info("Selected Plate Number Type Country: " + plateStyle.getPlateNumberCountry());
        showKeyboard(plateStyle);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }

    private void showKeyboard(PlateNumberStyle plateStyle) {

        // Read again from the intent on every selection, so each keyboard starts from the caller's
        // text and not from what was typed before the type changed.
        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        String hint = getIntent().getStringExtra(INTENT_EXTRA_HINT);

        /*
         * Inserting and replacing are done using this transaction
         */
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // UK_GENERIC gets the second freeform keyboard under the same tag as the Irish generic and
        // EU keyboard, and only UK_MODERN receives the style regex. A type with no case leaves the
        // previous keyboard in place.
        switch (plateStyle.getPlateNumberType()) {
            case IRISH_MODERN:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardIrishModernFragment.newInstance(originalText, hint), "KeyboardIrishModernFragment");
                break;
            case IRISH_GENERIC:
            case EUROPEAN_UNION:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardFreeformFragment.newInstance(originalText, hint), "KeyboardFreeformFragment");
                break;
            case UK_GENERIC:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardFreeformFragment2.newInstance(originalText, hint), "KeyboardFreeformFragment");
                break;
            case UK_MODERN:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardUKFragment2.newInstance(originalText, hint, plateStyle.getPlateNumberRegEx()), "KeyboardUKFragment");
                break;
        }

        /*
         * Commit the transaction
         */
        transaction.commit();
    }

    @Override
    public void onAcceptButtonClick(String enteredText) {
        Intent data = new Intent();
        // Echoes the launching intent's originator string, which is null if the caller never set
        // it.
        data.putExtra(INTENT_EXTRA_ORIGINATOR, getIntent().getStringExtra(INTENT_EXTRA_ORIGINATOR));
        data.putExtra(INTENT_EXTRA_ENTERED_TEXT, enteredText);
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onCancelButtonClick() {
        // Cancel reports RESULT_OK with the originator and an empty string as the entered text, so
        // the caller gets the same kind of result as accept and has to check the text to tell the
        // two apart.
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_ORIGINATOR, getIntent().getStringExtra(INTENT_EXTRA_ORIGINATOR));
        data.putExtra(INTENT_EXTRA_ENTERED_TEXT, "");
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }
}
