/*
 * Collects the road status and free-text notes for a live QA, then opens the photo screen. The
 * list of statuses comes from the data source for the current QA type, and each spinner selection
 * writes its status id to preferences at once. Next refuses to continue while that stored id is
 * zero. Otherwise it writes the notes text to a local file, which the GPS screen reads back when
 * it saves the QA.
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

public class LiveQaGeneralQaNotesActivity extends GActivity {

    @BindView(R.id.editQaCheckNotes) EditText editNotes;
    @BindView(R.id.spinnerQaCheckNotesStatus) Spinner statusSpinner;

    /**
     * Only mirrors the spinner choice; the check in the Next handler reads the stored preference,
     * not this field.
     */
    private int selectedStatusId = 1;
    private QAData qaData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_check_notes);
        ButterKnife.bind(this);

        qaData = GApplication.getQAData();
        setupUI();
    }

    private void setupUI() {
        List<RoadStatus> roadStatuses = GApplication.getDataSource().getLiveQaStatuses(qaData.getQATypeID());
        // A null list becomes an empty one, so the adapter still gets a list and the spinner just
        // has no choices.
        if (roadStatuses == null) {
            // fall back to an empty list of road statuses
            roadStatuses = new ArrayList<>();
        }

        LiveQaRoadStatusAdapter liveQaRoadStatusAdapter = new LiveQaRoadStatusAdapter(this, roadStatuses);
        statusSpinner.setAdapter(liveQaRoadStatusAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RoadStatus roadStatus = (RoadStatus) parent.getItemAtPosition(position);
                selectedStatusId = roadStatus.getStatusId();

                PreferencesHelper.setSelectedRoadStatusId(selectedStatusId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        editNotes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the enter key on a hardware keyboard. Both cases hide the soft
                // keyboard and consume the event, and any other action falls through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.buttonQaCheckNotesBack)
    public void onGoBackButtonClick(View v) {
        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonQaCheckNotesNext)
    public void onGoNextButtonClick(View v) {
        // A stored id of zero means no status has been chosen. The toast is cancelled after 1500
        // ms instead of using a standard duration.
        if (PreferencesHelper.getSelectedRoadStatusId() == 0) {
            final Toast toast = ToastManager.showToast2(LiveQaGeneralQaNotesActivity.this, "Choose QA status first");

            toast.show();
            new Handler().postDelayed(new Runnable() { public void run() { toast.cancel(); }}, 1500);
            return;
        }

        // Written before navigating, so that the GPS screen reads the same notes; an empty field
        // stores an empty string.
        FileHelper.writeTextLocal(this, Consts.Notes, editNotes.getText().toString());

        // This screen is not finished, so it stays below the photo screen, and that screen's Back
        // returns here.
        startActivity(new Intent(GApplication.getContext(), LiveQaGeneralQaPhotoActivity.class));
        overrideTransition();
    }
}
