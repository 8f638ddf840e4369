/*
 * Shows duty roster actuals grouped by location for the current enforcement event, filtered by a
 * role-type spinner. onCreate loads the role types and builds the spinner adapter; onCreateView
 * wires the spinner, list and header. While the fragment is resumed, a Handler runnable reloads
 * the list soon after resume and then every minute. A tapped row's location and role ids go to the
 * hosting activity through OnLocationSelectedListener.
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
import ie.telrelix.gticket.adapters.DutyRosterByLocationArrayAdapter;
import ie.telrelix.gticket.adapters.RoleTypesAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.PersonRoleType;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DutyRosterByLocationFragment extends Fragment {

    private Spinner spinnerRoleTypes;
    private ListView listView;
    private TextView textStaffExpectedHeader;

    private DutyRosterByLocationArrayAdapter adapter;
    private RoleTypesAdapter roleTypesAdapter;
    private List<DutyRosterByRoleLocationInfo> rosters;
    private List<PersonRoleType> roleTypes;

    /**
     * Set in onAttach and cleared in onDetach; the click handler checks it for null.
     */
    private OnLocationSelectedListener listener;

    /**
     * Read once in onCreate, so every later refresh queries the same event.
     */
    private int eventId;


    private final Handler handler=new Handler();
    private final DateTimeFormatter dateTimeFormatter=DateTimeFormat.forPattern("HH:mm");

    /**
     * The hosting activity must implement this, or onAttach throws.
     */
    public interface OnLocationSelectedListener{
        public void onDutyRosterByLocationSelected(int locationId, int roleTypeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventId = PreferencesHelper.getEnforcementEventId();
        if (roleTypes==null) {
            roleTypes = GApplication.getDataSource().getDutyRosterRoleTypes(eventId);
            // Id 0 is a sentinel that updateListView reads as "all roles".
            roleTypes.add(0,new PersonRoleType(0,"ALL ROLE TYPES"));
        }
        roleTypesAdapter=new RoleTypesAdapter(getActivity(),roleTypes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_duty_roster_info_by_location,container,false);

        spinnerRoleTypes=(Spinner) v.findViewById(R.id.spinnerDutyRosterByLocationRoleTypes);
        spinnerRoleTypes.setAdapter(roleTypesAdapter);

        spinnerRoleTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView=(ListView) v.findViewById(R.id.listview_duty_roster_info_by_location);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DutyRosterByRoleLocationInfo actual=(DutyRosterByRoleLocationInfo) parent.getItemAtPosition(position);
                if (listener!=null){
                    listener.onDutyRosterByLocationSelected(actual.getLocationId(),actual.getRoleTypeId());
                }
            }
        });
        textStaffExpectedHeader=(TextView) v.findViewById(R.id.text_duty_roster_info_by_location_exp_time);
        // Header time is the next whole hour: at 14:37, plusHours gives 15:37 and
        // withMinuteOfHour(0) gives 15:00.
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
            listener=(OnLocationSelectedListener) activity;
        }catch (Exception e){
            e.printStackTrace();
            // Rethrows any cast failure with a message naming the activity.
            throw new ClassCastException("\n"+activity.toString()+" must implement OnDutyRosterByLocationSelectedListener");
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

        PersonRoleType selected=(PersonRoleType)spinnerRoleTypes.getSelectedItem();
        // Type id 0 is the "ALL ROLE TYPES" entry added in onCreate.
        if (selected.getTypeId()==0){
            rosters= GApplication.getDataSource().getDutyRosterActualsAllRoles(eventId);
        }else{
            rosters=GApplication.getDataSource().getDutyRosterActualsByRole(eventId, selected.getTypeId());
        }
        // Each refresh builds a new adapter over the freshly loaded list.
        adapter=new DutyRosterByLocationArrayAdapter(getActivity(), R.layout.list_item_duty_roster_info_by_location, rosters);
        listView.setAdapter(adapter);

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
