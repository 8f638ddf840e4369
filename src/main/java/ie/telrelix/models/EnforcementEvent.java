package ie.telrelix.models;

import java.sql.Timestamp;

/**
 * An event of an organisation, running from its start date to its end date.
 */
public class EnforcementEvent
{
	private int eventID;
	private int organisationID;
	private String name;
	private Timestamp startDate;
	private Timestamp endDate;

	public int getEventID() {
		return eventID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	/**
	 * The event list shows this text.
	 */
	@Override
	public String toString()
	{
		return name;
	}
}
