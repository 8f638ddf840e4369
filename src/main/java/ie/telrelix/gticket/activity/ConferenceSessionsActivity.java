/*
 * Lists the conference sessions for the enforcement event and location saved in preferences, and
 * stores the chosen session's id before moving to the main menu. Swiping left also goes to the
 * main menu; swiping right or pressing back returns to the enforcement zones screen. Every
 * navigation finishes this activity and plays a slide animation. Before opening the main menu, a
 * location-selected event is saved, and an upload is requested only if the save succeeded.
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
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConferenceSessionsActivity extends GListActivity implements SwipeDetection {
    private static final Logger logger = LoggerFactory.getLogger(ConferenceSessionsActivity.class);
    private OneLineArrayAdapter<ConferenceSession> adapter;
    private List<ConferenceSession> sessions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_sessions);
        setupSessionsList();
    }

    private void setupSessionsList() {
        int locationId = PreferencesHelper.getEnforcementLocationId();
        int eventId = PreferencesHelper.getEnforcementEventId();
        sessions = GApplication.getDataSource().getConferenceSessions(eventId, locationId);
        // A null result becomes an empty list, so the adapter and onListItemClick always have a
        // list to work with.
        if (sessions == null) {
            sessions = new ArrayList<>();
        }
        adapter = new OneLineArrayAdapter<ConferenceSession>(this, R.layout.list_item_darkred_generic, sessions);
        adapter.setNotifyOnChange(true);
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollToSelection();
    }

    /**
     * Highlights the row at the saved enforcement location index. It then scrolls that row to 50
     * pixels below the top over 1000 milliseconds.
     */
    private void scrollToSelection() {
        int index = PreferencesHelper.getEnforcementLocationSelectedIndex();
        adapter.setSelectedIndex(index);
        getListView().smoothScrollToPositionFromTop(index, 50, 1000);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes sessions directly because the adapter was built on that same list.
        adapter.setSelectedIndex(position);
        PreferencesHelper.setConferenceSessionId(sessions.get(position).getSessionId());
        goToMainMenu();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and the zones screen is then
        // started in its place.
        super.onBackPressed();
        goToEnforcementLocations();
    }

    @Override
    public void swipeLeft(View view) {
        goToMainMenu();
    }

    @Override
    public void swipeRight(View view) {
        goToEnforcementLocations();
    }

    private void goToEnforcementLocations() {
        startActivity(new Intent(this, EnforcementZonesActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    private void goToMainMenu() {
        // The event details carry the saved location id; for example, an id of 12 gives "Location
        // ID=12".
        String details = "Location ID=" + PreferencesHelper.getEnforcementLocationId();
        HandheldEventInfo event = new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.ENFORCEMENT_LOCATION_SELECTED, details);
        // An upload is requested only when the event was saved locally. A failed save skips the
        // upload but still opens the menu.
        if (event.saveToDatabase()) {
            event.requestReplicationUpload();
        }

        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }
}
