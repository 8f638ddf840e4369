/*
 * Collects a short code on a full-screen keypad that switches between digit rows and letter rows
 * and enables only the keys that may come next. onClick changes enteredText from the tapped key's
 * tag, handleDataEntry then picks a branch from the new length, the last character and
 * isThreeDigitYear to set rows and keys, and displayText shows the text or the hint. The enabling
 * rules lead the text through a year part of two or three characters, checked against the current
 * two-digit year read in onCreate, then a county part of one or two letters or a single G, then at
 * most six digits. On ACCEPT the current text is passed to the host activity, which onAttach
 * requires to implement OnFullScreenKeyboardAcceptListener.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is its own click listener; setupViews registers this one instance on every digit,
 * letter, accept and delete key, so all input passes through onClick.
 */
public class KeyboardIrishModernFragment extends Fragment implements View.OnClickListener {
    private static final String TEXT_HINT = "Hint";
    private static final String ORIGINAL_TEXT = "OriginalText";
    /**
     * Limit on count - positionFirstCount in the last branch of handleDataEntry; with
     * positionFirstCount 2 the digit keys stay on up to length 8 and are all disabled at length 9.
     */
    private static int MAX_CHARS_AFTER_COUNTY = 6;
    private TextView textViewEnteredText;
    private Button buttonDigit0, buttonDigit1, buttonDigit2, buttonDigit3, buttonDigit4, buttonDigit5, buttonDigit6, buttonDigit7, buttonDigit8, buttonDigit9;
    private Button buttonLetterA, buttonLetterB, buttonLetterC, buttonLetterD, buttonLetterE, buttonLetterF, buttonLetterG;
    private Button buttonLetterH, buttonLetterI, buttonLetterJ, buttonLetterK, buttonLetterL, buttonLetterM, buttonLetterN;
    private Button buttonLetterO, buttonLetterP, buttonLetterQ, buttonLetterR, buttonLetterS, buttonLetterT, buttonLetterU, buttonLetterV;
    private Button buttonLetterW, buttonLetterX, buttonLetterY, buttonLetterZ;
    private ImageButton buttonDelete;
    private Button buttonAccept;
    /**
     * Set by handleDataEntry just before each toggleAlphaMode call: false shows the digit rows,
     * true shows the letter rows.
     */
    private Boolean isAlphaMode = false;
    private TableRow rowDigits1, rowDigits2, rowDigits3;
    private TableRow rowLetters1, rowLetters2, rowLetters3, rowLetters4, rowLetters5, rowLetters6, rowLetters7;
    /**
     * currentYear holds the last two digits of the current year (e.g. 24) and bounds the year keys
     * offered by enableFirstYearDigits and enableSecondYearDigits.
     */
    private int currentYear, currentMonth;
    /**
     * Set in onAttach from the host activity; onClick checks it for null before passing the
     * accepted text on.
     */
    private OnFullScreenKeyboardAcceptListener callback;
    private boolean isFirstCountyChar = false;
    /**
     * True when the first two characters form 13 or more but less than 86, so the year part has
     * three characters and the county branches of handleDataEntry run one position later (counts 3
     * to 5 rather than 2 to 4).
     */
    private boolean isThreeDigitYear = false;
    private char firstCountyChar = '0';
    /**
     * Length from which the digit limit is counted: set to the length after the first county
     * letter by enableSecondCountyChar, to 2 or 3 after a G, and lowered by one when a "-" key
     * press is removed.
     */
    private int positionFirstCount = 0;
    /**
     * The text being built; onClick edits it and handleDataEntry may drop its last character
     * again.
     */
    private String enteredText = "";
    private String originalText = "";

    /**
     * Both values go into the arguments, which onCreateView and displayText read through
     * getArguments() with no null check, so the fragment is expected to be built here.
     */
    public static KeyboardIrishModernFragment newInstance(String text, String hint){
        KeyboardIrishModernFragment fragment = new KeyboardIrishModernFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, text);
        args.putString(TEXT_HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    public KeyboardIrishModernFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the listener the cast throws; the stack trace is printed
        // and a new ClassCastException naming the activity is thrown, so attaching fails.
        try {
            callback = (OnFullScreenKeyboardAcceptListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get current year and month
        Date date = new Date();
        // Pattern yy keeps only the last two digits of the year, so for a year ending in 24
        // yearStr is "24" and currentYear 24; MM gives "01" to "12", which Integer.valueOf turns
        // into 1 to 12.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yy");
        String yearStr = yearFormat.format(date);
        currentYear = Integer.valueOf(yearStr);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        String monthStr = monthFormat.format(date);
        currentMonth = Integer.valueOf(monthStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment

        View rootView = inflater.inflate(R.layout.fragment_keyboard_irish_modern, container, false);

        // Save original text if supplied
        originalText = getArguments().getString(ORIGINAL_TEXT);
        // Editing starts from the supplied text, so the delete key can remove its characters one
        // by one.
        enteredText = originalText;

        // setupViews must run first, because displayText writes into textViewEnteredText, which is
        // looked up there.
        setupViews(rootView);
        displayText();

        return rootView;
    }

    /**
     * Set up the keyboard views
     */
    private void setupViews(View rootView) {
        // Set up text view (holds the entered text)
        textViewEnteredText = rootView.findViewById(R.id.textViewModernKeyboardResult);
        // Set up layout rows with buttons
        rowLetters1 = rootView.findViewById(R.id.tableRowModernLetter1);
        rowLetters2 = rootView.findViewById(R.id.tableRowModernLetter2);
        rowLetters3 = rootView.findViewById(R.id.tableRowModernLetter3);
        rowLetters4 = rootView.findViewById(R.id.tableRowModernLetter4);
        rowLetters5 = rootView.findViewById(R.id.tableRowModernLetter5);
        rowLetters6 = rootView.findViewById(R.id.tableRowModernLetter6);
        rowLetters7 = rootView.findViewById(R.id.tableRowModernLetter7);
        rowDigits1 = rootView.findViewById(R.id.tableRowModernDigits1);
        rowDigits2 = rootView.findViewById(R.id.tableRowModernDigits2);
        rowDigits3 = rootView.findViewById(R.id.tableRowModernDigits3);

        // Set up buttons
        buttonDigit1 = rootView.findViewById(R.id.keyModernDigit1);
        buttonDigit2 = rootView.findViewById(R.id.keyModernDigit2);
        buttonDigit3 = rootView.findViewById(R.id.keyModernDigit3);
        buttonDigit4 = rootView.findViewById(R.id.keyModernDigit4);
        buttonDigit5 = rootView.findViewById(R.id.keyModernDigit5);
        buttonDigit6 = rootView.findViewById(R.id.keyModernDigit6);
        buttonDigit7 = rootView.findViewById(R.id.keyModernDigit7);
        buttonDigit8 = rootView.findViewById(R.id.keyModernDigit8);
        buttonDigit9 = rootView.findViewById(R.id.keyModernDigit9);
        buttonDigit0 = rootView.findViewById(R.id.keyModernDigit0);
        buttonLetterA = rootView.findViewById(R.id.keyModernLetterA);
        buttonLetterB = rootView.findViewById(R.id.keyModernLetterB);
        buttonLetterC = rootView.findViewById(R.id.keyModernLetterC);
        buttonLetterD = rootView.findViewById(R.id.keyModernLetterD);
        buttonLetterE = rootView.findViewById(R.id.keyModernLetterE);
        buttonLetterF = rootView.findViewById(R.id.keyModernLetterF);
        buttonLetterG = rootView.findViewById(R.id.keyModernLetterG);
        buttonLetterH = rootView.findViewById(R.id.keyModernLetterH);
        buttonLetterI = rootView.findViewById(R.id.keyModernLetterI);
        buttonLetterJ = rootView.findViewById(R.id.keyModernLetterJ);
        buttonLetterK = rootView.findViewById(R.id.keyModernLetterK);
        buttonLetterL = rootView.findViewById(R.id.keyModernLetterL);
        buttonLetterM = rootView.findViewById(R.id.keyModernLetterM);
        buttonLetterN = rootView.findViewById(R.id.keyModernLetterN);
        buttonLetterO = rootView.findViewById(R.id.keyModernLetterO);
        buttonLetterP = rootView.findViewById(R.id.keyModernLetterP);
        buttonLetterQ = rootView.findViewById(R.id.keyModernLetterQ);
        buttonLetterR = rootView.findViewById(R.id.keyModernLetterR);
        buttonLetterS = rootView.findViewById(R.id.keyModernLetterS);
        buttonLetterT = rootView.findViewById(R.id.keyModernLetterT);
        buttonLetterU = rootView.findViewById(R.id.keyModernLetterU);
        buttonLetterV = rootView.findViewById(R.id.keyModernLetterV);
        buttonLetterW = rootView.findViewById(R.id.keyModernLetterW);
        buttonLetterX = rootView.findViewById(R.id.keyModernLetterX);
        buttonLetterY = rootView.findViewById(R.id.keyModernLetterY);
        buttonLetterZ = rootView.findViewById(R.id.keyModernLetterZ);
        buttonAccept = rootView.findViewById(R.id.keyModernACCEPT);
        buttonDelete = rootView.findViewById(R.id.keyModernDEL);

        // Set listeners
        buttonDigit1.setOnClickListener(this);
        buttonDigit2.setOnClickListener(this);
        buttonDigit3.setOnClickListener(this);
        buttonDigit4.setOnClickListener(this);
        buttonDigit5.setOnClickListener(this);
        buttonDigit6.setOnClickListener(this);
        buttonDigit7.setOnClickListener(this);
        buttonDigit8.setOnClickListener(this);
        buttonDigit9.setOnClickListener(this);
        buttonDigit0.setOnClickListener(this);
        buttonLetterA.setOnClickListener(this);
        buttonLetterB.setOnClickListener(this);
        buttonLetterC.setOnClickListener(this);
        buttonLetterD.setOnClickListener(this);
        buttonLetterE.setOnClickListener(this);
        buttonLetterF.setOnClickListener(this);
        buttonLetterG.setOnClickListener(this);
        buttonLetterH.setOnClickListener(this);
        buttonLetterI.setOnClickListener(this);
        buttonLetterJ.setOnClickListener(this);
        buttonLetterK.setOnClickListener(this);
        buttonLetterL.setOnClickListener(this);
        buttonLetterM.setOnClickListener(this);
        buttonLetterN.setOnClickListener(this);
        buttonLetterO.setOnClickListener(this);
        buttonLetterP.setOnClickListener(this);
        buttonLetterQ.setOnClickListener(this);
        buttonLetterR.setOnClickListener(this);
        buttonLetterS.setOnClickListener(this);
        buttonLetterT.setOnClickListener(this);
        buttonLetterU.setOnClickListener(this);
        buttonLetterV.setOnClickListener(this);
        buttonLetterW.setOnClickListener(this);
        buttonLetterX.setOnClickListener(this);
        buttonLetterY.setOnClickListener(this);
        buttonLetterZ.setOnClickListener(this);
        buttonAccept.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
    }

    /**
     * Show/hide layout rows by toggling alpha mode on/off
     */
    private void toggleAlphaMode() {
        // In digit mode letter rows one to three are GONE and take no space, while rows four to
        // six and the Y and Z keys are INVISIBLE and still keep their space.
        if (isAlphaMode == false) {
            rowDigits1.setVisibility(View.VISIBLE);
            rowDigits2.setVisibility(View.VISIBLE);
            rowDigits3.setVisibility(View.VISIBLE);
            rowLetters1.setVisibility(View.GONE);
            rowLetters2.setVisibility(View.GONE);
            rowLetters3.setVisibility(View.GONE);
            rowLetters4.setVisibility(View.INVISIBLE);
            rowLetters5.setVisibility(View.INVISIBLE);
            rowLetters6.setVisibility(View.INVISIBLE);
            buttonLetterY.setVisibility(View.INVISIBLE);
            buttonLetterZ.setVisibility(View.INVISIBLE);
        } else {
            rowDigits1.setVisibility(View.GONE);
            rowDigits2.setVisibility(View.GONE);
            rowDigits3.setVisibility(View.GONE);
            rowLetters1.setVisibility(View.VISIBLE);
            rowLetters2.setVisibility(View.VISIBLE);
            rowLetters3.setVisibility(View.VISIBLE);
            rowLetters4.setVisibility(View.VISIBLE);
            rowLetters5.setVisibility(View.VISIBLE);
            rowLetters6.setVisibility(View.VISIBLE);
            buttonLetterY.setVisibility(View.VISIBLE);
            buttonLetterZ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Together with enableSecondYearDigits, the reachable two-digit starts are 00 to 09, 10 up to
     * the current two-digit year, 86 to 89 and 90 to 99.
     */
    private void enableFirstYearDigits() {
        // Enabled only 1, 2 from 2020 on, and 8 to 0

        buttonDigit1.setEnabled(true);
        // The 2 key needs a current year of at least 20; with yy = 24 the keys 1, 2, 8, 9 and 0
        // are enabled and 3 to 7 are disabled.
        buttonDigit2.setEnabled(currentYear >= 20);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(false);
        buttonDigit6.setEnabled(false);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(true);
        buttonDigit9.setEnabled(true);
        buttonDigit0.setEnabled(true);
    }

    /**
     * Runs after one character. For a leading "2" with yy = 24, keys 0 to 4 are enabled (4 because
     * 24 > 23) and 5 to 9 disabled, so "20" to "24" can be entered.
     */
    private void enableSecondYearDigits() {
        // Enable digits for the second char of entry

        // Check first number
        if (enteredText.equals("1")) {
            // For a leading "1", the 4 to 9 keys depend on currentYear: with yy = 24, "14" to "19"
            // can be entered. Any enteredText not handled here leaves every digit key as it was.
            buttonDigit1.setEnabled(true);
            // A leading 1 gives 10 to 19; in handleDataEntry 10 to 12 count as a complete year,
            // while 13 and up lead to a third year digit.
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);

            // If > 13 then enable 4
            buttonDigit4.setEnabled(currentYear > 13);

            buttonDigit5.setEnabled(currentYear > 14);
            buttonDigit6.setEnabled(currentYear > 15);
            buttonDigit7.setEnabled(currentYear > 16);
            buttonDigit8.setEnabled(currentYear > 17);
            buttonDigit9.setEnabled(currentYear > 18);
            buttonDigit0.setEnabled(true);
        } else if (enteredText.equals("2")) {
            // Second digit only up to the current year
            buttonDigit1.setEnabled(currentYear > 20);
            buttonDigit2.setEnabled(currentYear > 21);
            buttonDigit3.setEnabled(currentYear > 22);
            buttonDigit4.setEnabled(currentYear > 23);
            buttonDigit5.setEnabled(currentYear > 24);
            buttonDigit6.setEnabled(currentYear > 25);
            buttonDigit7.setEnabled(currentYear > 26);
            buttonDigit8.setEnabled(currentYear > 27);
            buttonDigit9.setEnabled(currentYear > 28);
            buttonDigit0.setEnabled(true);
        } else if (enteredText.equals("8")) {
            // Years before 86 are not allowed
            buttonDigit1.setEnabled(false);
            buttonDigit2.setEnabled(false);
            buttonDigit3.setEnabled(false);
            buttonDigit4.setEnabled(false);
            buttonDigit5.setEnabled(false);

            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(true);
            buttonDigit8.setEnabled(true);
            buttonDigit9.setEnabled(true);
            buttonDigit0.setEnabled(false);

        } else if (enteredText.equals("9") || enteredText.equals("0")) {
            // First digit is 9 or 0 then all digits are enabled
            buttonDigit1.setEnabled(true);
            // A leading 0 or 9 gives 00 to 09 or 90 to 99, all of which the count 2 branch of
            // handleDataEntry treats as complete years, being below 13 or from 86 up.
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);
            buttonDigit4.setEnabled(true);
            buttonDigit5.setEnabled(true);
            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(true);
            buttonDigit8.setEnabled(true);
            buttonDigit9.setEnabled(true);
            buttonDigit0.setEnabled(true);
        }
    }

    /**
     * Only "1" and "2" can follow a two-digit start of 13 or later, giving 131, 132, 141, 142 and so on.
     */
    private void enableThirdYearDigits() {
        buttonDigit1.setEnabled(true);
        buttonDigit2.setEnabled(true);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(false);
        buttonDigit6.setEnabled(false);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(false);
        buttonDigit9.setEnabled(false);
        buttonDigit0.setEnabled(false);
    }

    /**
     * Resets the labels of C, D, L, V and W because enableSecondCountyChar can leave C, D, L or V
     * showing "-"; disableAllAlpha first clears whatever the previous letter step enabled.
     */
    private void enableFirstCountyChar() {
        disableAllAlpha();
        buttonLetterC.setEnabled(true);
        buttonLetterC.setText("C");
        buttonLetterD.setEnabled(true);
        buttonLetterD.setText("D");
        buttonLetterG.setEnabled(true);
        buttonLetterK.setEnabled(true);
        buttonLetterL.setEnabled(true);
        buttonLetterL.setText("L");
        buttonLetterM.setEnabled(true);
        buttonLetterO.setEnabled(true);
        buttonLetterR.setEnabled(true);
        buttonLetterS.setEnabled(true);
        buttonLetterT.setEnabled(true);
        buttonLetterV.setText("V");
        buttonLetterW.setEnabled(true);
        buttonLetterW.setText("W");
    }

    /**
     * Enables only the letters that may follow firstChar. For C, D, L and W one key (C, D, L or V)
     * is relabelled "-" but keeps its letter tag, and handleDataEntry later spots that pair and
     * removes the character. Any other firstChar leaves every letter disabled.
     */
    private void enableSecondCountyChar(char firstChar) {
        disableAllAlpha();
        if (firstChar == 'C') {
            // Can be -/E/N/W
            buttonLetterC.setEnabled(true);
            buttonLetterC.setText("-");
            buttonLetterE.setEnabled(true);
            buttonLetterN.setEnabled(true);
            buttonLetterW.setEnabled(true);
        } else if (firstChar == 'D') {
            // Can be -/L
            buttonLetterD.setEnabled(true);
            buttonLetterD.setText("-");
            buttonLetterL.setEnabled(true);
        } else if (firstChar == 'K') {
            // Can be E/K/Y
            buttonLetterE.setEnabled(true);
            buttonLetterK.setEnabled(true);
            buttonLetterY.setEnabled(true);
        } else if (firstChar == 'L') {
            // Can be -/D/H/K/M/S
            buttonLetterL.setEnabled(true);
            buttonLetterL.setText("-");
            buttonLetterD.setEnabled(true);
            buttonLetterH.setEnabled(true);
            buttonLetterK.setEnabled(true);
            buttonLetterM.setEnabled(true);
            buttonLetterS.setEnabled(true);
        } else if (firstChar == 'M') {
            // Can be H/N/O
            buttonLetterH.setEnabled(true);
            buttonLetterN.setEnabled(true);
            buttonLetterO.setEnabled(true);
        } else if (firstChar == 'O') {
            // Can be Y
            buttonLetterY.setEnabled(true);
        } else if (firstChar == 'R') {
            // Can be N
            buttonLetterN.setEnabled(true);
        } else if (firstChar == 'S') {
            // Can be O
            buttonLetterO.setEnabled(true);
        } else if (firstChar == 'T') {
            // Can be N/S
            buttonLetterN.setEnabled(true);
            buttonLetterS.setEnabled(true);
        } else if (firstChar == 'W') {
            // Can be -/D/H/X/W
            buttonLetterV.setEnabled(true);
            buttonLetterV.setText("-");
            buttonLetterD.setEnabled(true);
            buttonLetterH.setEnabled(true);
            buttonLetterX.setEnabled(true);
            buttonLetterW.setEnabled(true);
        }
        // Records the length including the first county letter, e.g. 3 for "12D" or 4 for "241D",
        // as the base for the digit limit.
        positionFirstCount = enteredText.length();
    }

    private void enableAllDigits() {
        buttonDigit1.setEnabled(true);
        buttonDigit2.setEnabled(true);
        buttonDigit3.setEnabled(true);
        buttonDigit4.setEnabled(true);
        buttonDigit5.setEnabled(true);
        buttonDigit6.setEnabled(true);
        buttonDigit7.setEnabled(true);
        buttonDigit8.setEnabled(true);
        buttonDigit9.setEnabled(true);
        buttonDigit0.setEnabled(true);
    }

    private void disableAllDigits() {
        buttonDigit1.setEnabled(false);
        buttonDigit2.setEnabled(false);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(false);
        buttonDigit6.setEnabled(false);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(false);
        buttonDigit9.setEnabled(false);
        buttonDigit0.setEnabled(false);
    }

    /**
     * Only enabled states are cleared; labels changed to "-" stay until enableFirstCountyChar
     * resets them.
     */
    private void disableAllAlpha() {
        buttonLetterA.setEnabled(false);
        buttonLetterB.setEnabled(false);
        buttonLetterC.setEnabled(false);
        buttonLetterD.setEnabled(false);
        buttonLetterE.setEnabled(false);
        buttonLetterF.setEnabled(false);
        buttonLetterG.setEnabled(false);
        buttonLetterH.setEnabled(false);
        buttonLetterI.setEnabled(false);
        buttonLetterJ.setEnabled(false);
        buttonLetterK.setEnabled(false);
        buttonLetterL.setEnabled(false);
        buttonLetterM.setEnabled(false);
        buttonLetterN.setEnabled(false);
        buttonLetterO.setEnabled(false);
        buttonLetterP.setEnabled(false);
        buttonLetterQ.setEnabled(false);
        buttonLetterR.setEnabled(false);
        buttonLetterS.setEnabled(false);
        buttonLetterT.setEnabled(false);
        buttonLetterU.setEnabled(false);
        buttonLetterV.setEnabled(false);
        buttonLetterW.setEnabled(false);
        buttonLetterX.setEnabled(false);
        buttonLetterY.setEnabled(false);
        buttonLetterZ.setEnabled(false);
    }

    /**
     * Handle button clicks
     */
    @Override
    public void onClick(View view) {
        // Handle button clicks
        String buttonTag = view.getTag().toString();
        // The switch compares the upper-cased tag, but the default branch appends the tag as it
        // is. Because the tag and not the label is used, a key showing "-" still appends its
        // letter.
        switch (buttonTag.toUpperCase()) {
            case "DELETE":
                // Delete last char
                if (enteredText.length() > 0)
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                break;
            case "ACCEPT":
                // Call listener
                if (callback != null)
                    callback.onAcceptButtonClick(enteredText);
                // ACCEPT leaves the text unchanged, and handleDataEntry below still re-applies the
                // key states for it.
                break;
            // Every other tag counts as a character; with "12" and the D key the text becomes
            // "12D".
            default:
                // Append button text (a digit or letter) to entered text
                enteredText += buttonTag;
                break;
        }

        // Handle character entered or deleted
        handleDataEntry();
        displayText();
    }

    /**
     * An empty text shows the hint argument in grey; any other text is shown in white.
     */
    private void displayText() {
        // Display the text entered so far
        if (enteredText.length() == 0) {
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Enable and disable buttons and layout rows based on character entered or deleted
     */
    private void handleDataEntry() {
        // Branches on the length after the edit, so a delete replays the state for the shorter
        // text; e.g. deleting from "241" back to "24" runs the count 2 branch again and offers the
        // third year digit.
        int count = enteredText.length();
        // The '0' is only a placeholder for an empty text; the count 0 branch never reads it.
        char lastEnteredChar = '0';
        if (count > 0)
            lastEnteredChar = enteredText.charAt(count - 1);

        if (count == 0) {
            isAlphaMode = false;
            toggleAlphaMode();
            enableFirstYearDigits();
        } else if (count == 1) {
            isAlphaMode = false;
            toggleAlphaMode();
            enableSecondYearDigits();
        } else if (count == 2 && (Integer.valueOf(enteredText) < 13 || Integer.valueOf(enteredText) >= 86)) {
            // First county char
            isAlphaMode = true;
            // Two characters below 13 or from 86 up form a complete year, e.g. "09" (parsed as 9)
            // or "86", so letters follow at once and the three-digit flag is cleared.
            isThreeDigitYear = false;
            toggleAlphaMode();
            enableFirstCountyChar();
        } else if (count == 2 && Integer.valueOf(enteredText) >= 13) {
            // Third year char
            isThreeDigitYear = true;
            // Given the second-digit keys, only 13 up to the current year reach here. isThreeDigitYear steers the
            // count 3 to 5 branches, and only a return to two characters sets it again.
            isAlphaMode = false;
            toggleAlphaMode();
            enableThirdYearDigits();
        } else if (count == 3 && !isThreeDigitYear) {
            // Second county char or the G
            if (lastEnteredChar == 'G') {
                // Finished county code
                isAlphaMode = false;
                // After G the county part is a single letter, so the digit limit counts from 2;
                // digits are disabled once the text reaches length 9, that is "12G" plus six
                // digits.
                positionFirstCount = 2;
                toggleAlphaMode();
                enableAllDigits();
                // The return only leaves handleDataEntry; onClick still calls displayText
                // afterwards.
                return;
            } else {
                // Second county char
                isAlphaMode = true;
                toggleAlphaMode();
                enableSecondCountyChar(lastEnteredChar);
            }
        } else if (count == 3 && isThreeDigitYear) {
            // First county char
            isAlphaMode = true;
            toggleAlphaMode();
            enableFirstCountyChar();
        } else if (count == 4 && !isThreeDigitYear) {
            // The "-" key ends a one-letter county code, so its character is removed

            char prevChar = enteredText.charAt(count - 2);
            // Matches the relabelled "-" keys as offered by enableSecondCountyChar: C after C, D
            // after D, V after W and L after L. E.g. "12DD" becomes "12D" and positionFirstCount
            // drops from 3 to 2, so the digit limit counts from the same place as after a G.
            if (lastEnteredChar == 'C' ||
                    (prevChar == 'D' && lastEnteredChar == 'D') ||
                    (prevChar == 'W' && lastEnteredChar == 'V') ||
                    (prevChar == 'L' && lastEnteredChar == 'L')) {
                positionFirstCount--;
                enteredText = enteredText.substring(0, enteredText.length() - 1);
            }
            isAlphaMode = false;
            toggleAlphaMode();
            enableAllDigits();
        } else if (count == 4 && isThreeDigitYear) {
            // second county char or the G
            if (lastEnteredChar == 'G') {
                // Finished county code
                isAlphaMode = false;
                // Three-character year plus G, so the digit limit counts from 3.
                positionFirstCount = 3;
                toggleAlphaMode();
                enableAllDigits();
                return;
            } else {
                // Second county char
                isAlphaMode = true;
                toggleAlphaMode();
                enableSecondCountyChar(lastEnteredChar);
            }
        } else if (count == 5 && isThreeDigitYear) {
            // Same "-" handling as the count 4 branch, one position later: "241WV" becomes "241W"
            // and positionFirstCount falls from 4 to 3.
            char prevChar = enteredText.charAt(count - 2);
            if (lastEnteredChar == 'C' ||
                    (prevChar == 'D' && lastEnteredChar == 'D') ||
                    (prevChar == 'W' && lastEnteredChar == 'V') ||
                    (prevChar == 'L' && lastEnteredChar == 'L')) {
                positionFirstCount--;
                enteredText = enteredText.substring(0, enteredText.length() - 1);
            }
            isAlphaMode = false;
            toggleAlphaMode();
            enableAllDigits();
        } else {
            // Registration number digits after the county code
            if (count - positionFirstCount <= MAX_CHARS_AFTER_COUNTY) {
                // Digits stay enabled while count - positionFirstCount is at most 6; for "12CN"
                // (base 3), length 9 gives 6 and keeps them on, and length 10 gives 7, so all
                // digits are disabled.
                isAlphaMode = false;
                toggleAlphaMode();
                enableAllDigits();
            } else {
                // Only the digit keys are disabled; delete and accept still work, and deleting one
                // digit brings the difference back to 6 so this branch enables the digits again.
                disableAllDigits();
            }
        }
    }
}
