package ie.telrelix.gticket.application;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the configuration settings that the startup service receives, parsed from XML of this form:
 * <pre>
 * &lt;ConfigurationSettings&gt;
 *     &lt;Setting name="AC_SESSION_MODE" value="QA"/&gt;
 *     &lt;Setting name="HHUBattery" value="300"/&gt;
 *     &lt;App name="Maps" package="com.example.maps"/&gt;
 *     &lt;AppDataUsage package="com.example.maps" value="0"/&gt;
 * &lt;/ConfigurationSettings&gt;
 * </pre>
 * Setting names are the Consts field names (read by Consts.initializeConstants) and the handheld
 * update periods HHUGeneral, HHULocation, HHUMovement, HHUBattery, HHUNetwork, HHUWifi, HHUApps and
 * HHUAppsDataUsage, in seconds (read by StartupService).
 */
public class GConfigurationSettings {

    /**
     * Setting name to value.
     */
    public static Map<String, String> simpleValueMap = new HashMap<>();

    /**
     * App name to package name, for the installed-apps report.
     */
    public static Map<String, String> appPackagesByName = new HashMap<>();

    /**
     * Package name to the bytes it had moved when last measured, for the data usage records. It
     * starts at the AppDataUsage value, or 0 when there is none.
     */
    public static Map<String, Integer> dataUsageByPackage = new HashMap<>();

    private GConfigurationSettings() {
    }

    /**
     * Parses the configuration XML into the three maps. The app maps are refilled from this XML;
     * settings are added to simpleValueMap. Null or empty XML holds no settings.
     */
    public static void parseLiveTrackConfig(String xml) throws XmlPullParserException, IOException {
        appPackagesByName.clear();
        dataUsageByPackage.clear();

        if (xml == null || xml.trim().isEmpty()) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "Setting":
                        simpleValueMap.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                        break;
                    case "App":
                        appPackagesByName.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "package"));
                        break;
                    case "AppDataUsage":
                        String value = parser.getAttributeValue(null, "value");
                        dataUsageByPackage.put(parser.getAttributeValue(null, "package"), value == null ? 0 : Integer.parseInt(value.trim()));
                        break;
                    default:
                        break;
                }
            }
            eventType = parser.next();
        }
    }
}
