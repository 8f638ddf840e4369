/*
 * Turns one person's duty roster entry into text for display, with ScheduleMode choosing whether
 * planned times, actual times or both appear. getScheduleDetails builds several lines and
 * getCondensedScheduleDetails builds a one-line range. Both format timestamps as day, short month
 * and 24-hour time, and both pass each start and end pair to getDuration, which renders the span
 * as hours and zero-padded minutes.
 */
package ie.telrelix.gticket.objectmodels.DutyRoster;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class RosterMessage {
    public enum ScheduleMode {
        PLANNED_DATES,
        ACTUAL_DATES,        // "Show Just Actual dates"
        ALL_DATES
    }

    public static String getScheduleDetails(DutyRosterIndividualInfo schedule, ScheduleMode showMode)  {
        if (schedule == null)
            return "No schedule found for this person.";

        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM HH:mm");
        String js = "";

        // Line 1
        js += schedule.getRolePrefix() + " " + schedule.getRole() + "\n";

        // Line 2
        js += schedule.getLocationName() + "\n";

        // Planned times print for PLANNED_DATES and ALL_DATES. The duration line ends without a
        // newline, so the text added after it starts with its own newline.
        boolean hasPlan = (showMode == ScheduleMode.PLANNED_DATES || showMode == ScheduleMode.ALL_DATES);
        if (hasPlan) {
            Timestamp planStart = schedule.getPlanShiftStart();
            Timestamp planEnd = schedule.getPlanShiftEnd();
            String start = format.format(planStart);
            String end = format.format(planEnd);
            js += "PLAN START: " + start + "\n";
            js += "PLAN END: " + end + "\n";

            js += "PLAN DURATION: " + getDuration(planStart, planEnd);
        }

        boolean hasActual = (showMode == ScheduleMode.ACTUAL_DATES || showMode == ScheduleMode.ALL_DATES);
        // This return covers both a mode that leaves out actual times and a shift with no recorded
        // actual start, so the code below always has a non-null actualStart.
        if (!hasActual || schedule.getActualShiftStart() == null) {
            js += "\nNOT STARTED";
            return js;
        }

        Timestamp actualStart = schedule.getActualShiftStart();
        Timestamp actualEnd = schedule.getActualShiftEnd();
        // A missing actual end means the shift is still open: the label becomes CURRENT DURATION,
        // the ACTUAL END line is left out, and getDuration measures up to now.
        String actualLabel = (actualEnd == null) ?  "CURRENT DURATION: " : "ACTUAL DURATION: ";
        String start = "";
        String end = "";
        if (actualStart != null) {
            start = format.format(actualStart);
        }
        if (actualEnd != null) {
            end = format.format(actualEnd);
        }
        js += "\n";
        js += "ACTUAL START: " + start + "\n";
        if (actualEnd != null) {
            js += "ACTUAL END: " + end + "\n";
        }

        js += actualLabel + getDuration(actualStart, actualEnd);

        return js;
    }

    public static String getCondensedScheduleDetails(DutyRosterIndividualInfo schedule, ScheduleMode showMode) {
        if (schedule == null)
            return "No schedule found for this person.";

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM HH:mm");

        Timestamp start = null;
        Timestamp end = null;
        String planStart = "";
        String planEnd = "";

        if (showMode == ScheduleMode.PLANNED_DATES) {
            start = schedule.getPlanShiftStart();
            end = schedule.getPlanShiftEnd();
            planStart = format.format(start);
            // The end is formatted as time only, so the line reads as start day and time, then end
            // time.
            planEnd = new SimpleDateFormat("HH:mm").format(end);
        }

        String actualStart = "";
        String actualEnd = "";
        if (showMode == ScheduleMode.ACTUAL_DATES) {
            start = schedule.getActualShiftStart();
            end = schedule.getActualShiftEnd();
            format = new SimpleDateFormat("dd-MMM HH:mm");

            if (start != null)
                actualStart = format.format(start);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // An open shift is treated as ending now, and end is overwritten, so the duration
            // below also runs to the current time.
            if (end == null)
                end = TimeHelper.getCurrentTimestamp();

            actualEnd = timeFormat.format(end);

        }

        // Each mode fills only its own pair of strings and leaves the other pair empty, so joining
        // them yields one pair.
        String from = planStart + actualStart;
        String to = planEnd + actualEnd;

        String js = from + " to " + to;

        if (showMode == ScheduleMode.ACTUAL_DATES)
            js += "\nDuration: " + getDuration(start, end);

        return js;
    }

    /**
     * Returns UNKNOWN without a start and measures to the current time without an end.
     */
    private static String getDuration(Timestamp start, Timestamp end) {
        if (start == null)
            return "UNKNOWN";

        if (end == null)
            end = TimeHelper.getCurrentTimestamp();

        long s = start.getTime();
        long e = end.getTime();

        // Integer division drops leftover seconds, so the result truncates rather than rounds. For
        // example, 8,130,000 ms becomes 135 minutes, which is 2 hours and 15, printed as 2:15.
        // Hours are not wrapped at 24.
        long diff = e - s;

        // Remove Seconds
        diff /= 60000;

        // Extract Minutes
        long mins = diff % 60;
        long hours = diff / 60;

        int imins = (int)mins;
        int ihours = (int)hours;

        return String.valueOf(ihours) + ":" + String.format("%02d", imins);
    }
}
