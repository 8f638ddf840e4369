/*
 * Names the kinds of network connection and gives each a short display label, with UNKNOWN shown
 * as "???".
 */
package ie.telrelix.clientlib.enums;

public enum NetworkType {
    WIFI,
    PHONE_2G,
    PHONE_3G,
    PHONE_4G,
    UNKNOWN,
    NO_NETWORK;

    @Override
    public String toString() {
        switch(this) {
            case WIFI:
                return "Wi-Fi";
            case PHONE_2G:
                return "2G";
            case PHONE_3G:
                return "3G";
            case PHONE_4G:
                return "4G";
            case UNKNOWN:
                return "???";
            case NO_NETWORK:
                return "NO NETWORK";
         }
         // Never reached, because the switch covers all six constants, but Java needs a return
         // after a switch statement that has no default.
         return super.toString();
     }
}
