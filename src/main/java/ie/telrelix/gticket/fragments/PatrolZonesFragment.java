/*
 * Lists the enforcement zones of the current user's organisation and records the zone the user
 * taps. onCreate loads the zones from the data source and installs an adapter. A tap highlights
 * the row, saves the zone's name and id to preferences, and passes the position to the host, which
 * must implement OnPatrolZoneSelectedListener.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.TicketEnforcementZone;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PatrolZonesFragment extends ListFragment {

	private OnPatrolZoneSelectedListener callback;
	private OneLineArrayAdapter<TicketEnforcementZone> adapter;
	private List<TicketEnforcementZone> patrolZones;
	private static final Logger logger = LoggerFactory
			.getLogger(PatrolZonesFragment.class);

	public interface OnPatrolZoneSelectedListener {
		void onPatrolZoneSelected(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_patrol_zones, container, false);
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position,
			long rowId) {
		/*
		 * Update selection on list
		 */
		adapter.setSelectedIndex(position);

		/*
		 * Store the selected enforcement zone and notify the host activity
		 */
		int zoneID = patrolZones.get(position).getZoneID();
		String zoneName = patrolZones.get(position).getZoneName();
		// Saved before the callback, so code run from it, such as
		// PatrolLocationsFragment.updateEnforcementLocations, reads the new zone id.
		PreferencesHelper.setTicketEnforcementZoneName(zoneName);
		PreferencesHelper.setTicketEnforcementZoneId(zoneID);

		logger.info("Selected Enforcement Zone ID: " + zoneID);

		callback.onPatrolZoneSelected(position);
	}

	public PatrolZonesFragment() {
		/*
		 * Required empty public constructor
		 */
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that lacks the interface gets a ClassCastException that names the activity.
			callback = (OnPatrolZoneSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement PatrolZonesFragment.OnPatrolZoneSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Zones are fetched only while the list is still null, so a later onCreate on the same
		// instance keeps the earlier list instead of reloading it.
		if (patrolZones == null) {
			patrolZones = new ArrayList<TicketEnforcementZone>();
			patrolZones = GApplication.getDataSource().getTicketEnforcementZones(
					GApplication.getCurrentUser().getOrganisationId());
		}

		// The adapter wraps this list directly, so row order matches the positions used in
		// onListItemClick.
		adapter = new OneLineArrayAdapter<TicketEnforcementZone>(getActivity(),
				R.layout.list_item_darkred_generic, patrolZones);
		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);
	}

	@Override
	public String toString() {
		return "Enforcement Zones";
	}
}
