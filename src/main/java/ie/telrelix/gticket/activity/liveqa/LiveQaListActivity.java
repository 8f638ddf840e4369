/*
 * Lists stored live QA records filtered by a QA type picked in a spinner, and opens a detail
 * screen for a tapped record. setupUi loads the types for the current enforcement event, appends
 * the entry ALL and possibly SELECT, and preselects the last entry. Each selection reloads
 * qaRecords and installs a new adapter over it.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.LiveQaDetailAdapter;
import ie.telrelix.gticket.adapters.LiveQaTypeAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.LiveQADetail;
import ie.telrelix.models.liveqa.QAType;

import java.util.ArrayList;
import java.util.List;

public class LiveQaListActivity extends GListActivity {

    @BindView(R.id.spinnerLiveQaDetailsType)
    Spinner TypeSpinner;

    /**
     * Records for the selected type; onListItemClick indexes it by list position, so it must be
     * the same list given to the current adapter.
     */
    private List<LiveQADetail> qaRecords = new ArrayList<>();
    private LiveQaDetailAdapter qaRecordsAdapter;
    private int selectedTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_list);
        ButterKnife.bind(this);
        setupUi();
    }

    private void setupUi(){

        int eventId = PreferencesHelper.getEnforcementEventId();
        List<QAType> liveQaType = GApplication.getDataSource().getLiveQaTypes(eventId);

        // Manually add "ALL" to the QA type list
        liveQaType.add(new QAType(100,  "ALL"));

        // ALL was just added, so the size exceeds one only when the data source returned types,
        // and SELECT is then appended last. For example, three types put ALL at 3 and SELECT at 4,
        // and setSelection(4) below preselects SELECT. With no types only ALL exists, and it is
        // preselected.
        if (liveQaType.size() > 1){

            liveQaType.add(new QAType(0, "SELECT"));
        }

        LiveQaTypeAdapter qaTypesAdapter = new LiveQaTypeAdapter(this, liveQaType, true);
        TypeSpinner.setAdapter(qaTypesAdapter);
        TypeSpinner.setSelection(liveQaType.size() - 1);

        TypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                QAType type = (QAType)parent.getItemAtPosition(position);

                selectedTypeId = type.getTypeId();
                String selectedTypeName = type.getTypeName();

                qaRecords.clear();

                // SELECT (id 0) matches neither branch and leaves the cleared list, so the list
                // shows empty. A real type is loaded by id here even if its id is 100, since only
                // the name ALL reaches the next branch.
                if (selectedTypeId != 0 && !selectedTypeName.equalsIgnoreCase("ALL")){

                    qaRecords = GApplication.getDataSource().getLiveQAs(selectedTypeId);
                }
                else if(selectedTypeId == 100)
                {
                    qaRecords = GApplication.getDataSource().getAllLiveQAs();
                }

                qaRecordsAdapter = new LiveQaDetailAdapter(LiveQaListActivity.this, R.layout.qa_list_items, qaRecords);
                setListAdapter(qaRecordsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id){

        Bundle bundle = new Bundle();
        bundle.putLong("QAID", qaRecords.get(position).getQaID());
        bundle.putString("DateTime", qaRecords.get(position).getDateTime());
        bundle.putString("QAType", qaRecords.get(position).getTypeName());
        bundle.putString("QAStatus", qaRecords.get(position).getStatusName());
        bundle.putString("ChangeState", qaRecords.get(position).getChangeState());
        bundle.putString("GPS_Lat", qaRecords.get(position).getLatitude());
        bundle.putString("GPS_Long", qaRecords.get(position).getLongitude());

        Intent i = new Intent(this, LiveQaDetailActivity.class);
        i.putExtras(bundle);
        startActivity(i);

        overrideTransition();
    }
}
