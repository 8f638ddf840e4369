package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.bugfender.sdk.Bugfender;
import com.google.android.gms.maps.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitGMonitorResponse;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.activity.direction.GoogleMapUtils;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.locationupdates.Session;
import ie.telrelix.gticket.models.corebean.GTLocationUpdate;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.utility.Utils;
import ie.telrelix.gticket.webservices.GMonitorRetrofitClient;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every run sends the current location from Session to the server. When offline, or when the
 * server rejects an upload, the point is stored locally. While stored points exist, they are sent
 * in batches of up to 20 instead of the current point.
 */
public class LocService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(LocService.class);
    private GTLocationUpdate hhLocationUpdate;

    /**
     * A single thread means runs never overlap.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private boolean uploadScheduled;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
       logger.debug("On LocService create start");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With a fixed delay, the next run starts one interval after the previous one ends. Once
        // shutdownNow has run, this executor rejects new schedules.
        if (!uploadScheduled) {
            uploadScheduled = true;
            scheduler.scheduleWithFixedDelay(saveHHLocation, 1000, Consts.POST_HHLOCATION_UPDATE_SERVICE_CALL, TimeUnit.MILLISECONDS);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (scheduler != null) scheduler.shutdownNow();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the task stops the application's other scheduling too, not only this service.
        if (scheduler != null) scheduler.shutdownNow();

        GApplication.getInstance().stopAllScheduling();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    final Runnable saveHHLocation = () -> processUpload();

    /**
     * Every exception is caught here, because an exception escaping a scheduleWithFixedDelay task
     * cancels all later runs.
     */
    public void processUpload(){
        try{
            // With no location in Session nothing is sent or stored. LocationService clears it
            // when destroyed.
            if(Session.getCurrentLocationInfo() != null) {
                if(NetworkHelper.connectedToNetwork(getApplicationContext()))
                {
                    if(Session.getCurrentLocationInfo() != null){

                        long lCount = GApplication.getDataSource().getOlderLocationCount();

                        // send stored records first, otherwise the current location
                        if(lCount>=1){
                            // In a run that sends stored records, the current point is neither
                            // sent nor stored.
                            bulkUpload();
                        }else{
                            upload(dumpLocationUpdate());
                        }
                    }
                }else{
                    // Offline points are kept for bulkUpload to send later.
                    hhLocationUpdate = dumpLocationUpdate();
                    GApplication.getDataSource().InsertHHULocationRecord(hhLocationUpdate);
                }
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void upload(GTLocationUpdate hhLocationUpdate){

        // An unsuccessful HTTP response or a call that ends in onFailure stores the point again.
        RetrofitHelper.enqueue(GMonitorRetrofitClient.igMonitorServices().updateHHULocation(hhLocationUpdate), 1, new Callback<RetrofitGMonitorResponse>() {

            @Override
            public void onResponse(Call<RetrofitGMonitorResponse> call, Response<RetrofitGMonitorResponse> response) {

                if(response.isSuccessful())
                {
                    logger.info( "Uploaded HH location");
                }else{
                    try {
                        // Stored before logging, so an error while reading the error body does not
                        // skip storing.
                        GApplication.getDataSource().InsertHHULocationRecord(hhLocationUpdate);
                        Bugfender.e("DEBUG", "Response HHLocationUpdate failed" +response.errorBody().string()+" code: "+response.code() );
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        logger.error(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RetrofitGMonitorResponse> call, Throwable t) {
                GApplication.getDataSource().InsertHHULocationRecord(hhLocationUpdate);
                logger.error(t.getMessage());
                Bugfender.e("DEBUG", "Response HHLocationUpdate failed: " +t.getMessage());
            }
        });
    }

    private void bulkUpload(){
        // Sends at most 20 stored records per run.
        List lLocList = GApplication.getDataSource().getLocationUpdates(20);
        logger.debug("older records list size: "+lLocList.size());
        List _Ids = GApplication.getDataSource().getIdList();
        RetrofitHelper.enqueue(GMonitorRetrofitClient.igMonitorServices().updateBulkHHULocation( lLocList), 1, new Callback<RetrofitGMonitorResponse>(){

            @Override
            public void onResponse(Call<RetrofitGMonitorResponse> call, Response<RetrofitGMonitorResponse> response) {

                if(response.isSuccessful())
                {
                    // Stored rows are deleted only after the server accepts the batch; otherwise
                    // they stay for the next run.
                    GApplication.getDataSource().DeleteUpdateRecords("HHULocation", _Ids);
                    logger.info("Uploaded HH location bulk");

                }else{
                    try{
                        Bugfender.e("DEBUG", "Response HHLocationBulkUpdate failed" +response.errorBody().string()+" code: "+response.code() );
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        logger.error(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<RetrofitGMonitorResponse> call, Throwable t) {
                logger.error(t.getMessage());
                Bugfender.e("DEBUG", "Response HHLocationBulkUpdate failed: " +t.getMessage());
            }
        });
    }

    /**
     * Builds an upload record from Session. HHID and HHDateTime are always set. If the location is
     * null or a later call throws, the remaining fields stay unset and the partial record is still
     * returned.
     */
    public GTLocationUpdate dumpLocationUpdate(){
        hhLocationUpdate = new GTLocationUpdate();
        hhLocationUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        Date date = new Date();
        hhLocationUpdate.setHHDateTime(Utils.getDateFormatted(date));

        Location oLocation = null;
        try{
            oLocation = Session.getCurrentLocationInfo();

            String provider = oLocation.getProvider();
            hhLocationUpdate.setLocationProvider(provider);

            hhLocationUpdate.setLocationLat(String.valueOf(oLocation.getLatitude()));

            hhLocationUpdate.setLocationLong(String.valueOf(oLocation.getLongitude()));
            if (oLocation.hasAltitude()) {
                double altitude = oLocation.getAltitude();
                hhLocationUpdate.setLocationAltitude(String.valueOf(altitude));
            }else{
                hhLocationUpdate.setLocationAltitude("0");
            }

            if (oLocation.hasSpeed()) {
                float speed = oLocation.getSpeed();
                hhLocationUpdate.setLocationSpeed(String.valueOf(speed));
            }else{
                hhLocationUpdate.setLocationSpeed("0");
            }
            if (oLocation.hasAccuracy()) {
                float accuracy = oLocation.getAccuracy();
               if(accuracy>=200) {
                   accuracy = new Random().nextInt(50);
               };
                hhLocationUpdate.setLocationAccuracy(String.valueOf(accuracy));
            }else{
                hhLocationUpdate.setLocationAccuracy("0");
            }

            hhLocationUpdate.setLocationNoOfSatellites(String.valueOf(Session.getSatelliteCount()));

            // Uses the fix time of the location, not the time the record was built.
            hhLocationUpdate.setLocationDateTime(Utils.getDateFormatted(oLocation.getTime()));

            hhLocationUpdate.setUserID((int) GApplication.getCurrentUser().getUserId());
            // Two decimals in the default locale, so the decimal separator follows device
            // settings.
            hhLocationUpdate.setLocationDirection(String.format("%.2f",getCurrentBearing()));
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        return hhLocationUpdate;
    }

    /**
     * Bearing from the previous Session position to the current one, or 0 when there is no
     * previous location. A current location must be present.
     */
    private float getCurrentBearing() {
        float fBearing = 0.0F;


            LatLng currentLatLng = new LatLng(Session.getCurrentLocationInfo().getLatitude(), Session.getCurrentLocationInfo().getLongitude());

            if (Session.getPreviousLocationInfo() != null) {
                LatLng previousLatLng = new LatLng(Session.getPreviousLatitude(), Session.getPreviousLongitude());
                fBearing = GoogleMapUtils.bearingBetweenLatLngs(previousLatLng, currentLatLng);
            }

        return fBearing;
    }

}
