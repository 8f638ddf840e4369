/*
 * Shows a full-screen digit keypad that builds a string one key at a time and hands it to the
 * hosting activity. newInstance stores the starting text and a hint in the fragment arguments.
 * onAttach takes the activity as the OnFullScreenKeyboardAcceptListener, and onCreateView loads
 * the starting text and wires every key to onClick. Each click edits enteredText and then calls
 * displayText, which shows the hint in gray when the text is empty, or else the text in white at a
 * size that shrinks as it grows. Only the OK key reports back, so the listener sees nothing until
 * it is pressed.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;

/**
 * One click listener serves all thirteen keys (ten digits, comma, delete and OK), and onClick
 * tells them apart by view id rather than through separate handlers.
 */
public class KeyboardNumbersOnlyFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back later in setupOriginalText and displayText.
     */
    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";

    /**
     * Assigned in onAttach; onClick only reports to it when it is non-null.
     */
    private OnFullScreenKeyboardAcceptListener callback;
    private TextView textViewEnteredText;
    /**
     * The text typed so far; its empty default is replaced by the ORIGINAL_TEXT argument as soon
     * as the view is created.
     */
    private String enteredText = "";

    public KeyboardNumbersOnlyFragment() {
    }

    /**
     * The values travel in the arguments Bundle rather than in constructor parameters because the
     * framework recreates fragments through the empty constructor and keeps the Bundle across
     * that.
     */
    public static KeyboardNumbersOnlyFragment newInstance(String originalText, String textHint) {
        KeyboardNumbersOnlyFragment fragment = new KeyboardNumbersOnlyFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, textHint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here, at attach time, with a message
        // naming the activity, instead of failing later on the first accepted value.
        try {
            this.callback = (OnFullScreenKeyboardAcceptListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keyboard_digits, container, false);

        setupOriginalText(rootView);
        setupButtonClckListeners(rootView);

        return rootView;
    }

    private void setupOriginalText(View rootView) {
        // The TextView has to be found before displayText runs, because displayText writes to it
        // straight away.
        textViewEnteredText = rootView.findViewById(R.id.textViewEnteredText);
        enteredText = getArguments().getString(ORIGINAL_TEXT);
        displayText();
    }

    private void setupButtonClckListeners(View rootView) {
        Button button1 = rootView.findViewById(R.id.buttonDigit1);
        Button button2 = rootView.findViewById(R.id.buttonDigit2);
        Button button3 = rootView.findViewById(R.id.buttonDigit3);
        Button button4 = rootView.findViewById(R.id.buttonDigit4);
        Button button5 = rootView.findViewById(R.id.buttonDigit5);
        Button button6 = rootView.findViewById(R.id.buttonDigit6);
        Button button7 = rootView.findViewById(R.id.buttonDigit7);
        Button button8 = rootView.findViewById(R.id.buttonDigit8);
        Button button9 = rootView.findViewById(R.id.buttonDigit9);
        Button button0 = rootView.findViewById(R.id.buttonDigit0);
        Button buttonComma = rootView.findViewById(R.id.buttonComma);
        ImageButton buttonDelete = rootView.findViewById(R.id.buttonDelete);
        Button buttonOK = rootView.findViewById(R.id.buttonOK);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button0.setOnClickListener(this);
        buttonComma.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tag is read before the id is checked, so every wired key, OK and delete included,
        // needs a non-null tag; for a digit key the tag is the text that gets appended.
        String viewTag = view.getTag().toString();

        switch (view.getId()) {
            case R.id.buttonOK:
                if (callback != null) {
                    // The result of TextHelper.removeTrailingZeros replaces enteredText before it
                    // is sent, so the display refreshed below shows the same value the listener
                    // received.
                    enteredText = TextHelper.removeTrailingZeros(enteredText);
                    callback.onAcceptButtonClick(enteredText);
                }
                break;

            case R.id.buttonDelete:
                // Delete on empty text does nothing, which avoids an out-of-range substring;
                // otherwise the last character is dropped, e.g. "12.5" becomes "12.".
                if (enteredText.length() > 0) {
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                }
                break;

            case R.id.buttonComma:
                // The comma key appends its tag only while enteredText holds no '.' character;
                // once a '.' is present, further presses leave the text unchanged.
                if (enteredText.indexOf('.') == -1) {
                    enteredText += viewTag;
                }
                break;

            default:
                // Any other wired key is a digit key, and its tag is appended as it is.
                enteredText += viewTag;
        }

        // Runs after every key, including OK and a delete that changed nothing, so the view always
        // matches enteredText.
        displayText();
    }

    private void displayText() {
        if (enteredText.length() == 0) {
            // For empty text the hint argument is shown in gray instead; the hint is only
            // displayed and never becomes part of enteredText.
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            // change text size depending on length
            int textLength = enteredText.length();
            // The size drops 1sp for every 4 characters of the entered text and stops
            // at 22sp. For example, 20 characters give 31sp, and 56 or more give 22sp.
            int textSize = Math.max(22, 36 - (textLength / 4));
            textViewEnteredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

}
