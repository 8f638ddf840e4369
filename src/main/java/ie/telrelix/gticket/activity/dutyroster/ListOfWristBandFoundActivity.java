/*
 * Shows the wrist band search results for the search text passed in the starting intent, loading
 * them off the main thread. setupUI reads the title, top info and caller name from the intent
 * extras. Each onResume starts a RefreshDataTask unless one is still unfinished, and that task's
 * onPostExecute builds a new adapter from the results. Choosing a result opens
 * CheckPersonDutyRoster and closes this screen, and pressing back cancels any pending load.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.ColourSectionIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.WristBandFound;
import ie.telrelix.gticket.widgets.FastScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ListOfWristBandFoundActivity extends GActivity
{

    /**
     * Intent extra keys that callers use to supply the title, the info line, the search text and
     * the caller name.
     */
    public static final String EXTRA_TITLE = "FoundActivityTitle";
    public static final String EXTRA_TOP_INFO = "FoundTopInformation";
    public static final String EXTRA_ENTERED_TEXT = "EnteredSearchCriteria";
    public static final String EXTRA_ORIGINATOR = "ActivityCaller";

    private ColourSectionIndexedArrayAdapter adapter;
    /**
     * The caller name in upper case, passed along with the search text to the data source lookup.
     */
    private String originator;

    @BindView(R.id.listview_list_of_found_assets)
    FastScrollListView scrollListView;
    
    @BindView(R.id.text_list_of_found_assets_title)
    TextView textTitle;

    @BindView(R.id.text_list_of_found_assets_top_info)
    TextView textTopInfo;
    
    @BindView(R.id.progress_list_of_found_vehicles)
    ProgressBar progressBar;
    private String searchText;
    
    /**
     * Kept so that refreshData can avoid starting a second load and onBackPressed can cancel a
     * running one.
     */
    private RefreshDataTask refreshDataTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_found_assets);
        ButterKnife.bind(this);
        setupUI();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshData();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (null != refreshDataTask)
        {
            // Cancelling with interrupt allowed stops a load in progress; a cancelled AsyncTask
            // gets onCancelled instead of onPostExecute, so the adapter is not replaced after
            // leaving.
            refreshDataTask.cancel(true);
            refreshDataTask = null;
        }
        finish();
        overrideTransitionReverse();
    }

    private void setupUI()
    {
        Bundle extras = getIntent().getExtras();
        // Without extras, the title and info keep their layout text and originator stays null.
        if (extras != null)
        {
            String title = extras.getString(EXTRA_TITLE);
            String topInfo = extras.getString(EXTRA_TOP_INFO);
            searchText = getIntent().getExtras().getString(EXTRA_ENTERED_TEXT);
            // A missing or empty title or info string leaves the layout's default text in place.
            if (!TextUtils.isEmpty(title))
            {
                textTitle.setText(title);
            }
            if (!TextUtils.isEmpty(topInfo))
            {
                textTopInfo.setText(topInfo);
            }
            originator = getIntent().getExtras().getString(EXTRA_ORIGINATOR).toUpperCase();
        }
        
        scrollListView.setFastScrollEnabled(true);
    }

    private void refreshData()
    {
        // Only one load runs at a time: a task that is pending or running is left alone, so a
        // resume during a search starts nothing new.
        if (refreshDataTask == null || refreshDataTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            String searchText = getIntent().getExtras().getString(EXTRA_ENTERED_TEXT);
            refreshDataTask = new RefreshDataTask();
            refreshDataTask.execute(searchText);
        }
    }
    
	@SuppressWarnings("unchecked")
    @OnItemClick(R.id.listview_list_of_found_assets)
    public void onVehicleListItemClick(int position)
    {
        // adapter is assigned only when a load finishes, so the row is read from the latest result
        // list.
        WristBandFound wristBand = (WristBandFound)adapter.getItem(position);
        Intent i = new Intent(this, CheckPersonDutyRoster.class);
        i.putExtra("PersonId", wristBand.getPersonId());
        i.putExtra("WristBandId", wristBand.getLastName());
        // The check screen is started with NEW_TASK and CLEAR_TOP, and finish() below removes this
        // screen, so going back from the check screen does not return to these results.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overrideTransition();
    }

    private class RefreshDataTask extends AsyncTask<String, Void, List<WristBandFound>>
    {
        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before the search starts and shows the progress bar.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<WristBandFound> doInBackground(String... params)
        {
            // Only the first parameter is used: the search text passed by refreshData.
            String searchCriteria = params[0];
            List<WristBandFound> results = GApplication.getDataSource().getWristBandList(searchCriteria, originator);
            // A null result becomes an empty list, so onPostExecute still builds an adapter and
            // hides the progress bar.
            if (results == null)
            {
                results = new ArrayList<WristBandFound>();
            }
            return results;
        }

        @Override
        protected void onPostExecute(List<WristBandFound> result)
        {
            progressBar.setVisibility(View.GONE);
            // A new adapter is created for each result set instead of updating the old one.
            adapter = new ColourSectionIndexedArrayAdapter(ListOfWristBandFoundActivity.this,
                    R.layout.list_item_blue_indexed_coloured, result);
            scrollListView.setAdapter(adapter);
        }
    }
}
