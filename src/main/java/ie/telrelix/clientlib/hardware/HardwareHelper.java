package ie.telrelix.clientlib.hardware;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about the device the app runs on.
 */
public class HardwareHelper {

	private static final String PREFERENCES_NAME = "ie.telrelix.clientlib.hardware";
	private static final String KEY_DEVICE_UUID = "DeviceUUID";
	/**
	 * The ANDROID_ID that many devices of one old Android release share, so it identifies nothing.
	 */
	private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

	private HardwareHelper() {
	}

	/**
	 * The id this device (handheld) is known by on every server request. The IMEI is not readable
	 * by apps on current Android, so this is the device's ANDROID_ID, which stays the same for this
	 * app until a factory reset. Where a device has none, a random UUID is made once and kept in the
	 * app's preferences.
	 */
	public static synchronized String getDeviceUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null && !androidId.isEmpty() && !SHARED_ANDROID_ID.equals(androidId)) {
			return androidId;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String uuid = preferences.getString(KEY_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}

	/**
	 * True on the Android SDK emulator (and the Genymotion one), judged from the build properties.
	 */
	public static boolean runsInEmulator() {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| Build.PRODUCT.contains("sdk");
	}
}
