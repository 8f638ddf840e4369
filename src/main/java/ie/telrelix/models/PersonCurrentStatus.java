/*
 * Records a person's current role, status, location and duty ids, a modification time and a
 * version number. The modification time is set either to the current time through TimeHelper or
 * from a UTC string.
 */
package ie.telrelix.models;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.common.text.TextUtils;

public class PersonCurrentStatus
{
	private long personId;
	public long getPersonId() {
		return personId;
	}

	public void setPersonId(long personId) {
		this.personId = personId;
	}

	private long individualId;
	public long getIndividualId() {
		return individualId;
	}

	public void setIndividualId(long individualId) {
		this.individualId = individualId;
	}

	private int currentRoleId;
	public int getCurrentRoleId() {
		return currentRoleId;
	}

	public void setCurrentRoleId(int currentRoleId) {
		this.currentRoleId = currentRoleId;
	}

	private int currentStatusId;
	public int getCurrentStatusId() {
		return currentStatusId;
	}

	public void setCurrentStatusId(int currentStatusId) {
		this.currentStatusId = currentStatusId;
	}

	private int currentLocationId;
	public int getCurrentLocationId() {
		return currentLocationId;
	}

	public void setCurrentLocationId(int currentLocationId) {
		this.currentLocationId = currentLocationId;
	}

	private int currentDutyId;
	public int getCurrentDutyId() {
		return currentDutyId;
	}

	public void setCurrentDutyId(int currentDutyId) {
		this.currentDutyId = currentDutyId;
	}

	private java.sql.Timestamp dateModified;
	/**
	 * Stamps the current UTC time as returned by TimeHelper.getCurrentTimestampUtc.
	 */
	public void setDateModified()
	{
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
	}
	/**
	 * A string that TextUtils.isEmpty reports as empty clears the time to null, and any exception
	 * from parsing does the same, so a bad string never raises an error and callers cannot tell
	 * empty input from unparsable input.
	 */
	public void setDateModified(String dateModifiedUtc)
	{
		if (TextUtils.isEmpty(dateModifiedUtc))
		{
			this.dateModified = null;
		}
		else
		{
			try {
				this.dateModified  = TimeHelper.getUtcTimeStamp(dateModifiedUtc);
			} catch (Exception e) {
				this.dateModified = null;
			}
		}
	}

	private long version;
	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	@Override
	public String toString() 
	{
		// Shows only the person id, for example "Person ID=42".
		return "Person ID=" + personId;
	}
	
}
