/*
 * Defines how a schedule is judged against an event and org unit, with a state enum for the
 * result. Also provides shared static tests for whether a plan's time range overlaps today or a
 * window around now.
 */
package ie.telrelix.gticket.schedule;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class ScheduleCheck {
	
	public enum ScheduleState {
		UNKNOWN, 
		DIFFERENT_EVENT, 
		DIFFERENT_LOCATION, 
		NOT_STARTED, 
		STARTED, 
		FINISHED
	};
	
	public abstract ScheduleState checkSchedule(ISchedule s, int eventId, int orgUnitId);
	public abstract boolean isValid(ISchedule s, int eventId, int orgUnitId); 
	
	public final static int HOURS_OFFSET = 8;
	public final static int MILLISECONDS_PER_HOUR = 3600000;

	/**
	 * True when the plan overlaps the current day. The day runs from midnight to 23:58; only hour
	 * and minute are set, so seconds and milliseconds keep their present values.
	 */
	protected static boolean isCurrentDay(Timestamp planStartTime, Timestamp planEndTime) {
		Calendar start = GregorianCalendar.getInstance();

		start.set(GregorianCalendar.HOUR_OF_DAY,0);
		start.set(GregorianCalendar.MINUTE, 0);
		Calendar end = GregorianCalendar.getInstance();

		end.set(GregorianCalendar.HOUR_OF_DAY,23);
		end.set(GregorianCalendar.MINUTE, 58);
		
		// A missing start or end bound counts as open, so a plan with both bounds null always
		// matches.
		boolean startsBeforeEndOfDay = planStartTime != null ? planStartTime.before(end.getTime()) : true;
		boolean endsAfterStartOfDay = planEndTime != null ? planEndTime.after(start.getTime()) : true;

		boolean matchRange = startsBeforeEndOfDay && endsAfterStartOfDay;
		
		return matchRange;
	}

	/**
	 * Overlap test against now plus or minus offset hours. For example, offset 8 gives a window
	 * from now minus 28,800,000 ms to now plus 28,800,000 ms, and a plan matches if it starts
	 * before the window's end and ends after its start.
	 */
	protected static boolean isCurrentPeriod(Timestamp planStartTime, Timestamp planEndTime, int offset) {
		long currentTime = TimeHelper.getCurrentTimestamp().getTime();
		long rangeDuration = MILLISECONDS_PER_HOUR * offset;

		Timestamp minDate = new Timestamp(currentTime - rangeDuration);
		Timestamp maxDate = new Timestamp(currentTime + rangeDuration);
		
		boolean startsBeforeMax = planStartTime !=null ? planStartTime.before(maxDate) : true;
		boolean endsAfterMin = planEndTime !=null ? planEndTime.after(minDate) : true; 
		
		boolean matchRange = startsBeforeMax && endsAfterMin;
		return matchRange;
	}

	
}
