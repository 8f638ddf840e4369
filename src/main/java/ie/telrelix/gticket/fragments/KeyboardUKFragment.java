package ie.telrelix.gticket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.telrelix.gticket.R;

/**
 * Plate keyboard for formats with a fixed pattern, one character per position: 'N' is a digit and
 * any other character a letter. With "AANNAAA" (UK modern) the letter pad shows for the first two
 * characters, the digit pad for the next two and the letter pad again for the last three; once the
 * plate has as many characters as the pattern, further keys are ignored until one is deleted. It
 * is the alphanumeric keyboard with the pad chosen by the pattern instead of the 123/ABC key, in
 * upper case, without shift or comma.
 */
public class KeyboardUKFragment extends KeyboardAlphanumericFragment {

    private static final String PLATE_PATTERN = "PlatePattern";
    /**
     * The key KeyboardAlphanumericFragment keeps the original text under.
     */
    private static final String ORIGINAL_TEXT = "OriginalText";

    private char[] pattern;
    /**
     * Follows the text the keyboard holds, so the pad for the next position can be chosen.
     */
    private String enteredText;
    private View rootView;

    /**
     * text must not be null, as for KeyboardAlphanumericFragment.
     */
    public static KeyboardUKFragment newInstance(String text, String hint, char[] pattern) {
        KeyboardUKFragment fragment = new KeyboardUKFragment();
        Bundle args = KeyboardAlphanumericFragment.newInstance(text, hint, false).getArguments();
        args.putCharArray(PLATE_PATTERN, pattern);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        pattern = getArguments().getCharArray(PLATE_PATTERN);
        enteredText = getArguments().getString(ORIGINAL_TEXT);

        rootView.findViewById(R.id.keyNUMBERS).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.keySHIFT).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.keyComma).setVisibility(View.INVISIBLE);
        showPadForNextCharacter();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getTag().toString().toUpperCase()) {
            case "ACCEPT":
            case "CANCEL":
                break;
            case "DELETE":
                if (enteredText.length() > 0) {
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                }
                break;
            default:
                if (enteredText.length() >= pattern.length) {
                    return;
                }
                enteredText = enteredText + view.getTag();
                break;
        }

        super.onClick(view);
        showPadForNextCharacter();
    }

    /**
     * Shows the pad the pattern asks for at the next position, with the same rows shown and hidden
     * as the 123/ABC key does. A full plate keeps the pad it has.
     */
    private void showPadForNextCharacter() {
        int position = enteredText.length();
        if (position >= pattern.length) {
            return;
        }

        boolean digits = pattern[position] == 'N';
        int letters = digits ? View.GONE : View.VISIBLE;
        int lowerLetters = digits ? View.INVISIBLE : View.VISIBLE;
        int digitRows = digits ? View.VISIBLE : View.GONE;

        rootView.findViewById(R.id.tableRowLetters1).setVisibility(letters);
        rootView.findViewById(R.id.tableRowLetters2).setVisibility(letters);
        rootView.findViewById(R.id.tableRowLetters3).setVisibility(letters);
        rootView.findViewById(R.id.tableRowLetters4).setVisibility(lowerLetters);
        rootView.findViewById(R.id.tableRowLetters5).setVisibility(lowerLetters);
        rootView.findViewById(R.id.tableRowLetters6).setVisibility(lowerLetters);
        rootView.findViewById(R.id.keyLetterY).setVisibility(lowerLetters);
        rootView.findViewById(R.id.keyLetterZ).setVisibility(lowerLetters);
        rootView.findViewById(R.id.tableRowDigits1).setVisibility(digitRows);
        rootView.findViewById(R.id.tableRowDigits2).setVisibility(digitRows);
        rootView.findViewById(R.id.tableRowDigits3).setVisibility(digitRows);
    }
}
