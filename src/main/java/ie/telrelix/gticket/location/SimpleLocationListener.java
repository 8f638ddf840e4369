/*
 * LocationListener whose callbacks only write debug logs: the delivering thread's id on a location
 * change, and the provider name on status and provider changes; it keeps no state.
 */
package ie.telrelix.gticket.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleLocationListener implements LocationListener {
	private static final Logger logger = LoggerFactory.getLogger(SimpleLocationListener.class);

	public SimpleLocationListener(){
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Only the callback thread is logged; the location itself is discarded.
		logger.debug("ThreadID = " + Thread.currentThread().getId());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		logger.debug("onStatusChanged: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		logger.debug("onProviderEnabled: " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		logger.debug("onProviderDisabled: " + provider);
	}
}
