/*
 * Final step of the live QA road-sign flow: tracks the device location through the fused location
 * provider, shows the latest fix, and on Next writes a QA record, a linked handheld event and then
 * any road-sign photos. The Google API client is built in onCreate, connected in onStart and
 * disconnected in onStop, and location updates start from onConnected or onResume. Each location
 * update replaces currentLocation and refreshes the details text. Next needs a fix first and reads
 * the photos from the shared store in MainMenuActivity. The photos are saved on a background task,
 * and the field holding that task also marks that the QA row already exists, so a later press
 * retries only the photos.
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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

/**
 * The activity registers itself as the location listener and as both connection callbacks of the
 * client, so every location and connection event arrives on this instance.
 */
public class LiveQaRoadSignsGpsCheckActivity extends GTicketActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final Logger logger = LoggerFactory.getLogger(LiveQaRoadSignsGpsCheckActivity.class);

    @BindView(R.id.buttonLiveQaGpsCheckBack)
    Button buttonBack;

    @BindView(R.id.buttonLiveQaGpsCheckNext)
    Button buttonNext;

    @BindView(R.id.progressLiveQaGpsCheck)
    ProgressBar progressBar;

    @BindView(R.id.textLiveQaGpsCheckDetails)
    TextView gpsDetails;

    @BindView(R.id.textLiveQaGpsChecking)
    TextView gpsLookup;

    /**
     * Taken from the application in onCreate; only its QA type is read, for the handheld event
     * description.
     */
    private QAData qaData = null;

    private GoogleApiClient mGoogleApiClient;
    boolean updatesRequested = true;
    /**
     * Null until the first location update arrives; Next refuses to save while it is null, and
     * updateGpsDetails is only called after it has been set.
     */
    private Location currentLocation;
    private LocationRequest locationRequest;

    /**
     * Null until a first save with photos; once set, a later Next press skips the QA and event
     * inserts and only reruns the photo upload for the QA ID the task holds.
     */
    private SavePhotosAsyncTask savePhotosTask;

    /**
     * Buffer filled on the background thread from the shared photo store just before each upload.
     */
    private List<Bitmap> photos = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_gps_check);

        ButterKnife.bind(this);

        qaData = GApplication.getQAData();

        // The client must exist before onStart connects it, and the request must exist before
        // onConnected or onResume starts tracking.
        initGoogleClient();
        setupLocationRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a return to the foreground with the client still connected, updates restart here;
        // after a fresh connect, onConnected starts them instead.
        if (mGoogleApiClient.isConnected())
            startTracking();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are removed only while the client is connected, and before the disconnect.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                stopTracking();
            mGoogleApiClient.disconnect();
        }
    }

    @OnClick(R.id.buttonLiveQaGpsCheckBack)
    public void onGoBackButtonClick(View view) {
        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonLiveQaGpsCheckNext)
    public void onGoNextButtonClick(View view) {

        // Without a fix there is nothing to record the QA against, so the press only warns and
        // nothing is written.
        if (currentLocation == null) {
            ToastManager.showWarning(this, "Current location is not available. Unable to save Road photos QA");
            return;
        }

        // The count is read at press time, so photos added or deleted on the previous screen count
        // here, also on a retry.
        int photos = MainMenuActivity.qaRoadSignPhotoStore.getPhotosCount();

        // An earlier photo save failed, so the QA row and event already exist. Only the photos are
        // tried again, against the same QA ID.
        if (savePhotosTask != null) {
            savePhotosTask = new SavePhotosAsyncTask(savePhotosTask.QAID, photos);
            savePhotosTask.execute();
            return;
        }
        int eventId = PreferencesHelper.getEnforcementEventId();
        int locationId = PreferencesHelper.getEnforcementLocationId();
        int zoneId = PreferencesHelper.getEnforcementZoneId();
        String notes = FileHelper.readTextLocal(this, Consts.Notes);

        // Saves the QA data and returns the QA ID to associate any photos with.
        long qaid = GApplication.getDataSource().insertNewQA(PreferencesHelper.getSelectedRoadStatusId(),
                currentLocation.getLatitude(),
                currentLocation.getLongitude(),
                currentLocation.getAccuracy(),
                notes,
                (photos > 0),
                eventId,
                zoneId);


        // Asks the replication manager to upload QA data as soon as the row is written, before the
        // event is inserted and before any photo is saved.
        ReplicationManager.getInstance().requestUpload("QA");

        // Insert a handheld event to link the QA captured.
        GApplication.getDataSource().insertHandheldEvent3(
                MobileEventDesc.QA_CHECKED,
                "Live QA event generated for QAType " + qaData.getQAType(),
                qaid,
                eventId,
                locationId);

        // If there are photos, then create an AsycnTask to save the QA photos
        // while blocking the user from re-pressing the button or going back.
        if (photos != 0) {
            // The task keeps qaid so that a failed upload can be retried against the same row.
            savePhotosTask = new SavePhotosAsyncTask(qaid, photos);
            savePhotosTask.execute();
        } else {
            // With no photos the flow ends at once, and no task is kept.
            goToMainMenu();
        }
    }

    /**
     * Example: a fix taken 2500 ms before now shows "Last Read: 2.5 sec ago", since the age in
     * milliseconds is divided by 1000.0.
     */
    private void updateGpsDetails() {
        // Display the current location details
        String details = "Latitude: " + String.valueOf(currentLocation.getLatitude()) + "\n";
        details += "Longitude: " + String.valueOf(currentLocation.getLongitude()) + "\n";
        details += "Accuracy (m): " + String.valueOf(currentLocation.getAccuracy()) + "\n";
        details += "Last Read: " + (System.currentTimeMillis() - currentLocation.getTime()) / 1000.0d + " sec ago";
        gpsDetails.setText(details);
    }

    /* Save photos to the database and return to the main menu. */
    private class SavePhotosAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Read back by the retry path in the Next handler, so a retry reuses this QA ID.
         */
        private long QAID;
        private int totalPhotos;

        public SavePhotosAsyncTask(long qaid, int photos) {
            QAID = qaid;
            totalPhotos = photos;
        }

        @Override
        protected void onPreExecute() {
            // Both buttons stay disabled for the whole upload, so the QA cannot be saved twice or
            // left mid-upload; only a failure enables them again.
            buttonBack.setEnabled(false);
            buttonNext.setEnabled(false);
            buttonNext.setText("Saving...");
            gpsLookup.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            logger.debug("Total QA photos to upload: " + totalPhotos + " for QAID=" + QAID);
            Bugfender.d("DEBUG", "Total QA photos to upload: " + totalPhotos + " for QAID=" + QAID);

            // Start from an empty list so a retry does not upload the photos twice.
            photos.clear();
            for (int i = 0; i < totalPhotos; i++)
                photos.add(MainMenuActivity.qaRoadSignPhotoStore.getPhoto(i));

            // Runs off the UI thread; the result decides in onPostExecute whether the screen stays
            // for a retry or moves on.
            return GApplication.getDataSource().uploadQaCheckPhotos(photos, QAID);
        }

        /**
         * On failure the QA row and event already exist. Pressing Next again only tries the
         * photos again, against the same QA ID.
         */
        protected void onPostExecute(Boolean success) {

            if (!success) {
                progressBar.setVisibility(View.INVISIBLE);

                buttonBack.setEnabled(true);
                buttonNext.setEnabled(true);
                buttonNext.setText("NEXT");

                ToastManager.showError(LiveQaRoadSignsGpsCheckActivity.this, "Failed to upload QA photos");
            }
            else {
                // Photo replication is requested only after the photos were saved successfully.
                ReplicationManager.getInstance().requestUpload("QAPhoto");
                goToMainMenu();
            }
        }
    }

    private void goToMainMenu() {

        Intent intent = new Intent(this, MainMenuActivity.class);
        // CLEAR_TOP closes the screens above an existing main menu in the task, so the QA flow is
        // not left behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        overrideTransition();
    }

    private void initGoogleClient() {
        // If building fails the client stays null; onStart and onStop check for that.
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setupLocationRequest() {

        updatesRequested = false;
        // High-accuracy updates about every 30 s, accepted as often as every 10 s when available
        // sooner.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000L); // Set Interval
        locationRequest.setFastestInterval(10000L);
    }

    private void startTracking() {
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
        // The first fix hides the spinner and the "checking" text; later fixes only refresh the
        // details.
        progressBar.setVisibility(View.INVISIBLE);
        gpsLookup.setVisibility(View.INVISIBLE);
        currentLocation = location;
        updateGpsDetails();
    }

    @Override
    public void onBackPressed() {
        // Ignore key event - back only works on-screen.
    }
}
