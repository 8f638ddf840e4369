package ie.telrelix.gticket.fragments;

/**
 * The freeform plate keyboard as FullScreenKeyboardPlateNumber2 shows it for UK generic plates;
 * it works as KeyboardFreeformFragment does.
 */
public class KeyboardFreeformFragment2 extends KeyboardFreeformFragment {

    public static KeyboardFreeformFragment2 newInstance(String text, String hint) {
        KeyboardFreeformFragment2 fragment = new KeyboardFreeformFragment2();
        fragment.setArguments(KeyboardFreeformFragment.newInstance(text, hint).getArguments());
        return fragment;
    }
}
