package ie.telrelix.clientlib.content;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app's own package.
 */
public class PackageHelper {

	private PackageHelper() {
	}

	/**
	 * The app's label as the launcher shows it.
	 */
	public static String getApplicationName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(info.loadLabel(context.getPackageManager()));
	}

	/**
	 * The manifest's versionName; empty when the package cannot be looked up.
	 */
	public static String getApplicationVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
