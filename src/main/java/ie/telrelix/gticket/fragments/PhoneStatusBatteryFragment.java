/*
 * Shows the device battery's level, technology, power source, health and charging state in one
 * text view, refreshed each time the system sends a battery-changed broadcast. onAttach keeps the
 * host activity and onCreateView finds the text view. onResume registers the receiver on that
 * activity and onPause unregisters it, so updates arrive only while the fragment is in the
 * foreground. The receiver turns each broadcast's extras into labels through three lookup helpers
 * and joins them into one multi-line string.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ie.telrelix.gticket.R;

public class PhoneStatusBatteryFragment extends Fragment {

    private TextView textViewBatteryStatus;
    /**
     * Set in onAttach and used for both registering and unregistering the receiver, so both calls
     * go to the same activity.
     */
    private Activity activity;

    /**
     * Kept in a field so that onPause unregisters the same instance that onResume registered.
     */
    private BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryStatus) {

            // All labels are computed before the presence check, but only the present branch shows
            // them; an absent battery gives one fixed message instead.
            boolean present = batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            String technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            String plugType = getPlugType(batteryStatus);
            String chargingStatus = getChargingStatus(batteryStatus);
            String batteryHealth = getBatteryHealth(batteryStatus);
            String batteryLevel = "Battery not present!!!";

            if (present) {
                int rawlevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int level = -1;
                // Missing extras come back as -1, so this guard avoids dividing by zero and falls
                // back to 0%. Integer division truncates: a raw level of 57 on a scale of 100
                // gives 57, and 2 on a scale of 3 gives 66.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                } else {
                    level = 0;
                }
                batteryLevel = "Battery Level: " + level + "%";
                technology = "Technology: " + technology;
                plugType = "Plugged Into: " + plugType;
                batteryHealth = "Health: " + batteryHealth;
                chargingStatus = "Status: " + chargingStatus;
                String newline = "\n";
                // Every line, the last included, ends with a newline.
                textViewBatteryStatus.setText(batteryLevel + newline + technology + newline + plugType + newline + batteryHealth + newline + chargingStatus + newline);
            } else {
                textViewBatteryStatus.setText("Battery not present!!!");
            }

        }

        // Only AC and USB are named, so any other plug code, or a missing extra read as -1, shows
        // "Unknown".
        private String getPlugType(Intent intent) {
            // Are we charging / charged?
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            String plug = "Unknown";
            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plug = "AC";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plug = "USB";
                    break;
            }
            return plug;
        }

        private String getChargingStatus(Intent intent) {
            String chargingStatus = "Unknown";
            // A missing status extra is read as 0, which matches none of the four cases and so
            // leaves "Unknown".
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    chargingStatus = "Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    chargingStatus = "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    chargingStatus = "Not Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    chargingStatus = "Full";
                    break;

            }
            return chargingStatus;
        }

        // Five health codes are named; any other code, or a missing extra read as 0, is shown as
        // "Unknown".
        private String getBatteryHealth(Intent intent) {
            String health = "Unknown";
            int batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

            switch (batteryHealth) {
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = "Over Heat";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    health = "Failure";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = "Over Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = "Dead";
                    break;
            }

            return health;
        }
    };


    public PhoneStatusBatteryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_phone_status_battery, container, false);
        textViewBatteryStatus = (TextView) rootView.findViewById(R.id.textViewBatteryStatus);


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on every pause to match the registration made on every resume.
        if (batteryBroadcastReceiver != null)
            activity.unregisterReceiver(batteryBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBatteryLevelReceiver();
    }

    /**
     * Battery-changed is a sticky broadcast, so registering delivers the latest status at once and
     * the view fills without waiting for the next change.
     */
    private void registerBatteryLevelReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(batteryBroadcastReceiver, filter);
    }
}
