package ie.telrelix.gticket.fragments;

/**
 * Plate keyboard for formats without a fixed pattern (Irish freeform, EU): the alphanumeric
 * keyboard, letters and digits in any order, never masked.
 */
public class KeyboardFreeformFragment extends KeyboardAlphanumericFragment {

    /**
     * text must not be null, as for KeyboardAlphanumericFragment.
     */
    public static KeyboardFreeformFragment newInstance(String text, String hint) {
        KeyboardFreeformFragment fragment = new KeyboardFreeformFragment();
        fragment.setArguments(KeyboardAlphanumericFragment.newInstance(text, hint, false).getArguments());
        return fragment;
    }
}
