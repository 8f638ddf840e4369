// Stand-in for Play services' Status: a status code, and for RESOLUTION_REQUIRED a way for the
// user to resolve it. Here the resolution is the platform's location settings screen.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

public class Status {

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Opens the location settings for the activity's result under requestCode. Does nothing when
	 * the status has no resolution.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (statusCode == ConnectionResult.RESOLUTION_REQUIRED) {
			activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
		}
	}
}
