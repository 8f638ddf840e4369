/*
 * Exercises the startup configuration: parsing the XML into three static maps, copying settings
 * into Consts, and deriving the app mode root. The maps and Consts fields are static and shared by
 * every test in the run, so @Before saves the Consts fields these tests change, and @After puts
 * them back and empties all three maps. Tests parse before calling initializeConstants, because
 * that call reads the parsed simple values.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.telrelix.gticket.application.GConfigurationSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the startup configuration reaches the settings: GConfigurationSettings parses the XML into
 * its maps, and Consts.initializeConstants copies the settings into the fields of the same name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupSettingsTest {

    /**
     * Setting elements feed simpleValueMap, App elements feed appPackagesByName keyed by name, and
     * AppDataUsage elements feed dataUsageByPackage keyed by package; the first AppDataUsage has
     * no value attribute.
     */
    private static final String XML = "<ConfigurationSettings>"
            + "<Setting name=\"APP_MODE\" value=\"QA\"/>"
            + "<Setting name=\"AC_SESSION_MODE\" value=\"ROSTER\"/>"
            + "<Setting name=\"REPLICATION_LOCAL_DATABASE_NAME\" value=\"liveqa\"/>"
            + "<Setting name=\"REPLICATION_DURATION\" value=\"120000\"/>"
            + "<Setting name=\"KIOSK_MODE\" value=\"true\"/>"
            + "<Setting name=\"HHUBattery\" value=\"300\"/>"
            + "<App name=\"Maps\" package=\"com.example.maps\"/>"
            + "<AppDataUsage package=\"com.example.maps\"/>"
            + "<AppDataUsage package=\"com.example.mail\" value=\"512\"/>"
            + "</ConfigurationSettings>";

    /**
     * Copies of the Consts fields these tests overwrite, taken before and restored after each
     * test.
     */
    private String appMode;
    private String sessionMode;
    private String databaseName;
    private int replicationDuration;
    private boolean kioskMode;
    private int userPasswordPolicy;

    @Before
    public void keepSettings() {
        appMode = Consts.APP_MODE;
        sessionMode = Consts.AC_SESSION_MODE;
        databaseName = Consts.REPLICATION_LOCAL_DATABASE_NAME;
        replicationDuration = Consts.REPLICATION_DURATION;
        kioskMode = Consts.KIOSK_MODE;
        userPasswordPolicy = Consts.USER_PASSWORD_POLICY;
        // Emptied before as well as after, so a value put by earlier code cannot reach
        // initializeConstants in this test.
        GConfigurationSettings.simpleValueMap.clear();
    }

    @After
    public void restoreSettings() {
        Consts.APP_MODE = appMode;
        Consts.AC_SESSION_MODE = sessionMode;
        Consts.REPLICATION_LOCAL_DATABASE_NAME = databaseName;
        Consts.REPLICATION_DURATION = replicationDuration;
        Consts.KIOSK_MODE = kioskMode;
        Consts.USER_PASSWORD_POLICY = userPasswordPolicy;
        GConfigurationSettings.simpleValueMap.clear();
        GConfigurationSettings.appPackagesByName.clear();
        GConfigurationSettings.dataUsageByPackage.clear();
    }

    @Test
    public void settingsAppsAndDataUsageAppsGoToTheirMaps() throws Exception {
        GConfigurationSettings.parseLiveTrackConfig(XML);

        assertEquals("300", GConfigurationSettings.simpleValueMap.get("HHUBattery"));
        assertEquals("ROSTER", GConfigurationSettings.simpleValueMap.get("AC_SESSION_MODE"));
        assertEquals("com.example.maps", GConfigurationSettings.appPackagesByName.get("Maps"));
        // An AppDataUsage with no value attribute is stored as 0.
        assertEquals(Integer.valueOf(0), GConfigurationSettings.dataUsageByPackage.get("com.example.maps"));
        assertEquals(Integer.valueOf(512), GConfigurationSettings.dataUsageByPackage.get("com.example.mail"));
    }

    @Test
    public void aNewConfigurationReplacesTheApps() throws Exception {
        GConfigurationSettings.parseLiveTrackConfig(XML);

        // This second parse carries only one App, and the maps then hold nothing from the first
        // parse, so apps and data usage are replaced, not merged.
        GConfigurationSettings.parseLiveTrackConfig("<ConfigurationSettings>"
                + "<App name=\"Mail\" package=\"com.example.mail\"/></ConfigurationSettings>");

        assertNull(GConfigurationSettings.appPackagesByName.get("Maps"));
        assertEquals("com.example.mail", GConfigurationSettings.appPackagesByName.get("Mail"));
        assertTrue(GConfigurationSettings.dataUsageByPackage.isEmpty());
    }

    @Test
    public void noSettingsXmlLeavesNoApps() throws Exception {
        GConfigurationSettings.parseLiveTrackConfig(XML);

        // A null XML empties the app and data usage maps.
        GConfigurationSettings.parseLiveTrackConfig(null);

        assertTrue(GConfigurationSettings.appPackagesByName.isEmpty());
        assertTrue(GConfigurationSettings.dataUsageByPackage.isEmpty());
    }

    @Test
    public void initializeConstantsCopiesTheParsedSettingsByName() throws Exception {
        // A marker value; the XML has no USER_PASSWORD_POLICY setting.
        Consts.USER_PASSWORD_POLICY = 7;
        GConfigurationSettings.parseLiveTrackConfig(XML);

        Consts.initializeConstants();

        assertEquals("ROSTER", Consts.AC_SESSION_MODE);
        assertEquals("liveqa", Consts.REPLICATION_LOCAL_DATABASE_NAME);
        // The setting's text "120000" becomes the int 120000, and "true" becomes the boolean
        // below.
        assertEquals(120000, Consts.REPLICATION_DURATION);
        assertTrue(Consts.KIOSK_MODE);
        // Not configured, so unchanged.
        assertEquals(7, Consts.USER_PASSWORD_POLICY);
    }

    @Test(expected = NumberFormatException.class)
    public void aNumberSettingThatIsNotANumberThrows() {
        // Put straight into the map, without XML; the number conversion of "five minutes" throws
        // NumberFormatException out of initializeConstants.
        GConfigurationSettings.simpleValueMap.put("REPLICATION_DURATION", "five minutes");

        Consts.initializeConstants();
    }

    @Test
    public void theBuildModeIsQaUntilConfigured() {
        // No APP_MODE is set here, so this reads the value Consts starts with; the @After restore
        // keeps other tests' changes from reaching it.
        assertEquals("QA", Consts.getAppModeRoot());
    }

    @Test
    public void theModeRootDropsTheSuffix() {
        Consts.APP_MODE = "STAFFING_TEST";
        // The _TEST suffix is dropped, leaving STAFFING.
        assertEquals("STAFFING", Consts.getAppModeRoot());
    }

    @Test
    public void aModeThatIsNoAppModeGivesUnknown() {
        Consts.APP_MODE = "LIVEQA";
        // LIVEQA is not an app mode, and like null it gives UNKNOWN rather than an exception.
        assertEquals("UNKNOWN", Consts.getAppModeRoot());

        Consts.APP_MODE = null;
        assertEquals("UNKNOWN", Consts.getAppModeRoot());
    }
}
