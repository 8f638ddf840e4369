/*
 * Provides a full-screen keyboard with a letter layout and a digit layout, plus backspace, a mode
 * switch, accept and cancel, and reports the result to the hosting activity. newInstance puts the
 * starting text, the hint and the starting mode in the arguments. onCreate copies the starting
 * text into enteredText, and onCreateView binds the views with ButterKnife, shows the rows for the
 * starting mode and draws the text. Letter and digit keys append their tag and backspace drops the
 * last character, and both redraw through updateDataEntry; the mode switch only swaps which rows
 * are visible. Accept sends enteredText unchanged, and cancel sends only the cancel event.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.joanzapata.iconify.widget.IconButton;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;

import java.util.List;

public class KeyboardSearchFragment extends Fragment {
    private static final String ORIGINAL_TEXT = "OriginalText";
    /**
     * Argument keys; ALPHA_MODE chooses which row set is visible when the view is first built.
     */
    private static final String ALPHA_MODE = "AlphaMode";
    private static final String TEXT_HINT = "TextHint";

    private OnFullScreenKeyboardAcceptListener callback;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields so they do not outlive the view.
     */
    private Unbinder unbinder;
    /**
     * Set from originalText in onCreate rather than in onCreateView, so typed text survives a
     * destroy and rebuild of the view within the same fragment instance.
     */
    private String enteredText = "";
    private String originalText = "";
    private String textHint = "";
    /**
     * Tracks which row set is showing, with true meaning the letter rows; it is read from the
     * arguments in onCreateView and flipped by each mode switch.
     */
    private boolean alphaMode = true;


    @BindView(R.id.text_keyboard_search_entry)
    TextView textViewEnteredText;

    @BindView(R.id.keyboard_search_button_accept)
    Button buttonAccept;

    @BindView(R.id.keyboard_search_button_cancel)
    ImageButton buttonCancel;

    @BindView(R.id.keyboard_search_button_backspace)
    IconButton buttonBackspace;

    @BindView(R.id.keyboard_search_mode_switch) Button buttonModeSwitch;

    @BindView(R.id.keyboard_search_digit_0) Button buttonDigit0;
    @BindView(R.id.keyboard_search_digit_1) Button buttonDigit1;
    @BindView(R.id.keyboard_search_digit_2) Button buttonDigit2;
    @BindView(R.id.keyboard_search_digit_3) Button buttonDigit3;
    @BindView(R.id.keyboard_search_digit_4) Button buttonDigit4;
    @BindView(R.id.keyboard_search_digit_5) Button buttonDigit5;
    @BindView(R.id.keyboard_search_digit_6) Button buttonDigit6;
    @BindView(R.id.keyboard_search_digit_7) Button buttonDigit7;
    @BindView(R.id.keyboard_search_digit_8) Button buttonDigit8;
    @BindView(R.id.keyboard_search_digit_9) Button buttonDigit9;

    @BindView(R.id.keyboard_search_letter_a) Button buttonLetterA;
    @BindView(R.id.keyboard_search_letter_b) Button buttonLetterB;
    @BindView(R.id.keyboard_search_letter_c) Button buttonLetterC;
    @BindView(R.id.keyboard_search_letter_d) Button buttonLetterD;
    @BindView(R.id.keyboard_search_letter_e) Button buttonLetterE;
    @BindView(R.id.keyboard_search_letter_f) Button buttonLetterF;
    @BindView(R.id.keyboard_search_letter_g) Button buttonLetterG;
    @BindView(R.id.keyboard_search_letter_h) Button buttonLetterH;
    @BindView(R.id.keyboard_search_letter_i) Button buttonLetterI;
    @BindView(R.id.keyboard_search_letter_j) Button buttonLetterJ;
    @BindView(R.id.keyboard_search_letter_k) Button buttonLetterK;
    @BindView(R.id.keyboard_search_letter_l) Button buttonLetterL;
    @BindView(R.id.keyboard_search_letter_M) Button buttonLetterM;
    @BindView(R.id.keyboard_search_letter_N) Button buttonLetterN;
    @BindView(R.id.keyboard_search_letter_O) Button buttonLetterO;
    @BindView(R.id.keyboard_search_letter_P) Button buttonLetterP;
    @BindView(R.id.keyboard_search_letter_Q) Button buttonLetterQ;
    @BindView(R.id.keyboard_search_letter_R) Button buttonLetterR;
    @BindView(R.id.keyboard_search_letter_S) Button buttonLetterS;
    @BindView(R.id.keyboard_search_letter_T) Button buttonLetterT;
    @BindView(R.id.keyboard_search_letter_U) Button buttonLetterU;
    @BindView(R.id.keyboard_search_letter_V) Button buttonLetterV;
    @BindView(R.id.keyboard_search_letter_W) Button buttonLetterW;
    @BindView(R.id.keyboard_search_letter_x) Button buttonLetterX;
    @BindView(R.id.keyboard_search_letter_y) Button buttonLetterY;
    @BindView(R.id.keyboard_search_letter_z) Button buttonLetterZ;

    @BindView(R.id.keyboard_search_row_digits_1) TableRow search_row_digits_1;
    @BindView(R.id.keyboard_search_row_digits_2) TableRow search_row_digits_2;
    @BindView(R.id.keyboard_search_row_digits_3) TableRow search_row_digits_3;
    @BindView(R.id.keyboard_search_row_digits_4) TableRow search_row_digits_4;
    @BindView(R.id.keyboard_search_row_digits_5) TableRow search_row_digits_5;
    /**
     * The same row views are also bound as a list so that ButterKnife.apply can show or hide the
     * whole digit block in one call.
     */
    @BindViews({R.id.keyboard_search_row_digits_1,
            R.id.keyboard_search_row_digits_2,
            R.id.keyboard_search_row_digits_3,
            R.id.keyboard_search_row_digits_4,
            R.id.keyboard_search_row_digits_5})
    List<TableRow> rowsDigits;

    @BindView(R.id.keyboard_search_row_letters_1) TableRow search_row_letters_1;
    @BindView(R.id.keyboard_search_row_letters_2) TableRow search_row_letters_2;
    @BindView(R.id.keyboard_search_row_letters_3) TableRow search_row_letters_3;
    @BindView(R.id.keyboard_search_row_letters_4) TableRow search_row_letters_4;
    @BindView(R.id.keyboard_search_row_letters_5) TableRow search_row_letters_5;
    @BindView(R.id.keyboard_search_row_letters_6) TableRow search_row_letters_6;
    @BindView(R.id.keyboard_search_row_letters_7) TableRow search_row_letters_7;
    /**
     * The seven letter rows are toggled together, always opposite to the five digit rows.
     */
    @BindViews({R.id.keyboard_search_row_letters_1,
            R.id.keyboard_search_row_letters_2,
            R.id.keyboard_search_row_letters_3,
            R.id.keyboard_search_row_letters_4,
            R.id.keyboard_search_row_letters_5,
            R.id.keyboard_search_row_letters_6,
            R.id.keyboard_search_row_letters_7})
    List<TableRow> rowsLetters;

    public KeyboardSearchFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, when attached, with the
            // activity named in the message.
            this.callback = (OnFullScreenKeyboardAcceptListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    /**
     * alphaMode picks the starting layout: true shows the letter rows and false shows the digit
     * rows.
     */
    public static KeyboardSearchFragment newInstance(String originalText, String textHint, boolean alphaMode) {
        KeyboardSearchFragment fragment = new KeyboardSearchFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, textHint);
        args.putBoolean(ALPHA_MODE, alphaMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument form with alphaMode true, so the keyboard starts on letters.
     */
    public static KeyboardSearchFragment newInstance(String originalText, String textHint) {
        KeyboardSearchFragment fragment = new KeyboardSearchFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, textHint);
        args.putBoolean(ALPHA_MODE, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing ORIGINAL_TEXT argument becomes empty text, so the later length checks, appends
        // and substrings on enteredText never meet null.
        originalText = getArguments().getString(ORIGINAL_TEXT);
        if (originalText == null) {
            originalText = "";
        }
        enteredText = originalText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keyboard_search, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The rows are toggled here rather than fixed in the layout so that the starting mode
        // comes from the arguments; alphaMode true leaves the letters VISIBLE and the digits GONE,
        // and false does the reverse.
        alphaMode = getArguments().getBoolean(ALPHA_MODE);
        ButterKnife.apply(rowsDigits, HIDDDEN, alphaMode == true ? false : true);
        ButterKnife.apply(rowsLetters, HIDDDEN, alphaMode);

        // enteredText starts from the original text, so the hint shows only when that is empty.
        updateDataEntry();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound view fields must not be used after
        // this until the next bind.
        unbinder.unbind();
    }

    /**
     * Needs textViewEnteredText to be bound, so it is only called from onCreateView after bind and
     * from click handlers that were wired by that same bind. Unlike the numeric keyboards, it
     * leaves the text size as the layout sets it.
     */
    private void updateDataEntry() {

        if (enteredText.length() == 0) {
            // A missing hint shows as empty gray text; the hint is never copied into enteredText.
            String hint = getArguments().getString(TEXT_HINT);
            if (hint == null) {
                hint = "";
            }
            textViewEnteredText.setText(hint);
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    @OnClick({R.id.keyboard_search_letter_a, R.id.keyboard_search_letter_b, R.id.keyboard_search_letter_c, R.id.keyboard_search_letter_d,
            R.id.keyboard_search_letter_e, R.id.keyboard_search_letter_f, R.id.keyboard_search_letter_g, R.id.keyboard_search_letter_h,
            R.id.keyboard_search_letter_i, R.id.keyboard_search_letter_j, R.id.keyboard_search_letter_k, R.id.keyboard_search_letter_l,
            R.id.keyboard_search_letter_M, R.id.keyboard_search_letter_N, R.id.keyboard_search_letter_O, R.id.keyboard_search_letter_P,
            R.id.keyboard_search_letter_Q, R.id.keyboard_search_letter_R, R.id.keyboard_search_letter_S, R.id.keyboard_search_letter_T,
            R.id.keyboard_search_letter_U, R.id.keyboard_search_letter_V, R.id.keyboard_search_letter_W, R.id.keyboard_search_letter_x,
            R.id.keyboard_search_letter_y, R.id.keyboard_search_letter_z,

            R.id.keyboard_search_digit_1, R.id.keyboard_search_digit_2, R.id.keyboard_search_digit_3, R.id.keyboard_search_digit_4,
            R.id.keyboard_search_digit_5, R.id.keyboard_search_digit_6, R.id.keyboard_search_digit_7, R.id.keyboard_search_digit_8,
            R.id.keyboard_search_digit_9, R.id.keyboard_search_digit_0

    })
    public void onAlphanumericButtonClick(View view) {
        // Every listed key must carry a tag in the layout, and it is the tag, not the button
        // label, that is appended, e.g. "AB" plus a key tagged "C" gives "ABC".
        String viewTag = view.getTag().toString();
        enteredText += viewTag;
        updateDataEntry();
    }

    @OnClick(R.id.keyboard_search_button_backspace)
    public void onBackspaceButtonClick() {
        // TextUtils.isEmpty also treats null as empty, so nothing is removed or redrawn on empty
        // text; otherwise "ABC" becomes "AB".
        if (TextUtils.isEmpty(enteredText)) {
            return;
        } else {
            enteredText = enteredText.substring(0, enteredText.length() - 1);
            updateDataEntry();
        }
    }

    @OnClick(R.id.keyboard_search_mode_switch)
    public void onModeSwitchButtonClick(View view) {
        // Only the visible rows and the switch label change, and enteredText is kept, so text
        // typed in one mode stays when switching. Leaving letter mode sets the label to "123" and
        // shows the digit rows; leaving digit mode sets "ABC" and shows the letters.
        if (alphaMode) {
            buttonModeSwitch.setText("123");
            ButterKnife.apply(rowsDigits, HIDDDEN, true);
            ButterKnife.apply(rowsLetters, HIDDDEN, false);
        } else {
            buttonModeSwitch.setText("ABC");
            ButterKnife.apply(rowsDigits, HIDDDEN, false);
            ButterKnife.apply(rowsLetters, HIDDDEN, true);
        }

        // Flipped after the rows are swapped, so the branch above tests the mode being left, not
        // the one being entered.
        alphaMode = !alphaMode;
    }

    @OnClick(R.id.keyboard_search_button_accept)
    public void onButtonAcceptClick() {
        if (callback != null) {
            // Sends enteredText exactly as typed, with no trimming or conversion; this handler
            // does not close the keyboard itself.
            callback.onAcceptButtonClick(enteredText);
        }
    }

    @OnClick(R.id.keyboard_search_button_cancel)
    public void onButtonCancelClick() {
        if (callback != null) {
            // Reports the cancel without passing the typed text.
            callback.onCancelButtonClick();
        }
    }

    /**
     * Passing true makes a view VISIBLE and false makes it GONE, so callers pass true to show
     * rows, and hidden rows take no layout space; the index argument is not used.
     */
    static final ButterKnife.Setter<View, Boolean> HIDDDEN = new ButterKnife.Setter<View, Boolean>() {
        @Override public void set(View view, Boolean value, int index) {
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    };

}
