/*
 * Lets the user pick one vehicle make, model or colour from a fast-scrolling indexed list and
 * hands the choice back to the activity that started it. onCreate binds the views, reads the
 * selection type from the launching intent's extras, then fills the list from the application's
 * data source for that type. Models are narrowed to the make id held in preferences. A tap returns
 * the chosen object under "selectedItem" with RESULT_OK, while the back button or a right swipe
 * closes with RESULT_CANCELED. loadExtras must set selectionType before setupList or the click
 * handler reads it.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.SectionIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.Colour;
import ie.telrelix.models.Make;
import ie.telrelix.models.Model;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleMakeModelColourActivity extends GActivity implements SwipeDetection {
    /**
     * Key of the intent extra whose value, "MAKES", "MODELS" or "COLOURS", decides which list is
     * loaded and which type the tapped item is cast to.
     */
    public static final String EXTRA_SELECTION_TYPE = "SelectionType";
    private static final Logger logger = LoggerFactory.getLogger(VehicleMakeModelColourActivity.class);
    /**
     * Static, so one value is shared by every instance of this activity, and the most recently
     * loaded extras win.
     */
    private static String selectionType;

    @BindView(R.id.vehicle_details_selection_title)
    TextView activityTitle;
    @BindView(R.id.scroll_vehicle_details_selection)
    FastScrollListView scrollList;

    private SectionIndexedArrayAdapter adapter;
    private List<Make> makes;
    private List<Model> models;
    private List<Colour> colours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_selection);
        // Binding has to come before loadExtras, which writes into activityTitle.
        ButterKnife.bind(this);

        loadExtras();
        setupList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelSelection();
    }

    /**
     * Shows the type in the title, so "MODELS" becomes "VEHICLE MODELS". Without extras,
     * selectionType keeps whatever value it already had.
     */
    private void loadExtras() {
        Bundle e = this.getIntent().getExtras();
        if (e != null) {
            selectionType = e.getString(EXTRA_SELECTION_TYPE);
            activityTitle.setText("VEHICLE " + selectionType);
        }
    }

    /**
     * Each branch queries the data source for its own type and wraps the result in the same
     * indexed row layout, so only the item type differs between the three lists.
     */
    private void setupList() {
        PreferencesHelper.getUserOrganisationID();

        switch (selectionType) {
            case "MAKES":
                makes = GApplication.getDataSource().getVehicleMakes();
                adapter = new SectionIndexedArrayAdapter<>(this, R.layout.list_item_darkred_indexed_coloured, makes);
                break;
            case "MODELS":
                // The make chosen earlier is read back from preferences. With -1, meaning none
                // stored, no model list is built and adapter stays unset.
                int makeId = PreferencesHelper.getVehicleMakeId();
                if (makeId != -1) {
                    models = GApplication.getDataSource().getVehicleModels(makeId);
                    adapter = new SectionIndexedArrayAdapter<>(this, R.layout.list_item_darkred_indexed_coloured, models);
                }
                break;
            case "COLOURS":
                colours = GApplication.getDataSource().getVehicleColours();
                adapter = new SectionIndexedArrayAdapter<>(this, R.layout.list_item_darkred_indexed_coloured, colours);
                break;
        }

        scrollList.setAdapter(adapter);
        scrollList.setFastScrollEnabled(true);
    }

    /**
     * Reached through the item-click listener that the view binding attaches to scrollList. The
     * cast follows the same switch as setupList, so it matches the type the list was filled with.
     */
    @OnItemClick(R.id.scroll_vehicle_details_selection)
    public void onVehicleListItemClicked(int position) {
        Intent resultIntent = new Intent();
        Object selectedItem = scrollList.getItemAtPosition(position);

        switch (selectionType) {
            case "MAKES":
                resultIntent.putExtra("selectedItem", (Make) selectedItem);
                break;
            case "MODELS":
                resultIntent.putExtra("selectedItem", (Model) selectedItem);
                break;
            case "COLOURS":
                resultIntent.putExtra("selectedItem", (Colour) selectedItem);
                break;
        }

        // The result is set before finish so that the caller receives it in its activity result.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        overrideTransitionReverse();
    }

    /**
     * Left swipes do nothing; only a right swipe cancels the selection.
     */
    @Override
    public void swipeLeft(View view) {
    }

    @Override
    public void swipeRight(View view) {
        cancelSelection();
    }

    /**
     * Closes without data, using the same reverse transition as a successful pick.
     */
    private void cancelSelection() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overrideTransitionReverse();
    }

}
