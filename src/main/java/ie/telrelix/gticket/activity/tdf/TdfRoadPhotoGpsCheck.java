/*
 * Shows the device's fused location while the user confirms a road-photo QA check, then saves that
 * check with the position and passes the stored road photos on for upload. The Google API client
 * is built and connected in onStart. Location updates start once onConnected fires, or in onResume
 * if the client is already connected. Each update lands in onLocationChanged, which stores it in
 * currentLocation and refreshes the text. The done button waits until currentLocation is set, then
 * inserts the QA row and an event row, requests a HandheldEvent upload when online, starts
 * SavePhotosAsyncTask with the new QA id and returns to the main menu.
 */
package ie.telrelix.gticket.activity.tdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GTicketActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is its own location listener and Google API callback target, so the same instance
 * goes to the client builder, requestLocationUpdates and removeLocationUpdates; removal only takes
 * effect for the listener that was registered.
 */
public class TdfRoadPhotoGpsCheck extends GTicketActivity
        implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    private static final Logger logger = LoggerFactory.getLogger(TdfRoadPhotoGpsCheck.class);

    @BindView(R.id.progressLiveQaGpsCheck) ProgressBar progressBar;
    @BindView(R.id.textLiveQaGpsCheckDetails) TextView gpsDetails;
    @BindView(R.id.textLiveQaGpsChecking) TextView gpsLookup;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    /**
     * Null until the first fix arrives; mainButtonClick treats null as "no position yet", and
     * updateView is only called after it has been set.
     */
    private Location currentLocation;
    private SavePhotosAsyncTask savePhotosTask;
    /**
     * Filled by SavePhotosAsyncTask on its background thread and read in its onPostExecute; the
     * list belongs to the activity instance, not to the task.
     */
    private List<Bitmap> photos = new ArrayList<>();

    /**
     * Passed to the Play Services error dialog and matched in onActivityResult to tell that result
     * apart from other activity results.
     */
    private static final int REQUEST_CODE = 9000;

    boolean updatesRequested = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_gps_check);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The client and request are rebuilt on every start, so each start/stop cycle uses a new
        // client, and onStop disconnects the one from the previous start.
        setupLocationClient();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates can only be requested on a connected client; when it is still connecting,
        // onConnected starts them instead.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        // removeLocationUpdates needs a connected client, so it is guarded, and it runs before
        // disconnect so the listener is detached first.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    private void enableLocationProvider(String source) {
        LocationManager service =
                (LocationManager) getSystemService(LOCATION_SERVICE);
        // Both the GPS and the network provider must be on; if either one is off, the dialog is
        // shown.
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // Check if enabled and if not ask the user to open the location settings

        if (!enabled) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location Services Not Active");
            builder.setMessage("Please enable Location Services and GPS");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Show location settings when the user acknowledges the alert dialog
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            Dialog alertDialog = builder.create();
            // Touches outside the dialog do not dismiss it, which leaves the OK button to the
            // settings screen as the way on.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Single click handler for the back and done buttons, which it tells apart by view id.
     */
    public void mainButtonClick(View v)
    {
        switch(v.getId()) {
            case R.id.ibBack:
                finish();
                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                break;
            case R.id.ibDone:
                // Without a fix there are no coordinates to store, so nothing is saved and the
                // user stays on this screen until onLocationChanged has run.
                if (currentLocation == null) {
                    Toast.makeText(this, "Waiting for GPS location", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the count is read here, to mark whether the QA row has photos; the photos
                // themselves are collected later by SavePhotosAsyncTask.
                int photosCount = MainMenuActivity.roadPhotoStore.getPhotosCount();

                // The returned row id links the event row below and the later photo upload to this
                // QA check.
                long qaid = GApplication.getDataSource().insertNewQA(
                        PreferencesHelper.getSelectedRoadStatusId(),
                        currentLocation.getLatitude(),
                        currentLocation.getLongitude(),
                        currentLocation.getAccuracy(),
                        FileHelper.readTextLocal(this, Consts.Notes),
                        photosCount > 0,
                        PreferencesHelper.getEnforcementEventId(),
                        PreferencesHelper.getEnforcementZoneId());

                GApplication.getDataSource().insertHandheldEvent3(
                        MobileEventDesc.QA_CHECKED,
                        "QA Road Photo Event generated.",
                        qaid,
                        PreferencesHelper.getEnforcementEventId(),
                        PreferencesHelper.getEnforcementLocationId());

                // An upload is requested only when Wi-Fi or mobile data is connected and a current
                // user is set.
                if (NetworkHelper.connectedToWiFiOrMobileNetwork(getApplicationContext())) {
                    ReplicationManager instance = ReplicationManager.getInstance();
                    if (GApplication.getCurrentUser() != null)
                        instance.requestUpload("HandheldEvent");
                }

                // Started before the main menu is opened, so the photo collection and upload run
                // while the app navigates away from this screen.
                savePhotosTask = new SavePhotosAsyncTask(this, qaid);
                savePhotosTask.execute();

                Intent mainMenu = new Intent(this, MainMenuActivity.class);
                // CLEAR_TOP returns to an existing main menu instance and finishes the activities
                // above it, this one included.
                mainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainMenu);
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void updateView() {
        String latitude = "Latitude: " + String.valueOf(currentLocation.getLatitude()) + "\n";
        String longitude = "Longitude: " + String.valueOf(currentLocation.getLongitude()) + "\n";
        String accuracy = "Accuracy (m): " + String.valueOf(currentLocation.getAccuracy()) + "\n";
        // Age of the fix in seconds, for example a fix taken 2500 ms ago shows as "2.5 Seconds
        // ago".
        String time = "Last Read: " + ((System.currentTimeMillis() - currentLocation.getTime()) / 1000.0) + " Seconds ago";

        gpsDetails.setText(latitude + longitude + accuracy + time);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The searching indicators are hidden on the first fix and stay hidden for later ones.
        progressBar.setVisibility(View.INVISIBLE);
        gpsLookup.setVisibility(View.INVISIBLE);
        currentLocation = location;
        updateView();
    }

    /*
     * Builds the location request and the Google API client
     * used to receive location updates
     */
    private void setupLocationClient() {
        updatesRequested = false;

        // High accuracy with a 30 s (30000 ms) interval, while the 10 s fastest interval lets
        // updates arrive sooner when other apps obtain fixes.
        locationRequest = LocationRequest.create();
        // Use high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval
        locationRequest.setInterval(30000);
        // Set the fastest update interval
        locationRequest.setFastestInterval(10000);

        // The activity registers itself for connection callbacks, so once connect() in onStart
        // succeeds, onConnected starts the updates.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "GoogleApiClient connection has been suspend", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    private void showErrorDialog(int errorCode) {
        GooglePlayServicesUtil.getErrorDialog(errorCode, this, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only REQUEST_CODE results are expected here, and their outcome is only logged.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK)
                    logger.info(getString(R.string.error_resolved));
                else
                    logger.debug(getString(R.string.google_play_services_no_resolution));
                break;
            default:
                logger.error(getString(R.string.unknown_activity_request_code));
        }
    }

    /**
     * An inner class, so it can fill the activity's photos list; it keeps the QA id so the upload
     * is tied to the check created in mainButtonClick.
     */
    class SavePhotosAsyncTask extends AsyncTask<Void, Void, String> {
        private long qaid;
        private Context context;

        SavePhotosAsyncTask(Context context, long qaid)
        {
            this.context = context;
            this.qaid = qaid;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The photo store is read again here rather than reusing the count taken in
            // mainButtonClick.
            int photosCount = MainMenuActivity.roadPhotoStore.getPhotosCount();

            if (photosCount > 0) {
                for (int i=0; i<photosCount; i++) {
                    photos.add(MainMenuActivity.roadPhotoStore.getPhoto(i));
                }

                // The string only tells onPostExecute whether any photos were gathered; with zero
                // photos no upload is made.
                return "success";
            }
            else
                return "fail";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("success")) {
                // Runs on the UI thread after doInBackground and hands the whole photos list to
                // the upload together with the QA id.
                GApplication.getDataSource().uploadQaCheckPhotos(photos, qaid);
            }
        }
    }
}
