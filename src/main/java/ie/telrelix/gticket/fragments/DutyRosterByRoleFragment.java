/*
 * Shows duty roster actuals by role, filtered by an enforcement-location spinner for the current
 * zone. onCreate loads the locations and their adapter, onCreateView wires the spinner, list and
 * header, and a Handler runnable reloads the list soon after resume and every minute until pause.
 * Each refresh fetches rows for all locations or just one, sorts them with the roster comparator
 * and replaces the list adapter. Tapping a row passes its location and role ids to the hosting
 * activity through OnRoleSelectedListener.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.DutyRosterByRoleArrayAdapter;
import ie.telrelix.gticket.adapters.EnforcementLocationsSpinnerAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.comparators.DutyRosterByRoleLocationInfoComparator;
import ie.telrelix.models.EnforcementLocation;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DutyRosterByRoleFragment extends Fragment {

    private Spinner spinnerLocations;
    private ListView listViewData;
    private TextView textStaffExpectedHeader;


    private DutyRosterByRoleArrayAdapter adapter;
    private EnforcementLocationsSpinnerAdapter locationsAdapter;
    private List<DutyRosterByRoleLocationInfo> rosters;
    private List<EnforcementLocation> locations;
    /**
     * Set in onAttach and cleared in onDetach; the click handler checks it for null.
     */
    private OnRoleSelectedListener listener;

    private final Handler handler=new Handler();
    private final DateTimeFormatter dateTimeFormatter=DateTimeFormat.forPattern("HH:mm");

    /**
     * The hosting activity must implement this, or onAttach throws.
     */
    public interface OnRoleSelectedListener {
        public void onDutyRosterByRoleSelected(int locationId, int roleTypeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Loaded only when the field is still null, then prefixed with a sentinel id 0 entry that
        // updateListView reads as "all locations".
        if (locations==null) {
            locations = GApplication.getDataSource().getEnforcementLocations(PreferencesHelper.getEnforcementZoneId());
            locations.add(0,new EnforcementLocation(0,"ALL LOCATIONS"));
        }
        locationsAdapter=new EnforcementLocationsSpinnerAdapter(getActivity(),locations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_duty_roster_info_by_role,container,false);

        spinnerLocations=(Spinner)v.findViewById(R.id.spinner_duty_roster_info_locations);
        spinnerLocations.setAdapter(locationsAdapter);
        spinnerLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listViewData=(ListView) v.findViewById(R.id.listview_duty_roster_info_by_role_list);
        listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DutyRosterByRoleLocationInfo actual=(DutyRosterByRoleLocationInfo) parent.getItemAtPosition(position);
                if (listener!=null){
                    listener.onDutyRosterByRoleSelected(actual.getLocationId(),actual.getRoleTypeId());
                }
            }
        });
        textStaffExpectedHeader=(TextView)v.findViewById(R.id.text_duty_roster_info_by_role_exp_time);
        // Header time is the next whole hour: at 09:12, plusHours gives 10:12 and
        // withMinuteOfHour(0) gives 10:00.
        DateTime dateTime=new DateTime().plusHours(1).withMinuteOfHour(0);
        textStaffExpectedHeader.setText(String.format("Exp. @ %1$s",dateTime.toString(dateTimeFormatter)));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first refresh runs after 100 ms; the runnable then reschedules itself.
        handler.postDelayed(updateListViewRunnable,100);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending refresh so the list is not reloaded while the fragment is paused.
        handler.removeCallbacks(updateListViewRunnable);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            listener=(OnRoleSelectedListener) activity;
        }catch (Exception e){
            e.printStackTrace();
            // Rethrows any cast failure with a message naming the activity.
            throw new ClassCastException("\n"+activity.toString()+" must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener!=null){
            listener=null;
        }
    }

    private void updateListView(){
        EnforcementLocation selected=(EnforcementLocation) spinnerLocations.getSelectedItem();
        // The event id is read on every refresh, so a change in preferences shows on the next
        // cycle.
        int enforcementEventId=PreferencesHelper.getEnforcementEventId();
        if (selected.getLocationId()==0){
            rosters=GApplication.getDataSource().getDutyRosterActualsAllLocations(enforcementEventId);
        }else{
            rosters=GApplication.getDataSource().getDutyRosterActualsByLocation(enforcementEventId,selected.getLocationId());
        }
        // Sorted in place before it goes to the adapter, so the rows appear in comparator order.
        Collections.sort(rosters,new DutyRosterByRoleLocationInfoComparator());
        adapter=new DutyRosterByRoleArrayAdapter(getActivity(), R.layout.list_item_duty_roster_info_by_role, rosters);
        listViewData.setAdapter(adapter);
    }

    private final Runnable updateListViewRunnable=new Runnable() {
        @Override
        public void run() {
            updateListView();
            // Reposting from inside run keeps a 60-second refresh cycle until onPause removes it.
            handler.postDelayed(updateListViewRunnable,60000);
        }
    };
}
