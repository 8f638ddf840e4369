package ie.telrelix.clientui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds simple dialogs.
 */
public class AlertDialogHelper {

    /**
     * @return a dialog, not yet shown, with the title, the message and an OK button that closes it
     */
    public static AlertDialog createAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
