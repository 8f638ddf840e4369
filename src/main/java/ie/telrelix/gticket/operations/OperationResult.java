/*
 * Plain holder filled by executeOperation: event record, optional next activity with its request
 * code, dialog, status text and error message.
 */
package ie.telrelix.gticket.operations;

import android.app.DialogFragment;
import android.content.Intent;

import ie.telrelix.gticket.objectmodels.HandheldEventInfo;

public class OperationResult
{
    public int activityRequestCode;
    public HandheldEventInfo event;
    public String errorMessage;
    public Intent nextActivity;
    public DialogFragment dialog;
    public String statusMessage;
}
