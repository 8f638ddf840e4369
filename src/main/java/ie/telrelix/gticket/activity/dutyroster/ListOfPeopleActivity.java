/*
 * Lists the current staff for the event id stored in preferences, colouring each person by the
 * colour of their status. initData loads the organisation's status definitions into a map keyed by
 * status id before setupUI builds the adapter. Each onResume reloads the staff and looks up every
 * person's status in that map. Tapping a person opens CheckPersonDutyRoster with their id and last
 * name, and the add button, shown only when a constant flag allows it, opens
 * RegisterPersonActivity.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.users.RegisterPersonActivity;
import ie.telrelix.gticket.adapters.ColourSectionIndexedArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.gticket.widgets.FastScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListOfPeopleActivity extends GListActivity implements AdapterView.OnItemClickListener
{
    private final static Logger logger = LoggerFactory.getLogger(ListOfPeopleActivity.class);
    
    private FastScrollListView scrollListView;
    private ColourSectionIndexedArrayAdapter peopleAdapter;
    private List<PersonInfo> staffList;
    /**
     * These fields are static, so every instance of this activity shares them, and each onCreate
     * overwrites them.
     */
    private static int organisationId;
    private static Map<Integer, PersonStatus> personStatusMap;
    
    @BindView(R.id.buttonAddNewPerson)Button addNewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_people);
        // Binding has to happen before setupUI, which reads addNewButton.
        ButterKnife.bind(this);

        // initData runs first so that staffList exists when the adapter is built and the status
        // map is ready before onResume colours the rows.
        initData();
        
        setupUI();
    }

    private void setupUI()
    {
        addNewButton.setVisibility(Consts.SHOW_ADD_NEW_PERSON_BUTTON ? View.VISIBLE : View.GONE);

        peopleAdapter = new ColourSectionIndexedArrayAdapter(this, R.layout.list_item_darkred_indexed_coloured,
                staffList);
        scrollListView = (FastScrollListView) getListView();
        scrollListView.setFastScrollEnabled(true);
        scrollListView.setAdapter(peopleAdapter);
        scrollListView.setOnItemClickListener(this);
    }

    private void initData()
    {
        // With no signed-in user, the default organisation constant is used for the status lookup.
        organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId() : Consts.DEFAULT_ORGANISATION;
        List<PersonStatus> tmp = GApplication.getDataSource().getPersonStatusList(organisationId);
        personStatusMap = new HashMap<>();
        // If two statuses share an id, the later one replaces the earlier one in the map.
        for (PersonStatus ps : tmp)
        {
            personStatusMap.put(ps.getStatusId(), ps);
        }
        if (staffList == null)
        {
            staffList = new ArrayList<PersonInfo>();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshData();
    }

    @SuppressWarnings("unchecked")
    private void refreshData()
    {
        // The field is replaced by the newly loaded list, which reaches the adapter through
        // changeData rather than being refilled in place. A null result leaves the adapter showing
        // its previous data.
        staffList = GApplication.getDataSource().getCurrentStaffListByEventId(PreferencesHelper.getEnforcementEventId());
        if (staffList != null)
        {
            for (PersonInfo person : staffList)
            {
                // The background colour is parsed from the hex colour string of the status whose
                // id matches the person's status id.
                person.setBackgroundColour(ColourHelper.hexStringToColour(personStatusMap.get(person
                        .getPersonStatusId()).getStatusColour()));
            }
            peopleAdapter.changeData(staffList);
            peopleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        PersonInfo personInfo = (PersonInfo) arg0.getItemAtPosition(position);
        Intent i = new Intent(this, CheckPersonDutyRoster.class);
        i.putExtra("PersonId", personInfo.getPersonId());
        // The person's last name is sent as the wrist band id extra, alongside the person id.
        i.putExtra("WristBandId", personInfo.getLastName());
        startActivity(i);
        overrideTransition();
    }

    public void addNewPersonButtonClick(View view)
    {
        // Opens the registration screen, then applies the activity's standard transition.
        startActivity(new Intent(this, RegisterPersonActivity.class));
        overrideTransition();
    }
}
