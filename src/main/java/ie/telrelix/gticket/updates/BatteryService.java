/*
 * Tracks battery state through a broadcast receiver and periodically reports it to the monitoring
 * server. Readings are buffered in the local data source while the device is offline or after an
 * HTTP error. The receiver updates the charging and level fields on the main thread, and
 * processUpload reads them on the scheduler thread. Each run either sends stored rows in bulk,
 * sends the live reading, or stores the live reading when there is no network. onDestroy and
 * onTaskRemoved both stop the scheduler and unregister the receiver.
 */
package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitGMonitorResponse;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.corebean.GTBatteryUpdate;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.utility.Utils;
import ie.telrelix.gticket.webservices.GMonitorRetrofitClient;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatteryService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(BatteryService.class);

    private int status;
    boolean isCharging;
    boolean usbCharge;
    boolean acCharge;
    private int chargePlug;
    private int level;
    private GTBatteryUpdate hhBatteryUpdate;
    private BatteryReceiver batteryReceiver;
    /**
     * A single thread means scheduled runs never overlap.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Guards against a second schedule when the service receives a repeated start command.
     */
    private boolean uploadScheduled;

    final Runnable saveHHBattery = () -> processUpload();

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("On BatteryService create start");
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // straight away; until then, level is 0 and isCharging is false.
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, batteryIntentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command adds a schedule on the executor. The first run comes
        // after 1000 ms, then POST_HHBATTERY_UPDATE_SERVICE_CALL ms after each run ends, so a slow
        // run pushes back the next one.
        if (!uploadScheduled) {
            uploadScheduled = true;
            scheduler.scheduleWithFixedDelay(saveHHBattery, 1000L, Consts.POST_HHBATTERY_UPDATE_SERVICE_CALL, TimeUnit.MILLISECONDS);
        }
        return START_NOT_STICKY;
    }

    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // Both extras default to 0 when absent.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // A full battery counts as charging, so BATTERY_STATUS_FULL reports "TRUE".
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

            chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // Any other plug value, such as wireless, leaves both flags false.
            usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        }
    }

    public void onDestroy() {

        try {
            if (this.scheduler != null) {
                // shutdownNow also interrupts a run that is in progress.
                this.scheduler.shutdownNow();
            }
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
                // Clearing the field stops a later cleanup from unregistering the receiver a
                // second time, which would throw.
                batteryReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Repeats onDestroy's cleanup; the null checks let the later onDestroy skip work that is
        // already done.
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
        }
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * When online with stored rows, only the bulk upload runs, so that round's live reading is
     * neither sent nor stored.
     */
    public void processUpload() {
        try {
            if ((NetworkHelper.connectedToNetwork(getApplicationContext()))) {
                int rowCount = GApplication.getDataSource().getOlderBatteryCount();
                // For example, with 3 stored rows the run calls bulkUpload, and with 0 rows it
                // sends the live reading.
                if (rowCount >= 1) {
                    bulkUpload();
                } else {
                    upload(dumpBatteryUpdate());
                }
            } else {
                hhBatteryUpdate = dumpBatteryUpdate();
                GApplication.getDataSource().InsertHHUBatteryRecord(hhBatteryUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upload(GTBatteryUpdate gtBatteryUpdate) {
        RetrofitHelper.enqueue(GMonitorRetrofitClient.igMonitorServices()
                .updateHHUBattery(gtBatteryUpdate), 1, new Callback<RetrofitGMonitorResponse>() {
            @Override
            public void onResponse(Call<RetrofitGMonitorResponse> call, Response<RetrofitGMonitorResponse> response) {
                if (response.isSuccessful()) {
                    logger.info("Uploaded HH battery");
                } else {
                    try {
                        // An HTTP error stores the reading so a later bulk upload can send it;
                        // onFailure only logs, and that reading is dropped.
                        GApplication.getDataSource().InsertHHUBatteryRecord(gtBatteryUpdate);
                        Bugfender.e("DEBUG", "Response HHBatteryUpdate failed" + response.errorBody().string() + " code: " + response.code());
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RetrofitGMonitorResponse> call, Throwable t) {
                logger.error(t.getMessage());
                Bugfender.e("DEBUG", "Response HHBatteryUpdate failed: " + t.getMessage());
            }
        });
    }

    private void bulkUpload() {
        // At most 20 stored records are sent per run; the rest wait for later runs.
        List<GTBatteryUpdate> records = GApplication.getDataSource().getBatteryUpdates(20);
        logger.debug("older records list size: " + records.size());
        // The ids come from a separate query and are deleted from HHUBattery only after a
        // successful response; on any failure the rows remain for the next run.
        List<String> ids = GApplication.getDataSource().getIdList2();
        RetrofitHelper.enqueue(GMonitorRetrofitClient.igMonitorServices()
                        .updateBulkHHUBattery(records), 1,
                new Callback<RetrofitGMonitorResponse>() {
                    @Override
                    public void onResponse(Call<RetrofitGMonitorResponse> call,
                                           Response<RetrofitGMonitorResponse> response) {
                        if (response.isSuccessful()) {
                            GApplication.getDataSource().DeleteUpdateRecords("HHUBattery", ids);
                            logger.info("Uploaded HH battery bulk");
                        } else {
                            try {
                                Bugfender.e("DEBUG", "Response HHBatteryBulkUpdate failed" + response.errorBody().string() + " code: " + response.code());
                            } catch (Exception e) {
                                e.printStackTrace();
                                logger.error(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RetrofitGMonitorResponse> call,
                                          Throwable t) {
                        logger.error(t.getMessage());
                        Bugfender.e("DEBUG", "Response HHBatteryBulkUpdate failed: " + t.getMessage());
                    }
                });

    }

    public GTBatteryUpdate dumpBatteryUpdate() {
        hhBatteryUpdate = new GTBatteryUpdate();

        hhBatteryUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        Date hhdatetime = new Date();
        hhBatteryUpdate.setHHDateTime(Utils.getDateFormatted(hhdatetime));

        try {
            // Charging is sent as the string "TRUE" or "FALSE", and the level as a decimal string,
            // so 57 becomes "57".
            hhBatteryUpdate.setBatteryCharging(isCharging ? "TRUE" : "FALSE");
            hhBatteryUpdate.setBatteryLevel(String.valueOf(level));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hhBatteryUpdate;
    }
}
