/*
 * Each time this receiver gets a broadcast, it saves the current formatted time as the last
 * power-on, resets the stored total usage to zero and opens StartupSplash.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.gticket.activity.StartupSplash;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.utility.Utils;

public class BootStartupReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		PreferencesHelper.setLastPowerOn( Utils.getDateFormatted(System.currentTimeMillis()) );
		PreferencesHelper.setLastTotalUsage(0L);

		Intent startup = new Intent(context, StartupSplash.class);
		// A receiver's context is not an activity, so Android needs this flag to start an activity
		// from it.
		startup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startup);
        return;
	}
}
