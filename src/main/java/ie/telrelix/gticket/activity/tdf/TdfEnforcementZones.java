/*
 * Lists the enforcement zones of the current user's organisation and saves the tapped zone into
 * preferences before opening its locations. The selection index is saved too, so the highlight is
 * restored on returning to this screen. Choosing a zone other than the one already stored first
 * clears the stored beat, location selection and event; the zone's own event id is then written.
 */
package ie.telrelix.gticket.activity.tdf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.EnforcementZone;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdfEnforcementZones extends GListActivity implements SwipeDetection{
	
	private static final Logger logger = LoggerFactory.getLogger(TdfEnforcementZones.class);
	
	private List<EnforcementZone> enforcementZones;
	private OneLineArrayAdapter<EnforcementZone> adapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enforcement_zones2);

		// Loads the zones from the data source for the user's organisation; the adapter is given
		// this same list.
		if (enforcementZones == null) {
			int orgId = GApplication.getCurrentUser().getOrganisationId();
			enforcementZones = GApplication.getDataSource().getEnforcementZones(orgId);
		}
 
		adapter = new OneLineArrayAdapter<EnforcementZone>(this,  
				R.layout.list_item_darkred_generic, enforcementZones);
		adapter.setNotifyOnChange(true);
		
		setListAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Set the previous state of selection in the list view
		adapter.setSelectedIndex(PreferencesHelper.getEnforcementZoneSelectedIndex());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		adapter.setSelectedIndex(position);
		PreferencesHelper.setEnforcementZoneSelectedIndex(position);
		
		EnforcementZone zone = enforcementZones.get(position);
		// Compares the tapped zone with the one saved by the previous tap, so only a change of
		// zone resets the dependent selections; tapping the same zone again keeps them.
		if (zone.getZoneID() != PreferencesHelper.getEnforcementZoneId()) {
			PreferencesHelper.setPatrolBeatID(-1);
			PreferencesHelper.setPatrolBeatName(null);
			
			PreferencesHelper.setEnforcementLocationSelectedIndex(-1);
			PreferencesHelper.setPatrolBeatSelectedIndex(-1);
			// The event id is cleared here but set again from the zone below, so for a new zone it
			// ends up holding that zone's event id.
			PreferencesHelper.setEnforcementEventId(-1);
		}

		// These must be written before the locations screen opens, because its onCreate reads the
		// zone id and name from preferences.
		PreferencesHelper.setEnforcementZoneName(zone.getZoneName());	
		PreferencesHelper.setEnforcementZoneId(zone.getZoneID());
		PreferencesHelper.setEnforcementEventId(zone.getEventID());
		
		goToEnforcementLocations();
	}
	
	private void goToEnforcementLocations() {
		startActivity(new Intent(this, TdfEnforcementLocations.class));
		overridePendingTransition(R.anim.slide_activity_in_right,
				R.anim.slide_activity_out_right);
	}
 
	@Override
	public void swipeLeft(View v) {
		// Opens the locations without changing preferences, so it shows the zone stored by the
		// last tap.
		goToEnforcementLocations();
	}

	@Override
	public void swipeRight(View v) {
	}
}
