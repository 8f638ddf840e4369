package ie.telrelix.gticket.contracts;

/*
    This interface is implemented by any activity or fragment which
    needs to be notified when the button of a one button dialog is clicked
 */
public interface OnOneButtonDialogClickListener {
    /**
     * This is the only callback, so a one button dialog reports nothing on dismissal.
     */
    void onAcceptButtonClick();
}
