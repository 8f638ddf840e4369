package ie.telrelix.gticket.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.text.Html;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ie.telrelix.clientlib.enums.NetworkType;
import ie.telrelix.gticket.google.GooglePlayServicesHelper;
import ie.telrelix.gticket.models.corebean.GTAppsUpdate;
import ie.telrelix.gticket.models.corebean.GTBatteryUpdate;
import ie.telrelix.gticket.models.corebean.GTLocationUpdate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers for the handheld updates: dates, installed apps, telephony and Wi-Fi details,
 * distances between points, and the bodies of the legacy bulk update requests.
 */
public final class Utils {

    /**
     * Date and time as the GMonitor web API reads them.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final double FEET_PER_METRE = 3.28084;
    private static final double METRES_PER_MILE = 1609.344;

    private Utils() {
    }

    //region Dates

    public static String getDateFormatted(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    public static String getDateFormatted(long timeMillis) {
        return getDateFormatted(new Date(timeMillis));
    }

    //endregion

    //region Installed apps

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Null when the package is not installed.
     */
    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app name to version map as one line of XML, for example
     * {@code <apps><app name="Maps" version="10.2"/></apps>}.
     */
    public static String buildShortXML(Map<String, String> apps) {
        StringBuilder xml = new StringBuilder("<apps>");
        for (Map.Entry<String, String> app : apps.entrySet()) {
            xml.append("<app name=\"").append(escapeXml(app.getKey()))
                    .append("\" version=\"").append(escapeXml(app.getValue())).append("\"/>");
        }
        return xml.append("</apps>").toString();
    }

    private static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    //endregion

    //region Device

    public static boolean checkPlayServices(Activity activity) {
        return GooglePlayServicesHelper.playServicesAvailable(activity);
    }

    /**
     * Total memory in MB.
     */
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return String.valueOf(memoryInfo.totalMem / (1024 * 1024));
    }

    /**
     * Memory in use in MB.
     */
    public static String getBusyMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return String.valueOf((memoryInfo.totalMem - memoryInfo.availMem) / (1024 * 1024));
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * The charger type from BatteryManager.EXTRA_PLUGGED.
     */
    public static String getBatteryPlugged(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            default:
                return "Unplugged";
        }
    }

    //endregion

    //region Networks

    /**
     * The mobile network generation: "2G", "3G", "4G", or "???" for any other type.
     */
    public static String getNetwokType(TelephonyManager telephonyManager) {
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.PHONE_2G.toString();
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.PHONE_3G.toString();
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.PHONE_4G.toString();
            default:
                return NetworkType.UNKNOWN.toString();
        }
    }

    /**
     * The first non-loopback address of any interface, IPv4 or IPv6 as asked; "" when there is
     * none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host.toUpperCase() : host.substring(0, zone).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key management of the configured network the handheld is connected to: "WPA_PSK",
     * "WPA_EAP", "WEP", "NONE", or "UNKNOWN" when it is not among the configured networks.
     */
    @SuppressWarnings("deprecation")
    public static String getWifiEncryptionName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (wifiInfo == null || networks == null) {
            return "UNKNOWN";
        }
        for (WifiConfiguration network : networks) {
            if (network.networkId != wifiInfo.getNetworkId()) {
                continue;
            }
            if (network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return "WPA_PSK";
            }
            if (network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return "WPA_EAP";
            }
            if (network.wepKeys[0] != null) {
                return "WEP";
            }
            return "NONE";
        }
        return "UNKNOWN";
    }

    /**
     * The frequency of the connected Wi-Fi network in MHz, as text, or "N/A" when not connected.
     */
    public static String getWifiFrequency(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getFrequency() <= 0) {
            return "N/A";
        }
        return String.valueOf(wifiInfo.getFrequency());
    }

    /**
     * The Wi-Fi channel of a frequency in MHz, in the 2.4, 5 and 6 GHz bands: 2412 gives "1",
     * 2484 gives "14", 5180 gives "36", 5955 gives "1". Any other frequency gives "N/A".
     */
    public static String getChannelFromFrequency(int frequency) {
        if (frequency == 2484) {
            return "14";
        }
        if (frequency >= 2412 && frequency <= 2472) {
            return String.valueOf((frequency - 2407) / 5);
        }
        if (frequency >= 5160 && frequency <= 5885) {
            return String.valueOf((frequency - 5000) / 5);
        }
        if (frequency >= 5955 && frequency <= 7115) {
            return String.valueOf((frequency - 5950) / 5);
        }
        return "N/A";
    }

    //endregion

    //region Distances and routes

    /**
     * Metres between two points.
     */
    public static float getDistanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Feet between two points.
     */
    public static double getDistanceInFeet(LatLng from, LatLng to) {
        return getDistanceBetween(from, to) * FEET_PER_METRE;
    }

    /**
     * Miles between two points.
     */
    public static double convertMetersToMile(LatLng from, LatLng to) {
        return getDistanceBetween(from, to) / METRES_PER_MILE;
    }

    /**
     * The plain text of a route step's HTML instructions.
     */
    @SuppressWarnings("deprecation")
    public static String makeFinalInfoStr(String htmlInstructions) {
        return Html.fromHtml(htmlInstructions).toString().trim();
    }

    /**
     * The UTF-8 text of gzip-compressed bytes.
     */
    public static String decompress(byte[] compressed) throws IOException {
        try (GZIPInputStream input = new GZIPInputStream(new ByteArrayInputStream(compressed));
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    //endregion

    //region Legacy bulk update bodies

    /**
     * A JSON array of the updates, as the bulk endpoints take them.
     */
    public static String prepareRequestOlderAppsUpdate(List<GTAppsUpdate> updates) {
        return new Gson().toJson(updates);
    }

    public static String prepareRequestOlderLocationUpdate(List<GTLocationUpdate> updates) {
        return new Gson().toJson(updates);
    }

    public static String prepareRequestOlderBatteryUpdate(List<GTBatteryUpdate> updates) {
        return new Gson().toJson(updates);
    }

    //endregion
}
