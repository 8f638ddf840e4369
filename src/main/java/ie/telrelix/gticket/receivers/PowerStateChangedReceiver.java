/*
 * Copies the charger state into GApplication. A power-connected broadcast sets the power flag to
 * true, a power-disconnected broadcast sets it to false, and each is logged at debug level.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.gticket.application.GApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerStateChangedReceiver extends BroadcastReceiver {

	private static final Logger logger = LoggerFactory.getLogger(PowerStateChangedReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();

        // Any other action skips both branches and leaves the flag unchanged.
        if( action.equals( Intent.ACTION_POWER_CONNECTED ) ) {
			logger.debug("POWER_CONNECTED");
			GApplication.setIsPowerOn(true);

        } else if( action.equals( Intent.ACTION_POWER_DISCONNECTED  ) ) {
			logger.debug("POWER_DISCONNECTED");
			GApplication.setIsPowerOn(false);
		}
	}

	private void disablePassiveLocationUpdates(Context context, Intent intent, boolean disable) {

		context.getPackageManager();
	}
}
