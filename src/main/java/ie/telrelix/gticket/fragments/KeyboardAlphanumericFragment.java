/*
 * A full-screen on-screen keyboard that builds a text value from key presses and hands it to the
 * hosting activity through OnFullScreenKeyboardAcceptListener. newInstance stores the starting
 * text, hint and password flag as fragment arguments, and onCreateView reads them back in
 * setupViews before routing every key to the single onClick handler. onClick decides what to do
 * from the pressed view's tag: reserved tags switch between the letter and digit layouts, toggle
 * letter case, delete, accept or cancel, and any other tag is appended to the buffer. Each click
 * ends in displayText, which shows the buffer, or shows the hint in gray when the buffer is empty.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;

/**
 * The fragment is its own click listener, so a key's meaning comes only from its view tag and not
 * from which Button field holds it.
 */
public class KeyboardAlphanumericFragment extends Fragment implements View.OnClickListener{

    /**
     * Bundle keys written by newInstance and read back in setupViews and displayText; the writer
     * and the readers must use the same keys.
     */
    private final static String ORIGINAL_TEXT = "OriginalText";
    private final static String PASSWORD_MODE = "PasswordMode";
    private final static String TEXT_HINT = "Hint";
    /**
     * Assigned in onAttach; onClick still checks it for null before calling it.
     */
    private OnFullScreenKeyboardAcceptListener callback;

    /**
     * True while the letter rows are showing; onClick flips it only after switchKeyPad has read
     * it, so switchKeyPad sees the mode being left.
     */
    private Boolean isAlphaMode = true;
    /**
     * switchCase reads this before onClick flips it, so true means the letters are about to become
     * lower case.
     */
    private Boolean isUpperCaseMode = true;
    private Boolean isPasswordMode = false;
    /**
     * enteredText and displayedText are always appended to and trimmed together, so their lengths
     * stay equal; only enteredText is shown and sent on accept.
     */
    private String enteredText = "";
    private String originalText = "";
    private String displayedText = "";
    private TextView textViewEnteredText;

    /**
     * switchKeyPad never changes rowLetters7, so that row stays on screen in both modes.
     */
    private TableRow rowLetters1;
    private TableRow rowLetters2;
    private TableRow rowLetters3;
    private TableRow rowLetters4;
    private TableRow rowLetters5;
    private TableRow rowLetters6;
    private TableRow rowLetters7;

    private TableRow rowDigits1;
    private TableRow rowDigits2;
    private TableRow rowDigits3;

    private Button buttonDigit0;
    private Button buttonDigit1;
    private Button buttonDigit2;
    private Button buttonDigit3;
    private Button buttonDigit4;
    private Button buttonDigit5;
    private Button buttonDigit6;
    private Button buttonDigit7;
    private Button buttonDigit8;
    private Button buttonDigit9;

    private Button buttonLetterA;
    private Button buttonLetterB;
    private Button buttonLetterC;
    private Button buttonLetterD;
    private Button buttonLetterE;
    private Button buttonLetterF;
    private Button buttonLetterG;
    private Button buttonLetterH;
    private Button buttonLetterI;
    private Button buttonLetterJ;
    private Button buttonLetterK;
    private Button buttonLetterL;
    private Button buttonLetterM;
    private Button buttonLetterN;
    private Button buttonLetterO;
    private Button buttonLetterP;
    private Button buttonLetterQ;
    private Button buttonLetterR;
    private Button buttonLetterS;
    private Button buttonLetterT;
    private Button buttonLetterU;
    private Button buttonLetterV;
    private Button buttonLetterW;
    private Button buttonLetterX;
    private Button buttonLetterY;
    private Button buttonLetterZ;

    private ImageButton buttonDelete;
    private Button buttonNumbers;
    private ImageButton buttonShift;
    private ImageButton buttonSpace;
    private Button buttonAccept;
    private ImageButton buttonCancel;
    private Button buttonComma;


    /**
     * Arguments go in a Bundle rather than a constructor so that Android can rebuild the fragment
     * with them. originalText must not be null, because displayText calls length() on the buffer
     * copied from it.
     */
    public static KeyboardAlphanumericFragment newInstance(String originalText, String textHint, boolean isPasswordMode) {
        KeyboardAlphanumericFragment fragment = new KeyboardAlphanumericFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putBoolean(PASSWORD_MODE, isPasswordMode);
        args.putString(TEXT_HINT, textHint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; if it does not, the cast failure is
        // logged and rethrown with a clearer message, which stops the attach.
        try {
            callback = (OnFullScreenKeyboardAcceptListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_keyboard_alphanumeric, container, false);
        // setupViews finds the text view before it calls displayText, so the initial text or hint
        // is drawn before any key can be pressed.
        setupViews(rootView);
        setupButtonClckListeners(rootView);
        return rootView;
    }

    private void setupViews(View v){
        rowLetters1 = (TableRow)v.findViewById(R.id.tableRowLetters1);
        rowLetters2 = (TableRow)v.findViewById(R.id.tableRowLetters2);
        rowLetters3 = (TableRow)v.findViewById(R.id.tableRowLetters3);
        rowLetters4 = (TableRow)v.findViewById(R.id.tableRowLetters4);
        rowLetters5 = (TableRow)v.findViewById(R.id.tableRowLetters5);
        rowLetters6 = (TableRow)v.findViewById(R.id.tableRowLetters6);
        rowLetters7 = (TableRow)v.findViewById(R.id.tableRowLetters7);
        rowDigits1 = (TableRow)v.findViewById(R.id.tableRowDigits1);
        rowDigits2 = (TableRow)v.findViewById(R.id.tableRowDigits2);
        rowDigits3 = (TableRow)v.findViewById(R.id.tableRowDigits3);
        textViewEnteredText = (TextView)v.findViewById(R.id.textViewAlphanumericResult);

        // All copies start from the supplied text, so the user edits it in place, and delete can
        // remove its characters as well as new ones.
        displayedText = getArguments().getString(ORIGINAL_TEXT);
        enteredText = displayedText;
        originalText = displayedText;
        isPasswordMode = getArguments().getBoolean(PASSWORD_MODE);

        // Masks the shown characters; displayText clears this for the hint and sets it again when
        // text is present.
        if (isPasswordMode)
            textViewEnteredText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        displayText();
    }

    /**
     * Each key is looked up by its id only to attach the listener; what a press does is decided
     * later from the key's tag, which must be set for every key.
     */
    private void setupButtonClckListeners(View v){

        buttonDigit1 = (Button)v.findViewById(R.id.keyDigit1);
        buttonDigit2 = (Button)v.findViewById(R.id.keyDigit2);
        buttonDigit3 = (Button)v.findViewById(R.id.keyDigit3);
        buttonDigit4 = (Button)v.findViewById(R.id.keyDigit4);
        buttonDigit5 = (Button)v.findViewById(R.id.keyDigit5);
        buttonDigit6 = (Button)v.findViewById(R.id.keyDigit6);
        buttonDigit7 = (Button)v.findViewById(R.id.keyDigit7);
        buttonDigit8 = (Button)v.findViewById(R.id.keyDigit8);
        buttonDigit9 = (Button)v.findViewById(R.id.keyDigit9);
        buttonDigit0 = (Button)v.findViewById(R.id.keyDigit0);
        buttonComma = (Button)v.findViewById(R.id.keyComma);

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
        buttonComma.setOnClickListener(this);

        buttonLetterA = (Button)v.findViewById(R.id.keyLetterA);
        buttonLetterB = (Button)v.findViewById(R.id.keyLetterB);
        buttonLetterC = (Button)v.findViewById(R.id.keyLetterC);
        buttonLetterD = (Button)v.findViewById(R.id.keyLetterD);
        buttonLetterE = (Button)v.findViewById(R.id.keyLetterE);
        buttonLetterF = (Button)v.findViewById(R.id.keyLetterF);
        buttonLetterG = (Button)v.findViewById(R.id.keyLetterG);
        buttonLetterH = (Button)v.findViewById(R.id.keyLetterH);
        buttonLetterI = (Button)v.findViewById(R.id.keyLetterI);
        buttonLetterJ = (Button)v.findViewById(R.id.keyLetterJ);
        buttonLetterK = (Button)v.findViewById(R.id.keyLetterK);
        buttonLetterL = (Button)v.findViewById(R.id.keyLetterL);
        buttonLetterM = (Button)v.findViewById(R.id.keyLetterM);
        buttonLetterN = (Button)v.findViewById(R.id.keyLetterN);
        buttonLetterO = (Button)v.findViewById(R.id.keyLetterO);
        buttonLetterP = (Button)v.findViewById(R.id.keyLetterP);
        buttonLetterQ = (Button)v.findViewById(R.id.keyLetterQ);
        buttonLetterR = (Button)v.findViewById(R.id.keyLetterR);
        buttonLetterS = (Button)v.findViewById(R.id.keyLetterS);
        buttonLetterT = (Button)v.findViewById(R.id.keyLetterT);
        buttonLetterU = (Button)v.findViewById(R.id.keyLetterU);
        buttonLetterV = (Button)v.findViewById(R.id.keyLetterV);
        buttonLetterW = (Button)v.findViewById(R.id.keyLetterW);
        buttonLetterX = (Button)v.findViewById(R.id.keyLetterX);
        buttonLetterY = (Button)v.findViewById(R.id.keyLetterY);
        buttonLetterZ = (Button)v.findViewById(R.id.keyLetterZ);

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

        buttonSpace = (ImageButton) v.findViewById(R.id.keySPACE);
        buttonAccept = (Button) v.findViewById(R.id.keyACCEPT);
        buttonCancel = (ImageButton)v.findViewById(R.id.keyCANCEL);
        buttonDelete = (ImageButton)v.findViewById(R.id.keyDEL);
        buttonNumbers = (Button)v.findViewById(R.id.keyNUMBERS);
        buttonShift = (ImageButton)v.findViewById(R.id.keySHIFT);


        buttonSpace.setOnClickListener(this);
        buttonShift.setOnClickListener(this);
        buttonAccept.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonNumbers.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the copy used for matching is upper-cased, so reserved words match in any case,
        // while the default branch appends the tag exactly as stored, keeping lower-case letters
        // lower-case.
        switch (view.getTag().toString().toUpperCase()) {
            case "NUMBERS":
                // The layout is switched before the flag is flipped, because switchKeyPad decides
                // which way to go from the current value.
                switchKeyPad();
                isAlphaMode = !isAlphaMode;
                break;
            case "SHIFT":
                switchCase();
                isUpperCaseMode = !isUpperCaseMode;
                break;
            case "ACCEPT":
                // Accept passes enteredText only, never displayedText; the fragment does not
                // remove itself, so closing the keyboard is up to the listener.
                if (callback != null) {
                    callback.onAcceptButtonClick(enteredText);
                }
                break;
            case "CANCEL":
                if (callback != null) {
                    callback.onCancelButtonClick();
                }
                break;
            case "DELETE":
                // An empty buffer makes delete do nothing. Otherwise one character comes off the
                // end of both strings, for example "AB7" becomes "AB".
                if (enteredText.length() > 0){
                    enteredText = enteredText.substring(0,enteredText.length() - 1);
                    // This is safe because displayedText has the same length as enteredText, so it
                    // is also non-empty here.
                    displayedText = displayedText.substring(0,displayedText.length() - 1);
                }
                break;
            default:
                // Digit, comma, letter and any other untagged-as-reserved key appends its tag, for
                // example pressing the key tagged "7" turns "AB" into "AB7".
                displayedText = displayedText + view.getTag();
                enteredText = enteredText + view.getTag();
                break;
        }

        // Runs after every branch, including accept and cancel, so the text view always matches
        // the buffer.
        displayText();
    }

    /**
     * Moving to digits collapses letter rows 1 to 3 with GONE but keeps rows 4 to 6 as INVISIBLE,
     * so they still take up space. Shift, Y and Z are hidden one by one, and the mode button's
     * label changes to offer the other mode.
     */
    private void switchKeyPad(){
        if (isAlphaMode){
            rowLetters1.setVisibility(View.GONE);
            rowLetters2.setVisibility(View.GONE);
            rowLetters3.setVisibility(View.GONE);
            rowLetters4.setVisibility(View.INVISIBLE);
            rowLetters5.setVisibility(View.INVISIBLE);
            rowLetters6.setVisibility(View.INVISIBLE);

            buttonShift.setVisibility(View.INVISIBLE);
            buttonLetterY.setVisibility(View.INVISIBLE);
            buttonLetterZ.setVisibility(View.INVISIBLE);

            rowDigits1.setVisibility(View.VISIBLE);
            rowDigits2.setVisibility(View.VISIBLE);
            rowDigits3.setVisibility(View.VISIBLE);
            buttonNumbers.setText("ABC");
        } else {
            rowLetters1.setVisibility(View.VISIBLE);
            rowLetters2.setVisibility(View.VISIBLE);
            rowLetters3.setVisibility(View.VISIBLE);
            rowLetters4.setVisibility(View.VISIBLE);
            rowLetters5.setVisibility(View.VISIBLE);
            rowLetters6.setVisibility(View.VISIBLE);

            buttonShift.setVisibility(View.VISIBLE);
            buttonLetterY.setVisibility(View.VISIBLE);
            buttonLetterZ.setVisibility(View.VISIBLE);

            rowDigits1.setVisibility(View.GONE);
            rowDigits2.setVisibility(View.GONE);
            rowDigits3.setVisibility(View.GONE);
            buttonNumbers.setText("123");
        }

    }

    // Letter keys are found by their tag, which is retagged and relabelled with the toggled case
    private void switchCase(){
        // The search starts two levels above the shift button, so only letter keys under that
        // ancestor can be retagged. findViewWithTag returns the first match, and a letter with no
        // matching key is skipped by the null check.
        View v = (View) buttonShift.getParent().getParent();
        if (isUpperCaseMode){
            // Going to lower case: for example the key tagged "Q" becomes tag and label "q", so
            // later presses append "q" through onClick's default branch.
            buttonShift.setImageResource(R.drawable.button_keypad_shift);
            for (char i='A';i<='Z';i++){
                Button btn = (Button) v.findViewWithTag(Character.toString(i));
                char lower = Character.toLowerCase(i);
                if (btn!=null) {
                    btn.setTag(Character.toString(lower));
                    btn.setText(Character.toString(lower));
                }
            }

        } else {
            // Going to upper case shows the locked shift icon, and each lower-case tag and label
            // is turned back into its capital.
            buttonShift.setImageResource(R.drawable.button_keypad_shift_locked);

            for (char i='a';i<='z';i++){
                Button btn = (Button) v.findViewWithTag(Character.toString(i));
                char upper = Character.toUpperCase(i);
                if (btn!=null) {
                    btn.setTag(Character.toString(upper));
                    btn.setText(Character.toString(upper));
                }
            }
        }
    }

    /**
     * When the buffer is empty, the mask is removed so the hint is readable and the hint is drawn
     * in gray. When text is present, the mask is set again in password mode and the text is drawn
     * in white. For example, in password mode, deleting the last character shows the plain hint,
     * and typing "x" masks the text again.
     */
    private void displayText(){
        if (enteredText.length() == 0){
            textViewEnteredText.setTransformationMethod(null);
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        }
        else {
            if (isPasswordMode)
                textViewEnteredText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }
}
