/*
 * Lists plate type names from the PlateNumberStyles singleton in a spinner. Each selection
 * replaces the keyboard fragment with the one that matches that style's plate number type.
 * onCreate only wires the spinner; its selection callback is what shows a keyboard, starting with
 * the initial selection. Accepted text returns as RESULT_OK with the caller's originator value,
 * and the back button returns RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.PlateNumberTypeAdapter;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.KeyboardFreeformFragment;
import ie.telrelix.gticket.fragments.KeyboardIrishModernFragment;
import ie.telrelix.gticket.fragments.KeyboardUKFragment;
import ie.telrelix.gticket.models.PlateNumberStyle;
import ie.telrelix.gticket.models.PlateNumberStyles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This keyboard provides a means of displaying the correct keyboard according to the
 * selected plate type from a spinner control.
 *
 */
public class FullScreenKeyboardPlateNumber extends Activity implements AdapterView.OnItemSelectedListener, OnFullScreenKeyboardAcceptListener {

    public static final String INTENT_EXTRA_KEYBOARD_TYPE = "InputType";
    public static final String INTENT_EXTRA_ORIGINAL_TEXT = "OriginalText";
    public static final String INTENT_EXTRA_HINT = "Hint";
    public static final String INTENT_EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String INTENT_EXTRA_ORIGINATOR = "Caller";
    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardPlateNumber.class);
    /**
     * Static, so the last selected position outlives this activity instance and carries into later
     * launches in the same process; -1 means nothing has been selected yet.
     */
    private static int spinnerSelectedIndex = -1;
    private String originalText;

    private Spinner spinnerPlateTypes;
    private String[] plateTypeNames;
    private PlateNumberStyle plateStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_keyboard_plate_number);

        //The spinner needs its adapter and listener whether or not there is a saved state
        if (savedInstanceState != null) {
            // setupViews runs on both paths because the spinner is rebuilt with the layout, and
            // its selection callback then replaces whichever keyboard fragment was restored.
            setupViews();
            return;
        }

        setupViews();
    }

    private void setupViews() {

        // Plate Number Type spinner
        spinnerPlateTypes = (Spinner) findViewById(R.id.spinnerPlateTypes);
        spinnerPlateTypes.setOnItemSelectedListener(this);

        // Loaded once per instance; a recreated activity is a new instance, so the names are
        // fetched again.
        if (plateTypeNames == null){
            PlateNumberStyles plateNumberStyles = PlateNumberStyles.getInstance();
            plateTypeNames = plateNumberStyles.getStyleNames();
        }

        // Adapter positions equal indexes into plateTypeNames, and onItemSelected relies on that
        // to look up the chosen name.
        PlateNumberTypeAdapter adapter = new PlateNumberTypeAdapter(this, R.layout.spinner_item_plate_type, plateTypeNames);
        spinnerPlateTypes.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

        if (position != spinnerSelectedIndex) {
            originalText = "";
        }
        // Remembered so that a later callback for the same position is recognised as a repeat.
        spinnerSelectedIndex = position;

        // Maps the position back to its name, for example position 0 to plateTypeNames[0], then
        // asks PlateNumberStyles for the matching style, whose type picks the keyboard.
        String selectedPlateType = plateTypeNames[position];
        plateStyle = PlateNumberStyles.getInstance().getStyleByPlateType(selectedPlateType);
        logger.info("Selected Plate Number Type Country: " + plateStyle.getPlateNumberCountry());
        showKeyboard(plateStyle);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }

    private void showKeyboard(PlateNumberStyle plateStyle) {

        // Every keyboard is built from the launching intent's text and hint, so switching types
        // drops whatever was typed on the previous keyboard.
        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        String hint = getIntent().getStringExtra(INTENT_EXTRA_HINT);

        /*
         * Inserting and replacing are done using this transaction
         */
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace keeps a single keyboard in the container. IRISH_GENERIC and EUROPEAN_UNION share
        // the freeform keyboard, and both UK types share the UK keyboard, which also gets the
        // style's regex. A type with no case commits an empty transaction and leaves the previous
        // keyboard in place.
        switch (plateStyle.getPlateNumberType()) {
            case IRISH_MODERN:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardIrishModernFragment.newInstance(originalText, hint), "KeyboardIrishModernFragment");
                break;
            case IRISH_GENERIC:
            case EUROPEAN_UNION:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardFreeformFragment.newInstance(originalText, hint), "KeyboardFreeformFragment");
                break;
            case UK_GENERIC:
            case UK_MODERN:
                transaction.replace(R.id.fragmentContainerPlateNumberFullKeyboard, KeyboardUKFragment.newInstance(originalText, hint, plateStyle.getPlateNumberRegEx()), "KeyboardUKFragment");
                break;
        }

        /*
         * Commit the transaction
         */
        transaction.commit();
    }

    @Override
    public void onCancelButtonClick() {

    }

    @Override
    public void onAcceptButtonClick(String enteredText) {
        Intent data = new Intent();
        // Echoes the launching intent's originator string so the caller receives it together with
        // the entered text.
        data.putExtra(INTENT_EXTRA_ORIGINATOR, getIntent().getStringExtra(INTENT_EXTRA_ORIGINATOR));
        data.putExtra(INTENT_EXTRA_ENTERED_TEXT, enteredText);
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }
}
