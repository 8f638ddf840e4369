/*
 * Shows the device's live GPS fix and, when Next is pressed, stores a new QA record at that fix,
 * logs a handheld event and saves any captured photos against the new QA id. The Google API client
 * is built in onCreate, connected in onStart and disconnected in onStop. Once it connects,
 * onConnected starts fused location updates, and each update replaces currentLocation and
 * refreshes the details text. The Next handler needs a non-null currentLocation; it reads the road
 * status, enforcement ids and notes saved by earlier screens, inserts the QA, then either hands
 * off to SavePhotosAsyncTask or returns to the main menu. A failed photo save stays in
 * savePhotosTask, so the next Next press retries only the photos.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bugfender.sdk.Bugfender;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.QAData;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is its own location listener and connection callback, so fixes and connection
 * events from the client all arrive at methods of this class.
 */
public class LiveQaGeneralQaGpsActivity extends GActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final Logger logger = LoggerFactory.getLogger(LiveQaGeneralQaGpsActivity.class);

    @BindView(R.id.progressLiveQaGpsCheck) ProgressBar progressBar;
    @BindView(R.id.textLiveQaGpsCheckDetails) TextView gpsDetails;
    @BindView(R.id.textLiveQaGpsChecking) TextView gpsLookup;
    @BindView(R.id.buttonLiveQaGpsCheckNext) Button buttonNext;
    @BindView(R.id.buttonLiveQaGpsCheckBack) Button buttonBack;

    /**
     * Holds the latest fix from onLocationChanged; it stays null until the first update arrives,
     * and Next refuses to save a QA while it is null.
     */
    private Location currentLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    /**
     * Null until a QA with photos is first saved; after that it is never reset, and it carries the
     * QA id and photo count that a retry reuses.
     */
    private SavePhotosAsyncTask savePhotosTask;
    private QAData qaData = null;
    /**
     * Shared buffer that the background task refills from the photo store before each save
     * attempt.
     */
    private List<Bitmap> photos = new ArrayList<>();

    boolean updatesRequested = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_gps_check);
        ButterKnife.bind(this);

        // The QA data is read from the application here and used only for the text of the handheld
        // event.
        qaData = GApplication.getQAData();

        // The client must exist before onStart connects it, and the request must be ready before
        // onConnected calls startTracking.
        initGoogleClient();
        setupLocationRequest();


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates on return to the foreground if the client is still connected; if it is
        // not yet connected, onConnected starts tracking when the connection completes.
        if (mGoogleApiClient.isConnected()) {
            startTracking();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            // Updates are removed only from a connected client, before it disconnects, so tracking
            // stops whenever the screen is hidden.
            if (mGoogleApiClient.isConnected()) {
                stopTracking();
            }
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The system back key is ignored, so this screen can be left only through its own Back button
     * or a finished save.
     */
    @Override
    public void onBackPressed() {}

    @OnClick(R.id.buttonLiveQaGpsCheckBack)
    public void onGoBackButtonClick(View v) {
        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonLiveQaGpsCheckNext)
    public void onGoNextButtonClick(View v) {
        // A task exists only after an earlier photo save failed; its QA is already stored, so only
        // the photo save is repeated.
        if (savePhotosTask != null) {
            // A new task is built because an AsyncTask instance can be executed only once; it
            // reuses the stored QA id and photo count, so no second QA is inserted.
            savePhotosTask = new SavePhotosAsyncTask(savePhotosTask.QAID, savePhotosTask.totalPhotos);
            savePhotosTask.execute();
            return;
        }

        if (currentLocation == null) {
            ToastManager.showWarning(LiveQaGeneralQaGpsActivity.this, "Current location is not available. Unable to save a new QA");
            return;
        }

        // generate new QA
        int totalPhotos = MainMenuActivity.qaPhotoStore.getPhotosCount();
        int enforcementEventId = PreferencesHelper.getEnforcementEventId();
        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementZoneId = PreferencesHelper.getEnforcementZoneId();
        String notes = FileHelper.readTextLocal(this, Consts.Notes);
        // Returns the new QA id, which both the handheld event and the photo save are keyed on;
        // the has-photos flag is true for any count above zero.
        long qaId = GApplication.getDataSource().insertNewQA(PreferencesHelper.getSelectedRoadStatusId(), currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy(), notes, totalPhotos > 0, enforcementEventId, enforcementZoneId);
        // The QA upload is requested right after the insert, before any photos are saved; the
        // photo upload is requested separately, and only once the save succeeds.
        ReplicationManager.getInstance().requestUpload("QA");

        // generate handheld event
        GApplication.getDataSource().insertHandheldEvent3(MobileEventDesc.QA_CHECKED, "Live QA event generated for QAType " + qaData.getQAType(), qaId, enforcementEventId, enforcementLocationId);

        // The photo count picks the path, e.g. 3 photos starts a task that saves photos 0 to 2,
        // while 0 photos goes straight to the menu.
        if (totalPhotos != 0) {
            savePhotosTask = new SavePhotosAsyncTask(qaId, totalPhotos);
            savePhotosTask.execute();
        } else {
            goToMainMenu();
        }
    }

    /**
     * Expects currentLocation to be set, which holds because only onLocationChanged calls it. The
     * age is the current time minus the fix time in seconds, e.g. a fix taken 4500 ms ago shows
     * "4.5 sec ago".
     */
    private void updateGpsDetails() {
        String details = "Latitude: " + String.valueOf(currentLocation.getLatitude()) + "\n";
        details += "Longitude: " + String.valueOf(currentLocation.getLongitude()) + "\n";

        details += "Accuracy (m): " + String.valueOf(currentLocation.getAccuracy()) + "\n";
        details += "Last Read: " + (System.currentTimeMillis() - currentLocation.getTime()) / 1000.0 + " sec ago";
        gpsDetails.setText(details);
    }

    /**
     * Saves photos 0..totalPhotos-1 against the QA id. On failure the buttons are re-enabled, and
     * pressing Next again repeats only the photo save for the same QA id.
     */
    private class SavePhotosAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The QA id and count are kept on the task so that onGoNextButtonClick can read them back
         * for a retry.
         */
        private long QAID;
        private int totalPhotos;

        public SavePhotosAsyncTask(long QAID, int totalPhotos) {
            this.QAID = QAID;
            this.totalPhotos = totalPhotos;
        }

        @Override
        protected void onPreExecute() {
            // Both buttons are disabled while saving, so a second save cannot start and the screen
            // cannot be left partway through.
            buttonBack.setEnabled(false);
            buttonNext.setEnabled(false);
            buttonNext.setText("Saving...");
            gpsLookup.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            logger.debug("Total QA photos to upload: " + totalPhotos + " for QAID=" + QAID);
            Bugfender.d("DEBUG", "Total QA photos to upload: " + totalPhotos + " for QAID=" + QAID);

            // drop photos collected by an earlier failed attempt
            photos.clear();
            // Photos are read by index from the store held by the main menu, in order from 0 to
            // totalPhotos-1.
            for (int i = 0; i < totalPhotos; i++) {
                photos.add(MainMenuActivity.qaPhotoStore.getPhoto(i));
            }
            // The data source result becomes the success flag that onPostExecute receives on the
            // UI thread.
            return GApplication.getDataSource().uploadQaCheckPhotos(photos, QAID);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // On success the photo upload is requested and the menu opens. On failure the buttons
            // become usable again, and savePhotosTask stays set so that Next retries the save.
            if (success) {
                ReplicationManager.getInstance().requestUpload("QAPhoto");
                goToMainMenu();
            } else {
                progressBar.setVisibility(View.INVISIBLE);

                buttonBack.setEnabled(true);
                buttonNext.setEnabled(true);
                buttonNext.setText("NEXT");

                ToastManager.showError(LiveQaGeneralQaGpsActivity.this, "Failed to upload QA photos");
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // LocationListener implementation methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // initialize Google API client for location services
    private void initGoogleClient() {
        // If building the client throws, the field stays null, and onStart and onStop skip their
        // client calls.
        try {
            // This is required setup for Google API
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLocationRequest() {
        updatesRequested = false;
        // Create the LocationRequest object
        locationRequest = LocationRequest.create();
        // Use high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 30 seconds
        locationRequest.setInterval(30 * 1000);
        // Set the fastest update interval to 10 seconds
        locationRequest.setFastestInterval(10 * 1000);
    }

    private void startTracking() {
        // Registers this activity as the listener, so onLocationChanged receives each fix at the
        // interval set above; the client must already be connected.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    private void stopTracking() {
        // Uses the same listener instance that startTracking registered, so that registration is
        // the one removed.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Starts updates as soon as the connection begun in onStart completes.
        startTracking();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only a toast is shown; nothing here reconnects, and currentLocation keeps its last
        // value.
        Toast.makeText(this, "Connection to Location Services suspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection to Location Services failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix hides the progress bar and the lookup text, and they stay hidden for later
        // fixes.
        progressBar.setVisibility(View.INVISIBLE);
        gpsLookup.setVisibility(View.INVISIBLE);

        currentLocation = location;
        updateGpsDetails();
    }


    private void goToMainMenu() {
        // CLEAR_TOP brings an existing main menu instance forward and finishes the activities
        // above it in the task.
        startActivity(new Intent(this, MainMenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overrideTransition();
    }
}
