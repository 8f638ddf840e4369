/*
 * Plain data holder for one permit: who created it, its event, type, zone and stage ids, its
 * number, its costs, its issue, next-stage, valid-until and modified timestamps, and a version
 * number. It has no logic: each getter returns the stored value and each setter overwrites it with
 * no checks.
 */
package ie.telrelix.models;

public class Permit {

	private long createdBy;
	public long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * The getter hands out this same mutable Timestamp object, so a caller that changes it changes
	 * this permit too, and the same holds for the other Timestamp fields.
	 */
	private java.sql.Timestamp dateModified;
	public java.sql.Timestamp getDateModified() {
		return dateModified;
	}

	public void setDateModified(java.sql.Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	private int eventID;	
	public int getEventID() {
		return eventID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	private java.sql.Timestamp issuedDate;
	public java.sql.Timestamp getIssuedDate() {
		return issuedDate;
	}

	public void setIssuedDate(java.sql.Timestamp issuedDate) {
		this.issuedDate = issuedDate;
	}

	private java.sql.Timestamp nextStageDate;
	public java.sql.Timestamp getNextStageDate() {
		return nextStageDate;
	}

	public void setNextStageDate(java.sql.Timestamp nextStageDate) {
		this.nextStageDate = nextStageDate;
	}

	/**
	 * The three cost fields are plain ints with no unit or sign rule enforced here, and the
	 * balance is stored separately rather than derived from permitCost or permitCostExtra.
	 */
	private int permitCost;
	public int getPermitCost() {
		return permitCost;
	}

	public void setPermitCost(int permitCost) {
		this.permitCost = permitCost;
	}

	private int permitCostBalance;
	public int getPermitCostBalance() {
		return permitCostBalance;
	}

	public void setPermitCostBalance(int permitCostBalance) {
		this.permitCostBalance = permitCostBalance;
	}

	private int permitCostExtra;
	public int getPermitCostExtra() {
		return permitCostExtra;
	}

	public void setPermitCostExtra(int permitCostExtra) {
		this.permitCostExtra = permitCostExtra;
	}

	/**
	 * The ids of the permit and its creator are long, while the type, zone, stage and event ids
	 * are int.
	 */
	private long permitId;
	public long getPermitId() {
		return permitId;
	}

	public void setPermitId(long permitId) {
		this.permitId = permitId;
	}

	private String permitNumber;
	public String getPermitNumber() {
		return permitNumber;
	}

	public void setPermitNumber(String permitNumber) {
		this.permitNumber = permitNumber;
	}

	private int permitTypeId;
	public int getPermitTypeId() {
		return permitTypeId;
	}

	public void setPermitTypeId(int permitTypeId) {
		this.permitTypeId = permitTypeId;
	}

	private int permitZoneId;
	public int getPermitZoneId() {
		return permitZoneId;
	}

	public void setPermitZoneId(int permitZoneId) {
		this.permitZoneId = permitZoneId;
	}

	private int stageId;
	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	private java.sql.Timestamp validUntilDate;
	public java.sql.Timestamp getValidUntilDate() {
		return validUntilDate;
	}

	public void setValidUntilDate(java.sql.Timestamp validUntilDate) {
		this.validUntilDate = validUntilDate;
	}

	private long version;
	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}
	
	
	
}
