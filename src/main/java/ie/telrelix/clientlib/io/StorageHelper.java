package ie.telrelix.clientlib.io;

import android.os.Environment;

/**
 * State of the shared (external) storage.
 */
public class StorageHelper {

	private StorageHelper() {
	}

	/**
	 * True when the shared storage is mounted for reading and writing.
	 */
	public static boolean mediaMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
