package ie.telrelix.gticket.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import ie.telrelix.gticket.data.PreferencesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static checks for Google Play services availability and readable text for connection error
 * codes.
 */
public class GooglePlayServicesHelper {

    private final static Logger logger = LoggerFactory.getLogger(GooglePlayServicesHelper.class);
	
	/**
	 * Auxiliary (per request) values that describe the requested operation to
	 * Google services.
	 */
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;	
	public static final int ACTIVITY_DETECTION_INTERVAL_SECONDS = 60000;
	
	protected static GoogleApiClient googleApiClient;
	
	/**
	 * This method checks if Google Play Services libraries are available
	 * and supported. If they are not and the error cannot be resolved by
	 * the user, PlayServices support is disabled in the preferences and
	 * the activity is finished.
	 * 
	 * @return True if Google Play Services are available and supported; false
	 * otherwise.
	 */
	public static boolean playServicesAvailable(Context context) {
		
		/* Check if Google Play services are available on this device */
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(((Activity)context));
		
		// context is cast to Activity here and below, so callers must pass an Activity or get a
		// ClassCastException. On success the supported flag is stored as true.
		if(resultCode == ConnectionResult.SUCCESS) {
			/* Google Play Services are available and supported, set the preferences */
			PreferencesHelper.setGooglePayServicesAreSupported(true);
			return true;
		}
		
		// A recoverable error shows the resolution dialog with request code
		// PLAY_SERVICES_RESOLUTION_REQUEST and returns false. The outcome arrives later through
		// the activity's result.
		if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			/* Google Play Services are not available, but the user can ask for them.
			 * Since support has not been determined, do not update.
			 */
			GooglePlayServicesUtil.getErrorDialog(resultCode, ((Activity)context), PLAY_SERVICES_RESOLUTION_REQUEST).show();
		} else {
			/* Google Play Services are not available and the user cannot ask for them to be available.
			 * Support is disabled.
			 */
			PreferencesHelper.setGooglePayServicesAreSupported(false);
			/* Finish the activity */
			((Activity)context).finish();
		}
		
		/* Google Play Services are not available */
		return false;
	}
	
	/**
	 * Not instantiable; all members are static.
	 */
	private GooglePlayServicesHelper(){
	
	}
	
	/**
	 * Maps a ConnectionResult error code to a message. It never returns null; codes not listed
	 * give the generic unknown-error text.
	 */
	public static String getConnectionResultErrorString(int errorCode){

		String retVal = null;
		
		switch(errorCode){
			case ConnectionResult.SERVICE_MISSING: retVal = "Google Play services is missing";
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: retVal = "Google Play services is out of date";
				break;
			case ConnectionResult.SERVICE_DISABLED: retVal = "Google Play services is disabled";
				break;
			case ConnectionResult.SIGN_IN_REQUIRED: retVal = "The user is not signed in";
				break;
			case ConnectionResult.INVALID_ACCOUNT: retVal = "The specified Google Play Services account name is invalid";
				break;
			case ConnectionResult.RESOLUTION_REQUIRED: retVal = "Additional resolution is required";
				break;
			case ConnectionResult.NETWORK_ERROR: retVal = "A network error occurred";
				break;
			case ConnectionResult.INTERNAL_ERROR: retVal = "An internal error occurred";
				break;
			case ConnectionResult.SERVICE_INVALID: retVal = "The version of Google Play services on this device is not authentic";
				break;
			case ConnectionResult.DEVELOPER_ERROR: retVal = "The application is mis-configured";
				break;
			case ConnectionResult.LICENSE_CHECK_FAILED: retVal = "The app is not licensed to the user";
				break;
			default: retVal = "An unknown error occurred";
				break;
		}
		
		return retVal;
	}
}
