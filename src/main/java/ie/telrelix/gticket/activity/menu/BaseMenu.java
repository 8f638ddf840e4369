/*
 * Shows the battery charge as a percentage, coloured by level, in the battery text view of any
 * screen that extends this activity. A battery-changed receiver is registered in onResume and
 * unregistered in onPause, so updates arrive only while the screen is in the foreground. A
 * non-null receiver field marks that it is currently registered.
 */
package ie.telrelix.gticket.activity.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.widget.TextView;

import ie.telrelix.clientlib.hardware.BatteryHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;

/**
 * Base class for menu classes
 */
public class BaseMenu extends GActivity {

    private BatteryBroadcastReceiver batteryBroadcastReceiver;


    @Override
    protected void onResume() {
        super.onResume();

        // The null check keeps a repeated resume from registering a second receiver.
        if (batteryBroadcastReceiver == null) {
            batteryBroadcastReceiver = new BatteryBroadcastReceiver();

            // Battery-changed is a sticky broadcast, so registering delivers the current level at
            // once instead of waiting for the next change.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (batteryBroadcastReceiver != null) {
            unregisterReceiver(batteryBroadcastReceiver);
            // Clearing the field lets the next onResume register a fresh receiver.
            batteryBroadcastReceiver = null;
        }
    }


    private static class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast assumes the receiving context is the activity; screens whose layout has no
            // battery view are skipped.
            TextView textBatteryLevel = (TextView) ((Activity)context).findViewById(R.id.text_battery_level);
            if (textBatteryLevel == null) {
                return;
            }

            BatteryHelper batteryHelper = new BatteryHelper(intent);
            int batteryLevel = batteryHelper.getChargingLevel();
            String sBatteryLevel = batteryLevel + "%";

            int batteryColor = Color.GREEN;
            // Every level falls into one band: above 75 green2, 51 to 75 yellow, 16 to 50
            // orangered, 15 or less red; for example 60 shows "60%" in yellow.
            if (batteryLevel > 75) {
                batteryColor = context.getResources().getColor(R.color.green2);
            }
            else if (batteryLevel > 50 && batteryLevel <= 75) {
                batteryColor = context.getResources().getColor(R.color.yellow);
            }
            else if (batteryLevel > 15 && batteryLevel <= 50) {
                batteryColor = context.getResources().getColor(R.color.orangered);
            }
            else if (batteryLevel <= 15) {
                batteryColor = context.getResources().getColor(R.color.red);
            }

            textBatteryLevel.setText(sBatteryLevel);
            textBatteryLevel.setTextColor(batteryColor);
        }
    }

}
