/*
 * Lists the enforcement locations of the zone stored in preferences and saves the user's choice
 * back into preferences. Preferences are the shared state here: this screen reads the zone id and
 * the last selected index, and writes the location id, name and index. When a different location
 * is picked, it clears the position and conference session values that later screens depend on.
 * Moving forward logs a selection event, then opens the positions screen or the main menu. Back
 * and swipe right return to the zones screen.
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
import ie.telrelix.models.EnforcementLocation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnforcementLocationsActivity extends GListActivity implements SwipeDetection
{
    /**
     * Wraps the same list object held in locations, so an adapter position is also an index into
     * locations.
     */
    private OneLineArrayAdapter<EnforcementLocation> adapter;

    private static final Logger logger = LoggerFactory.getLogger(EnforcementLocationsActivity.class);

    /**
     * Never null once setupList has run, because a null result from the data source is replaced
     * with an empty list.
     */
    private List<EnforcementLocation> locations;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enforcement_locations);

        setupList();
    }

    private void setupList()
    {
        int zoneId = PreferencesHelper.getEnforcementZoneId();
        locations = GApplication.getDataSource().getEnforcementLocations(zoneId);

        // Swapping null for an empty list keeps the adapter and onListItemClick free of null
        // checks, and the screen just shows no rows.
        if (locations == null) locations = new ArrayList<>();

        adapter = new OneLineArrayAdapter<>(this, R.layout.list_item_darkred_generic, locations);
        adapter.setNotifyOnChange(true);

        setListAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, not only on creation, so the highlighted row follows the index
        // saved in preferences after returning to this screen.
        scrollToSelection();
    }

    private void scrollToSelection()
    {
        // Can be -1, because the zones screen resets this index whenever a different zone is
        // chosen.
        int index = PreferencesHelper.getEnforcementLocationSelectedIndex();

        adapter.setSelectedIndex(index);

        ListView lv = getListView();
        lv.smoothScrollToPositionFromTop(index, 50, 1000); // set the duration to 1 second
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        PreferencesHelper.setEnforcementLocationSelectedIndex(position);
        adapter.setSelectedIndex(position);

        int locationId = locations.get(position).getLocationId();
        String locationName = locations.get(position).getLocationName();

        // This must be compared before the new id is stored below. Reselecting the same location
        // keeps the earlier position and conference session, while a different location resets
        // them to -1 and an empty name.
        if (locationId != PreferencesHelper.getEnforcementLocationId())
        {
            PreferencesHelper.setLocationPositionId(-1);
            PreferencesHelper.setLocationPositionName("");
            PreferencesHelper.setLocationPositionSelectedIndex(-1);
            PreferencesHelper.setConferenceSessionId(-1);
        }

        PreferencesHelper.setEnforcementLocationName(locationName);
        PreferencesHelper.setEnforcementLocationId(locationId);

        goToNextActivity();
    }

    @Override
    public void onBackPressed()
    {
        // The base call finishes this activity, and the zones screen is then started explicitly so
        // back always lands there.
        super.onBackPressed();
        goToPreviousActivity();
    }

    @Override
    public void swipeLeft(View view)
    {
        // Moves forward with whatever location id is already stored, which may come from an
        // earlier visit or be -1.
        goToNextActivity();
    }

    @Override
    public void swipeRight(View view)
    {
        goToPreviousActivity();
    }

    private void goToPreviousActivity()
    {
        startActivity(new Intent(this, EnforcementZonesActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    private void goToNextActivity()
    {
        // Read from preferences rather than from a clicked row, so onListItemClick must store the
        // id before calling this.
        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();

        String msg = "User selected location ID="+enforcementLocationId;

        HandheldEventInfo handheldEventInfo = (new HandheldEventInfoFactory()).createEventInfo(MobileEventDesc.ENFORCEMENT_LOCATION_SELECTED, msg);
        boolean success = handheldEventInfo.saveToDatabase();
        // A replication upload is requested only when the local save reports success.
        if (success) handheldEventInfo.requestReplicationUpload();

        Intent intent = new Intent(this, MainMenuActivity.class);

        // The main menu is the default. The positions screen is used only when the location has at
        // least one position, for example a count of 3 but not 0.
        if (GApplication.getDataSource().countLocationPositions(enforcementLocationId) > 0)
            intent = new Intent(this, EnforcementLocationPositionsActivity.class);

        startActivity(intent);
        finish();
        overrideTransition();
    }

}
