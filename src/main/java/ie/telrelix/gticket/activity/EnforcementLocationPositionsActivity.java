/*
 * Lists the positions stored for the previously chosen location, highlights the saved choice, and
 * on a click stores the position's index, name and id in preferences. Moving on logs a
 * LOCATION_POSITION_SELECTED event, asks for its upload if the save worked, and opens the main
 * menu; back or a right swipe returns to the locations screen.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.models.LocationPosition;

import java.util.ArrayList;
import java.util.List;

public class EnforcementLocationPositionsActivity extends GListActivity implements SwipeDetection
{
	// Variables
	private List<LocationPosition> positions;
	private OneLineArrayAdapter<LocationPosition> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enforcement_location_positions);
		
		setupList();		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		scrollToSelection();		
	}
	
	// Callback called when back button clicked (Android)
	@Override
	public void onBackPressed()
	{
		// The default back handling runs first, and then the locations screen is started
		// explicitly.
		super.onBackPressed();
		goToPreviousActivity();
	}
	
	private void setupList()
	{
		int locationID = PreferencesHelper.getEnforcementLocationId();
		positions = GApplication.getDataSource().getLocationPositions(locationID);
		// A null result becomes an empty list, so the adapter and scrolling work with no rows.
		if (positions == null)
		{
			positions = new ArrayList<LocationPosition>();
		}
		
		adapter = new OneLineArrayAdapter<LocationPosition>(this, R.layout.list_item_darkred_generic, positions);
		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);
	}
	
	private void scrollToSelection()
	{				
		// The stored index may be -1 when no position has been picked; it is passed to the adapter
		// and scroll unchanged.
		int index = PreferencesHelper.getLocationPositionSelectedIndex();
		adapter.setSelectedIndex(index);		
		getListView().smoothScrollToPositionFromTop(index, 50, 1000);
	}
	
	// ListView callback (when a location position is clicked on from the list)
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Set the location position
		PreferencesHelper.setLocationPositionSelectedIndex(position);		
		adapter.setSelectedIndex(position);
		int positionID = positions.get(position).getPositionID();
		PreferencesHelper.setLocationPositionName(positions.get(position).getPositionName());
		PreferencesHelper.setLocationPositionId(positionID);
		
		// Go to the next screen and create the handheld event
		goToNextActivity();
	}
	
	/*
	 * 
	 * Activity Navigation
	 * 
	 */
	private void goToNextActivity()
	{		
		// Add handheld event
		String logMessage = "User selected location position ID=" + PreferencesHelper.getLocationPositionId();
		HandheldEventInfo info = new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.LOCATION_POSITION_SELECTED, logMessage);
		// An upload is requested only if the local save reports success.
		if(info.saveToDatabase()) 
		{				
			info.requestReplicationUpload();
		}
		
		// Go to the main menu
		Intent mainMenuIntent = new Intent(this, MainMenuActivity.class);
		startActivity(mainMenuIntent);
		finish();		
		overrideTransition();
	}
	
	private void goToPreviousActivity()
	{
		Intent backIntent = new Intent(this, EnforcementLocationsActivity.class);
		startActivity(backIntent);
		finish();		
		overrideTransitionReverse();
	}

	// Gestures
	@Override
	public void swipeLeft(View v)
	{
		// A left swipe moves on without a click, logging whatever position id is already stored.
		goToNextActivity();
	}

	@Override
	public void swipeRight(View v)
	{
		goToPreviousActivity();
	}
}
