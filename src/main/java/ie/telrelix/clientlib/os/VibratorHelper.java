package ie.telrelix.clientlib.os;

import android.content.Context;
import android.os.Vibrator;

/**
 * Helper functions for the Vibrator system service.
 * 
 * @see android.os.Vibrator
 */
public class VibratorHelper {

	private VibratorHelper() {
	}
	
	/**
	 * Vibrate the device for the specified amount of time.
	 * If the device doesn't support vibration, this method does nothing.
	 * 
	 * @param context Context object.
	 * @param milliseconds Time in milliseconds the device will vibrate.
	 */
	public static void vibrate(Context context, int milliseconds) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(milliseconds);
	}
	
	/**
	 * Vibrate the device following the specified vibration pattern.
	 * If the device doesn't support vibration, this method does nothing.
	 * 
	 * @param context Context object.
	 * @param pattern Array of durations, in milliseconds, of the alternating periods of vibration and device inactivity.
	 */
	public static void vibrate(Context context, long[] pattern) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(pattern, -1);
	}
	
	/**
	 * Stop the vibrator immediately. If the device doesn't support 
	 * vibration, this method does nothing.
	 * 
	 * @param context Context object.
	 */
	public static void cancel(Context context) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}
}
