/*
 * Checks PreferencesHelper round trips: an offline login token saved and read back field by field,
 * and null when none is saved. It also checks that resetEvents returns the chosen event and what
 * was chosen under it to -1 or null, that setters and getters with different names meet on one
 * key, and that a long written straight through GApplication's preferences is read back by key.
 */
package ie.telrelix.gticket.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUserOfflineToken;

import java.sql.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The preference rules the login, startup and event screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    @Test
    public void theOfflineTokenIsReadBackAsSaved() {
        // Starting a minute ago plus 123 ms gives a non-zero millisecond part, so comparing
        // getTime shows milliseconds survive storage, and the session stays recent enough to be
        // active.
        Timestamp start = new Timestamp(System.currentTimeMillis() - 60_000 + 123);
        AppUserOfflineToken token = new AppUserOfflineToken();
        token.setUserId(42L);
        token.setLoginName("anne");
        // Stored and compared as an opaque string.
        token.setPasswordHash("1000:salt:hash");
        token.setOrganisationId(3);
        token.setConfigId(10);
        token.setSessionStart(start);

        PreferencesHelper.setAppUserOfflineToken(token);
        AppUserOfflineToken read = PreferencesHelper.getAppUserOfflineToken();

        assertEquals(42L, read.getUserId());
        assertEquals("anne", read.getLoginName());
        assertEquals("1000:salt:hash", read.getPasswordHash());
        assertEquals(3, read.getOrganisationId());
        assertEquals(10, read.getConfigId());
        assertEquals(start.getTime(), read.getSessionStart().getTime());
        assertTrue(read.isSessionActive());
    }

    @Test
    public void noSavedTokenReadsNull() {
        // With nothing saved, the result is null rather than an empty token.
        assertNull(PreferencesHelper.getAppUserOfflineToken());
    }

    @Test
    public void resetEventsClearsTheEventAndWhatWasChosenUnderIt() {
        PreferencesHelper.setEnforcementEventId(5);
        PreferencesHelper.setEnforcementEventName("Final");
        PreferencesHelper.setEnforcementZoneId(6);
        PreferencesHelper.setEnforcementLocationName("Gate A");
        PreferencesHelper.setConferenceSessionId(7);

        PreferencesHelper.resetEvents();

        // Ids clear to -1 and names to null.
        assertEquals(-1, PreferencesHelper.getEnforcementEventId());
        assertNull(PreferencesHelper.getEnforcementEventName());
        assertEquals(-1, PreferencesHelper.getEnforcementZoneId());
        assertNull(PreferencesHelper.getEnforcementLocationName());
        assertEquals(-1, PreferencesHelper.getConferenceSessionId());
    }

    @Test
    public void settersNamedUnlikeTheirGettersShareTheKey() {
        // These are written as EventsSelectedIndex and EndBreakTime but read as EventSelectedIndex
        // and BreakEndTime, so each pair must use the same key.
        PreferencesHelper.setEnforcementEventsSelectedIndex(4);
        PreferencesHelper.setEndBreakTime(new Timestamp(1000L));

        assertEquals(4, PreferencesHelper.getEnforcementEventSelectedIndex());
        assertEquals(1000L, PreferencesHelper.getBreakEndTime().getTime());

        // A null time clears the value and reads back as null rather than epoch zero.
        PreferencesHelper.setEndBreakTime(null);
        assertNull(PreferencesHelper.getBreakEndTime());
    }

    @Test
    public void startupDetailsSavedThroughTheApplicationAreReadHere() {
        // Written with commit through GApplication's preferences. Reading 99 rather than the
        // default 0 shows both go through the same preferences file.
        GApplication.getPreferences().edit().putLong("StartupHHTimestamp", 99L).commit();

        assertEquals(99L, PreferencesHelper.getLong("StartupHHTimestamp", 0));
    }
}
