/*
 * Shows the vehicles scheduled for the current enforcement event in a fast-scroll sectioned list,
 * loading them in the background. One adapter is built over vehicleList in onCreate. Every reload,
 * from onResume or from a header button, runs RefreshDataTask, which replaces vehicleList and
 * hands it to that adapter through changeData. The sort button's tag chooses the sort column, and
 * showAllVehicles chooses between all locations and only the stored enforcement location. Tapping
 * a row opens CheckVehiclePermit with that vehicle's id, registration and permit number, then
 * closes this screen.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermit;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.ColourSectionIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.generic.DuoListViewItem;

import java.util.ArrayList;
import java.util.List;

public class ListOfVehiclesActivity extends GActivity {

    private static final String ADD_NEW = "ADDNEW";
    private static final String SORT_BY_PERMIT = "BYPERMIT";
    private static final String SORT_BY_PLATE = "BYPLATE";

    /**
     * Fades each header view in from transparent over 1000 ms, starting each view index*100 ms
     * later: the title starts at once and the location line at 100 ms. setFillBefore keeps a view
     * transparent during its start offset.
     */
    private static final ButterKnife.Action<View> ALPHA_FADE = new ButterKnife.Action<View>() {
        @Override public void apply(@NonNull View view, int index) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setFillBefore(true);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setStartOffset(index * 100);
            view.startAnimation(alphaAnimation);
        }
    };

    @BindView(R.id.button_list_of_vehicles_extra_action) Button buttonExtraAction;
    @BindView(R.id.button_list_of_vehicles_show_her_or_all) Button buttonShowVehicles;
    @BindView(R.id.listview_list_of_vehicles) FastScrollListView scrollListView;
    @BindView(R.id.progress_list_of_vehicles) ProgressBar progressBar;
    @BindView(R.id.buttonAddNewVehicle) Button addNewButton;
    @BindView(R.id.text_list_of_vehicles_title) TextView textTitle;
    @BindView(R.id.text_list_of_vehicles_title_location) TextView textTitleLocation;
    @BindViews({R.id.text_list_of_vehicles_title,
            R.id.text_list_of_vehicles_title_location}) List<View> headerViews;

    private RefreshDataTask refreshDataTask;
    private ColourSectionIndexedArrayAdapter adapter;

    private int eventId;
    private int organisationId;
    /**
     * True lists vehicles at every location; false limits the query to the stored enforcement
     * location. The toggle handler flips it before reloading.
     */
    private boolean showAllVehicles = true;

    /**
     * Shared between the background load, which replaces it, and the UI thread, which passes it to
     * the adapter in onPostExecute. A finished load never leaves it null.
     */
    private List<DuoListViewItem> vehicleList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_vehicles);
        ButterKnife.bind(this);

        eventId = PreferencesHelper.getEnforcementEventId();
        // With no signed-in user the organisation falls back to Consts.DEFAULT_ORGANISATION.
        organisationId = GApplication.getCurrentUser() != null
                ? GApplication.getCurrentUser().getOrganisationId()
                : Consts.DEFAULT_ORGANISATION;

        setupUI();
    }

    @Override protected void onResume() {
        super.onResume();
        // Each resume resets sorting to plate number. The tag holds the current sort, and the
        // label names the sort a tap would switch to.
        buttonExtraAction.setText("BY PERMIT");
        buttonExtraAction.setTag(SORT_BY_PLATE);
        refreshData();
    }

    @Override protected void onPause() {
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so a load cut
        // short never updates the list but still re-enables the buttons; onResume starts a fresh
        // load.
        if (refreshDataTask != null) {
            refreshDataTask.cancel(true);
            refreshDataTask = null;
        }
        super.onPause();
    }

    /**
     * The main menu is started and this activity finished, so back from this screen always leads
     * to the main menu.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);
        finish();
    }

    private void setupUI() {
        addNewButton.setVisibility(Consts.SHOW_ADD_NEW_VEHICLE_BUTTON ? View.VISIBLE : View.GONE);
        scrollListView.setFastScrollEnabled(true);

        if (vehicleList == null) {
            vehicleList = new ArrayList<>();
        }
        adapter = new ColourSectionIndexedArrayAdapter<>(this, R.layout.list_item_blue_indexed_coloured, vehicleList);
        scrollListView.setAdapter(adapter);
    }

    private void refreshData() {
        // A tag of SORT_BY_PLATE sorts by the "PlateNumber" column and any other tag by
        // "PermitNumber". A new load starts only when no task exists or the last one has finished,
        // so a request made during a running load is dropped.
        String sortBy = buttonExtraAction.getTag().toString().equalsIgnoreCase(SORT_BY_PLATE)
                ? "PlateNumber" : "PermitNumber";
        if (refreshDataTask != null && refreshDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        refreshDataTask = new RefreshDataTask();
        refreshDataTask.execute(sortBy);
    }

    @OnClick(R.id.button_list_of_vehicles_extra_action) public void onExtraActionButtonClick(View sender) {
        // Tags are compared upper-cased, and a tag matching neither constant does nothing.
        // Example: tag BYPLATE becomes BYPERMIT with label "BY REG", and the list reloads sorted
        // by permit number.
        String tag = sender.getTag().toString().toUpperCase();
        switch (tag) {
            case SORT_BY_PLATE:
                buttonExtraAction.setText("BY REG");
                buttonExtraAction.setTag(SORT_BY_PERMIT);
                refreshData();
                break;
            case SORT_BY_PERMIT:
                buttonExtraAction.setText("BY PERMIT");
                buttonExtraAction.setTag(SORT_BY_PLATE);
                refreshData();
                break;
        }
    }

    @OnClick(R.id.button_list_of_vehicles_show_her_or_all) public void onShowVehiclesToggleClick(View sender) {
        // Switching from all to here shows the stored location name under the title when one is
        // stored; switching back clears and hides it. The button label always names the other
        // mode.
        if (showAllVehicles) {
            textTitle.setText("LIST OF VEHICLES");
            String locationName = PreferencesHelper.getEnforcementLocationName();
            if (!TextUtils.isEmpty(locationName)) {
                textTitleLocation.setVisibility(View.VISIBLE);
                textTitleLocation.setText(locationName);
            }
            buttonShowVehicles.setText("SHOW ALL");
        } else {
            textTitle.setText("ALL VEHICLES");
            textTitleLocation.setText("");
            textTitleLocation.setVisibility(View.GONE);
            buttonShowVehicles.setText("SHOW HERE");
        }

        showAllVehicles = !showAllVehicles;
        ButterKnife.apply(headerViews, ALPHA_FADE);
        refreshData();
    }

    @OnClick(R.id.buttonAddNewVehicle) public void addNewVehicleButtonClick() {}

    /**
     * Item1 is sent as the registration and Item2 as the permit number. Finishing here removes
     * this list from the back stack behind the permit check.
     */
    @OnItemClick(R.id.listview_list_of_vehicles) public void onVehicleListItemClick(int position) {
        DuoListViewItem vehicle = (DuoListViewItem) adapter.getItem(position);
        Intent intent = new Intent(this, CheckVehiclePermit.class);
        intent.putExtra("VehicleID", vehicle.getItemId());
        intent.putExtra("VehicleReg", vehicle.getItem1());
        intent.putExtra("PermitNumber", vehicle.getItem2());
        intent.putExtra("Originator", "LIST");
        startActivity(intent);
        finish();
        overrideTransition();
    }

    class RefreshDataTask extends AsyncTask<String, Void, Void> {
        /**
         * Both header buttons stay disabled while loading, so no sort or location change can be
         * requested until the load ends in onPostExecute or onCancelled.
         */
        @Override protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            buttonShowVehicles.setEnabled(false);
            buttonExtraAction.setEnabled(false);
        }

        @Override protected Void doInBackground(String... sortBy) {
            // Cancellation is checked only before the query; once the data source call starts it
            // runs to completion.
            if (isCancelled()) {
                return null;
            }
            // null location means vehicles from all locations
            Integer locationId = showAllVehicles
                    ? null : PreferencesHelper.getEnforcementLocationId();
            String column = sortBy[0];
            vehicleList = GApplication.getDataSource().getScheduledVehicles(
                    eventId, locationId, column);

            // A null result becomes an empty list, so the adapter is always given a list.
            if (vehicleList == null) {
                vehicleList = new ArrayList<>();
            }
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            progressBar.setVisibility(View.GONE);
            buttonShowVehicles.setEnabled(true);
            buttonExtraAction.setEnabled(true);
            // changeData swaps the data of the existing adapter instead of building a new one.
            adapter.changeData(vehicleList);
        }

        @Override protected void onCancelled() {
            super.onCancelled();
            progressBar.setVisibility(View.GONE);
            buttonShowVehicles.setEnabled(true);
            buttonExtraAction.setEnabled(true);
        }
    }
}
