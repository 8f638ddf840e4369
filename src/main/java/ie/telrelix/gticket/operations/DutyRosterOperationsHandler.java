package ie.telrelix.gticket.operations;

import android.content.Intent;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.activity.dutyroster.SelectDutyActivity;
import ie.telrelix.gticket.activity.dutyroster.StatusDetails;
import ie.telrelix.gticket.activity.dutyroster.UpdatePersonPhotoTagDutyRoster;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies an operation chosen by the user to the controller's roster and status records, and
 * returns what the caller should show or launch next.
 */
public class DutyRosterOperationsHandler extends OperationsHandler
{
    private static final Logger logger = LoggerFactory.getLogger(DutyRosterOperationsHandler.class);

    @Override
    public OperationResult executeOperation(PersonOperation operation, DutyRosterController controller)
    {
        // errorMessage stays null unless the key is not handled below. A handheld event is
        // generated for every operation, unhandled ones included.
        OperationResult result = new OperationResult();
        Intent startIntent = null;
        int startRequestCode = 0;
        result.errorMessage = null;

        switch (operation.getOperationKey())
        {
            case HHOperations.START_SHIFT:
                startShift(controller);
                break;

            case HHOperations.END_SHIFT:
                endShift(controller);
                // Built after endShift so the dialog and message see the updated end time and
                // status.
                StatusDetails statusDetails = StatusDetails.buildEndShiftStatusDetails(controller);
                result.dialog = statusDetails.getDialog();
                result.statusMessage = statusDetails.getMessage();
                break;

            case HHOperations.RESTART_SHIFT:
                restartShift(controller);
                break;

            case HHOperations.START_BREAK:
                startBreak(controller);
                break;

            case HHOperations.END_BREAK:
                endBreak(controller);
                break;

            case HHOperations.CHOOSE_SCHEDULE:
            case HHOperations.SWITCH_SCHEDULE:
                startIntent = selectSchedule(controller);
                // Request code returned with the intent; whoever starts the activity and handles
                // its result must use the same value. It stays 0 when no activity is launched.
                startRequestCode = SelectDutyActivity.REQUEST_CODE;
                break;

            case HHOperations.SET_TAG_PHOTO:
                startIntent = setTagPhoto(controller);
                startRequestCode = UpdatePersonPhotoTagDutyRoster.REQUEST_CODE;
                break;

            // Nothing is changed, but no error message is set and an event is still generated.
            case HHOperations.ATTEND_SESSION:
                attendSession(controller);
                break;

            default:
                result.errorMessage = operation.toString() + ": NOT IMPLEMENTED YET";
                break;
        }

        result.event = generateHandheldEvent(operation, controller);
        result.nextActivity = startIntent;
        result.activityRequestCode = startRequestCode;

        return result;
    }

    /**
     * Perform the START SHIFT operation by updating the DutyRosterIndividualInfo instance and the
     * PersonCurrentStatusInfo object.
     * @param controller  the controlling object for which we will update the associated properties.
     */
    private void startShift(DutyRosterController controller)
    {
        logger.debug("--> In START SHIFT OPERATION");
        DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();
        PersonCurrentStatusInfo currentStatusInfo = controller.getPersonStatusInfo();

        // As perform START SHIFT, make sure that the roster state is one of the valid scheduled types.
        switch (controller.getRosterState())
        {
            // Only these four states proceed. Any other state leaves both records untouched and
            // the command not marked complete.
            case SCHEDULED_HERE:
            case SCHEDULED_OTHER_EVENT:
            case SCHEDULED_OTHER_LOCATION:
            case NOT_SCHEDULED:
                // An existing start time is kept, so starting again after an ended shift does not
                // move the shift start.
                if (rosterInfo.getActualShiftStart() == null)
                    rosterInfo.setActualShiftStart(TimeHelper.getCurrentTimestamp());

                // User can start a new shift after finishing a previous shift, so make sure actual end set to null.
                rosterInfo.setActualShiftEnd(null);
                // The status name must match one known to PersonCurrentStatusInfo.getStatusId.
                int statusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");

                // Update roster info.
                rosterInfo.setStatusId(statusId);
                // -1 means the roster record has no location yet, so the handheld's location is
                // used. Otherwise the rostered location is kept.
                if (rosterInfo.getLocationId() == -1)
                    rosterInfo.setLocationId(controller.getHandheldLocationId());

                // Update current status info.
                currentStatusInfo.setDutyId(rosterInfo.getDutyId());
                currentStatusInfo.setStatusId(statusId);
                // The current status always takes the handheld's location, even when the roster
                // record keeps its own.
                currentStatusInfo.setLocationId(controller.getHandheldLocationId());
                currentStatusInfo.setIndividualId(rosterInfo.getIndividualId());
                currentStatusInfo.setRoleId(rosterInfo.getRoleId());

                // Hides the operation buttons and marks the command complete, as every immediate
                // roster operation here does.
                controller.setOperationLayoutVisible(false);
                controller.setCommandComplete(true);
                break;
        }

        return;
    }

    /**
     * Perform the END SHIFT operation by updating the DutyRosterIndividualInfo instance and the
     * PersonCurrentStatusInfo object.
     * @param controller  the controlling object for which we will update the associated properties.
     */
    private void endShift(DutyRosterController controller)
    {
        logger.debug("--> In END SHIFT OPERATION");
        // Calling again overwrites any earlier actual end time; the actual start is left as it
        // was.
        DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();
        PersonCurrentStatusInfo currentStatusInfo = controller.getPersonStatusInfo();

        // Set shift end to current date time.
        rosterInfo.setActualShiftEnd(TimeHelper.getCurrentTimestamp());

        // Update status to END SHIFT.
        int newStatusId = PersonCurrentStatusInfo.getStatusId("END SHIFT");
        // Both records get the same status id so they stay in step.
        rosterInfo.setStatusId(newStatusId);
        currentStatusInfo.setStatusId(newStatusId);

        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);

        return;
    }

    /**
     * Perform the RESTART SHIFT operation by updating the DutyRosterIndividualInfo instance and the
     * PersonCurrentStatusInfo object.
     * @param controller  the controlling object for which we will update the associated properties.
     */
    private void restartShift(DutyRosterController controller)
    {
        logger.debug("--> In RESTART SHIFT OPERATION");
        // The actual start time is kept, so the restarted shift continues the original one.
        DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();

        // Set actual End Shift to null and status to ON SHIFT again
        rosterInfo.setActualShiftEnd(null);
        int newStatusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
        rosterInfo.setStatusId(newStatusId);
        controller.getPersonStatusInfo().setStatusId(newStatusId);

        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);

        return;
    }

    /**
     * Perform the START BREAK operation by updating the DutyRosterIndividualInfo instance and the
     * PersonCurrentStatusInfo object.
     * @param controller  the controlling object for which we will update the associated properties.
     */
    private void startBreak(DutyRosterController controller)
    {
        logger.debug("--> In START BREAK OPERATION");
        DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();
        PersonCurrentStatusInfo currentStatusInfo = controller.getPersonStatusInfo();

        // No break time is recorded; only the status id changes.
        int newStatusId = PersonCurrentStatusInfo.getStatusId("ON BREAK");
        rosterInfo.setStatusId(newStatusId);
        currentStatusInfo.setStatusId(newStatusId);

        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);

        return;
    }

    /**
     * Perform the END BREAK operation by updating the DutyRosterIndividualInfo instance and the
     * PersonCurrentStatusInfo object.
     * @param controller  the controlling object for which we will update the associated properties.
     */
    private void endBreak(DutyRosterController controller)
    {
        logger.debug("--> In END BREAK OPERATION");
        DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();
        PersonCurrentStatusInfo currentStatusInfo = controller.getPersonStatusInfo();

        // Ending a break returns the person to ON SHIFT, the same id that startShift and
        // restartShift set.
        int newStatus = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
        rosterInfo.setStatusId(newStatus);
        currentStatusInfo.setStatusId(newStatus);

        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);

        return;
    }

    /**
     * Perform the CHOOSE (or SWITCH) SCHEDULE operation by returning an intent that will start the select
     * new schedule for the duty roster.  We keep the Operation layout still visible in this case.
     * The command is marked as not complete at this point.
     *
     * @param controller  the controlling object (for which we will update the associated properties).
     * @return Intent startIntent that will start the necessary CHOOSE SCHEDULE operation.
     */
    private Intent selectSchedule(DutyRosterController controller)
    {
        // The extra names are the contract with the started activity; changing one here means
        // changing it where the activity reads it.
        Intent startIntent = new Intent(GApplication.getContext(), SelectDutyActivity.class);
        startIntent.putExtra("EventID", controller.getEventId());
        startIntent.putExtra("EnforcementLocationID", controller.getHandheldLocationId());
        startIntent.putExtra("PersonID", controller.getPersonId());
        startIntent.putExtra("PersonName", controller.getPersonFullName());
        startIntent.putExtra("EnforcementLocationName", controller.getHandheldLocationName());
        startIntent.putExtra("CurrentDuty", controller.getDutyId());

        // Keep the operation layout visible at this point.
        controller.setOperationLayoutVisible(true);
        // The command is not complete until the schedule activity returns, so the operation layout
        // stays up meanwhile.
        controller.setCommandComplete(false);
        return startIntent;
    }

    /**
     * Perform the SET TAG/PHOTO operation by returning an intent that will start the necessary Set Tag Photo
     * activity.  The command is marked as not complete at this point.
     *
     * @param controller  the controlling object (for which we will update the associated properties).
     * @return Intent startIntent that will start the necessary SET TAG/PHOTO activity.
     */
    private Intent setTagPhoto(DutyRosterController controller)
    {
        Intent startIntent = new Intent(GApplication.getContext(), UpdatePersonPhotoTagDutyRoster.class);
        startIntent.putExtra("PersonID", controller.getPersonId());
        // Unlike selectSchedule, layout visibility is left as it was.
        controller.setCommandComplete(false);
        return startIntent;
    }

    /**
     * Handle the ATTEND SESSION operation.  Currently does nothing.
     * @param controller  the controlling object.
     */
    private void attendSession(DutyRosterController controller)
    {
        return;
    }

}
