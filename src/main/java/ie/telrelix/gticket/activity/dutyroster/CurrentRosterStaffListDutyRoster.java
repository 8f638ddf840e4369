/*
 * Shows the staff list for the enforcement location stored in preferences: each duty roster entry
 * for the stored event, zone and location adds its rostered people, followed by one placeholder
 * row for each unfilled slot. onCreate creates peopleList and hands that list object to the
 * adapter. Each onResume clears and refills the same object, then notifies the adapter. Tapping a
 * row opens CheckPersonDutyRoster for that person, except for rows whose person id is 0, which
 * mark empty slots and are ignored.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.ColourSectionIndexedArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.PersonCurrentStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CurrentRosterStaffListDutyRoster extends GListActivity implements AdapterView.OnItemClickListener
{
    private FastScrollListView scrollListView;
    private ColourSectionIndexedArrayAdapter staffAdapter;
    private List<PersonInfo> peopleList;
    private TextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_roster_duty_roster);
        // The list is created here, before the adapter, so the adapter receives the very object
        // that refreshDutyRosterData later clears and refills in place.
        if (peopleList == null)
        {
            peopleList = new ArrayList<PersonInfo>();
        }
        textViewTitle = (TextView) findView(R.id.textview_generic_title);
        // The title is the name of the location whose id is stored in preferences, the same
        // location id later used to query the roster.
        String locationName = GApplication.getDataSource().getEnforcementLocationName(
                PreferencesHelper.getEnforcementLocationId());
        textViewTitle.setText(locationName);
        scrollListView = (FastScrollListView) getListView();
        staffAdapter = new ColourSectionIndexedArrayAdapter(this, R.layout.list_item_darkred_indexed_coloured, peopleList);
        scrollListView.setFastScrollEnabled(true);
        scrollListView.setAdapter(staffAdapter);
        scrollListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilding on every resume means roster changes made on other screens show up when the
        // user returns here, for example from CheckPersonDutyRoster.
        refreshDutyRosterData();
    }

    /**
     * Create an array of duty roster people
     */
    private void refreshDutyRosterData()
    {
        // Clearing first stops rows from the previous resume from being duplicated; rows are then
        // appended in roster order, with each duty's people before its placeholders.
        peopleList.clear(); // reset list
        // The roster is filtered by the event, zone and location ids from preferences; the last
        // two arguments are passed as null.
        List<DutyRosterInfo> dutyRosterList = GApplication.getDataSource().getDutyRosterInfo(
                PreferencesHelper.getEnforcementEventId(), PreferencesHelper.getEnforcementZoneId(),
                PreferencesHelper.getEnforcementLocationId(), null, null);
        // A null roster leaves the list empty, and the adapter is still notified so the cleared
        // rows disappear.
        if (dutyRosterList != null)
        {
            // loop through duty roster
            ListIterator<DutyRosterInfo> dutyListIterator = dutyRosterList.listIterator();
            while (dutyListIterator.hasNext())
            {
                DutyRosterInfo dutyDetails = dutyListIterator.next();
                getExistingDutyRosters(dutyDetails);
            }
        }
        staffAdapter.notifyDataSetChanged();
    }

    /**
     * Get existing roles in roster
     * 
     * @param dutyDetails
     */
    private void getExistingDutyRosters(DutyRosterInfo dutyDetails)
    {
        // Open slots are the staff number minus the people already rostered. For example, 5 slots
        // with 3 rostered gives 3 real rows plus 2 placeholders, while 3 slots with 4 rostered
        // gives a negative count and no placeholders.
        int totalSlots = dutyDetails.getStaffNumber();
        int totalRostered = GApplication.getDataSource().countDutyRosterIndividuals(dutyDetails.getDutyId());
        int totalPlaceHolders = totalSlots - totalRostered;
        // Rostered people are only queried when the count is positive, so duties with nobody
        // assigned skip the lookup.
        if (totalRostered > 0)
        {
            List<PersonInfo> existingRosters = GApplication.getDataSource().getPeopleRostered(dutyDetails.getDutyId());
            peopleList.addAll(existingRosters);
        }

        if (totalPlaceHolders > 0)
        {
            for (int i = 0; i < totalPlaceHolders; i++)
            {
                // A placeholder carries only the role prefix, an empty first name and the role
                // type as its last name, so the row names the role still to be filled. Its person
                // id is not set here, and onItemClick treats an id of 0 as an empty slot.
                PersonInfo defaultPerson = new PersonInfo();
                defaultPerson.setRoleTypePrefix(dutyDetails.getRoleTypePrefix());
                defaultPerson.setFirstName("");
                defaultPerson.setLastName(dutyDetails.getRoleType());
                peopleList.add(defaultPerson);
            }
        }
    }

    /**
     * Get person name coloured by current status
     * 
     * @param dutyDetails
     * @param personId
     * @return
     */
    private PersonInfo getPersonNameAndStatus(DutyRosterInfo dutyDetails, long personId)
    {
        // Starts from the person's stored background colour. That colour is replaced by the colour
        // of their current status only when both the current status record and the organisation's
        // definition of that status are found. The duty's role prefix is copied onto the returned
        // object.
        PersonInfo personInfo = GApplication.getDataSource().getPersonName(personId);
        int bgColour = personInfo.getBackgroundColour();

        // get current status
        PersonCurrentStatus currentStatus = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(
                personId);
        if (currentStatus != null)
        {
            // get current status color
            PersonStatus statusInfo = GApplication.getDataSource().getPersonStatus(currentStatus.getCurrentStatusId(),
                    PreferencesHelper.getUserOrganisationID());
            if (statusInfo != null)
            {
                String personColour = statusInfo.getStatusColour();
                bgColour = ColourHelper.hexStringToColour(personColour);
            }
        }
        personInfo.setBackgroundColour(bgColour);
        personInfo.setRoleTypePrefix(dutyDetails.getRoleTypePrefix());
        return personInfo;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
    {
        PersonInfo personInfo = (PersonInfo) arg0.getItemAtPosition(position);
        if (personInfo != null)
        {
            // A person id of 0 marks a slot with nobody rostered, so nothing is opened.
            if (personInfo.getPersonId() == 0)
            {
                // we have no personID so roster is empty, do nothing at this
                // point
                return;
            }
        }
        // get this person and call check screen
        Intent i = new Intent(this, CheckPersonDutyRoster.class);
        // The person id is passed to the check screen under the key "PersonId".
        i.putExtra("PersonId", personInfo.getPersonId());
        startActivity(i);
        // The slide transition is applied straight after startActivity, so it animates the screen
        // just launched.
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

}
