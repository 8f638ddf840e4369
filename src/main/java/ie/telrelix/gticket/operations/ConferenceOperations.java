/*
 * Chooses which person operations a conference handheld offers, first by the person's status key
 * and then by the roster state; every list built here ends with SET TAG/PHOTO.
 */
package ie.telrelix.gticket.operations;

import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;

import java.util.ArrayList;
import java.util.List;

public class ConferenceOperations extends HHOperations {

	public static List<PersonOperation> getConferenceOperations(DutyRosterController behaviour, DutyRosterStatus.RosterState rosterState) {
		List<PersonOperation> operations;

		// NOT STARTED, NOT SCHEDULED and UNKNOWN share the not-started list, while ON SHIFT and
		// any other key get the on-shift list.
		switch (behaviour.getPersonStatusKey()) {
			case "NOT STARTED":
			case "NOT SCHEDULED":
			case "UNKNOWN":
				operations = getNotStartedOperations(rosterState);
				break;
			case "ON SHIFT":
				operations = getOnShiftOperations(rosterState);
				break;
			default:
				operations = getOnShiftOperations(rosterState);
		}
		return operations;
	}

	private static List<PersonOperation> getNotStartedOperations(DutyRosterStatus.RosterState rosterState) {
		List<PersonOperation> operations = new ArrayList<PersonOperation>();
		// A roster state not named below adds nothing here, so its list holds only SET TAG/PHOTO.
		switch (rosterState) {
			case SCHEDULED_HERE:
				addOperation(operations, "START SHIFT");
				break;
			case SCHEDULED_OTHER_LOCATION:
			case SCHEDULED_OTHER_EVENT:
			case NOT_SCHEDULED:
				addOperation(operations, "START SHIFT");
				break;
			// Several schedules offer CHOOSE SCHEDULE in place of START SHIFT.
			case SCHEDULED_MULTI:
				addOperation(operations, "CHOOSE SCHEDULE");
				break;
		}
		addOperation(operations, "SET TAG/PHOTO");
		return operations;
	}

	private static List<PersonOperation> getOnShiftOperations(DutyRosterStatus.RosterState rosterState) {
		// rosterState is not consulted, so an on-shift person is only offered SET TAG/PHOTO.
		List<PersonOperation> operations = new ArrayList<>();
		addOperation(operations, "SET TAG/PHOTO");
		return operations;
	}
}
