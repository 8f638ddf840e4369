/*
 * Scans for nearby Wi-Fi networks and periodically stores the latest scan in the database. On
 * creation it turns Wi-Fi on if it is off, registers a receiver for scan results and requests a
 * scan. The receiver turns each result with a non-empty SSID into a GTWiFiSignalUpdate and
 * publishes the list by swapping the volatile GTWifiList field. After a 3000 ms delay, every
 * Consts.POST_HHWIFI_UPDATE_SERVICE_CALL ms a Timer, Handler and new thread write a header row,
 * then the signal rows linked to its id, then request upload of both tables.
 */
package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.corebean.GTWiFiSignalUpdate;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WiFiService extends Service {
    private static final Logger logger = LoggerFactory.getLogger(WiFiService.class);
    private StringBuilder sb = new StringBuilder();
    private Timer taskSendMapMovements;
    /**
     * Replaced whole by the receiver and never changed in place, so a reader always sees one
     * complete scan. The same list is written again on each tick until a new scan replaces it.
     */
    public volatile List<GTWiFiSignalUpdate> GTWifiList;
    private GTWiFiSignalUpdate gtWiFiSignalUpdate;
    private WifiManager mainWifi;
    private WifiReceiver receiverWifi;
    private List<ScanResult> wifiList;

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("On WiFiService create start");
        mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!mainWifi.isWifiEnabled()) {

            mainWifi.setWifiEnabled(true);
        }

        receiverWifi = new WifiReceiver();
        registerReceiver(receiverWifi, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Results arrive asynchronously through WifiReceiver, not from this call.
        mainWifi.startScan();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            logger.debug("On WiFiService onStartCommand ");
            registerReceiver(receiverWifi, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
           if (taskSendMapMovements != null) {
               taskSendMapMovements.cancel();
           }
           taskSendMapMovements = new Timer();
            taskSendMapMovements.schedule(new taskSendMapMovements(), 3000, Consts.POST_HHWIFI_UPDATE_SERVICE_CALL);
        } catch (Exception e) {
            logger.debug("Error: " + e.getMessage());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops scan broadcasts from updating the list while the service is
        // torn down.
        unregisterReceiver(receiverWifi);
        if (taskSendMapMovements != null) {
            taskSendMapMovements.cancel();
            taskSendMapMovements = null;
        }
    }

    public class taskSendMapMovements extends TimerTask {
        @Override
        public void run() {
            hhSendMapMovements.sendEmptyMessage(0);
        }
    }

    final Runnable rSendMapMovements = new Runnable() {
        public void run() {
            procSendMapMovements();
        }
    };

    final Handler hhSendMapMovements = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            performOnBackgroundThread(rSendMapMovements);
            return false;
        }
    });
    public class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            try {
                // A new list is built and then assigned, so the worker thread never sees a
                // half-filled list.
                List<GTWiFiSignalUpdate> list = new ArrayList<>();
                String deviceUUID = HardwareHelper.getDeviceUUID(GApplication.getContext());
                wifiList = mainWifi.getScanResults();
                TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                for (int i = 0; i < wifiList.size(); i++) {
                    String ssid = wifiList.get(i).SSID;
                    // Results with an empty SSID are left out of the stored signals.
                    if (ssid.equals("") || ssid.equals(null)) {

                    } else {
                        list.add(new GTWiFiSignalUpdate(deviceUUID, ssid,
                                wifiList.get(i).BSSID, String.valueOf(wifiList.get(i).level)));
                    }
                }

                GTWifiList = list;
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

    public  void procSendMapMovements() {
        try {
             gtWiFiSignalUpdate = new GTWiFiSignalUpdate();
            gtWiFiSignalUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
            Date date = new Date();
            gtWiFiSignalUpdate.setHHDateTime(Utils.getDateFormatted(date));
            // A local copy lets the null check, size check and insert all use the same list, even
            // if the receiver swaps it in between.
            List<GTWiFiSignalUpdate> list = GTWifiList;
            // No header row is written unless at least one signal exists to attach to it.
            if (list != null && list.size() > 0) {
                // The header must be inserted first, because its returned id is the key that links
                // the signal rows.
                long id = GApplication.getDataSource().InsertHHUWiFiRecord(gtWiFiSignalUpdate);
                GApplication.getDataSource().InsertHHUWiFiSignalsRecord(id, list);
                // Upload is requested only after both inserts have succeeded, and any exception
                // skips it.
                replicateRecord();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replicateRecord() {
        ReplicationManager.getInstance().requestUpload("HHUWiFi");
        ReplicationManager.getInstance().requestUpload("HHUWiFiSignals");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
