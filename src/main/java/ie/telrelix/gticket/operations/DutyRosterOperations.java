package ie.telrelix.gticket.operations;

import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the operation lists offered for a person in the duty roster. The order of the
 * addOperation calls is the order of the returned list, and any key not loaded into the operations
 * map is left out without error.
 */
public class DutyRosterOperations extends HHOperations
{
    /**
     * Return the list of possible operations for a given duty roster info record.
     * @param controller  Controlling object containing the status details we need to analyse.
     * @param currentStatus  Determines what is possible based on the operations performed.
     * @return  List of possible operations, or null if the person status is not recognised.
     */
    public static List<PersonOperation> getDutyRosterOperations(DutyRosterController controller, DutyRosterStatus.RosterState currentStatus)
    {
        List<PersonOperation> possibleOperations;
        // personStatus must not be null, since switching on a null String throws
        // NullPointerException.
        String personStatus = controller.getPersonStatusKey();

        switch (personStatus)
        {
            // "NOT SCHEDULED" and "UNKNOWN" get the same options as a person who has not started.
            case "NOT STARTED":
            case "NOT SCHEDULED":
            case "UNKNOWN":
                possibleOperations = getNotStartedOperations(currentStatus);
                break;

            case "ON SHIFT":
                possibleOperations = getOnShiftOperations(currentStatus);
                break;

            case "ON BREAK":
                possibleOperations = getOnBreakOperations(currentStatus);
                break;

            case "END SHIFT":
                possibleOperations = getFinishedShiftOperations(currentStatus);
                break;

            // Callers must handle a null list for any status key not listed here.
            default:
                possibleOperations = null;
                break;
        }

        return possibleOperations;
    }

    /**
     * Retrieve list of operations needed for the Single Touch (simple) operations user interface.
     *
     * @param controller Controller object for the duty roster
     * @param currentStatus Determines what is possible based on the operations performed.
     * @return  List of operations (buttons) they can perform.
     */
    public static List<PersonOperation> getSingleTouchOperations(DutyRosterController controller, DutyRosterStatus.RosterState currentStatus)
    {
        // Neither parameter is read. The list is START SHIFT alone, or empty if that key was not
        // loaded.
        ArrayList<PersonOperation> singleTouchOperations = new ArrayList<>();

        addOperation(singleTouchOperations, START_SHIFT);

        return singleTouchOperations;
    }

    /**
     * Return list of possible operations if they have not yet started a shift record in the duty roster.
     * @param currentStatus  Determines what is possible based on the operations performed already.
     * @return  List of possible operations.
     */
    private static List<PersonOperation> getNotStartedOperations(DutyRosterStatus.RosterState currentStatus)
    {
        ArrayList<PersonOperation> notStartedOperationsList = new ArrayList<>();

        // currentStatus must not be null, because a null enum in a switch throws
        // NullPointerException. States not listed add nothing here but still get SET TAG/PHOTO
        // below.
        switch (currentStatus)
        {
            case SCHEDULED_HERE:
                addOperation(notStartedOperationsList, START_SHIFT);
                addOperation(notStartedOperationsList, CHOOSE_SCHEDULE);
                break;

            case SCHEDULED_OTHER_LOCATION:
            case SCHEDULED_OTHER_EVENT:
            case NOT_SCHEDULED:
                addOperation(notStartedOperationsList, CHOOSE_SCHEDULE);
                break;

            case SCHEDULED_MULTI:
                addOperation(notStartedOperationsList, CHOOSE_SCHEDULE);
                break;
        }

        // Tag/photo is offered in every state, and always last.
        addOperation(notStartedOperationsList, SET_TAG_PHOTO);

        return notStartedOperationsList;
    }

    /**
     * Return list of possible operations if they have a current ON SHIFT status in the duty roster.
     * @param currentStatus  Determines what is possible based on the operations performed already.
     * @return  List of possible operations.
     */
    private static List<PersonOperation> getOnShiftOperations(DutyRosterStatus.RosterState currentStatus)
    {
        ArrayList<PersonOperation> onShiftOperationsList = new ArrayList<>();

        // On shift with NOT_SCHEDULED or SCHEDULED_MULTI, only SET TAG/PHOTO is offered.
        switch (currentStatus)
        {
            case SCHEDULED_HERE:
                addOperation(onShiftOperationsList, END_SHIFT);
                addOperation(onShiftOperationsList, START_BREAK);
                addOperation(onShiftOperationsList, SWITCH_SCHEDULE);
                break;

            // Same operations as SCHEDULED_HERE, but with SWITCH SCHEDULE listed first.
            case SCHEDULED_OTHER_LOCATION:
                addOperation(onShiftOperationsList, SWITCH_SCHEDULE);
                addOperation(onShiftOperationsList, END_SHIFT);
                addOperation(onShiftOperationsList, START_BREAK);
                break;

            case SCHEDULED_OTHER_EVENT:
                addOperation(onShiftOperationsList, SWITCH_SCHEDULE);
                break;
        }

        addOperation(onShiftOperationsList, SET_TAG_PHOTO);

        return onShiftOperationsList;
    }

    /**
     * Return list of possible operations if they have a current ON BREAK status in the duty roster.
     * @param currentStatus  Determines what is possible based on the operations performed already.
     * @return  List of possible operations.
     */
    private static List<PersonOperation> getOnBreakOperations(DutyRosterStatus.RosterState currentStatus)
    {
        ArrayList<PersonOperation> onBreakOperationsList = new ArrayList<>();

        switch (currentStatus)
        {
            case SCHEDULED_HERE:
            case SCHEDULED_OTHER_LOCATION:
            case SCHEDULED_OTHER_EVENT:
                addOperation(onBreakOperationsList, END_BREAK);
                addOperation(onBreakOperationsList, END_SHIFT);
                addOperation(onBreakOperationsList, SWITCH_SCHEDULE);
                break;
        }

        addOperation(onBreakOperationsList, SET_TAG_PHOTO);

        return onBreakOperationsList;
    }

    /**
     * Return list of possible operations if they have a current END SHIFT status in the duty roster.
     * @param currentStatus  Determines what is possible based on the operations performed already.
     * @return  List of possible operations.
     */
    private static List<PersonOperation> getFinishedShiftOperations(DutyRosterStatus.RosterState currentStatus)
    {
        ArrayList<PersonOperation> endShiftOperationList = new ArrayList<>();

        // Only SCHEDULED_HERE may restart the ended shift. Other scheduled states must choose a
        // schedule, and the rest get only tag/photo.
        switch (currentStatus)
        {
            case SCHEDULED_HERE:
                addOperation(endShiftOperationList, RESTART_SHIFT);
                addOperation(endShiftOperationList, CHOOSE_SCHEDULE);
                break;
            case SCHEDULED_OTHER_LOCATION:
            case SCHEDULED_OTHER_EVENT:
                addOperation(endShiftOperationList, CHOOSE_SCHEDULE);
                break;
        }

        addOperation(endShiftOperationList, SET_TAG_PHOTO);

        return endShiftOperationList;
    }
}
