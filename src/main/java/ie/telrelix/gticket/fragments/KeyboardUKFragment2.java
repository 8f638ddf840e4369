package ie.telrelix.gticket.fragments;

/**
 * The patterned plate keyboard as FullScreenKeyboardPlateNumber2 shows it for UK modern plates;
 * it works as KeyboardUKFragment does.
 */
public class KeyboardUKFragment2 extends KeyboardUKFragment {

    public static KeyboardUKFragment2 newInstance(String text, String hint, char[] pattern) {
        KeyboardUKFragment2 fragment = new KeyboardUKFragment2();
        fragment.setArguments(KeyboardUKFragment.newInstance(text, hint, pattern).getArguments());
        return fragment;
    }
}
