/*
 * Drives the duty-roster check of a person in two modes. The manual path leaves the operation
 * layout visible and asks StatusDetails whether a pre-allocation dialog is needed; that dialog
 * takes precedence, and a tag-status dialog is tried only when none is created. The one-touch path
 * shows a single-touch dialog when one is created, and otherwise calls completeSingleTouchAction
 * at once. That method moves the person to the default schedule when not scheduled here, runs the
 * first single-touch operation, saves state and refreshes the display.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.os.Bundle;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.fragments.DutyRosterStatusFragment;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.gticket.operations.DutyRosterOperations;
import ie.telrelix.models.enums.ActiveDialogType;

public class CheckPersonDutyRoster extends CheckPersonBase {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class setup.
        super.onCreate(savedInstanceState);

    }
	
	
	
	
	@Override
	protected void manualDisplayDetails(PersonInfo personInfo) {
		
		
		// Visible here because in the manual path the user picks the operation.
		controller.setOperationLayoutVisible(true);
  		String firstName = personInfo.getFullName();
  		String lastName = personInfo.getLastName();
  		controller.setPersonStatus(personId, firstName,  lastName);
  				
  		// Dismissing and clearing the old dialog keeps at most one status dialog open.
  		if (driDialog != null) {
				
  			driDialog.dismiss();
  			driDialog = null;	
  		}
  		 
        // Built on every call; its dialog and message are used in both branches below.
        StatusDetails tempDriDialog = StatusDetails.newInstance(StatusDetails.DialogMode.DISPLAY_PRE_ALLOCATION_DIALOG, 
        		controller);
        
        // Manual mode is matched case-insensitively and forces this branch even when StatusDetails
        // reports that no dialog is required.
        if (Consts.AC_CHECK_OPERATION_MODE.equalsIgnoreCase("MANUAL") ||
        		tempDriDialog.isDialogRequired()) {
        		driDialog = tempDriDialog.getDialog();
      			
        		if (driDialog != null) {
      				// dialogType records which dialog is open so its later handling can tell the
      				// status dialog from the tag dialog.
      				dialogType = ActiveDialogType.PRE_DISPLAY;
      				driDialog.show(this.getFragmentManager(), "DutyStatusFragment");
      			} else
      			{
      				// now check tag
      				driDialog = checkTagStatus();
      				if (driDialog != null) 
      				{
      					dialogType = ActiveDialogType.TAG_INACTIVE_DIALOG;
      					driDialog.show(this.getFragmentManager(), "DutyStatusFragment");
      				}
      			}
  			
       		
      			// The schedule text covers all dates here, while the one-touch path shows only
      			// planned dates.
      			textDriDetails
  					.setText(RosterMessage.getScheduleDetails(controller
  							.getInitialDutyRosterInfo(),
  							RosterMessage.ScheduleMode.ALL_DATES));
  			
      			updateDisplay();
  			}
        
      		else
      		{
      			// not manual mode and no status dialog required
      				driDialog = checkTagStatus();
      				if (driDialog != null) 
      				{
      					dialogType = ActiveDialogType.TAG_INACTIVE_DIALOG;
      					driDialog.show(this.getFragmentManager(), "DutyStatusFragment");
      				}
      				
  		      			textDriDetails
 		  					.setText(RosterMessage.getScheduleDetails(controller
 		  							.getInitialDutyRosterInfo(),
 		  							RosterMessage.ScheduleMode.ALL_DATES));
 		  			
      		        
      				// Unlike the branch above, the StatusDetails message is passed to the display.
      				updateDisplay(tempDriDialog.getMessage());
      		}
      		// No operation runs on this path, so any result left from an earlier action is
      		// cleared.
      		currentOperationResult = null;
	
	
	}

	@Override
	protected void oneTouchDisplayDetails(PersonInfo personInfo) {
		
		controller.setOperationLayoutVisible(false);
  		String firstName = personInfo.getFullName();
  		String lastName = personInfo.getLastName();
		controller.setPersonStatus(personId, firstName, lastName);
		  
		if (driDialog != null) {
				
				driDialog.dismiss();
				driDialog = null;	
		}
				
		// When no single-touch dialog is created, the action completes at once in the else branch.
		driDialog = DutyRosterStatusFragment.newInstance(
				DutyRosterStatusFragment.DialogMode.DISPLAY_PRE_SINGLE_TOUCH_DIALOG, controller);
		if (driDialog != null) {
			textDriDetails
			.setText(RosterMessage.getScheduleDetails(controller
					.getInitialDutyRosterInfo(),
					RosterMessage.ScheduleMode.PLANNED_DATES));
				
			// Scrolling is enabled so the details can be read while the dialog is open.
			scrollDriDetails.setScrollingEnabled(true);
			dialogType = ActiveDialogType.PRE_SINGLE_TOUCH;
			driDialog.show(this.getFragmentManager(), "DutyStatusFragment");
		}
		else
			completeSingleTouchAction();
				
		
		
	}

	@Override
	protected void completeSingleTouchAction() {
		
		// Moves a person not scheduled here onto the default schedule first, so the operations are
		// looked up for the new roster state.
		if (!controller.getRosterState().equals(DutyRosterStatus.RosterState.SCHEDULED_HERE))
		{
			controller.selectNewRoster(controller.getDefaultSchedule());
			
		}

				
		// single touch
		operations = DutyRosterOperations.getSingleTouchOperations(controller, controller.getRosterState());
		// Precondition: at least one single-touch operation must exist for this state, or get(0)
		// throws.
		selectedOperation = operations.get(0);
		currentOperationResult = controller.executeOperation(selectedOperation);
		saveState();
		controller.setOperationLayoutVisible(false);
		updateDisplay();
		// Cleared after saveState and updateDisplay have used it.
		currentOperationResult = null;
	}

	
	
}
