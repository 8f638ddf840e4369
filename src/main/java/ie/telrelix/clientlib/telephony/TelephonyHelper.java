package ie.telrelix.clientlib.telephony;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * This class provides helper methods for retrieving information about the Phone/Telephony state.
 */
public class TelephonyHelper {

    /**
     * Get the phone type as a readable name.
     *
     * @param tm TelephonyManager
     * @return phone type
     */
    public static String getPhoneType(TelephonyManager tm) {

        String phoneType = "Unknown";

        switch (tm.getPhoneType()) {
            case (TelephonyManager.PHONE_TYPE_CDMA):
                phoneType = "CDMA";
                break;
            case (TelephonyManager.PHONE_TYPE_GSM):
                phoneType = "GSM";
                break;
            // The value 8 is matched as HSDPA
            case (TelephonyManager.NETWORK_TYPE_HSDPA):
                phoneType = "HSDPA";
                break;
            case (TelephonyManager.PHONE_TYPE_NONE):
                phoneType = "UNKNOWN";
                break;
        }

        return phoneType;
    }

    /**
     * Get the mobile network type as a readable name.
     *
     * @param tm TelephonyManager
     * @return network type
     */
    public static String getNetworkType(TelephonyManager tm) {

        String phoneType = "Unknown";

        switch (tm.getNetworkType()) {
            case (TelephonyManager.NETWORK_TYPE_EDGE):
                phoneType = "EDGE";
                break;
            case (TelephonyManager.NETWORK_TYPE_GPRS):
                phoneType = "GPRS";
                break;
            case (TelephonyManager.NETWORK_TYPE_HSDPA):
                phoneType = "HSDPA";
                break;
            case (TelephonyManager.NETWORK_TYPE_UMTS):
                phoneType = "UMTS";
                break;
        }

        return phoneType;
    }

    /**
     * Get the current country telephone code for the SIM provider using the ISO country code for the
     * provider and matching the ISO code to the telephone codes array provided.
     *
     * @param context current context.
     * @param telephoneCodeList array of comma separated String objects whose first value is the
     *                          telephone code and whose second value is the ISO country code
     * @return the telephone code if found, null otherwise.
     */
    public static String getCountryTelephoneCode(Context context, String[] telephoneCodeList) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Get the SIM country code
        String simCountryIso  = telephonyManager.getSimCountryIso().trim().toUpperCase();

        for (int i = 0; i < telephoneCodeList.length; i++) {
            String[] split = telephoneCodeList[i].split(",");

            if (split[1].trim().equals(simCountryIso)) {
                return split[0];
            }
        }

        return null;
    }

    // Private constructor
    private TelephonyHelper()
    {
    }


    /**
     * Check if the device has telephony service (it has a mobile network or not)
     *
     * @param context the current context
     * @return true if the device has telephony service, false otherwise
     */
    public static boolean supportsTelephony(Context context) {

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }


    /**
     * Check if the device has GSM Capabilities
     *
     * @param context the current app context
     * @return true if the device has GSM Capabilities, false otherwise
     */
    public static boolean supportsGSM(Context context) {
        PackageManager packageManager = context.getPackageManager();

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {
            return true;
        }

        return false;
    }


}
