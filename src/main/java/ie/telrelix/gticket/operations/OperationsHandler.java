package ie.telrelix.gticket.operations;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;

public abstract class OperationsHandler
{
    /**
     * Execute the given operation.  May launch an activity intent or a dialog,
     * in which case this will be passed out of the method via the result instance.  If an error occurs during
     * processing then this may be returned via the errorMessage property.
     *
     * @param operation  Operation requested by the user.
     * @param controller  Controller objects whose properties may be updated during the operation.
     */
    public abstract OperationResult executeOperation(PersonOperation operation, DutyRosterController controller);

    /**
     * Return a handheld event object describing the operation, including notes with the before and
     * after duty roster details for the person.
     *
     * @param operation  Instance describing the operation performed.
     * @param controller  Controller with the relevant current settings for the operation.
     * @return HandheldEventInfo  object with all the details about this event action.
     */
    protected HandheldEventInfo generateHandheldEvent(PersonOperation operation, DutyRosterController controller)
    {
        // Used for the notes of any operation not matched below, including the schedule and
        // tag/photo operations.
        String afterOperationStatus = "NOT STARTED";
        HandheldEventAdditionalNotes notes;
        HandheldEventInfo event = new HandheldEventInfo();

        // Set up the main details about this operation.
        event.setHandheldId(PreferencesHelper.getHandheldID());
        event.setEventId(controller.getEventId());
        // The event's person is the logged-in user; the person acted on is the target set below.
        event.setPersonId(GApplication.getCurrentUser().getUserId());
        event.setOrganisationId(controller.getOrganisationId());
        event.setEventDateTime(TimeHelper.getCurrentTimestamp());
        event.setLocationId(controller.getHandheldLocationId());

        event.setTargetID(controller.getPersonId());
        event.setTargetTypeId(SecurityTargetType.PERSON.getValue());

        switch (operation.getOperationKey())
        {
            case HHOperations.START_SHIFT:
                event.setEventDescId(MobileEventDesc.ROSTER_START_SHIFT.getValue());
                afterOperationStatus = "ON SHIFT";
                break;
            case HHOperations.END_SHIFT:
                event.setEventDescId(MobileEventDesc.ROSTER_END_SHIFT.getValue());
                afterOperationStatus = "END SHIFT";
                break;
            case HHOperations.RESTART_SHIFT:
                event.setEventDescId(MobileEventDesc.ROSTER_RESTART_SHIFT.getValue());
                afterOperationStatus = "ON SHIFT";
                break;
            case HHOperations.START_BREAK:
                event.setEventDescId(MobileEventDesc.ROSTER_START_BREAK.getValue());
                afterOperationStatus = "ON BREAK";
                break;
            case HHOperations.END_BREAK:
                event.setEventDescId(MobileEventDesc.ROSTER_END_BREAK.getValue());
                afterOperationStatus = "ON SHIFT";
                break;
            default:
                // Operations other than the five shift and break ones are recorded with the
                // UNKNOWN description.
                event.setEventDescId(MobileEventDesc.UNKNOWN.getValue());
        }
        event.setEventTypeId(MobileEventType.ROSTER.getValue());
        event.setEventDescription("Operation \"" + operation.toString() + " on Person ID=" + controller.getPersonId());

        // Set up the before and after details for this change.
        try
        {
            // Notes are created before either section is set, so they may carry neither a before
            // nor an after section.
            notes = new HandheldEventAdditionalNotes(operation.getOperationName(), true);
            // The before section is written only when an initial roster record exists.
            if (controller.getInitialDutyRosterInfo() != null)
            {
                DutyRosterIndividualInfo initialDRI = controller.getInitialDutyRosterInfo();
                HandheldEventAdditionalNotes.BeforeOperation before = notes.new BeforeOperation();
                before.Location = initialDRI.getLocationName();
                before.Role = initialDRI.getRole();
                notes.setBeforeOperation(before);
            }

            HandheldEventAdditionalNotes.AfterOperation after = notes.new AfterOperation();
            if (controller.getDutyRosterInfo() != null)
            {
                DutyRosterIndividualInfo newDRI = controller.getDutyRosterInfo();
                after.Location = newDRI.getLocationName();
                after.Role = newDRI.getRole();
                after.DR = newDRI.getDri().toString();
                // Status comes from the operation key, not from the roster record. The after
                // section is written only when a current roster record exists.
                after.Status = afterOperationStatus;
                notes.setAfterOperation(after);
            }

            event.setAdditionalNotes(notes.toXmlString());
        }
        catch (Exception e)
        {
            // Any exception while building the notes is printed and dropped. The event is still
            // returned, without additional notes.
            e.printStackTrace();
        }

        return event;
    }
}
