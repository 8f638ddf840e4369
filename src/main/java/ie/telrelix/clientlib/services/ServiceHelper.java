package ie.telrelix.clientlib.services;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helper for working with Services.
 */
public class ServiceHelper {

    /**
     * Check whether a service is running or not.
     *
     * @param context context
     * @param className Class of the service to check
     * @return true if the service is running else false
     */
    public static boolean isServiceRunning(Context context, String className) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

}
