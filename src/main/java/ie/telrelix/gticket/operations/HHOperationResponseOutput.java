/*
 * Carries the outcome of a handheld operation on a person: new role, location, duty roster item
 * and status values, one action string per field, an error message and an overall result. The
 * constructor fills defaults, callers set fields through setters, and setErrorMessage is the one
 * setter with logic, adding messages to earlier ones instead of overwriting them.
 */
package ie.telrelix.gticket.operations;

import android.text.TextUtils;

/**
 * Output object holding the new status details of the targeted Person's Role, Location, Duty and Status,
 * together with the action taken for each (defaulting to "NO CHANGE"), an error message and the overall result.
 */
public class HHOperationResponseOutput
{
    /**
     * Sentinel for no error; getErrorMessage returns it rather than null when nothing was
     * reported, and setErrorMessage compares against it to choose between replacing and appending.
     */
    public static final String NO_ERROR_MESSAGE = "NONE";

    /**
     * Defaults to Success and setErrorMessage never changes it, so reporting an error does not by
     * itself mark the result as a failure.
     */
    private HHOperationResult result;
    /**
     * Unlike the action fields, the four new-value fields get no default and stay null until their
     * setters are called.
     */
    private String newRole;
    private String newLocation;
    private String newDRI;
    private String newStatus;

    private String newRoleAction;
    private String newLocationAction;
    private String newDutyAction;
    private String newStatusAction;

    private String errorMessage;

    /** Public Constructor to initialise the output properties, including setting up all Action values to NO CHANGE. */
    public HHOperationResponseOutput()
    {
        newRoleAction = "NO CHANGE";
        newLocationAction = "NO CHANGE";
        newStatusAction = "NO CHANGE";
        newDutyAction = "NO CHANGE";

        errorMessage = NO_ERROR_MESSAGE;
        result = HHOperationResult.Success;
    }

    public HHOperationResult getResult()
    {
        return result;
    }

    public void setResult(HHOperationResult result)
    {
        this.result = result;
    }

    public String getNewRoleAction()
    {
        return newRoleAction;
    }

    public void setNewRoleAction(String newRoleAction)
    {
        this.newRoleAction = newRoleAction;
    }

    public String getNewLocationAction()
    {
        return newLocationAction;
    }

    public void setNewLocationAction(String newLocationAction)
    {
        this.newLocationAction = newLocationAction;
    }

    public String getNewStatusAction()
    {
        return newStatusAction;
    }

    public void setNewStatusAction(String newStatusAction)
    {
        this.newStatusAction = newStatusAction;
    }

    public String getNewDutyAction()
    {
        return newDutyAction;
    }

    public void setNewDutyAction(String newDutyAction)
    {
        this.newDutyAction = newDutyAction;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        // TextUtils.isEmpty is true for null or empty text, and that case resets the message to
        // the sentinel, dropping earlier messages. Example on a new object: setting "A" gives "A",
        // then setting "B" gives "A", a newline and "B", then setting "" gives "NONE".
        if (TextUtils.isEmpty(errorMessage))
            this.errorMessage = NO_ERROR_MESSAGE;
        else if (this.errorMessage.equals(NO_ERROR_MESSAGE))
            this.errorMessage = errorMessage;
        else
            this.errorMessage += "\n" + errorMessage;
    }

    public String getNewLocation()
    {
        return newLocation;
    }

    public void setNewLocation(String newLocation)
    {
        this.newLocation = newLocation;
    }

    public String getNewStatus()
    {
        return newStatus;
    }

    public void setNewStatus(String newStatus)
    {
        this.newStatus = newStatus;
    }

    public String getNewRole()
    {
        return newRole;
    }

    public void setNewRole(String newRole)
    {
        this.newRole = newRole;
    }

    public String getNewDRI()
    {
        return newDRI;
    }

    public void setNewDRI(String newDRI)
    {
        this.newDRI = newDRI;
    }
}
