/*
 * Builds the alert dialogs shown while checking a person against the duty roster, choosing each
 * dialog's text and buttons from the state held by a DutyRosterController. Each newInstance call
 * first stores its mode and controller in static fields and then dispatches on the mode. The
 * private builders read that static controller, so they depend on newInstance having run first.
 * The pre-allocation path branches first on the person's status key and then on the roster state.
 * The single-touch path may also record a default schedule on the controller as a side effect.
 * Public helpers build end-shift, select-schedule and tag-reactivation dialogs directly from their
 * arguments, and another formats plan durations.
 */
package ie.telrelix.gticket.fragments;

import android.app.DialogFragment;

import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.models.enums.AlertDialogType;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class DutyRosterStatusFragment extends DialogFragment
{

	/**
	 * These fields are shared by all calls, and each newInstance overwrites them, so every builder
	 * reads the controller passed in the most recent call.
	 */
	private static DialogMode mode;
	private static DutyRosterController controller;

	/**
	 * Returns null for any mode other than the two handled here, and also when the chosen builder
	 * has no dialog for the current state, so callers must check for null.
	 */
	public static DialogFragment newInstance(DialogMode mode, DutyRosterController controller)
	{
		DialogFragment dialog = null;
		DutyRosterStatusFragment.mode = mode;
		DutyRosterStatusFragment.controller = controller;

		switch(mode)
		{
			case DISPLAY_PRE_ALLOCATION_DIALOG:
				dialog = getPreAllocationDialog();
				break;
			case DISPLAY_PRE_SINGLE_TOUCH_DIALOG:
				dialog = getConfirmDefaultActionDialog();
				break;
		}

		return dialog;
	}

	/**
	 * Handles only DISPLAY_CONFIRM_UPDATE, where the type picks the builder and only the
	 * select/cancel builder receives the initials; any other mode gives null.
	 */
	public static DialogFragment newInstance(DialogMode mode, DutyRosterController controller, DialogType type, String initials)
	{
		DialogFragment dialog = null;
		DutyRosterStatusFragment.mode = mode;
		DutyRosterStatusFragment.controller = controller;

		switch(mode)
		{
			case DISPLAY_CONFIRM_UPDATE:
				dialog = getConfirmUpdateDialog(type, initials);
				break;
		}

		return dialog;
	}

	/**
	 * Status keys are compared as exact strings, and NOT STARTED, NOT SCHEDULED and UNKNOWN share
	 * one dialog. Any other key leaves the result null. The location name is read once here and
	 * passed down to be used in the messages.
	 */
	private static DialogFragment getPreAllocationDialog()
	{
		DialogFragment dialog = null;
		String handHeldLocationName = controller.getHandheldLocationName();

		switch(controller.getPersonStatusKey())
		{
			case "NOT STARTED":
			case "NOT SCHEDULED":
			case "UNKNOWN":
				dialog = getNotStartedDialog(handHeldLocationName);
				break;
			case "ON SHIFT":
				dialog = getOnShiftDialog(handHeldLocationName);
				break;
			case "ON BREAK":
				dialog = getOnBreakDialog(handHeldLocationName);
				break;
			case "END SHIFT":
				dialog = getFinishedShiftDialog(handHeldLocationName);
				break;
		}
		return dialog;
	}

	/**
	 * Returns a dialog only when the person is not scheduled here and no possible schedule exists.
	 * In every other case it returns null, and when candidates are found it first stores one of
	 * them on the controller as the default schedule.
	 */
	private static DialogFragment getConfirmDefaultActionDialog()
	{
		DialogFragment dialog = null;

		switch(controller.getRosterState())
		{

			case SCHEDULED_HERE:
				break;
			default:

				List<DutyRosterInfo> rosterList;
				// A newly registered person is matched by role id instead of person id, using the
				// same event and handheld location.
				if(controller.isNewPersonRegistration())
				{
					rosterList = GApplication.getDataSource().getPossibleSchedules(
							controller.getPersonRoleId(), controller.getEventId(), controller.getHandheldLocationId());
				}
				else
				{
					rosterList = GApplication.getDataSource().getPossibleSchedules(
							controller.getPersonId(), controller.getEventId(),controller.getHandheldLocationId());
				}

				// With no candidates, the default schedule is cleared and the role is reset before
				// the message is built, so the message shows the role as it stands after the
				// reset. CANCEL/ADMIT lets the operator admit the person anyway.
				if(rosterList == null || rosterList.isEmpty())
				{
					controller.setDefaultSchedule(null);
					controller.resetPersonRole();
					String message = controller.getPersonRole() + " is not scheduled for " + controller.getHandheldLocationName() + "\n" +
							"Click ADMIT to allow in anyway.";
					dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "ADMIT", AlertDialogType.REVERSE);
				}
				else
				{
					// The first entry of the list becomes the default schedule, and no dialog is
					// shown in this case.
					controller.setDefaultSchedule(rosterList.get(0));
				}
				break;
		}
		return dialog;
	}

	private static DialogFragment getConfirmUpdateDialog(DialogType type, String initials)
	{
		DialogFragment dialog = null;
		switch(type)
		{
			case CONFIRM_ONLY:
				dialog = buildConfirmDialog(controller);
				break;
			case SELECT_CANCEL:
				dialog = buildSelectCancelDialog(controller, initials);
				break;
		}

		return dialog;
	}

	private static DialogFragment buildSelectCancelDialog(DutyRosterController controller, String initials)
	{
		DialogFragment dialog = null;
		switch(controller.getRosterState())
		{
		}
		return dialog;
	}

	/**
	 * Each message starts with a verb because the person's full name is used as the dialog title.
	 * SCHEDULED_HERE shows the planned schedule from the controller's roster info, while the other
	 * states describe the schedule from getInitialDutyRosterInfo. Any state not listed here gives
	 * null.
	 */
	private static DialogFragment getNotStartedDialog(String handheldLocationName)
	{
		DialogFragment dialog = null;
		DutyRosterStatus.RosterState state = controller.getRosterState();

		switch(state)
		{

			case SCHEDULED_HERE:
				String message = getScheduleDetails();
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName()+ "\n" + "Planned Schedule:",
						message, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case SCHEDULED_OTHER_LOCATION:
				String details = "is scheduled for " + controller.getInitialDutyRosterInfo().getLocationName() + ". \nYour location is " + handheldLocationName + "\n\n";
				details = details + "Use 'Choose Schedule' to change if needed.";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), details, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case SCHEDULED_OTHER_EVENT:
				message = "is scheduled for: \n" + controller.getInitialDutyRosterInfo().getEventName() + "\n\n";
				message = message + "Use 'Choose Schedule' to change if needed.";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case NOT_SCHEDULED:
				String details2 = "is not scheduled. \n\nUse 'Choose Schedule' to select an appropriate one.";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), details2, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case SCHEDULED_MULTI:
				String details3 = "is assigned to multiple schedules here today. \n\nUse CHOOSE SCHEDULE to select the appropriate one.";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), details3, "OK", AlertDialogType.AC_CONFIRM);
				break;
		}

		return dialog;
	}

	/**
	 * There is no case for SCHEDULED_HERE, so a person on shift at this location gets null and no
	 * dialog. Unlike in the not-started messages, the location name is upper-cased here.
	 */
	private static DialogFragment getOnShiftDialog(String handheldLocationName)
	{
		DialogFragment dialog = null;
		DutyRosterStatus.RosterState state = controller.getRosterState();
		switch(state)
		{
			case SCHEDULED_OTHER_LOCATION:
				String details = "is on shift in " + controller.getInitialDutyRosterInfo().getLocationName() + ". \nyour location is " + handheldLocationName.toUpperCase() + "\n\n";
				details = details + "Use 'Switch Schedule' to start the person at your location\n\n";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), details, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case SCHEDULED_OTHER_EVENT:
				String message = "is on shift at: \n" + controller.getInitialDutyRosterInfo().getEventName() + "\n\n";
				message = message + "Use 'Switch Schedule' to start the person at your location\n\n";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
				break;
			// The status is present but has no schedule, so the two-button overload without a
			// dialog type offers CANCEL or RESET.
			case NOT_SCHEDULED:
				details = "NOTE: An error has occurred ";
				details += " " + controller.getPersonFullName() + " has status = PRESENT but is not linked to a proper schedule.\n\n";
				details += "Press RESET to set status to NOT STARTED";
				dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), details, "CANCEL", "RESET");
				break;
		}

		return dialog;
	}

	/**
	 * Mirrors the on-shift builder for the ON BREAK status, with the same three states and the
	 * same null result for SCHEDULED_HERE.
	 */
	private static DialogFragment getOnBreakDialog(String handheldLocationName)
	{
		DialogFragment dialog = null;
		DutyRosterStatus.RosterState state = controller.getRosterState();
		switch(state)
		{
			case SCHEDULED_OTHER_LOCATION:
				String details = "is on break in " + controller.getInitialDutyRosterInfo().getLocationName() + ". \nyour location is " + handheldLocationName.toUpperCase() + "\n\n";
				details = details + "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), details, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case SCHEDULED_OTHER_EVENT:
				String message = "NOTE: This person is on break from a different event today: \n" + controller.getInitialDutyRosterInfo().getEventName() + "\n\n";
				message = message + "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case NOT_SCHEDULED:
				details = "NOTE: An error has occurred ";
				details += " " + controller.getPersonFullName() + " has status = ON BREAK but is not linked to a proper schedule.\n\n";
				details += "Press RESET to set status to NOT STARTED";
				dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), details, "CANCEL", "RESET");
				break;
		}

		return dialog;
	}

	/**
	 * For the END SHIFT status, SCHEDULED_HERE is listed explicitly but still returns null, as do
	 * unlisted states such as SCHEDULED_MULTI.
	 */
	private static DialogFragment getFinishedShiftDialog(String handheldLocationName)
	{
		DialogFragment dialog = null;
		DutyRosterStatus.RosterState state = controller.getRosterState();
		String message;
		String details;
		switch(state)
		{
			case SCHEDULED_HERE:
				break;
			case SCHEDULED_OTHER_LOCATION:
				details = "is scheduled for " + controller.getInitialDutyRosterInfo().getLocationName() + ". \nyour location is " + handheldLocationName.toUpperCase() + "\n\n";
				details = details + "Use SWITCH SCHEDULE to start the person at your location\n\n";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), details, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case SCHEDULED_OTHER_EVENT:
				message = "NOTE: This person is scheduled for a different event today: \n" + controller.getInitialDutyRosterInfo().getEventName() + "\n\n";
				message = message + "Use SWITCH SCHEDULE to start the person at your location\n\n";
				dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
				break;
			case NOT_SCHEDULED:
				details = "NOTE: An error has occurred ";
				details += " " + controller.getPersonFullName() + " has status = FINISHED but is not linked to a proper schedule.\n\n";
				details += "Press RESET to set status to NOT STARTED";
				dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), details, "CANCEL", "RESET");
				break;
		}

		return dialog;
	}

	/**
	 * Builds a select/cancel prompt for one candidate schedule from the given DutyRosterInfo
	 * instead of the static controller, so it can be used without calling newInstance.
	 */
	public static DialogFragment buildSelectCancelDialog(String name, DutyRosterInfo rosterInfo)
	{
		String message = DutyRosterStatusFragment.getScheduleDetails(rosterInfo);
		DialogFragment dialog = TwoButtonsDialogFragment.newInstance(name, message, "CANCEL", "SELECT", AlertDialogType.REVERSE);
		return dialog;
	}

	/**
	 * Shows actual rather than planned dates through RosterMessage. It uses the controller passed
	 * in, not the static one.
	 */
	public static DialogFragment buildEndShiftDialog(DutyRosterController controller)
	{
		DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();
		String message = RosterMessage.getScheduleDetails(rosterInfo, RosterMessage.ScheduleMode.ACTUAL_DATES);
		DialogFragment dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "END SHIFT", AlertDialogType.REVERSE);
		return dialog;
	}

	private static DialogFragment buildConfirmDialog(DutyRosterController controller)
	{
		DialogFragment dialog = null;

		return dialog;
	}

	/**
	 * The status must not be null, because its toString is called while building the message.
	 */
	public static DialogFragment buildTagInactiveDialog(TagStatus status)
	{
		DialogFragment dialog;
		String message = "The current tag status is " + status.toString() + "\n Click Activate to reactivate tag.";

		dialog = TwoButtonsDialogFragment.newInstance("Invalid Tag", message, "CANCEL", "ACTIVATE", AlertDialogType.REVERSE);

		return dialog;
	}

	/**
	 * Reads the roster info from the static controller and formats its planned dates through
	 * RosterMessage.
	 */
	private static String getScheduleDetails()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
		DutyRosterIndividualInfo rosterInfo = controller.getRosterInfo();
		return RosterMessage.getScheduleDetails(rosterInfo, RosterMessage.ScheduleMode.PLANNED_DATES);
	}

	/**
	 * Lays out the role prefix and type, the location, start, end and duration, each on its own
	 * line. Times use day, short month name and 24-hour time, so a start of 5 March 14:30 prints
	 * as 05-Mar 14:30 in an English locale.
	 */
	private static String getScheduleDetails(DutyRosterInfo rosterInfo)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
		String startPlan = sdf.format(rosterInfo.getShiftStartTime());
		String endPlan = sdf.format(rosterInfo.getShiftEndTime());
		String message = rosterInfo.getRoleTypePrefix() + " " + rosterInfo.getRoleType() + "\n";
		message = message + rosterInfo.getLocationName() +"\n";
		message = message + "START: " + startPlan + "\n";
		message = message + "END: " + endPlan +"\n";
		message = message + "PLAN DURATION: " + getDuration(rosterInfo.getShiftStartTime(), rosterInfo.getShiftEndTime());

		return message;
	}

	/**
	 * Whole minutes come from integer division, which drops any seconds, and are then split into
	 * hours and zero-padded minutes. For example, a start of 09:00 and an end of 17:30 give 510
	 * minutes, shown as 8:30. Hours are not capped at 24, so a 26-hour span prints as 26:00, and a
	 * null at either end gives UNKNOWN.
	 */
	public static String getDuration(Timestamp start, Timestamp end)
	{
		if(start == null || end == null)
		{
			return "UNKNOWN";
		}
		long tdMillis = end.getTime() - start.getTime();
		long tdMinutes = tdMillis / 60000;
		int hours = (int) (tdMinutes / 60);
		int minutes = (int) (tdMinutes % 60 );
		String time = String.valueOf(hours) + ":" + String.format("%02d",minutes);

		return time;
	}

	/**
	 * Chooses which confirmation builder getConfirmUpdateDialog uses.
	 */
	public enum DialogType
	{
		CONFIRM_ONLY,
		SELECT_CANCEL
	}

	/**
	 * Chooses the dispatch path in newInstance: the first overload handles the pre-allocation and
	 * single-touch modes, and the second handles the confirm-update mode.
	 */
	public enum DialogMode
	{
		DISPLAY_PRE_ALLOCATION_DIALOG,
		DISPLAY_CONFIRM_UPDATE,
		DISPLAY_CONFIRM_SELECT,
		DISPLAY_PRE_SINGLE_TOUCH_DIALOG
	}

	public enum ScheduleMode
	{
		PLANNED_DATES,
		ACTUAL_DATES,
		ALL_DATES
	}
}
