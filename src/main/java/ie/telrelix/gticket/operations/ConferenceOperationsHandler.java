/*
 * Carries out conference operations chosen on the handheld by changing the roster and person
 * status records held by a DutyRosterController. executeOperation dispatches on the operation key.
 * START SHIFT is the only key it routes, to startShift, which checks the controller's roster state
 * before startDutyRoster sets times and statuses. The controller is shared mutable state: each
 * shift method edits its roster info and person status info in place, then hides the operation
 * layout and marks the command complete.
 */
package ie.telrelix.gticket.operations;

import android.content.Intent;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.activity.dutyroster.UpdatePersonPhotoTagDutyRoster;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConferenceOperationsHandler extends OperationsHandler {
	private static final Logger logger = LoggerFactory.getLogger(DutyRosterOperationsHandler.class);

	@Override
	public OperationResult executeOperation(PersonOperation operation, final DutyRosterController dutyRosterController) {
		OperationResult result = new OperationResult();
		result.errorMessage = null;

		// Any key other than START SHIFT only sets an error message, and the result then carries
		// no next activity.
		switch (operation.getOperationKey()) {
			case "START SHIFT":
				startShift(dutyRosterController);
				break;

			default:
				result.errorMessage = operation.toString() + ": NOT IMPLEMENTED YET";
				break;
		}

		// Built after the switch for every key, including unhandled ones that carry an error
		// message.
		result.event = generateHandheldEvent(operation, dutyRosterController);
		result.nextActivity = null;
		result.activityRequestCode = 0;
		return result;
	}

	private void startShift(DutyRosterController dutyRosterController) {
		logger.debug("--> In START SHIFT OPERATION");
		switch (dutyRosterController.getRosterState()) {
			case SESSION_SCHEDULED:
			case SESSION_ALLOWED:
				startDutyRoster(dutyRosterController);
				dutyRosterController.setOperationLayoutVisible(false);
				dutyRosterController.setCommandComplete(true);
				break;
			// A session that is not allowed leaves the roster and status untouched but still hides
			// the layout and completes the command, because the inner switch on access mode has
			// only a default branch; roster states other than the three named do nothing.
			case SESSION_NOT_ALLOWED:
				switch (dutyRosterController.getCurrentSession().getAccessMode()) {
						default:
						dutyRosterController.setOperationLayoutVisible(false);
						dutyRosterController.setCommandComplete(true);
						break;
				}
				break;
				default:
					break;
		}
	}
	// TODO: deal with book-ended start and finish times for scheduled shifts
	private void startDutyRoster(DutyRosterController dutyRosterController) {
		DutyRosterIndividualInfo rosterInfo = dutyRosterController.getRosterInfo();
		PersonCurrentStatusInfo personStatusInfo = dutyRosterController.getPersonStatusInfo();
		// NOT SCHEDULED (no specific start time)
		if (rosterInfo.getActualShiftStart() == null) {
			rosterInfo.setActualShiftStart(TimeHelper.getCurrentTimestamp());
		}
		// Clears any end time so the roster reads as open while ON SHIFT.
		rosterInfo.setActualShiftEnd(null);
		int statusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
		rosterInfo.setStatusId(statusId);
		// -1 marks an unset location: a roster at -1 on a handheld at location 7 becomes 7, while
		// a roster that already has a location keeps it.
		if (rosterInfo.getLocationId() == -1) {
			rosterInfo.setLocationId(dutyRosterController.getHandheldLocationId());
		}
		// The person status always takes the handheld's location, even when the roster kept its
		// own, and copies the individual and role from the roster so both records point at the
		// same roster entry.
		personStatusInfo.setStatusId(statusId);
		personStatusInfo.setLocationId(dutyRosterController.getHandheldLocationId());
		personStatusInfo.setIndividualId(rosterInfo.getIndividualId());
		personStatusInfo.setRoleId(rosterInfo.getRoleId());
		dutyRosterController.setOperationLayoutVisible(false);
		dutyRosterController.setCommandComplete(true);
	}

	private void endShift(DutyRosterController dutyRosterController) {
		logger.debug("--> In END SHIFT OPERATION");
		DutyRosterIndividualInfo rosterInfo = dutyRosterController.getRosterInfo();
		PersonCurrentStatusInfo personStatusInfo = dutyRosterController.getPersonStatusInfo();
		// Stamps the end with the current time and gives the roster and the person status the same
		// END SHIFT id, leaving the start time unchanged.
		rosterInfo.setActualShiftEnd(TimeHelper.getCurrentTimestamp());
		int statusId = PersonCurrentStatusInfo.getStatusId("END SHIFT");
		rosterInfo.setStatusId(statusId);
		personStatusInfo.setStatusId(statusId);
		dutyRosterController.setOperationLayoutVisible(false);
		dutyRosterController.setCommandComplete(true);
	}

	private void restartShift(DutyRosterController dutyRosterController) {
		logger.debug("--> In RESTART SHIFT OPERATION");
		DutyRosterIndividualInfo rosterInfo = dutyRosterController.getRosterInfo();
		PersonCurrentStatusInfo personStatusInfo = dutyRosterController.getPersonStatusInfo();
		// Reopens a shift by clearing its end time while keeping its start, and returns both
		// records to ON SHIFT.
		rosterInfo.setActualShiftEnd(null);
		int statusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
		rosterInfo.setStatusId(statusId);
		personStatusInfo.setStatusId(statusId);
		dutyRosterController.setOperationLayoutVisible(false);
		dutyRosterController.setCommandComplete(true);
	}

	private Intent setTagPhoto(DutyRosterController dutyRosterController) {
		Intent intent;
		intent = new Intent(GApplication.getContext(), UpdatePersonPhotoTagDutyRoster.class);
		intent.putExtra("PersonID", dutyRosterController.getPersonId());
		// Unlike the shift methods, this leaves the command marked not complete and returns an
		// intent for the photo and tag activity carrying PersonID.
		dutyRosterController.setCommandComplete(false);
		return intent;
	}
}
