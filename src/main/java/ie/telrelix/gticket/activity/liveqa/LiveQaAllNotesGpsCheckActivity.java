/*
 * Waits for a device location from the fused location provider, then on Next saves the live QA
 * record and uploads its photos before returning to the main menu. The Google API client is built
 * in onCreate, connected in onStart and disconnected in onStop. Updates start when the client
 * connects, or on resume if it is already connected, and each fix replaces currentLocation and
 * refreshes the on-screen details. Next inserts the QA with the stored road status, the notes
 * file, and the event and zone ids, then requests replication and logs a handheld event. If the
 * shared photo store holds photos, a SavePhotosAsyncTask uploads them, and after a failed upload
 * savePhotosTask stays set so the next tap retries only the photos for the same QA id.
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
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GTicketActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.QAData;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveQaAllNotesGpsCheckActivity extends GTicketActivity implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final Logger logger = LoggerFactory.getLogger(LiveQaAllNotesGpsCheckActivity.class);

    @BindView(R.id.progressLiveQaGpsCheck)
    ProgressBar progressBar;

    @BindView(R.id.textLiveQaGpsCheckDetails)
    TextView gpsDetails;

    @BindView(R.id.textLiveQaGpsChecking)
    TextView gpsLookup;

    @BindView(R.id.buttonLiveQaGpsCheckNext)
    Button buttonNext;

    @BindView(R.id.buttonLiveQaGpsCheckBack)
    Button buttonBack;

    /**
     * Read once in onCreate. Only its QA type is used here, in the handheld event text.
     */
    private QAData qaData = null;

    /**
     * Null until the first location update arrives, and Next refuses to save while it is null.
     */
    private Location currentLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    boolean updatesRequested = true;

    /**
     * Reused across upload attempts, because doInBackground clears it and refills it from the
     * photo store each time.
     */
    private List<Bitmap> photos = new ArrayList<>();

    /**
     * Non-null means a QA record has already been inserted on this screen. It holds that record's
     * id and its photo count.
     */
    private SavePhotosAsyncTask savePhotosTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_gps_check);
        ButterKnife.bind(this);

        qaData = GApplication.getQAData();

        // The client is built before onStart connects it, and the request is prepared here so it
        // exists by the time onConnected calls startTracking.
        initGoogleClient();
        setupLocationRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mGoogleApiClient stays null if building it threw in initGoogleClient.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates after a pause if the client is still connected. Otherwise onConnected
        // starts them once the connection completes.
        if (mGoogleApiClient.isConnected()) {
            startTracking();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mGoogleApiClient != null) {
            // Updates are removed through the connected client before disconnect.
            if (mGoogleApiClient.isConnected()) {
                stopTracking();
            }

            mGoogleApiClient.disconnect();
        }
    }

    @OnClick(R.id.buttonLiveQaGpsCheckBack)
    public void onGoBackButtonClick(View v) {
        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonLiveQaGpsCheckNext)
    public void onGoNextButtonClick(View v) {
        // The QA record already exists after a failed photo upload, so only the photos are sent again.
        if (savePhotosTask != null) {
            // An AsyncTask can be executed only once, so a new one is built from the old task's QA
            // id and photo count.
            savePhotosTask = new SavePhotosAsyncTask(savePhotosTask.QAID, savePhotosTask.totalPhotos);
            savePhotosTask.execute();
            return;
        }

        if (currentLocation == null) {
            String message = "Current location is not available. Unable to save a new QA";
            ToastManager.showWarning(this, message);
            return;
        }

        // The count comes from the main menu's shared photo store, and SavePhotosAsyncTask later
        // reads photos 0 to count-1 from that same store.
        int photosCount = MainMenuActivity.aqAllPhotoStore.getPhotosCount();
        int eventId = PreferencesHelper.getEnforcementEventId();
        int eventLocationId = PreferencesHelper.getEnforcementLocationId();
        int zoneId = PreferencesHelper.getEnforcementZoneId();
        String notes = FileHelper.readTextLocal(this, Consts.Notes);

        // save QA ticket
        long qaId = GApplication.getDataSource().insertNewQA(PreferencesHelper.getSelectedRoadStatusId(),
                currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy(),
                notes, photosCount > 0, eventId, zoneId);

        // Replication of the new QA row is requested before any photos are saved. Photo
        // replication is requested separately, after a successful upload.
        ReplicationManager.getInstance().requestUpload("QA");

        GApplication.getDataSource().insertHandheldEvent3(MobileEventDesc.QA_CHECKED, "Live QA event generated for QAType " + qaData.getQAType(), qaId, eventId, eventLocationId);

        // save QA ticket photos if any
        if (photosCount != 0) {
            savePhotosTask = new SavePhotosAsyncTask(qaId, photosCount);
            savePhotosTask.execute();
        } else {
            goToMainMenu();
        }
    }

    private void updateGpsDetails() {
        // Location time is in milliseconds since the epoch, so dividing the difference by 1000.0
        // gives seconds. For example, a fix taken 2500 ms ago shows as 2.5 sec ago. The age is
        // worked out only when a fix arrives, so the text does not change between updates.
        double timeSinceLastRead = (System.currentTimeMillis() - currentLocation.getTime()) / 1000.0;
        String details = "Latitude: " + String.valueOf(currentLocation.getLatitude()) + "\n" +
                "Longitude: " + String.valueOf(currentLocation.getLongitude()) + "\n" +
                "Accuracy (m): " + String.valueOf(currentLocation.getAccuracy()) + "\n" +
                "Last Read: " + timeSinceLastRead + " sec ago";

        gpsDetails.setText(details);
    }

    private void initGoogleClient() {
        // If building fails, mGoogleApiClient stays null, and onStart and onStop check for that.
        try {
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

        locationRequest = LocationRequest.create();
        // High accuracy, with updates asked for every 30 s but accepted as often as every 10 s
        // when fixes come sooner.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(10 * 1000);
    }

    private void startTracking() {
        // Updates are delivered to this activity's onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    private void stopTracking() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startTracking();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection to Location Services suspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection to Location Services failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix hides the progress bar and the lookup text, and later fixes repeat this
        // with no visible change.
        progressBar.setVisibility(View.INVISIBLE);
        gpsLookup.setVisibility(View.INVISIBLE);
        currentLocation = location;
        updateGpsDetails();
    }

    /**
     * Runs the photo upload off the UI thread. onPreExecute and onPostExecute run on the UI thread
     * and lock and unlock the buttons around it.
     */
    private class SavePhotosAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private long QAID;
        private int totalPhotos;

        public SavePhotosAsyncTask(long QAID, int totalPhotos) {
            this.QAID = QAID;
            this.totalPhotos = totalPhotos;
        }

        @Override
        protected void onPreExecute() {
            // Both buttons are disabled, so neither a second save nor navigation can start while
            // uploading.
            buttonBack.setEnabled(false);
            buttonNext.setEnabled(false);
            buttonNext.setText("Saving...");
            gpsLookup.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            logger.debug("Total QA photos to upload: " + totalPhotos + " for QAID=" + QAID);
            Bugfender.d("DEBUG", "Total QA photos to upload: " + totalPhotos + " for QAID=" + QAID);

            // drop photos left over from a previous failed attempt
            photos.clear();
            // Photos are read by index from 0 to totalPhotos-1. For example, a count of 3 reads
            // indices 0, 1 and 2.
            for (int i = 0; i < totalPhotos; i++) {
                photos.add(MainMenuActivity.aqAllPhotoStore.getPhoto(i));
            }
            // The data source's boolean result decides in onPostExecute between staying for a
            // retry and leaving the screen.
            return GApplication.getDataSource().uploadQaCheckPhotos(photos, QAID);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                // On failure savePhotosTask keeps its id and count, and Next is re-enabled so a
                // tap retries the upload. The Next label still reads "Saving...".
                progressBar.setVisibility(View.INVISIBLE);
                buttonBack.setEnabled(true);
                buttonNext.setEnabled(true);
                ToastManager.showError(LiveQaAllNotesGpsCheckActivity.this, "Failed to upload QA photos");
            } else {
                ReplicationManager.getInstance().requestUpload("QAPhoto");
                // Go back to main menu
                goToMainMenu();
            }
        }
    }

    private void goToMainMenu() {
        // start menu activity
        Intent intent = new Intent(this, MainMenuActivity.class);
        // If a main menu instance is already in the task, CLEAR_TOP closes every activity above
        // it, so this QA flow leaves the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        overrideTransition();
    }

    /**
     * super is not called, so the system Back key does nothing here. The on-screen Back button
     * still finishes the screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
