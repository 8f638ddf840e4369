/*
 * Shows the enforcement locations of one zone as a list and reports the location the user picks.
 * newInstance stores the zone id and a preselected location id in the arguments. onCreate reads
 * them, loads the zone's locations and builds an adapter with a green highlight colour, and
 * onResume highlights the preselected row. A tap highlights its row, keeps its location id and
 * passes that id to the host through OnChangeLocationListener.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.models.EnforcementLocation;

import java.util.List;

public class PersonCurrentLocationFragment extends ListFragment {

    private static final String ARG_ZONE_ID = "EnforcementZoneID";
    private static final String ARG_SELECTED_LOCATION_ID = "SelectedLocationID";
    private OnChangeLocationListener listener;
    private int zoneId;
    /**
     * Id of the highlighted location; -1 means no preselection, and each tap overwrites it.
     */
    private int locationId;
    private List<EnforcementLocation> locations;
    private OneLineArrayAdapter<EnforcementLocation> adapter;

    public static PersonCurrentLocationFragment newInstance(int zoneId, int locationId) {
        PersonCurrentLocationFragment fragment = new PersonCurrentLocationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ZONE_ID, zoneId);
        args.putInt(ARG_SELECTED_LOCATION_ID, locationId);
        fragment.setArguments(args);
        return fragment;
    }

    public PersonCurrentLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is loaded and no adapter is set.
        if (getArguments() == null) {
            return;
        }
        zoneId = getArguments().getInt(ARG_ZONE_ID);
        locationId = getArguments().getInt(ARG_SELECTED_LOCATION_ID);
        locations = GApplication.getDataSource().getEnforcementLocations(zoneId);
        int green = getActivity().getResources().getColor(R.color.green);
        adapter = new OneLineArrayAdapter<>(
                getActivity(),
                R.layout.list_item_darkred_generic,
                locations,
                green);
        adapter.setNotifyOnChange(true);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so after a tap the tapped location stays highlighted because
        // locationId was updated. For example, newInstance(3, 12) highlights the row whose
        // location id is 12.
        if (locationId != -1){
            int index = getAdapterItemPosition(locationId);
            adapter.setSelectedIndex(index);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_person_duty_roster_locations, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnChangeLocationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChangePersonLocationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long rowId) {
        adapter.setSelectedIndex(position);
        // The id is read from the backing list at the same position, because the list and the
        // adapter share one order.
        locationId = locations.get(position).getLocationId();
        if(listener != null){
            listener.onLocationChanged(locationId);
        }
    }

    /**
     * Scans the adapter rows in order for a matching location id and returns 0 when none matches,
     * so the first row is highlighted. For example, id 99 absent from three rows gives index 0.
     */
    private int getAdapterItemPosition(int locationId){
        for(int i = 0; i < adapter.getCount(); i++){
            if(adapter.getItem(i).getLocationId() == locationId){
                return i;
            }
        }
        return 0;
    }

    public interface OnChangeLocationListener {
        void onLocationChanged(int locationId);
    }
}
