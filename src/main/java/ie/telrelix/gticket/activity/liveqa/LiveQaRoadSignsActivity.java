/*
 * Collects free-text notes and a status for the current QA record before moving to the photo step.
 * The status spinner is filled from the statuses for the record's QA type, and each selection
 * stores the status id in PreferencesHelper. Next proceeds only when the stored id is nonzero: it
 * writes the notes to a local file named by Consts.Notes and starts LiveQaRoadSignsPhotoActivity.
 * Otherwise a toast asks for a status and is cancelled after 1.5 seconds.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.LiveQaRoadStatusAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.QAData;
import ie.telrelix.gticket.models.RoadStatus;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class LiveQaRoadSignsActivity extends GActivity{

    @BindView(R.id.editQaCheckNotes)
    EditText editNotes;
    @BindView(R.id.spinnerQaCheckNotesStatus)
    Spinner statusSpinner;

    /**
     * Shared record from GApplication; setupUI reads its QA type id, so it must be set before
     * setupUI runs.
     */
    private QAData qaData = null;
    /**
     * Updated on each selection but not read by the Next check, which uses the stored preference
     * instead.
     */
    private int selectedStatusId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_check_notes);
        ButterKnife.bind(this);

        qaData = GApplication.getQAData();

        setupUI();
    }

    private void setupUI(){

        editNotes.setOnEditorActionListener(new DoneOnEditorActionListener());

        // The statuses offered depend on the QA type of the current record.
        List<RoadStatus> checkNotesStatus = GApplication.getDataSource().getLiveQaStatuses(qaData.getQATypeID());

        // A null result becomes an empty list so the adapter always receives a list.
        if (checkNotesStatus == null){

            checkNotesStatus = new ArrayList<>();
        }

        LiveQaRoadStatusAdapter statusAdapter = new LiveQaRoadStatusAdapter(this, checkNotesStatus);
        statusSpinner.setAdapter(statusAdapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                RoadStatus status = (RoadStatus) arg0.getItemAtPosition(position);
                selectedStatusId = status.getStatusId();
                // Stored so onGoNextButtonClick can check it.
                PreferencesHelper.setSelectedRoadStatusId(selectedStatusId);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @OnClick(R.id.buttonQaCheckNotesBack)
    public void onGoBackButtonClick(View view){

        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonQaCheckNotesNext)
    public void onGoNextButtonClick(View view) {

        // Check if status id selected, if not ask to select one first
        if (PreferencesHelper.getSelectedRoadStatusId() != 0) {

            // Save notes text from screen
            FileHelper.writeTextLocal(this, Consts.Notes, editNotes.getText().toString());

            // Move to next activity
            Intent intent = new Intent(GApplication.getContext(), LiveQaRoadSignsPhotoActivity.class);
            startActivity(intent);
            overrideTransition();
        } else {

            Toast toast = ToastManager.showToast2(this, "Select QA status first");
            toast.show();

            // Created on the UI thread, so the cancel also runs there after 1500 ms.
            android.os.Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1500);
        }
    }

    /**
    * Hides the soft keyboard when the Done action is pressed in the notes field
    */

    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only Done is consumed, after hiding the keyboard; other actions return false and
            // keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE){
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    }
}
