/*
 * Shows the schedules a person may take at one enforcement location and returns the chosen one to
 * the caller. onCreate reads the person, event and location from the intent extras, asks the data
 * source for the possible schedules and binds them to the list. Tapping a row stores that schedule
 * and opens a dialog built by DutyRosterStatusFragment. onConfirmButtonClick then sends the stored
 * schedule back under the "DutyRosterInfo" extra with RESULT_OK. The back key and the back button
 * both return RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.DutyRosterStatusFragment;
import ie.telrelix.gticket.models.DutyRosterInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDutyActivity extends ListActivity  implements OnTwoButtonDialogClickListener{

	private static final Logger logger = LoggerFactory
			.getLogger(SelectDutyActivity.class);

	public static final int REQUEST_CODE = 15720;
	public static final String EXTRA_EVENT_ID = "EventID";
	public static final String EXTRA_LOCATION_ID = "EnforcementLocationID";
	public static final String EXTRA_LOCATION_NAME = "EnforcementLocationName";
	public static final String EXTRA_PERSON_ID = "PersonID";
	public static final String EXTRA_PERSON_NAME = "PersonName";
	public static final String EXTRA_CURRENT_DUTY  = "CurrentDuty";
	
	/**
	 * Set by onListItemClick and read by onConfirmButtonClick, which takes no arguments, so the
	 * choice has to be kept here between the two calls.
	 */
	DutyRosterInfo selectedDutyRoster;
	private Button buttonBack;
	private int eventId;
	private int locationId;
	private long personId;
	private String locationName;
	
	private String personName;
	private int currentDuty;
	private TextView noDutiesText;
	private ArrayList<DutyRosterInfo> schedules;
	private TextView textPersonName;
	private TextView textMessage;
	private OneLineArrayAdapter<DutyRosterInfo> adapter;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duty_roster_select_roster);
		// Must run before the lookups below, which use personId, eventId, locationId and the names
		// it fills in; with no extras those stay 0 or null.
		loadExtras();
		textPersonName = (TextView)findViewById(R.id.textPersonName);
		textPersonName.setText(personName);
		// android.R.id.empty is the view ListActivity shows in place of the list while the adapter
		// has no items, so its text becomes the empty-state message.
		noDutiesText = (TextView) findViewById(android.R.id.empty);
		textMessage	 = (TextView) findViewById(R.id.textUserMessage);
		List<DutyRosterInfo> possibleSchedules = GApplication
				.getDataSource().getPossibleSchedules(personId, eventId, locationId, 0);
		
		// The adapter is always given this list, even when no schedules exist, so it never
		// receives null; it is filled only in the non-empty branch.
		schedules = new ArrayList<DutyRosterInfo>();
		
		// With no schedules, the empty view carries the message and the instruction line is hidden
		// but keeps its space (INVISIBLE). Otherwise the empty view is taken out of the layout
		// (GONE) and the schedules are copied in.
		if(possibleSchedules.isEmpty()){
			noDutiesText.setText("There are no schedules for the Person's Role at " + locationName);
			textMessage.setVisibility(View.INVISIBLE);
		}else{
			// Display the appropriate message
			textMessage.setText("Choose from the available schedules for this location ("
        + locationName + ")");
			noDutiesText.setVisibility(View.GONE);
			schedules.addAll(possibleSchedules);
		}
		// Create the adapter
		adapter = new OneLineArrayAdapter<DutyRosterInfo>(this, R.layout.list_item_dark_red_choose_schedule, schedules);
		setListAdapter(adapter);
	}

	// Load the extras from the calling intent
	private void loadExtras() {
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to load
		if (bundle == null) {
			return;
		}
		// Bundle getters return 0 for a missing int or long and null for a missing string, so an
		// absent key gives a default rather than an error.
		eventId 		= bundle.getInt(EXTRA_EVENT_ID);
		locationId 		= bundle.getInt(EXTRA_LOCATION_ID);
		personId 		= bundle.getLong(EXTRA_PERSON_ID);
		locationName 	= bundle.getString(EXTRA_LOCATION_NAME);
		personName 		= bundle.getString(EXTRA_PERSON_NAME);
		currentDuty 	= bundle.getInt(EXTRA_CURRENT_DUTY);
	}

	@Override
	public void onBackPressed(){
		Intent intent = new Intent();
		// RESULT_CANCELED tells the caller no schedule was chosen; the slide animation set right
		// after finish applies to this closing transition.
		setResult(RESULT_CANCELED);
		finish();
		// Apply the animation to the closing activity
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_left);
	}
	
	// Handles a click on the back button
	public void handleBackClick(View view){
		Intent intent = new Intent();
		setResult(RESULT_CANCELED);
		finish();
		// Apply the animation to the closing activity
		overridePendingTransition(R.anim.activity_slide_in_left,
  			  R.anim.activity_slide_out_left);
	}
	
	@Override
	protected void onListItemClick(final ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The list view hands back the adapter's item at that row, which is an element of
		// schedules.
		selectedDutyRoster = (DutyRosterInfo) getListView().getItemAtPosition(position);
		DialogFragment dialog = DutyRosterStatusFragment.buildSelectCancelDialog
    		(personName, selectedDutyRoster);
		dialog.show(getFragmentManager(), "DutyStatusFragment");
	}
	
	/**
	 * Cancel does nothing, so the list stays open for another choice.
	 */
	@Override
	public void onCancelButtonClick() {
	}

	@Override
	public void onConfirmButtonClick() {
		// Pass the selected roster back to the caller
		Intent intent = new Intent();
		// The caller reads the chosen schedule back under this key.
		intent.putExtra("DutyRosterInfo", selectedDutyRoster);
		setResult(ListActivity.RESULT_OK, intent);
		// Apply the animation to the closing activity
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_left);
		finish();
	}
}
