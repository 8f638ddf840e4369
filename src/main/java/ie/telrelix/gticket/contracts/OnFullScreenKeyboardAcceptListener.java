package ie.telrelix.gticket.contracts;

/*
    This interface allows callers to respond to interaction with the full screen keyboard
 */
public interface OnFullScreenKeyboardAcceptListener {
    /**
     * Receives the text entered when the user accepts the full screen keyboard.
     */
    void onAcceptButtonClick(String text);

    void onCancelButtonClick();
}
