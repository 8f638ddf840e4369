package ie.telrelix.gticket.schedule;

public class PermitScheduleCheck extends ScheduleCheck {

	@Override
	public ScheduleState checkSchedule(ISchedule s, int eventId, int orgUnitId) {
		if (s==null)
			return ScheduleState.UNKNOWN;
		
		ScheduleState scheduleStatus = ScheduleState.UNKNOWN;
		
		if (!isCurrentDay(s.getPlanStartTime(), s.getPlanEndTime()))
			return ScheduleState.UNKNOWN;
		
		if (s.getEventId() !=eventId)
			scheduleStatus = ScheduleState.DIFFERENT_EVENT;
		else
		{
			// Same Event
			if (s.getActualEndTime() !=null)
				scheduleStatus = ScheduleState.FINISHED;
			else
			if (s.getActualStartTime() !=null)
				scheduleStatus = ScheduleState.STARTED;
			else
				scheduleStatus = ScheduleState.NOT_STARTED;
		}

		return scheduleStatus;
	}

	@Override
	public boolean isValid(ISchedule ps, int eventId, int orgUnitId) {
		// Check that:
		// a. The schedule event is the same as the enforcement event in the settings.
		// b. The schedule date is the same as the current date.
		return (
				(eventId==ps.getEventId() &&
						ScheduleCheck.isCurrentDay(ps.getPlanStartTime(), ps.getPlanEndTime()))
		);

	}

}
