package ie.telrelix.gticket.google;

import android.os.Environment;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for Google Maps: the geocode URI template, preset marker colours and a KML log of
 * positions.
 */
public class GoogleMapsHelper {

	/**
	 * The two %f placeholders take latitude then longitude when filled with String.format.
	 */
	public static final String GOOGLE_MAPS_WEBSERVICE_URI = "http://maps.google.com/maps/api/geocode/xml?sensor=false&latlng=%f,%f";
	
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_MAGENTA = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_ORANGE = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_BLUE = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_RED = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_GREEN = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_AZURE = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_ROSE = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_CYAN = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_YELLOW = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
	public static final BitmapDescriptor GOOGLE_MAPS_MARKER_VIOLET = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
	
	/**
	 * The number of characters to offset the new placemarks from the end of the .kml file.
	 */
	private final static int KML_INSERT_OFFSET = 17;
	
	/**
	 * Appends one placemark to KML/GPSCoordinates.kml on external storage. It creates the folder,
	 * the file and the KML header on first use.
	 */
	public static void saveToKmlFile(double lat, double lng, double accuracy, String placeMarkName) {
		File path = new File(Environment.getExternalStorageDirectory(), "KML");
		// Set to 1 when the folder or file was just created, meaning the empty file still needs
		// its header.
		int recordSeparatorOffset = 0;
		
		// The directories do not exist yet.
		if (!path.exists()) {
			path.mkdirs();
			recordSeparatorOffset = 1;
		}

        try {

            // Open File, Create if necessary
            File file = new File(path.getPath(), "GPSCoordinates.kml");

            if (!file.exists()) {
                file.createNewFile();
                recordSeparatorOffset = 1;
            }
            
            // The header is written only into a freshly created, empty file. Later calls depend on
            // it ending in the 17 closing characters that each placemark overwrites.
            if (recordSeparatorOffset == 1) {
            	// Create a new output stream to write to the file
            	FileOutputStream out = new FileOutputStream(file, true);
            	// Create a default KML header for all possible future placemarks
            	out.write("<?xml version=\"1.0\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document></Document></kml>".getBytes());
            	//Flush and close streams
            	out.flush();
            	out.close();
            	
            }
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            // KML coordinates put longitude first, so lng precedes lat. The placemark ends with
            // the same closing tags it overwrites, so the file stays well formed after every
            // append.
            Date now = new Date();
            
            //Construct the new marker information
            String kmlplacemark = "<Placemark><name>" + placeMarkName + "</name><description>Created by GPSLogger sample application</description><TimeStamp><when>" + sdf.format(now) + "</when></TimeStamp><Point><coordinates>" + String.valueOf(lng) + "," + String.valueOf(lat) + ","+ String.valueOf(accuracy) + "</coordinates></Point></Placemark></Document></kml>";
            // Create new RandomAccessFile and place file locks
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // An exclusive lock on the whole file is held across the seek and write, so other
            // processes cannot interleave a tail rewrite. The seek lands on "</Document></kml>",
            // which is 11 + 6 = 17 characters from the end.
            FileLock flock = raf.getChannel().lock();
            // Overwrite the last characters (the closing Document and kml tags)
            raf.seek(file.length() - KML_INSERT_OFFSET);
            // Append the new information
            raf.write(kmlplacemark.getBytes());
            // Release the locks and close the file
            flock.release();
            raf.close();
            
        } catch (IOException ioe) {
            // Failures are only printed. The caller is not told whether the placemark was saved.
            ioe.printStackTrace();
        }
	}	
}
