/*
 * Samples the accelerometer and keeps the newest x, y and z readings as strings, plus per-axis
 * minimum and maximum values and their summed range. After a 2000 ms delay, a Timer fires every
 * Consts.POST_HHMOVEMENT_UPDATE_SERVICE_CALL ms and posts to a Handler. That Handler starts a new
 * thread, which snapshots these fields into a GTMovementUpdate and inserts it through the data
 * source. The sensor callback and the snapshot both lock on the service instance, and each
 * snapshot clears min, max and total so the next range starts fresh.
 */
package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.corebean.GTMovementUpdate;
import ie.telrelix.gticket.utility.Utils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovementService extends Service implements SensorEventListener {
    private static final Logger logger = LoggerFactory.getLogger(MovementService.class);
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private float mYOffset;
    /**
     * Null until the first reading after a snapshot, and it must be null at the same times as min.
     */
    float[] max = null;
    float total = 0;
    float[] min;
    long lastMilliseconds = 0;
    private Timer taskSendMapMovements;
    private GTMovementUpdate hhMovementUpdate;

    public String SP_MOVEMENT_X = "";
    public String SP_MOVEMENT_Z = "";
    public String SP_MOVEMENT_Y = "";
    public String SP_MOVEMENT_TOTAL = "";


    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("On MovementService create start");

        // mScale is allocated at its declaration, so it already exists when onCreate fills it.
        mYOffset = 480 * 0.5f;
        mScale[0] = -(480 * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        mScale[1] = -(480 * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Get a local instance of the Sensor Manager
        // Get a reference to a Sensor
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Register to receive sensor notifications
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_UI);
            // Cancelling the old Timer keeps repeated start commands from stacking parallel
            // schedules.
            if (taskSendMapMovements != null) {
                taskSendMapMovements.cancel();
            }
            taskSendMapMovements = new Timer();
            taskSendMapMovements.schedule(new taskSendMapMovements(), 2000, Consts.POST_HHMOVEMENT_UPDATE_SERVICE_CALL);
        } catch (Exception e) {
            logger.debug("Error: " + e.getMessage());
        }

        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // a new start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (taskSendMapMovements != null) {
            taskSendMapMovements.cancel();
            taskSendMapMovements = null;
        }
        // Stops sensor callbacks so nothing writes to the fields after destruction.
        mSensorManager.unregisterListener(this);
    }

    /**
     * Runs on the Timer's own thread and only hands off to the Handler.
     */
    public class taskSendMapMovements extends TimerTask {
        @Override
        public void run() {
            hhSendMapMovements.sendEmptyMessage(0);
        }
    }

    private int step = 0;
    final Runnable rSendMapMovements = new Runnable() {
        public void run() {
            procSendMapMovements();
        }
    };

    /**
     * The Handler is built during field initialisation, so it binds to the looper of the thread
     * that creates the service. Each message starts a fresh thread rather than a pooled one.
     */
    final Handler hhSendMapMovements = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            performOnBackgroundThread(rSendMapMovements);
            return false;
        }
    });

    public void procSendMapMovements() {
        try {
            GApplication.getDataSource().InsertHHUMovementRecord(dumpMovementUpdate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reading strings are not cleared here, so a snapshot taken with no new readings repeats
     * the last values.
     */
    public GTMovementUpdate dumpMovementUpdate() {
        hhMovementUpdate = new GTMovementUpdate();
        hhMovementUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        Date date = new Date();
        hhMovementUpdate.setHHDateTime(Utils.getDateFormatted(date));
        try {
            synchronized (this) {
                hhMovementUpdate.setMovementX(SP_MOVEMENT_X);
                hhMovementUpdate.setMovementY(SP_MOVEMENT_Y);
                hhMovementUpdate.setMovementZ(SP_MOVEMENT_Z);
                hhMovementUpdate.setMovementOrientation("NONE");
                hhMovementUpdate.setMovementLevel(SP_MOVEMENT_TOTAL);

                // Resetting here makes the next sensor event seed a new range, so each record's
                // level covers only readings since the previous record.
                if (min != null || max != null) {
                    min = null;
                    max = null;
                    total = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hhMovementUpdate;

    }


    private float[] mScale = new float[2];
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }

        try {

            synchronized (this) {
                SP_MOVEMENT_X = String.valueOf(event.values[0]);
                SP_MOVEMENT_Y = String.valueOf(event.values[1]);
                SP_MOVEMENT_Z = String.valueOf(event.values[2]);


                lastMilliseconds = System.currentTimeMillis();

                // The first reading seeds both arrays with the same values, so every axis range
                // starts at 0.
                if (min == null || max == null) {
                    min = new float[3];
                    max = new float[3];
                    for (int i = 0; i < 3; i++) {
                        min[i] = max[i] = event.values[i];
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        min[i] = Math.min(min[i], event.values[i]);
                        max[i] = Math.max(max[i], event.values[i]);
                        // The sum of the three axis ranges. Readings x=1 then x=3, with y fixed
                        // and z moving from 9.8 to 9.6, give 2 + 0 + 0.2 = 2.2.
                        total = ((max[0] - min[0]) + (max[1] - min[1]) + (max[2] - min[2]));
                    }

                    // Set only from the second reading onward, since one reading has no range.
                    SP_MOVEMENT_TOTAL = String.valueOf(total);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
