package ie.telrelix.clientlib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and over what kind of network, from the active network that
 * ConnectivityManager reports. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetworkHelper {

	private NetworkHelper() {
	}

	/**
	 * The active network's state; a status that is not connected when there is none.
	 */
	private static NetworkConnectionStatus getConnectionStatus(Context context) {
		NetworkConnectionStatus status = new NetworkConnectionStatus();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			status.setConnected(true);
			status.setIsWiFi(info.getType() == ConnectivityManager.TYPE_WIFI);
			status.setIsMobile(info.getType() == ConnectivityManager.TYPE_MOBILE);
		}
		return status;
	}

	/**
	 * True when any network (Wi-Fi, mobile, Ethernet, ...) is connected.
	 */
	public static boolean connectedToNetwork(Context context) {
		return getConnectionStatus(context).isConnected();
	}

	public static boolean connectedToWiFiNetwork(Context context) {
		NetworkConnectionStatus status = getConnectionStatus(context);
		return status.isConnected() && status.isWifiNetwork();
	}

	public static boolean connectedToMobileNetwork(Context context) {
		NetworkConnectionStatus status = getConnectionStatus(context);
		return status.isConnected() && status.isMobileNetwork();
	}

	/**
	 * True when the connected network is Wi-Fi or mobile data.
	 */
	public static boolean connectedToWiFiOrMobileNetwork(Context context) {
		NetworkConnectionStatus status = getConnectionStatus(context);
		return status.isConnected() && (status.isWifiNetwork() || status.isMobileNetwork());
	}

	/**
	 * Same as connectedToWiFiOrMobileNetwork.
	 */
	public static boolean connectedToWiFiOrMobile(Context context) {
		return connectedToWiFiOrMobileNetwork(context);
	}
}
