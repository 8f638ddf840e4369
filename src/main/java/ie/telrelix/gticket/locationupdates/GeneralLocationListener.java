/*
 * Bridges location-manager and GPS status callbacks to a LocationLoggingService. Each listener
 * instance carries a name. Incoming fixes are tagged through extras with that name and a PASSIVE
 * flag, then handed to the service's OnLocationChanged. A provider being enabled or disabled makes
 * the service restart its GPS managers. An out-of-service or temporarily unavailable status makes
 * it stop the manager and reset its alarm. Satellite-status events count the satellites in the
 * current GpsStatus and report that count through SetSatelliteInfo, reading the service's
 * gpsLocationManager field.
 */
package ie.telrelix.gticket.locationupdates;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneralLocationListener implements LocationListener, GpsStatus.Listener, GpsStatus.NmeaListener {
    private static final Logger logger = LoggerFactory.getLogger(GeneralLocationListener.class);

    /**
     * Each listener instance keeps its own service and name.
     */
    private LocationLoggingService mContext;
	private String mName;

	public GeneralLocationListener(LocationLoggingService context, String name) {
		mContext = context;
		mName = name;
	}

	// Called back when location changes
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			try {
                Bundle bundle = new Bundle();
                // The name is compared ignoring case, so a listener named "passive" or "Passive"
                // marks its fixes as passive.
                bundle.putBoolean("PASSIVE",  mName.equalsIgnoreCase("PASSIVE"));
                bundle.putString("LISTENER", mName);
                // setExtras swaps in this bundle, so the service reads PASSIVE and LISTENER from
                // the location itself.
                location.setExtras(bundle);
                
                mContext.OnLocationChanged(location);

			} catch (Exception e) {
				logger.debug("GeneralLocationListener.onLocationChanged" + e);
			}
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		logger.debug("Provider disabled: " + provider);
		mContext.RestartGpsManagers();
	}

	@Override
	public void onProviderEnabled(String provider) {
		logger.debug("Provider enabled: " + provider);
		mContext.RestartGpsManagers();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Out-of-service and temporarily-unavailable get the same stop-and-reset handling.
		// AVAILABLE is only logged.
		if (status ==  LocationProvider.OUT_OF_SERVICE) {
			logger.debug(provider + " is out of service");
			mContext.StopManagerAndResetAlarm();
		}
		
		if (status ==  LocationProvider.AVAILABLE) {
			logger.debug(provider + " is available");
		}
			
		if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			logger.debug(provider + " is temporarily available");
			mContext.StopManagerAndResetAlarm();
		}
	}
	@Override
	public void onGpsStatusChanged(int event) {

		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			logger.debug("GPS started, waiting for fix");
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			logger.debug("GPS Event Stopped");
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			logger.debug("GPS Event First Fix");
			break;

		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// This reads the service's gpsLocationManager field directly, so that field must be
			// set before satellite-status events arrive. Passing null asks for a new GpsStatus
			// object.
			GpsStatus gpsStatus = mContext.gpsLocationManager.getGpsStatus(null);
			int maxSatellites = gpsStatus.getMaxSatellites();

			Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
			int currentSatellites = 0;

			// Counts the satellites listed in this status snapshot by walking the iterator. The
			// count then goes to the service.
			while (satellites.hasNext() && currentSatellites <= maxSatellites) {
				currentSatellites += 1;
				satellites.next();
			}
			logger.debug(String.valueOf(currentSatellites) + " satellites");

            mContext.SetSatelliteInfo(currentSatellites);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onNmeaReceived(long timestamp, String nmea) {
	}	
}
