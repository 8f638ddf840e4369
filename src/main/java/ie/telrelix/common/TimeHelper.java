package ie.telrelix.common;

import org.joda.time.DateTime;
import org.joda.time.Days;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time text as the local database keeps it, plus the current time and differences.
 * <p>
 * Date-times are written as "yyyy-MM-dd HH:mm:ss" (the form SQLite's datetime() returns, so text
 * comparisons in SQL order correctly) and read from that form; a 'T' between date and time, as the
 * web services send it, and trailing fractional seconds are accepted on reading.
 * <p>
 * Local and UTC times: the plain methods work in the device's time zone. The *Utc* methods work on
 * UTC wall-clock time: getCurrentTimestampUtc() returns a Timestamp whose fields (as toString shows
 * them) are the current UTC date and time, getUtcTimeStamp(String) reads a UTC text into such a
 * Timestamp, and getUtcTimeStampString(Timestamp) writes one back, so UTC values such as
 * DateModified go to and from the database unchanged. Such Timestamps are compared only with each
 * other.
 * <p>
 * A UTC time that falls in the local spring-forward gap cannot be held that way and comes out one
 * gap later.
 * <p>
 * The text formats are built per call, because SimpleDateFormat is not thread-safe.
 */
public class TimeHelper {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SHORT_DATE_PATTERN = "yyyy-MM-dd";
    private static final String SHORT_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * For file names: digits and one underscore, e.g. "20240131_142500".
     */
    private static final String LONG_DATE_PATTERN = "yyyyMMdd_HHmmss";

    /**
     * Only for ie.telrelix.clientlib.TimeHelper, which extends this class.
     */
    protected TimeHelper() {
    }

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(zone);
        return format;
    }

    // ---------------------------------------------------------------- current time

    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * The current UTC date and time, as a Timestamp whose fields show UTC (see the class notes).
     * Milliseconds are dropped, as in the text form.
     */
    public static Timestamp getCurrentTimestampUtc() {
        try {
            return getUtcTimeStamp(getUtcTimeStampString());
        } catch (ParseException e) {
            // The text was made by the same pattern, so this cannot happen
            throw new IllegalStateException(e);
        }
    }

    /**
     * The current local date-time as database text.
     */
    public static String getNow() {
        return toString(new Date());
    }

    /**
     * The current local date-time for file names, e.g. "20240131_142500".
     */
    public static String nowToLongDateString() {
        return format(LONG_DATE_PATTERN, TimeZone.getDefault()).format(new Date());
    }

    /**
     * Today's local date, "yyyy-MM-dd", as SQLite's date() takes it.
     */
    public static String nowToShortDateString() {
        return format(SHORT_DATE_PATTERN, TimeZone.getDefault()).format(new Date());
    }

    /**
     * The current local date and time to the minute, "yyyy-MM-dd HH:mm".
     */
    public static String nowToShortTimeString() {
        return format(SHORT_TIME_PATTERN, TimeZone.getDefault()).format(new Date());
    }

    /**
     * The current UTC date-time as database text.
     */
    public static String getUtcTimeStampString() {
        return toUtcString(System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- formatting

    /**
     * Local date-time as database text, "yyyy-MM-dd HH:mm:ss"; milliseconds are dropped.
     */
    public static String toString(Date date) {
        return format(DATE_TIME_PATTERN, TimeZone.getDefault()).format(date);
    }

    public static String toString(DateTime dateTime) {
        return toString(dateTime.toDate());
    }

    /**
     * Same as toString(Date).
     */
    public static String getString(Date date) {
        return toString(date);
    }

    /**
     * Writes a Timestamp that holds UTC wall-clock time (from getCurrentTimestampUtc or
     * getUtcTimeStamp) back as UTC text.
     */
    public static String getUtcTimeStampString(Timestamp utcTimestamp) {
        return toString(utcTimestamp);
    }

    /**
     * An instant in epoch milliseconds as UTC text, "yyyy-MM-dd HH:mm:ss".
     */
    public static String toUtcString(long millis) {
        return format(DATE_TIME_PATTERN, TimeZone.getTimeZone("UTC")).format(new Date(millis));
    }

    /**
     * Same as toUtcString(long).
     */
    public static String getUtcString(long millis) {
        return toUtcString(millis);
    }

    // ---------------------------------------------------------------- parsing

    /**
     * Reads local database text, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss", ignoring anything
     * after the seconds (such as fractional seconds).
     *
     * @throws ParseException for null, empty or other text
     */
    public static Timestamp getTimeStamp(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("No date-time text", 0);
        }
        String value = text.trim();
        if (value.length() > 10 && value.charAt(10) == 'T') {
            value = value.substring(0, 10) + ' ' + value.substring(11);
        }
        SimpleDateFormat format = format(DATE_TIME_PATTERN, TimeZone.getDefault());
        Date date;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            // A wall-clock time inside the local spring-forward gap (possible for UTC text) is
            // rejected by the strict format; the lenient one moves it forward by the gap.
            format.setLenient(true);
            date = format.parse(value);
        }
        return new Timestamp(date.getTime());
    }

    /**
     * Reads UTC database text into a Timestamp that holds UTC wall-clock time (see the class
     * notes), in the forms getTimeStamp accepts.
     *
     * @throws ParseException for null, empty or other text
     */
    public static Timestamp getUtcTimeStamp(String utcText) throws ParseException {
        return getTimeStamp(utcText);
    }

    // ---------------------------------------------------------------- Joda

    /**
     * Null for null.
     */
    public static DateTime toDateDime(Timestamp timestamp) {
        return timestamp == null ? null : new DateTime(timestamp.getTime());
    }

    /**
     * Rounds to the nearest whole minute; 30 seconds and more round up. Null for null.
     */
    public static DateTime roundDatetimeToNearestMinute(DateTime dateTime) {
        return dateTime == null ? null : dateTime.minuteOfDay().roundHalfCeilingCopy();
    }

    /**
     * Whole calendar days from the start date to the end date, ignoring the time of day; negative
     * when the end is earlier.
     */
    public static int numberOfDaysBetweenDates(DateTime start, DateTime end) {
        return Days.daysBetween(start.toLocalDate(), end.toLocalDate()).getDays();
    }

    // ---------------------------------------------------------------- differences

    /**
     * Milliseconds from the given local database text until now; negative when it lies ahead.
     *
     * @throws ParseException as getTimeStamp
     */
    public static long getCurrentTimeDifference(String localText) throws ParseException {
        return System.currentTimeMillis() - getTimeStamp(localText).getTime();
    }

    /**
     * A duration as "HH:mm:ss", hours not wrapping at 24. The sign is dropped: callers put the "-"
     * in front themselves.
     */
    public static String millisTo24HourClock(long millis) {
        long seconds = Math.abs(millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * The time from start to end in epoch milliseconds, as millisTo24HourClock shows it.
     */
    public static String getHumanTimeDifference(long startMillis, long endMillis) {
        return millisTo24HourClock(endMillis - startMillis);
    }

    /**
     * The time from start to end in epoch milliseconds, as getHumanReadableDifference2 shows it.
     */
    public static String getHumanReadableDifference(long startMillis, long endMillis) {
        return getHumanReadableDifference2(endMillis - startMillis);
    }

    /**
     * A duration in hours and whole minutes, e.g. 30,600,000 ms gives "8 hrs 30 mins" and 60,000
     * ms "0 hrs 1 min".
     */
    public static String getHumanReadableDifference2(long durationMillis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(durationMillis));
        long hours = minutes / 60;
        minutes = minutes % 60;
        return (durationMillis < 0 ? "-" : "") + hours + (hours == 1 ? " hr " : " hrs ")
                + minutes + (minutes == 1 ? " min" : " mins");
    }
}
