/*
 * Drives a status panel in the host activity's layout: three status text lines and a message text
 * inside a ViewSwitcher, child 0 holding the status lines and child 1 the message. The constructor
 * looks the views up in the activity, so it must run after the activity's content view is set.
 * Callers fill the lines through the setters and flip between status and message with updateStatus
 * and showMessage. Touching the second line opens a full-screen keyboard to search by last name.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardVehicleSearch;

public class StatusDisplay {
	private TextView statusLine1;
	private TextView statusLine2;
	// Optional line, may be missing from the layout
	private TextView statusLine3;
	private TextView messageText;
	private ViewSwitcher viewSwitcher;
	private Activity parentActivity;
	
	public StatusDisplay(Activity activty){
		parentActivity = activty;
		statusLine1 = (TextView) activty.findViewById(R.id.text_status_display_line1);
		statusLine2 = (TextView) activty.findViewById(R.id.text_status_display_line2);
		statusLine3 = (TextView) activty.findViewById(R.id.text_status_display_line3);
		messageText = (TextView) activty.findViewById(R.id.text_status_display_current_message);
		statusLine2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Check which action has been received
				switch(event.getActionMasked()){
					// ACTION_DOWN must be consumed, or the view gets no later events for the
					// gesture and ACTION_UP never arrives; the search opens on release.
					case MotionEvent.ACTION_DOWN: return true;
					case MotionEvent.ACTION_UP:goToFullScreenSearchKeyboard();
						return true;
					default: return false;
				}
			}
		});
	
		viewSwitcher = (ViewSwitcher) activty.findViewById(R.id.view_switcher_status_display);
		// Create Animation instances and add them to the viewswitcher 
		Animation inAnimation = AnimationUtils.loadAnimation(activty, android.R.anim.slide_in_left);
		Animation outAnimation = AnimationUtils.loadAnimation(activty, android.R.anim.slide_out_right);
		viewSwitcher.setInAnimation(inAnimation);
		viewSwitcher.setOutAnimation(outAnimation);
	}
	
	private void goToFullScreenSearchKeyboard(){
		Intent searchIntent = new Intent(parentActivity, FullScreenKeyboardVehicleSearch.class);
		// These extras set the keyboard screen's title, hint and prompt, so the keys must match
		// what that activity reads.
		searchIntent.putExtra("SearchByTitle", "NAME");
		searchIntent.putExtra("Hint", "LAST NAME");
		searchIntent.putExtra("SearchTopInformation", "Enter person's last name.");
		// Hard code to allow alpha characters only
		searchIntent.putExtra("AlphaMode", true);
		parentActivity.startActivity(searchIntent);
	}
	
	public String getStatusLine1(){
		return statusLine1.getText().toString();
	}
	
	public void setSTatusLine1(String message){
		statusLine1.setText(message);
	}
	
	public String getStatusLine2(){
		return statusLine2.getText().toString();
	}
	
	public void setStatusLine2(String message){
		statusLine2.setText(message);
	}
	
	public String getStatusLine3(){
		return statusLine3 == null ? "" : statusLine3.getText().toString();
	}
	
	public void setStatusLine3(String message){
		if(statusLine3!= null){
			statusLine3.setText(message);
		}
	}
	
	// Show the status lines
	public void updateStatus(){
		viewSwitcher.setDisplayedChild(0);
	}
	

	
	// Show status details
	public void showMessage(String message){
		// The text is set before the switch, so the incoming view already shows the new message
		// while it slides in.
		messageText.setText(message);
		viewSwitcher.setDisplayedChild(1);
	}
	
}
