/*
 * Every Consts.POST_HHNETWORK_UPDATE_SERVICE_CALL ms, after a 1000 ms delay, builds a
 * GTNetworkUpdate and inserts it through the data source. It uses the same Timer, Handler and
 * new-thread chain as the movement service. The record holds the device UUID, the phone network
 * type, the signal strength stored in preferences, a timestamp and the current Wi-Fi channel,
 * RSSI, SSID and frequency. Each group of fields is filled in its own try block, so a failure in
 * one leaves those fields unset while the record is still returned and inserted.
 */
package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.corebean.GTNetworkUpdate;
import ie.telrelix.gticket.utility.Utils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkService extends Service  {
    private static final Logger logger = LoggerFactory.getLogger(NetworkService.class);
    private Timer taskSendMapMovements;
    private GTNetworkUpdate hhNetworkUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("On NetworkService create start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Cancelling the old Timer keeps repeated start commands from running several
            // schedules at once.
            if (taskSendMapMovements != null) {
                taskSendMapMovements.cancel();
            }
            taskSendMapMovements = new Timer();
            taskSendMapMovements.schedule(new taskSendMapMovements(), 1000, Consts.POST_HHNETWORK_UPDATE_SERVICE_CALL);
        }
        catch (Exception e) {
            logger.debug("Error: "+e.getMessage());
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy(){
        if(taskSendMapMovements != null) {
            taskSendMapMovements.cancel();
            taskSendMapMovements = null;
        }
    }

    public class taskSendMapMovements extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer thread and only posts an empty message.
            hhSendMapMovements.sendEmptyMessage(0);
        }
    }

    final Runnable rSendMapMovements = new Runnable() {
        public void run() {
            procSendMapMovements();
        }
    };

    final Handler hhSendMapMovements = new Handler(new Handler.Callback() {
        // The Handler is bound to the creating thread's looper, and every tick starts a separate
        // thread for the database write.
        public boolean handleMessage(Message msg) {
            performOnBackgroundThread(rSendMapMovements);
            return false;
        }
    });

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

    public void procSendMapMovements() {
        try {
            GApplication.getDataSource().InsertHHUNetworkRecord(dumpNetworkUpdate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GTNetworkUpdate dumpNetworkUpdate() {
        hhNetworkUpdate = new GTNetworkUpdate();

        hhNetworkUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));

        try {
            TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            hhNetworkUpdate.setPhoneNetwork(Utils.getNetwokType(tel));
            // Signal strength is read from preferences rather than from the TelephonyManager, so
            // it is whatever value was last stored there.
            hhNetworkUpdate.setPhoneNetworkStrength(PreferencesHelper.getSignalStrength());

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Date date = new Date();
            hhNetworkUpdate.setHHDateTime(Utils.getDateFormatted(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // "N/A" from Utils.getWifiFrequency leaves the channel unset. Any other value is
            // parsed as an integer, and a non-numeric value throws into the catch below, which
            // skips the remaining Wi-Fi fields.
            if (!Utils.getWifiFrequency(this).equals("N/A")) {
                hhNetworkUpdate.setWifiChannel(Utils.getChannelFromFrequency(Integer.parseInt(Utils.getWifiFrequency(this))));
            }
            hhNetworkUpdate.setWifiStrength(String.valueOf(wifiManager.getConnectionInfo().getRssi()));
            // An SSID wrapped in double quotes is stored without them, so the quoted name "Home"
            // becomes Home.
            if (wifiManager.getConnectionInfo().getSSID() != null && wifiManager.getConnectionInfo().getSSID().startsWith("\"") && wifiManager.getConnectionInfo().getSSID().endsWith("\"")) {
                hhNetworkUpdate.setWifiNetwork(wifiManager.getConnectionInfo().getSSID() == null ? "NULL" : wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
            } else {
                // An unquoted SSID is stored as returned, and a null one is stored as the text
                // "NULL".
                hhNetworkUpdate.setWifiNetwork(wifiManager.getConnectionInfo().getSSID() == null ? "NULL" : wifiInfo.getSSID());
            }
            hhNetworkUpdate.setWifiFrequency(Utils.getWifiFrequency(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return hhNetworkUpdate;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
