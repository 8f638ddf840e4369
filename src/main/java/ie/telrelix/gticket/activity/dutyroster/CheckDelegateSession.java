/*
 * Runs the check-in for a delegate: both the manual and the one-touch hooks of CheckPersonBase
 * show the person's name, close any open status dialog, then at once execute the first conference
 * operation for the current roster state, save the state and refresh the display. The two hooks
 * follow the same steps.
 */
package ie.telrelix.gticket.activity.dutyroster;

import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.gticket.operations.ConferenceOperations;
import ie.telrelix.models.enums.ActiveDialogType;

public class CheckDelegateSession extends CheckPersonBase {

	@Override
	protected void manualDisplayDetails(PersonInfo personInfo) {
		
		// The operation layout stays hidden because the operation is chosen here, not by the user.
		controller.setOperationLayoutVisible(false);
		String firstName = personInfo.getFullName();
		String lastName = personInfo.getLastName();
		controller.setPersonStatus(personId, firstName, lastName);
		  
		// Dismissing and clearing the old dialog keeps at most one status dialog open.
		if (driDialog != null) {
				
			driDialog.dismiss();
			driDialog = null;	
		}
            
		if (driDialog != null)
		{
			
			textDriDetails
			.setText(RosterMessage.getScheduleDetails(controller
					.getInitialDutyRosterInfo(),
					RosterMessage.ScheduleMode.PLANNED_DATES));

			dialogType = ActiveDialogType.PRE_DISPLAY;
			
			driDialog.show(getFragmentManager(), "DutyStatusFragment");
		}
		
		// single touch
		operations = ConferenceOperations
				.getConferenceOperations(controller, controller.getRosterState());
		// Precondition: the list for this roster state must hold at least one operation, or get(0)
		// throws.
		selectedOperation = operations.get(0);
		// The result is kept in the field only long enough for saveState and updateDisplay to use
		// it, then cleared.
		currentOperationResult = controller.executeOperation(selectedOperation);
		saveState();
		controller.setOperationLayoutVisible(false);
		updateDisplay();
		currentOperationResult = null;
	}

	@Override
	protected void oneTouchDisplayDetails(PersonInfo personInfo) {
		
		controller.setOperationLayoutVisible(false);
		// Same flow as manualDisplayDetails.
		String firstName = personInfo.getFullName();
		String lastName = personInfo.getLastName();
		controller.setPersonStatus(personId, firstName, lastName);
		  
		if (driDialog != null) {
				
			
			driDialog.dismiss();
			driDialog = null;	
		}
            
		if (driDialog != null)
		{
			
			textDriDetails
			.setText(RosterMessage.getScheduleDetails(controller
					.getInitialDutyRosterInfo(),
					RosterMessage.ScheduleMode.PLANNED_DATES));

			dialogType = ActiveDialogType.PRE_DISPLAY;
			
			driDialog.show(getFragmentManager(), "DutyStatusFragment");
		}
		
		// single touch
		operations = ConferenceOperations
				.getConferenceOperations(controller, controller.getRosterState());
		// Same precondition as the manual path: at least one operation must be returned.
		selectedOperation = operations.get(0);
		currentOperationResult = controller.executeOperation(selectedOperation);
		saveState();
		controller.setOperationLayoutVisible(false);
		updateDisplay();
		currentOperationResult = null;
	}

}
