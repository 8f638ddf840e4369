// Stand-in for Play services' FusedLocationProviderApi. It hands each request on to the
// platform's LocationManager, so fixes come from the device (or a run's fed fixes): a high
// accuracy request listens to the GPS provider, any other to the network provider.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

	/**
	 * The extra that a PendingIntent's receiver reads the fix from.
	 */
	private static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

	/**
	 * The platform listener registered for each app listener or PendingIntent.
	 */
	private final Map<Object, android.location.LocationListener> platformListeners = new HashMap<>();

	FusedLocationProviderApi() {
	}

	/**
	 * The newest fix any platform provider holds, or null when there is none.
	 */
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = locationManager(client);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}

	/**
	 * Forwards each platform fix to the listener, on the calling thread's looper. Asking again
	 * with the same listener replaces its request.
	 */
	public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		android.location.LocationListener platformListener = platformListeners.get(listener);
		if (platformListener == null) {
			platformListener = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}

				// Abstract before API 30, so older platforms need them here.
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			platformListeners.put(listener, platformListener);
		}
		request(client, request, platformListener, Looper.myLooper());
	}

	/**
	 * Sends the PendingIntent for each platform fix, with the fix in its KEY_LOCATION_CHANGED
	 * extra. The platform's own PendingIntent form would put it under another key.
	 */
	public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final PendingIntent callbackIntent) {
		final Context context = client.getContext();
		android.location.LocationListener platformListener = platformListeners.get(callbackIntent);
		if (platformListener == null) {
			platformListener = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					Intent fillIn = new Intent();
					fillIn.putExtra(KEY_LOCATION_CHANGED, location);
					try {
						callbackIntent.send(context, 0, fillIn);
					} catch (PendingIntent.CanceledException e) {
						removeLocationUpdates(context, callbackIntent);
					}
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			platformListeners.put(callbackIntent, platformListener);
		}
		request(client, request, platformListener, Looper.getMainLooper());
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		removeLocationUpdates(client.getContext(), listener);
	}

	public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
		removeLocationUpdates(client.getContext(), callbackIntent);
	}

	private synchronized void removeLocationUpdates(Context context, Object key) {
		android.location.LocationListener platformListener = platformListeners.remove(key);
		if (platformListener != null) {
			locationManager(context).removeUpdates(platformListener);
		}
	}

	private static void request(GoogleApiClient client, LocationRequest request, android.location.LocationListener platformListener, Looper looper) {
		String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		locationManager(client).requestLocationUpdates(provider, request.interval, 0f, platformListener, looper);
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		return locationManager(client.getContext());
	}

	private static LocationManager locationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
