/*
 * Collects the QA type, road status and free-text notes for a live QA check, then opens the photo
 * step. The type spinner is filled from the data source for the enforcement event id stored in
 * preferences. Each type pick rebuilds the status spinner's adapter and stores a new QAData in
 * GApplication, and each status pick updates selectedStatusId and writes it to preferences. Next
 * continues only once selectedStatusId is non-zero, and it writes the notes to a local file under
 * Consts.Notes. The GPS check screen later reads that file, the stored status id and the QAData
 * when it saves the QA record.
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
import ie.telrelix.gticket.adapters.LiveQaTypeAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.QAData;
import ie.telrelix.gticket.models.RoadStatus;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.liveqa.QAType;

import java.util.List;

public class LiveQaAllNotesActivity extends GActivity {

    @BindView(R.id.textQaAllCheckNotesNotes)
    EditText editNotes;
    @BindView(R.id.spinnerQaAllCheckNotesQaType)
    Spinner spinnerQaTypes;
    @BindView(R.id.spinnerQaAllCheckNotesQaStatus)
    Spinner spinnerQaStatus;

    /**
     * Holds the list the current status adapter was built from. It stays null until a type other
     * than 100 is chosen, which is why the type-100 branch checks for null before clearing it.
     */
    List<RoadStatus> roadStatuses;
    LiveQaRoadStatusAdapter roadStatusAdapter;

    /**
     * Zero means nothing has been chosen. onGoNextButtonClick refuses to continue while
     * selectedStatusId is 0, and the type-100 branch sets it back to 0.
     */
    private int selectedTypeId = 0;
    private int selectedStatusId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_all_notes);
        ButterKnife.bind(this);
        setupUI();
    }

    private void setupUI() {
        int enforcementEventId = PreferencesHelper.getEnforcementEventId();
        List<QAType> types = GApplication.getDataSource().getQATypes(enforcementEventId);
        LiveQaTypeAdapter typeAdapter = new LiveQaTypeAdapter(this, types, false);
        spinnerQaTypes.setAdapter(typeAdapter);
        spinnerQaTypes.setSelection(0);
        spinnerQaTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QAType qaType = (QAType) parent.getItemAtPosition(position);
                selectedTypeId = qaType.getTypeId();
                // Type id 100 loads no status list. The current list is only emptied, QAData is
                // set for this type and selectedStatusId goes back to 0.
                if (selectedTypeId != 100) {
                    // roadStatuses is replaced by the list the data source returns for this type,
                    // and a new adapter is built for every pick rather than the old one being
                    // updated.
                    roadStatuses = GApplication.getDataSource().getLiveQaStatuses(selectedTypeId);
                    roadStatusAdapter = new LiveQaRoadStatusAdapter(LiveQaAllNotesActivity.this, roadStatuses);
                    spinnerQaStatus.setAdapter(roadStatusAdapter);
                    // QAData is replaced on every type pick, so the GPS check screen, which reads
                    // it through GApplication.getQAData(), sees the most recent type.
                    GApplication.setQAData(new QAData(selectedTypeId, qaType.getTypeName()));
                } else {
                    GApplication.setQAData(new QAData(selectedTypeId, qaType.getTypeName()));
                    selectedStatusId = 0;
                    if (roadStatuses != null) {
                        // Clearing empties the list object the previous adapter still holds. A new
                        // adapter is then set so the status spinner shows the empty list.
                        roadStatuses.clear();
                        roadStatusAdapter = new LiveQaRoadStatusAdapter(LiveQaAllNotesActivity.this, roadStatuses);
                        spinnerQaStatus.setAdapter(roadStatusAdapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerQaStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RoadStatus roadStatus = (RoadStatus) parent.getItemAtPosition(position);
                // The status id is kept here to gate Next, and in preferences, where the GPS check
                // screen reads it when inserting the QA record.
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
                // Done from the soft keyboard, or Enter reported as IME_NULL, closes the keyboard,
                // and returning true consumes the action. Any other action returns false and gets
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.buttonQaAllNotesBack)
    public void onGoBackButtonClick(View v) {
        // Finishes this screen first, then applies the parent class's reverse transition to the
        // closing screen.
        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonQaAllNotesNext)
    public void onGoNextButtonClick(View v) {
        if (selectedStatusId != 0) {
            // send data to next activity
            FileHelper.writeTextLocal(this, Consts.Notes, editNotes.getText().toString());
            // The notes travel through a local file rather than an Intent extra, so the intent
            // carries no data.
            startActivity(new Intent(GApplication.getContext(), LiveQaAllNotesPhotoActivity.class));
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        } else {
            // ask user to choose options
            Toast toast = ToastManager.showToast2(this, "Choose all options");
            toast.show();
            // The Handler is created on the UI thread, so the cancel runs there 1500 ms after
            // show().
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1500);
        }
    }
}
