/*
 * Lists the enforcement locations for the zone saved in preferences and records the location the
 * user taps. onCreate and updateEnforcementLocations load the list from the data source using the
 * stored zone id and install a fresh adapter. A tap highlights the row, saves the location's name
 * and id to preferences, and then passes the tapped position to the host activity, which must
 * implement OnPatrolLocationSelectedListener.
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
import ie.telrelix.gticket.models.TicketEnforcementLocation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PatrolLocationsFragment extends ListFragment {

    /**
     * Host activity callback, set in onAttach and cleared in onDetach.
     */
    private OnPatrolLocationSelectedListener listener;
    private OneLineArrayAdapter<TicketEnforcementLocation> adapter;
    private List<TicketEnforcementLocation> patrolLocations;
    private static final Logger logger = LoggerFactory.getLogger(PatrolLocationsFragment.class);

    /**
     * Receives the tapped list position; by the time it is called, the location's id and name are
     * already saved to preferences.
     */
    public interface OnPatrolLocationSelectedListener {
        void onPatrolLocationSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patrol_locations, container,
                false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        /**
         * Update selection on list
         */
        adapter.setSelectedIndex(position);

        /**
         * Store the selected patrol location and notify the host activity
         */
        int locationID = patrolLocations.get(position).getLocationID();
        String locName = patrolLocations.get(position).getLocationName();
        // Name and id are stored before the host is notified, so the host can read the new
        // selection from PreferencesHelper inside the callback.
        PreferencesHelper.setTicketEnforcementLocationName(locName);
        PreferencesHelper.setTicketEnforcementLocationId(locationID);

        logger.info("Selected Patrol Location ID: " + locationID);

        listener.onPatrolLocationSelected(position);
    }

    public PatrolLocationsFragment() {
        /*
         * Required empty public constructor
         */
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails this cast, and the error is rethrown with the
            // activity named in the message.
            listener = (OnPatrolLocationSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PatrolLocationsFragment.OnPatrolLocationSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes sure a list exists for updateEnforcementLocations to clear on the first call.
        if (patrolLocations == null) {
            patrolLocations = new ArrayList<TicketEnforcementLocation>();
        }
        updateEnforcementLocations();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.listener != null) {
            listener = null;
        }
    }

    /*
     * Force update enforcement locations for the current zone
     */
    public void updateEnforcementLocations() {
        patrolLocations.clear(); /* force update */
        // The list is replaced by the data source's result for the zone id now in preferences, so
        // calling this after a zone change refreshes the rows.
        patrolLocations = GApplication.getDataSource().getTicketEnforcementLocations(PreferencesHelper.getTicketEnforcementZoneId());


        // A new adapter is built on each call because the field now points to a different list
        // object than the one the previous adapter held.
        adapter = new OneLineArrayAdapter<TicketEnforcementLocation>(
                getActivity(), R.layout.list_item_darkred_generic,
                patrolLocations);
        adapter.setNotifyOnChange(true);
        setListAdapter(adapter);
    }

    @Override
    public String toString() {
        return "Patrol Locations";
    }
}
