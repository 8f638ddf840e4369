package ie.telrelix.gticket.contracts;

/*
    This interface is implemented by activities and fragments that
    need to be notified when a button of a two button dialog is clicked
 */
public interface OnTwoButtonDialogClickListener {
    /**
     * Confirm and cancel have separate callbacks, so implementers need not work out which button
     * was pressed.
     */
    void onConfirmButtonClick();

    void onCancelButtonClick();
}
