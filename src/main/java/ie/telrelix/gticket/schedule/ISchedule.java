package ie.telrelix.gticket.schedule;

import java.sql.Timestamp;

/**
 * A planned span with its actual start and end, as ScheduleCheck reads it. A null actual time
 * means that step has not happened yet.
 */
public interface ISchedule {

	Timestamp getPlanStartTime();

	Timestamp getPlanEndTime();

	Timestamp getActualStartTime();

	Timestamp getActualEndTime();

	int getEventId();

	int getLocationId();
}
