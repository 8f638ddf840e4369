/*
 * Tests TimeHelper's conversions between text, Timestamp, Joda DateTime and millisecond spans,
 * with expected values worked out for a fixed default zone. setZone saves both the JVM and the
 * Joda default zones, and restoreZone puts them back, so a zone chosen by one test does not carry
 * into the next.
 */
package ie.telrelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.TimeZone;

/**
 * Runs in a zone away from UTC (India, +05:30, no daylight saving) so that local and UTC text
 * differ, except where a test picks another zone.
 */
public class TimeHelperTest {

    private TimeZone savedZone;
    private DateTimeZone savedJodaZone;

    @Before
    public void setZone() {
        savedZone = TimeZone.getDefault();
        savedJodaZone = DateTimeZone.getDefault();
        useZone("Asia/Kolkata");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
    }

    /**
     * Sets the zone in both libraries, because Joda keeps a default zone of its own that changing
     * TimeZone alone leaves as it was.
     */
    private static void useZone(String id) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        DateTimeZone.setDefault(DateTimeZone.forID(id));
    }

    @Test
    public void databaseTextRoundTripsInLocalTime() throws Exception {
        Timestamp read = TimeHelper.getTimeStamp("2024-01-31 14:05:09");

        assertEquals("2024-01-31 14:05:09", TimeHelper.toString(read));
        // 14:05:09 at +05:30 is 08:35:09 UTC
        assertEquals("2024-01-31 08:35:09", TimeHelper.toUtcString(read.getTime()));
        assertEquals("2024-01-31 14:05:09", TimeHelper.toString(new DateTime(read.getTime())));
    }

    @Test
    public void webServiceFormAndFractionsAreRead() throws Exception {
        long expected = TimeHelper.getTimeStamp("2024-01-31 14:05:09").getTime();

        assertEquals(expected, TimeHelper.getTimeStamp("2024-01-31T14:05:09").getTime());
        // The T separator and a fractional part are both accepted; the .750 is dropped, so the
        // result equals the whole-second time.
        assertEquals(expected, TimeHelper.getTimeStamp("2024-01-31 14:05:09.750").getTime());
    }

    @Test(expected = ParseException.class)
    public void emptyTextIsRefused() throws Exception {
        TimeHelper.getTimeStamp("");
    }

    @Test(expected = ParseException.class)
    public void dateWithoutTimeIsRefused() throws Exception {
        // A date with no time of day is rejected rather than read as midnight.
        TimeHelper.getTimeStamp("2024-01-31");
    }

    @Test
    public void utcTextGoesBackUnchanged() throws Exception {
        Timestamp utc = TimeHelper.getUtcTimeStamp("2024-06-30 23:59:58");

        assertEquals("2024-06-30 23:59:58", TimeHelper.getUtcTimeStampString(utc));
    }

    @Test
    public void currentUtcTimestampShowsUtcWallClock() throws Exception {
        // Rounded down to a whole second, because the text read back below carries no
        // milliseconds.
        long before = System.currentTimeMillis() / 1000 * 1000;
        Timestamp nowUtc = TimeHelper.getCurrentTimestampUtc();
        long after = System.currentTimeMillis();

        // Read back as UTC text, the fields give the real instant again
        long instant = utcMillis(TimeHelper.toString(nowUtc));
        assertTrue(instant >= before && instant <= after);
        long instantOfText = utcMillis(TimeHelper.getUtcTimeStampString());
        assertTrue(instantOfText >= before && instantOfText <= System.currentTimeMillis());
    }

    /**
     * Parses TimeHelper's text pattern with a UTC formatter, giving the instant the wall-clock
     * fields name in UTC.
     */
    private static long utcMillis(String text) throws ParseException {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text).getTime();
    }

    @Test
    public void utcTimeInsideLocalSpringGapStillReads() throws Exception {
        useZone("Europe/Dublin");

        // 01:30 does not exist in Dublin on 31 March 2024 (clocks go from 01:00 to 02:00)
        Timestamp utc = TimeHelper.getUtcTimeStamp("2024-03-31 01:30:00");

        // The text comes back an hour on, at 02:30, but the call must not throw even though 01:30
        // has no local time in Dublin that day.
        assertEquals("2024-03-31 02:30:00", TimeHelper.getUtcTimeStampString(utc));
    }

    @Test
    public void roundingGoesToNearestMinute() {
        DateTime base = new DateTime(2024, 1, 31, 14, 5, 0, 0);

        // 29.999 s past the minute rounds down and exactly 30 s rounds up, so halves go up; null
        // gives null.
        assertEquals(base, TimeHelper.roundDatetimeToNearestMinute(base.plusSeconds(29).plusMillis(999)));
        assertEquals(base.plusMinutes(1), TimeHelper.roundDatetimeToNearestMinute(base.plusSeconds(30)));
        assertEquals(null, TimeHelper.roundDatetimeToNearestMinute(null));
    }

    @Test
    public void daysBetweenDatesIgnoreTimeOfDay() {
        DateTime start = new DateTime(2015, 1, 1, 0, 0, 0, 0);

        // There are 31 days from 1 January to 1 February even though the end is at 23:59, and 0
        // within one day, so partial days are not counted.
        assertEquals(31, TimeHelper.numberOfDaysBetweenDates(start, new DateTime(2015, 2, 1, 23, 59, 0, 0)));
        assertEquals(0, TimeHelper.numberOfDaysBetweenDates(start, new DateTime(2015, 1, 1, 23, 0, 0, 0)));
    }

    @Test
    public void timestampBecomesSameInstantAndNullStaysNull() {
        Timestamp timestamp = new Timestamp(1_700_000_000_000L);

        assertEquals(1_700_000_000_000L, TimeHelper.toDateDime(timestamp).getMillis());
        assertEquals(null, TimeHelper.toDateDime(null));
    }

    @Test
    public void differenceFromNowCountsElapsedTime() throws Exception {
        String fourMinutesAgo = TimeHelper.toString(new java.util.Date(System.currentTimeMillis() - 240_000));

        long difference = TimeHelper.getCurrentTimeDifference(fourMinutesAgo);

        // The text drops milliseconds, so up to a second more plus the test's own run time
        assertTrue(String.valueOf(difference), difference >= 240_000 && difference < 242_000);
    }

    @Test
    public void clockTextDropsSignAndDoesNotWrapHours() {
        assertEquals("00:09:59", TimeHelper.millisTo24HourClock(599_999));
        // A negative span is shown by its size: −125000 ms is 2 min 5 s.
        assertEquals("00:02:05", TimeHelper.millisTo24HourClock(-125_000));
        // 90000000 ms is 25 hours, shown as 25 rather than wrapped to 01.
        assertEquals("25:00:00", TimeHelper.millisTo24HourClock(90_000_000));
        // Takes a start and an end: 3602000 − 1000 = 3601000 ms, which is one hour and one second.
        assertEquals("01:00:01", TimeHelper.getHumanTimeDifference(1_000, 3_602_000));
    }

    @Test
    public void readableDifferenceGivesHoursAndMinutes() {
        long eight = 8 * 3_600_000L;

        // 30600000 ms is 8.5 hours, giving 8 hrs 30 mins; the start value of 8 hours plays no part
        // in the text.
        assertEquals("8 hrs 30 mins", TimeHelper.getHumanReadableDifference(eight, eight + 30_600_000L));
        // The one-argument form takes a span; 3660000 ms is 61 minutes, and counts of 1 give the
        // singular hr and min.
        assertEquals("1 hr 1 min", TimeHelper.getHumanReadableDifference2(3_660_000L));
    }
}
