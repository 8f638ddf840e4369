// Stand-in for Play services' LocationSettingsStatusCodes: the codes a location settings check
// answers with (the library's published values).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

	public static final int SUCCESS = 0;
	public static final int RESOLUTION_REQUIRED = 6;
	public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

	private LocationSettingsStatusCodes() {
	}
}
