/*
 * Static utility for location work: it holds the shared constants, thresholds and intent action
 * and extra keys, and converts or formats Location objects as map coordinates and text. It
 * reverse-geocodes a fix with the Android Geocoder, and on an IOException falls back to an HTTP
 * call to the Google geocoding XML service, which it parses. It also picks the best last-known fix
 * across every provider the LocationManager lists. No instance state is shared between methods.
 */
package ie.telrelix.gticket.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.text.format.DateUtils;

import com.google.android.gms.maps.model.LatLng;

import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import ie.telrelix.clientlib.TimeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocationHelper {	
	public static final String APPLICATION_PACKAGE = "ie.telrelix.gticket";
	/**
	 * Positional arguments with 8 decimals, so latitude 1.5 and longitude -2.25 give "1.50000000,
	 * -2.25000000".
	 */
	public static final String GEOGRAPHY_LATITUDE_LONGITUDE_FORMAT = "%1$.8f, %2$.8f";
	public static final LatLng TELRELIX_OFFICE_GPS_COORDINATES = new LatLng(51.852698, -8.484062);
	public static boolean USE_GPS_WHEN_ACTIVITY_VISIBLE = true;
	public static boolean DISABLE_PASSIVE_LOCATION_WHEN_USER_EXIT = false;
	public static String CONSTRUCTED_LOCATION_PROVIDER = "CONSTRUCTED_LOCATION_PROVIDER";
	private static final Logger logger = LoggerFactory.getLogger(LocationHelper.class);
	
	private LocationHelper(){
	}

    // This is the number of seconds between automatic location updates.
    public static final int UPDATE_INTERVAL_IN_SECONDS = 30;
    /**
     * The product is computed in int and then widened: 30 * 1000 = 30000 ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_SECONDS * 1000;

    public static final int FAST_CEILING_IN_SECONDS = 10;
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = FAST_CEILING_IN_SECONDS * 1000;
    
    public static int CHECKIN_NOTIFICATION;
    
	public static int DEFAULT_RADIUS = 25;
	/**
	 * Integer division, so 25 / 2 = 12. This is evaluated once when the class loads, so changing
	 * DEFAULT_RADIUS later does not update MAX_DISTANCE or PASSIVE_MAX_DISTANCE.
	 */
	public static int MAX_DISTANCE = DEFAULT_RADIUS / 2;
    public static int PASSIVE_MAX_DISTANCE = MAX_DISTANCE;
	/**
	 * 15 minutes is 900000 ms. PASSIVE_MAX_TIME copies this value at class load.
	 */
	public static long MAX_TIME = DateUtils.MINUTE_IN_MILLIS * 15;
	public static long PASSIVE_MAX_TIME = MAX_TIME;
	
	public static final String ACTION_LOCATION_CHANGED = APPLICATION_PACKAGE + ".ACTION_LOCATION_CHANGED";
	public static final String ACTION_SINGLE_LOCATION_UPDATE = APPLICATION_PACKAGE + ".ACTION_SINGLE_LOCATION_UPDATE";
	public static String ACTIVE_LOCATION_UPDATE_PROVIDER_DISABLED = APPLICATION_PACKAGE + ".active_location_update_provider_disabled";
	// Intent Extra Key
	public static String EXTRA_KEY_LOCATION =  "location";
	public static String EXTRA_KEY_RADIUS =  "radius";
	public static String EXTRA_KEY_REFERENCE =  "reference";
	public static String EXTRA_KEY_FORCEREFRESH =  "force_refresh";
	public static String EXTRA_KEY_ID =  "id";
	public static String EXTRA_KEY_TIME_STAMP =  "time_stamp";
	
    // Convert a location to map coordinates, falling back to the office coordinates.
    public static LatLng convertLocationToLatLng(Location location){
    	if (location != null){
    		return new LatLng(location.getLatitude(), location.getLongitude());
    	}
    	else{
    		return TELRELIX_OFFICE_GPS_COORDINATES;
    	}
    }	
	
    // Convert the latitude and longitude to an easy to read string.
    public static String convertLocationToLatLngString(Location location){
    	if (location != null){
    		return String.format(GEOGRAPHY_LATITUDE_LONGITUDE_FORMAT, location.getLatitude(), location.getLongitude());
    	}
    	else{
    		// A null location yields an empty string rather than null, so callers can concatenate
    		// the result directly.
    		return new String();
    	}
    }	

    //Format a location as string.
    public static String formatLocation(Location location) {
    	if (location == null) return new String();
    	return formatLocation(location.getProvider(), location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
    }

    //Format a location as string.
    public static String formatLocation(String provider, double latitude, double longitude, float accuracy, long time){
    	String formattedTime = TimeHelper.getUtcString(time);
    	// No Locale is passed, so %f uses the device's default decimal separator and prints six
    	// decimals.
    	return String.format("%s | lat/lng=%f/%f | accuracy=%f | Time=%s", provider, latitude, longitude, accuracy, formattedTime);
    }	

    // Describe the state and capabilities of the given location provider
    public static String getProviderDetails(LocationManager manager, String provider) {
    	// The provider name must be one the manager knows: a null result here would fail at the
    	// first getter below.
    	LocationProvider locationProvider = manager.getProvider(provider);
    	
    	String stringLocationServiceStatus = "LocationProvider[" +
    			"name=" + locationProvider.getName() +
    			",enabled=" + manager.isProviderEnabled(provider) +
    			",getAccuracy=" + locationProvider.getAccuracy() +
    			",getPowerRequirement=" + locationProvider.getPowerRequirement() +
    			",hasMonetaryCost=" + locationProvider.hasMonetaryCost() +
    			",requiresCell=" + locationProvider.requiresCell() +
    			",requiresNetwork=" + locationProvider.requiresNetwork() +
    			",requiresSatellite=" + locationProvider.requiresSatellite() +
    			",supportsAltitude=" + locationProvider.supportsAltitude() +
    			",supportsBearing=" + locationProvider.supportsBearing() +
    			",supportsSpeed=" + locationProvider.supportsSpeed() +
    			"]";
    	
    	return stringLocationServiceStatus;
    }
    
    //Get the formatted address for a location from the Google geocoding web service
	public static String reverseGeocodeLocation(Location location) {
		// Locale.US keeps a dot as the decimal separator, so the latlng query parameter reads as
		// two numbers whatever the device locale is.
		String googleUrl = String.format(Locale.US, "https://maps.google.com/maps/api/geocode/xml?sensor=false&latlng=%f,%f", location.getLatitude(), location.getLongitude());
		
		String address = null;
		// A fresh client is made per call and always shut down in the finally block, so no
		// connection outlives the call.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		InputStream inputStream = null;
		
		try {
			HttpGet httpget = new HttpGet(googleUrl);

			// Get the response content from the web service call
			inputStream = httpClient.execute(httpget).getEntity().getContent();

			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			// We will get the XML from an input stream
			xpp.setInput(inputStreamReader);

			// reachedStartTag is true only between a formatted_address start tag and the next
			// start tag. readFormattedAddress keeps the first address text and ignores later
			// matches.
			boolean reachedStartTag = false;
			boolean readFormattedAddress = false;
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					String currentTag = xpp.getName();
					if (currentTag.equals("formatted_address")) {
						reachedStartTag = true;
					}
					else{
						reachedStartTag = false;
					}
				}
				else if (reachedStartTag && xpp.getEventType() == XmlPullParser.TEXT) {
					if (!readFormattedAddress) {
						// get the first formatted_address
						address = xpp.getText();
						readFormattedAddress = true;
					}
				}
				// Advancing before re-checking the event type means the loop ends exactly at
				// END_DOCUMENT.
				xpp.next();
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		
		return address;
	}

    /**
     * Returns the most accurate last-known fix newer than minTime, an absolute epoch time in ms.
     * If no fix is newer, it returns the most recent older one. Example with minTime 150: A (time
     * 100, accuracy 20) is taken first as stale, then B (time 200, accuracy 5) replaces it, so B
     * is returned. A fix whose time equals minTime matches neither branch. It returns null when no
     * provider has a fix.
     */
    public static Location getLastBestLocation(Context context, int minDistance, long minTime) {
        
		// Get best location from all providers.
		Location bestResult = null;
		long bestTime = Long.MIN_VALUE;
		// Float.MAX_VALUE marks that no fresh fix has been chosen yet. Once one is chosen, stale
		// fixes can no longer replace it.
		float bestAccuracy = Float.MAX_VALUE;

		LocationManager locationManager =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		List<String> matchingProviders = locationManager.getAllProviders();

		for (String provider : matchingProviders) {
	    	// Providers without a cached fix return null and are skipped.
	    	Location location = locationManager.getLastKnownLocation(provider);
	    	if (location != null) {
	    		float accuracy = location.getAccuracy();
	    		long time = location.getTime();

	    		if (time > minTime && accuracy < bestAccuracy) {
	    			bestResult = location;
	    			bestAccuracy = accuracy;
	    			bestTime = time;
	    			
	    		} else if (time < minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
	    			bestResult = location;
	    			bestTime = time;
	    		}
	    	}
		}

		return bestResult;
    }
    
    //Get a human-readable address given map coordinates
    public String reverseGeocodeLocation(Context context, Location location) { 
		String address = null;

		// Use a Geocoder to find the mapped location for the given latitude and longitude
		try {
			Geocoder geocoder = new Geocoder(context);

			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

			if (!addresses.isEmpty()) {
				// Use the first address
				Address address0 = addresses.get(0);

				StringBuilder sb = new StringBuilder();
				// getMaxAddressLineIndex is an inclusive index, hence <=. A value of -1 leaves the
				// builder empty and returns "".
				for (int i = 0; i <= address0.getMaxAddressLineIndex(); i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.append(address0.getAddressLine(i));
				}
				address = sb.toString();
			}
		}catch (IOException e) {
			address = reverseGeocodeLocation(location);
		}catch (Exception e){
			logger.error(e.getMessage());
		}
        return address; 
    }
}
