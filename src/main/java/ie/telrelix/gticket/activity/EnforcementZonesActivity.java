/*
 * Lists enforcement zones, labelled as venues or area, for the event stored in preferences. When
 * no event is stored, it lists the zones of the current user's organisation instead. Picking a
 * zone saves its id, name and index to preferences, and resets the dependent location, patrol beat
 * and conference session values when the zone changed. Forward navigation opens the locations
 * screen. When Consts.LOCATION_SELECTION_SKIP is set, it instead stores the zone's default
 * location and opens the main menu. Both forward paths log a venue selection event, and back or
 * swipe right returns to the events screen.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.widgets.PrettyTextView;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.EnforcementLocation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnforcementZonesActivity extends GListActivity implements SwipeDetection
{
    private static final Logger logger = LoggerFactory.getLogger(EnforcementZonesActivity.class);

    private PrettyTextView         textView;
    private OneLineArrayAdapter<EnforcementZone> adapter;
    private List<EnforcementZone>          enforcementZones;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enforcement_zones);

        setupList();
    }

    private void setupList()
    {
        textView = (PrettyTextView) findView(R.id.textView);

        // The same skip flag also changes where goToEnforcementLocations navigates, so the heading
        // and the flow stay in step.
        if (Consts.LOCATION_SELECTION_SKIP) textView.setText("AREA");
        else textView.setText("Venues");

        int organisationId = GApplication.getCurrentUser().getOrganisationId();

        // On a fresh onCreate the field is still null, so the data is always loaded then.
        if (enforcementZones == null)
        {
            // Only load from database if the list isn't populated
            int eventId = PreferencesHelper.getEnforcementEventId();

            // An event id of -1 means no event is stored, so the zones fall back to the whole
            // organisation.
            if (eventId != -1)
                enforcementZones = GApplication.getDataSource().getEnforcementZonesByEvent(eventId);
            else
                enforcementZones = GApplication.getDataSource().getEnforcementZonesByOrganisation(organisationId);
        }

        // The adapter shares the enforcementZones list, so adapter positions match list indices
        // used in onListItemClick.
        adapter = new OneLineArrayAdapter<>(this, R.layout.list_item_darkred_generic, enforcementZones);
        adapter.setNotifyOnChange(true);

        setListAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Restores the highlight and scroll on every resume, using offset 0 and 500 ms, from the
        // index saved at the last click.
        int position = PreferencesHelper.getEnforcementZoneSelectedIndex();
        adapter.setSelectedIndex(position);

        ListView lv = getListView();
        lv.smoothScrollToPositionFromTop(position, 0, 500);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        adapter.setSelectedIndex(position);
        PreferencesHelper.setEnforcementZoneSelectedIndex(position);

        EnforcementZone ZoneSelected = enforcementZones.get(position);

        // This must be compared before the zone id is overwritten below. A new zone clears the
        // location, patrol beat, their selected indices and the conference session to -1 or null,
        // so the following screens start with no stale choice.
        if (ZoneSelected.getZoneID() != PreferencesHelper.getEnforcementZoneId())
        {
            PreferencesHelper.setPatrolBeatID(-1);
            PreferencesHelper.setEnforcementLocationId(-1);

            PreferencesHelper.setPatrolBeatName(null);
            PreferencesHelper.setEnforcementLocationName(null);

            PreferencesHelper.setEnforcementLocationSelectedIndex(-1);
            PreferencesHelper.setPatrolBeatSelectedIndex(-1);
            PreferencesHelper.setConferenceSessionId(-1);
        }

        PreferencesHelper.setEnforcementZoneName(ZoneSelected.getZoneName());
        PreferencesHelper.setEnforcementZoneId(ZoneSelected.getZoneID());

        goToEnforcementLocations();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        goToEnforcementEvents();
    }

    @Override
    public void swipeLeft(View view)
    {
        // Uses the stored zone id. If none was ever chosen it is -1, and the guard in
        // goToEnforcementLocations shows an error and stays on this screen.
        goToEnforcementLocations();
    }

    @Override
    public void swipeRight(View view)
    {
        goToEnforcementEvents();
    }

    private void goToEnforcementLocations()
    {
        Intent intent;

        // -1 means no zone has been selected yet, so navigation stops here with an error toast.
        if (PreferencesHelper.getEnforcementZoneId() == -1)
        {
            ToastManager.showError(this, "Please select an event");
            return;
        }

        if (Consts.LOCATION_SELECTION_SKIP)
        {
            int enforcementZoneId = PreferencesHelper.getEnforcementZoneId();

            logger.info("Selected zoneId: "+enforcementZoneId);
            // The lookup is by zone id. If it returns null, the stored location id and name keep
            // their previous values, which are -1 and null right after a zone change.
            EnforcementLocation defaultLocation = GApplication.getDataSource().getEnforcementLocation(enforcementZoneId);

            if (defaultLocation != null)
            {
                String locationName = defaultLocation.getLocationName();
                PreferencesHelper.setEnforcementLocationName(locationName);
                PreferencesHelper.setEnforcementLocationId(defaultLocation.getLocationId());
            }
            intent = new Intent(this, MainMenuActivity.class);
        }
        else
            intent = new Intent(this, EnforcementLocationsActivity.class);

        startActivity(intent);
        // Logged after starting the next screen but before finishing this one. The message uses
        // the zone name saved in onListItemClick.
        logEvent();
        finish();
        overrideTransition();
    }

    private void goToEnforcementEvents()
    {
        startActivity(new Intent(this, EnforcementEventsActivity.class));
        finish();
        // The reverse transition marks this as backward navigation, matching
        // goToEnforcementLocations, which uses the forward one.
        overrideTransitionReverse();
    }

    private void logEvent()
    {
        String msg = "User selected venue \"" + PreferencesHelper.getEnforcementZoneName() + "\"";

        HandheldEventInfo handheldEventInfo = (new HandheldEventInfoFactory()).createEventInfo(MobileEventDesc.USER_SELECTED_VENUE, msg);
        boolean success = handheldEventInfo.saveToDatabase();
        // An upload is requested only when the event was saved locally.
        if (success) handheldEventInfo.requestReplicationUpload();
    }


}
