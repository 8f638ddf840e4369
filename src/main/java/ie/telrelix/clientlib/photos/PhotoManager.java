/*
 * Builds File objects for photos kept under a fixed folder on external storage, and writes Bitmaps
 * there as compressed images through BitmapHelper. The createPhotoFile overloads only compute a
 * path: they never write the image file, though the subfolder variants create or open the
 * subfolder through FileHelper first. The save methods print any IOException and return false, so
 * callers check the boolean instead of catching. The filename-based savePhoto overloads end in the
 * four-argument version, which makes sure the folder exists before writing.
 */
package ie.telrelix.clientlib.photos;

import android.graphics.Bitmap;
import android.os.Environment;

import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoManager {

	public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String PHOTOS_ROOT = SD_CARD_ROOT+"/AcLiveTrack/Photos";
	public static final String PHOTOS_ROOT2 = "DriverSelfiePhotos";
	public static final String PHOTOS_ROOT3 = "VehicleInspectionPhotos";
	
	public static final String PHOTO_CACHE_DIR = "thumbs";

	public static final String JPEG_FILE_PREFIX = "IMG_";
	public static final String JPEG_FILE_EXTENSION = ".jpg";

	public static final int PHOTO_COMPRESSION_LEVEL_COARSE = 20;
	public static final int PHOTO_COMPRESSION_LEVEL_FINE = 85;

	/**
	 * One static formatter is shared by every timestamped name; its fourteen digits stop at
	 * seconds, so two calls within the same second give the same name.
	 */
	private static SimpleDateFormat timestamper = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * The name is just the timestamp plus ".jpg", with no prefix, placed in the root photo folder.
	 */
	public static File createPhotoFile() {
		String timeStamp = timestamper.format(new Date());
		File photoFolder = getPhotoDirectory();
		String jpsgFileName = timeStamp + JPEG_FILE_EXTENSION; 

		return new File(photoFolder, jpsgFileName);
	}

	public static File createPhotoFile(String filename) throws IOException {	
		File photoFolder = getPhotoDirectory();
		File photoFile = new File(photoFolder, filename);
		photoFile.getAbsolutePath();
		return photoFile;
	}

	public static File createPhotoFile(String subFolder, String filename) {	
		File root = getPhotoDirectory();
		File photoFolder = FileHelper.createOrOpenFolder(root, subFolder);
		File photoFile = new File(photoFolder, filename);
		return photoFile;
	}

	/**
	 * The subfolder name appears in both the folder and the file name, so subFolder "thumbs" gives
	 * thumbs/thumbs_<timestamp>.jpg under the photo root.
	 */
	public static File createPhotoFile(String subFolder, Date date) {
		String timeStamp = timestamper.format(date);
		File root = getPhotoDirectory();
		File photoFolder = FileHelper.createOrOpenFolder(root, subFolder);
		String jpsgFileName = subFolder + "_" + timeStamp + JPEG_FILE_EXTENSION; 
		File photoFile = new File(photoFolder, jpsgFileName);
		return photoFile;
	}

	public static File getPhotoDirectory() {
		return FileHelper.createOrOpenFolder(PHOTOS_ROOT);		
	}

	public static File getPhotoDirectory(String subFolder) {
		return FileHelper.createOrOpenFolder(PHOTOS_ROOT, subFolder);
	}
	
	/**
	 * Always uses the fine level of 85; a failed resize or write gives false rather than an
	 * exception.
	 */
	public static boolean saveResizedPhoto(String filepath, String filename, int hresize, int vresize) {
		try {
			BitmapHelper.saveScaledCompressedImage(filepath, filename, hresize, vresize, PHOTO_COMPRESSION_LEVEL_FINE);
			return true;
		}
		catch(IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean savePhoto(Bitmap photo, String filename) {
		return savePhoto(photo, filename, PHOTO_COMPRESSION_LEVEL_FINE);
	}

	/**
	 * This overload saves at level 100, not the fine level of 85 used by the filename overload.
	 */
	public static boolean savePhoto(Bitmap photo, File file) {
		return savePhoto(photo, file, 100);
	}
	
	public static boolean savePhoto(Bitmap photo, File saveTo, int compressLevel) {
		try {
			BitmapHelper.saveCompressedImage(photo, saveTo, compressLevel);
			return true;
		}
		catch(IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Resolves the root photo directory on each call, so the folder is created if it has gone
	 * missing.
	 */
	public static boolean savePhoto(Bitmap photo, String filename, int compressLevel) {
		String path = getPhotoDirectory().getPath();
		return savePhoto(photo, path, filename, compressLevel);
	}

	/**
	 * A null from createOrOpenFolder means the folder could not be made, so false is returned
	 * without trying the write.
	 */
	public static boolean savePhoto(Bitmap photo, String photopath, String filename, int compressLevel) {	
		File photoFile = FileHelper.createOrOpenFolder(photopath);
		if(photoFile == null) {	
			return false;
		}
		else {
			try {
				BitmapHelper.saveCompressedImage(photo, photopath, filename, compressLevel);
				return true;
			}
			catch(IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

}
