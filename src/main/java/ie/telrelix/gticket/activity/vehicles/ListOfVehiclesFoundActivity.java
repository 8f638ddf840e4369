/*
 * Runs a vehicle search for the current enforcement event and lists the matches. The caller
 * supplies a title, header text, search text and an originator through the EXTRA_ keys. The
 * originator is upper-cased, sent to the data source with the search text, and also decides
 * whether the add-new button shows. Each resume runs RefreshDataTask, whose result becomes a new
 * adapter on the list. Tapping a match opens CheckVehiclePermit with originator "SEARCH" and
 * closes this screen.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermit;
import ie.telrelix.gticket.adapters.ColourSectionIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.generic.DuoListViewItem;

import java.util.ArrayList;
import java.util.List;

public class ListOfVehiclesFoundActivity extends GActivity {

    /**
     * Intent extra keys read in setupUI and refreshData; callers must use these names.
     */
    public static final String EXTRA_TITLE = "FoundActivityTitle";
    public static final String EXTRA_TOP_INFO = "FoundTopInformation";
    public static final String EXTRA_ORIGINATOR = "ActivityCaller";
    public static final String EXTRA_ENTERED_TEXT = "EnteredSearchCriteria";

    @BindView(R.id.listview_list_of_found_assets) FastScrollListView scrollListView;
    @BindView(R.id.progress_list_of_found_vehicles) ProgressBar progressBar;
    @BindView(R.id.buttonAddNewVehicle) Button addNewButton;
    @BindView(R.id.text_list_of_found_assets_title) TextView textTitle;
    @BindView(R.id.text_list_of_found_assets_top_info) TextView textTopInfo;

    private ColourSectionIndexedArrayAdapter adapter;
    private RefreshDataTask refreshDataTask;
    private String originator;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_found_assets);
        ButterKnife.bind(this);
        setupUI();
    }

    /**
     * The search runs again on every resume, using the same search text from the intent.
     */
    @Override protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops onPostExecute from replacing the adapter after this screen has closed.
        if (refreshDataTask != null) {
            refreshDataTask.cancel(true);
            refreshDataTask = null;
        }
        finish();
        overrideTransitionReverse();
    }

    private void setupUI() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString(EXTRA_TITLE);
            String topInfo = extras.getString(EXTRA_TOP_INFO);

            // An empty or missing title or header text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
            }
            if (!TextUtils.isEmpty(topInfo)) {
                textTopInfo.setText(topInfo);
            }
            // Only the "PLATE" originator, compared after upper-casing, can show the add-new
            // button, and only when Consts.SHOW_ADD_NEW_VEHICLE_BUTTON2 is set; every other
            // originator hides it.
            originator = getIntent().getExtras()
                    .getString(EXTRA_ORIGINATOR).toUpperCase();
            if (!originator.equals("PLATE")) {
                addNewButton.setVisibility(View.GONE);
            }
        }
        if (originator.equals("PLATE")) {
            addNewButton.setVisibility(Consts.SHOW_ADD_NEW_VEHICLE_BUTTON2
                    ?  View.VISIBLE : View.GONE);
        }
        scrollListView.setFastScrollEnabled(true);

    }

    private void refreshData() {
        // While a search is still running, a new request is dropped rather than queued.
        if (refreshDataTask != null && refreshDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        String searchText = getIntent().getExtras().
                getString(EXTRA_ENTERED_TEXT);
        refreshDataTask = new RefreshDataTask();
        refreshDataTask.execute(searchText);
    }

    @OnClick(R.id.buttonAddNewVehicle) public void addNewVehicleButtonClick() {
        overrideTransition();
    }

    @OnItemClick(R.id.listview_list_of_found_assets) public void onVehicleListItemClick(int position) {
        DuoListViewItem vehicle = (DuoListViewItem) adapter.getItem(position);
        Intent intent = new Intent(this, CheckVehiclePermit.class);
        intent.putExtra("VehicleID", vehicle.getItemId());
        intent.putExtra("VehicleReg", vehicle.getItem1());
        intent.putExtra("PermitNumber", vehicle.getItem2());
        intent.putExtra("Originator", "SEARCH");
        // setFlags replaces any flags on the intent and addFlags adds to them, so both NEW_TASK
        // and CLEAR_TOP end up set. With CLEAR_TOP, an existing CheckVehiclePermit in the task is
        // brought forward and the activities above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overrideTransition();
    }

    /**
     * This task returns its list as the task result instead of sharing a field, and it disables no
     * buttons while running.
     */
    private class RefreshDataTask extends AsyncTask<String, Void, List<DuoListViewItem>> {
        @Override protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override protected List<DuoListViewItem> doInBackground(String... textToSearch) {
            String searchText = textToSearch[0];
            // The event id is read at search time, so a change to the stored event between resumes
            // is picked up.
            int eventId = PreferencesHelper.getEnforcementEventId();
            List<DuoListViewItem> list = GApplication.getDataSource()
                    .getVehicleListByCriteria(eventId, searchText,
                            originator);
            // A null result becomes an empty list, so onPostExecute always builds an adapter.
            return list == null ? new ArrayList<DuoListViewItem>() : list;
        }

        @Override protected void onPostExecute(List<DuoListViewItem> vehicleList) {
            progressBar.setVisibility(View.GONE);
            // Each result gets a new adapter rather than updating the old one; adapter stays null
            // until the first search finishes.
            adapter = new ColourSectionIndexedArrayAdapter<>(ListOfVehiclesFoundActivity.this,
                    R.layout.list_item_blue_indexed_coloured, vehicleList);
            scrollListView.setAdapter(adapter);
        }
    }
}
