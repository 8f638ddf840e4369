/*
 * Decides, from a DutyRosterController's person status key and roster state, which dialog to show
 * and which status text to display for a person at this handheld's location. Callers go through
 * the static factories: newInstance picks a builder from the DialogMode, and
 * buildEndShiftStatusDetails builds the end-shift case directly. The private builders read the
 * controller and write the message and isDialogRequired fields as side effects. They return a
 * DialogFragment or null, which the factory stores, so callers read all three results through the
 * getters. Combinations that no builder handles give a null dialog.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.models.enums.AlertDialogType;

import java.util.List;

public class StatusDetails {
	private DialogFragment dialog;
	private String         message;
	/**
	 * Set true only by the NOT_SCHEDULED branches for people on shift, on break or finished, where
	 * the dialog offers RESET; every other path leaves it false.
	 */
	private boolean 			isDialogRequired;
	public DialogFragment getDialog() {return dialog;}
	public String getMessage()        {return message;}
	public boolean isDialogRequired()	{return isDialogRequired;}
	private DialogMode mode;
	private DutyRosterController controller;
	
	/**
	 * Both constructors start with no dialog, no message and isDialogRequired false; the factories
	 * fill these in afterwards.
	 */
	private StatusDetails(DialogMode mode, DutyRosterController controller){
		this.mode = mode;
		this.controller = controller;
		dialog          = null;
		message         = null;
		isDialogRequired = false;
	}
	/**
	 * Leaves mode null; used only by buildEndShiftStatusDetails, which needs no mode.
	 */
	private StatusDetails(DutyRosterController controller){
		this.controller = controller;
		dialog          = null;
		message         = null;
		isDialogRequired = false;
	}
	/**
	 * Only the pre-allocation and pre-single-touch modes build a dialog here;
	 * DISPLAY_CONFIRM_UPDATE and DISPLAY_CONFIRM_SELECT fall to default and give a null dialog.
	 * The builder runs on the new instance, so its writes to message and isDialogRequired land on
	 * the object returned.
	 */
	public static StatusDetails newInstance(DialogMode mode, DutyRosterController controller){
		StatusDetails statusDetails = new StatusDetails(mode, controller);
		DialogFragment dialog = null;
		switch(mode){
			case DISPLAY_PRE_ALLOCATION_DIALOG:
				dialog = statusDetails.getPreAllocationDialog();
				break;
			case DISPLAY_PRE_SINGLE_TOUCH_DIALOG:
				dialog = statusDetails.getConfirmDefaultActionDialog();
				break;
			default:
				break;
		}
		statusDetails.dialog = dialog;
		return statusDetails;	
	}
	
	/**
	 * Only DISPLAY_CONFIRM_UPDATE uses type and message; any other mode returns an instance whose
	 * dialog is null. The message argument goes to getConfirmUpdateDialog and is not stored in the
	 * message field.
	 */
	public static StatusDetails newInstance(DialogMode mode, DutyRosterController controller, DialogType type, String message){
		StatusDetails statusDetails = new StatusDetails(mode,controller);
		DialogFragment dialog = null;
		switch(mode){
			case DISPLAY_CONFIRM_UPDATE:
				dialog = statusDetails.getConfirmUpdateDialog(type, message);
				break;
			default:
				break;
		}
		statusDetails.dialog = dialog;
		return statusDetails;
	}
		
	private DialogFragment getPreAllocationDialog(){
		DialogFragment dialog = null;
		String locationName = controller.getHandheldLocationName();
		String key = controller.getPersonStatusKey();

		// Switching on a String throws NullPointerException if the key is null. NOT STARTED, NOT
		// SCHEDULED and UNKNOWN share the not-started builder, and any key matching no case
		// returns null.
		switch(key){
			case "NOT STARTED":
			case "NOT SCHEDULED":
			case "UNKNOWN":
				dialog = getNotStartedDialog(locationName);
				break;
			case "ON SHIFT":
				dialog = getOnShiftDialog(locationName);
				break;
			case "ON BREAK":
				dialog = getOnBreakDialog(locationName);
				break;
			case "END SHIFT":
				dialog = getFinishedShiftDialog(locationName);
				break;
		}
		return dialog;
	}
	
	private DialogFragment getConfirmDefaultActionDialog(){
		DialogFragment dialog = null;
		List<DutyRosterInfo> possibleSchedules = null;
		
		// SCHEDULED_HERE returns null without touching the default schedule; every other state
		// looks up the possible schedules and sets the default from them.
		switch(controller.getRosterState()){
		case SCHEDULED_HERE:
			break;
		default:
			// Get the list of possible schedules and store it in the controller
			if(controller.isNewPersonRegistration()){
				possibleSchedules = GApplication.getDataSource().
						getPossibleSchedules(controller.getPersonRoleId(), controller.getEventId(),
								controller.getHandheldLocationId());				
			}else{
				possibleSchedules = GApplication.getDataSource().
						getPossibleSchedules(controller.getPersonId(), controller.getEventId(),
								controller.getHandheldLocationId());
			}
			// Null and empty lists are handled alike: the default schedule is cleared and the role
			// reset before the ADMIT prompt is built, so the prompt text reads the role after the
			// reset.
			if(possibleSchedules == null || possibleSchedules.isEmpty())
			{
				// Set the default schedule to null
				controller.setDefaultSchedule(null);
				// Reset the person's role
				controller.resetPersonRole();
				// Ask whether to admit the person anyway
				String detailedMessage  = controller.getPersonRole() + " is not scheduled for " +
						controller.getHandheldLocationName() + 
						"\nClick ADMIT to allow in anyway.";
				dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), detailedMessage, "CANCEL", "ADMIT", AlertDialogType.REVERSE);
			}else{
				// With schedules, the first one becomes the default and no dialog is returned; for
				// example, with three schedules, index 0 becomes the default.
				controller.setDefaultSchedule(possibleSchedules.get(0));
			}
			break;
		}
		return dialog;
	}
	
	private DialogFragment getConfirmUpdateDialog(DialogType type, String message){
		DialogFragment dialog;
		// Depending on the type specified, return the appropriate dialog
		switch(type){
		case CONFIRM_ONLY:
			dialog = buildConfirmDialog(controller);
			break;
		default:
			dialog = null;
    		break;
		}
		return dialog;
	}
	
	private DialogFragment getNotStartedDialog(String handheldLocationName){
		DialogFragment dialog;
		DutyRosterStatus.RosterState rosterState = controller.getRosterState();
		
		// Each branch builds a one-button dialog with the longer explanation and sets message to
		// the short status text. SCHEDULED_HERE shows the planned schedule.
		switch(rosterState){
		case SCHEDULED_HERE:
			// Set the status with the appropriate message
			message = "NOT STARTED" + "\nPLAN: \n" +
				controller.getPersonRole() + "\n" + 
				handheldLocationName + "\n" +
				RosterMessage.getCondensedScheduleDetails
				(controller.getRosterInfo(), 
				RosterMessage.ScheduleMode.PLANNED_DATES);
			String detailedMessage  = RosterMessage.getScheduleDetails(controller.getRosterInfo(), 
					RosterMessage.ScheduleMode.PLANNED_DATES);
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName() +
					"\nPlanned Schedule:", detailedMessage, "OK", AlertDialogType.AC_CONFIRM);
			break;
		case SCHEDULED_OTHER_LOCATION:
			// Set the status with the appropriate message
			String locationName = controller.getInitialDutyRosterInfo().getLocationName();
			detailedMessage = "is scheduled for " + 
					locationName + ". \nYour location is " +
					handheldLocationName + "\n\n";
			message = detailedMessage + "Use 'Choose Schedule' to change if needed.";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					message, "OK", AlertDialogType.AC_CONFIRM);
			// message is replaced only after the dialog has taken the long text; the dialog keeps
			// the string it was given, so swapping these steps would put the short status text
			// into the dialog.
			message = "NOT STARTED" + "\nIs scheduled for " + 
					locationName + ". \nUse CHOOSE SCHEDULE to start in your location.";
			break;
		case SCHEDULED_OTHER_EVENT:
			String otherEvent = controller.getInitialDutyRosterInfo().getEventName();
			detailedMessage = "is scheduled for: \n" + otherEvent + "\n\n";
			message = detailedMessage + "Use 'Choose Schedule' to change if needed.";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
						message, "OK", AlertDialogType.AC_CONFIRM);
			// Same order as above: dialog first, then the short status text.
			message = "NOT STARTED" + "\nIs scheduled for " + 
					otherEvent + ". \nUse CHOOSE SCHEDULE to start in your location.";
				break;
		case NOT_SCHEDULED:
			// Set the status with the appropriate message
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					"is not scheduled. \n\nUse 'Choose Schedule' to select an appropriate one.",
					"OK", AlertDialogType.AC_CONFIRM);
			message = "NOT STARTED" + "\nIs not scheduled. \nUse CHOOSE SCHEDULE to start in your location.";
			break;
		case SCHEDULED_MULTI:
			// Set the status with the appropriate message
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					"is assigned to multiple schedules here today. " +
					"\n\nUse CHOOSE SCHEDULE to select the appropriate one.",
					"OK", AlertDialogType.AC_CONFIRM);
			message = "NOT STARTED" + "\nis assigned to multiple schedules here today. \nUse CHOOSE SCHEDULE to select one.";
			break;
		// Any state not listed returns null and leaves message unchanged.
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	private DialogFragment getOnShiftDialog(String handheldLocationName){
		DialogFragment dialog;
		String detailedMessage;
		DutyRosterStatus.RosterState rosterState = controller.getRosterState();
		// A person scheduled here or on several schedules gets no dialog, and message stays null.
		switch(rosterState){ 
		case SCHEDULED_HERE:
		case  SCHEDULED_MULTI:
			dialog = null;
			break;

		case SCHEDULED_OTHER_LOCATION:
			String locationName = controller.getInitialDutyRosterInfo().getLocationName();
			
			detailedMessage = "is on shift in " +
					locationName + ". \n" +
					"your location is " + 
					handheldLocationName.toUpperCase() + 
					"\n\n";
			message = detailedMessage + "Use 'Switch Schedule' to start the person at your location\n\n";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					message, "OK", AlertDialogType.AC_CONFIRM);
			message = "STARTED" + "\nOn shift at " + 
					locationName + ". \nUse SWITCH SCHEDULE to start in your location";
			break;
		case SCHEDULED_OTHER_EVENT:
			String otherEvent = controller.getInitialDutyRosterInfo().getEventName();
			detailedMessage = "is on shift at: \n" + otherEvent + "\n\n";
			// message is not replaced after this, so the status text is the same as the dialog
			// text.
			message = detailedMessage + "Use 'Switch Schedule' to start the person at your location\n\n";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					message, "OK", AlertDialogType.AC_CONFIRM);
			break;
		// A PRESENT status with no linked schedule gets a CANCEL/RESET dialog; this is the only
		// branch here that sets isDialogRequired.
		case NOT_SCHEDULED:
			detailedMessage = "NOTE: An error has occurred " +
					" " + controller.getPersonFullName()
					+ " has status = PRESENT but is not linked to a proper schedule.\n\n";
			detailedMessage = detailedMessage + "Press RESET to set status to NOT STARTED";
			dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), 
					detailedMessage, "CANCEL", "RESET");
			isDialogRequired = true;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	private DialogFragment getOnBreakDialog(String handheldLocationName){
		DialogFragment dialog;
		String locationName;
		String detailedMessage;
		DutyRosterStatus.RosterState rosterState = controller.getRosterState();
		switch(rosterState){
		// On break at this location needs no dialog.
		case SCHEDULED_HERE: 	
			dialog = null;
			break;
		case SCHEDULED_OTHER_LOCATION:
			locationName = controller.getInitialDutyRosterInfo().getLocationName();
			
			detailedMessage = "is on break in " +
					locationName + ". \n" +
					"your location is " + 
					handheldLocationName.toUpperCase() + 
					"\n\n";
			message = detailedMessage + "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					message, "OK", AlertDialogType.AC_CONFIRM);
			message = "STARTED" + "\nOn shift at " + 
					locationName + ". \nUse SWITCH SCHEDULE to start in your location";
			break;
		case SCHEDULED_OTHER_EVENT:
			String otherEvent = controller.getInitialDutyRosterInfo().getEventName();
			detailedMessage = "NOTE: This person is on break from a different event today: \n" +
					otherEvent + "\n\n";
			message = detailedMessage + "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					message, "OK", AlertDialogType.AC_CONFIRM);
			break;
		case NOT_SCHEDULED:
			detailedMessage = "NOTE: An error has occurred " +
					" " + controller.getPersonFullName()
					+ " has status = ON BREAK but is not linked to a proper schedule.\n\n";
			detailedMessage = detailedMessage + "Press RESET to set status to NOT STARTED";
			dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), 
					detailedMessage, "CANCEL", "RESET");
			isDialogRequired = true;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	/**
	 * No branch here writes message, so it stays null for finished shifts; SCHEDULED_HERE returns
	 * at once and the default leaves dialog null.
	 */
	private DialogFragment getFinishedShiftDialog(String handheldLocationName){
		DialogFragment dialog = null;
		String detailedMessage;
		DutyRosterStatus.RosterState rosterState = controller.getRosterState();
		switch(rosterState){ 
		case SCHEDULED_HERE: 	
			return null;

		case SCHEDULED_OTHER_LOCATION:
			String locationName = controller.getInitialDutyRosterInfo().getLocationName();
			detailedMessage = "is scheduled for " +
					locationName + ". \n" +
					"your location is " + 
					handheldLocationName.toUpperCase() + 
					"\n\n";
			detailedMessage = detailedMessage + "Use SWITCH SCHEDULE to start the person at your location\n\n";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					detailedMessage, "OK", AlertDialogType.AC_CONFIRM);
			break;
		case SCHEDULED_OTHER_EVENT:
			String otherEvent = controller.getInitialDutyRosterInfo().getEventName();
			detailedMessage = "NOTE: This person is scheduled for a different event today: \n" +
					otherEvent + "\n\n";
			detailedMessage = detailedMessage + "Use SWITCH SCHEDULE to start the person at your location\n\n";
			dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), 
					detailedMessage, "OK", AlertDialogType.AC_CONFIRM);	
			break;
		case NOT_SCHEDULED:
			detailedMessage = "NOTE: An error has occurred " +
					" " + controller.getPersonFullName()
					+ " has status = FINISHED but is not linked to a proper schedule.\n\n";
			detailedMessage = detailedMessage + "Press RESET to set status to NOT STARTED";
			dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), 
					detailedMessage, "CANCEL", "RESET");
			isDialogRequired = true;
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * Uses none of this instance's state: the body is the planned schedule details for dutyInfo,
	 * with CANCEL and SELECT buttons.
	 */
	public DialogFragment buildSelectCancelDialog(
    		String title, DutyRosterIndividualInfo dutyInfo){
        return TwoButtonsDialogFragment.newInstance(title, RosterMessage.getScheduleDetails(dutyInfo, 
        		RosterMessage.ScheduleMode.PLANNED_DATES),
        		"CANCEL", "SELECT", AlertDialogType.REVERSE);   	
    }
	
	public static StatusDetails buildEndShiftStatusDetails(DutyRosterController controller){
		StatusDetails statusDetails = new StatusDetails(controller);
		// Set the message to display itemised details of current schedule
		String message = RosterMessage.getScheduleDetails(
				statusDetails.controller.getRosterInfo(), 
				RosterMessage.ScheduleMode.ACTUAL_DATES);
		// The dialog itemises actual dates from getRosterInfo, with END SHIFT as the confirming
		// button.
		statusDetails.dialog = TwoButtonsDialogFragment.newInstance(
				statusDetails.controller.getPersonFullName(), 
				message, "CANCEL", 
				"END SHIFT", AlertDialogType.REVERSE);
		// The status message puts a heading, the role and the roster location above the condensed
		// actual dates taken from getDutyRosterInfo.
		statusDetails.message = "Actual Shift Details\n" + 
				statusDetails.controller.getPersonRole() + "\n" + 
				statusDetails.controller.getRosterLocation() + "\n" + 
				RosterMessage.getCondensedScheduleDetails
				(statusDetails.controller.getDutyRosterInfo(), 
						RosterMessage.ScheduleMode.ACTUAL_DATES);
		return statusDetails;
	}
	
	
	private DialogFragment buildConfirmDialog(DutyRosterController controller) {
		return null;
	}
	
	/**
	 * SELECT_CANCEL has no case in getConfirmUpdateDialog, so it gives a null dialog.
	 */
	public enum DialogType{
		CONFIRM_ONLY, SELECT_CANCEL
	}
	/**
	 * DISPLAY_CONFIRM_SELECT is matched by neither newInstance factory.
	 */
	public enum DialogMode{
		DISPLAY_PRE_ALLOCATION_DIALOG, DISPLAY_CONFIRM_UPDATE, DISPLAY_CONFIRM_SELECT, DISPLAY_PRE_SINGLE_TOUCH_DIALOG
	}
	
	
}
