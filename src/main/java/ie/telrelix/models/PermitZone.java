/*
 * Holds one permit zone with an id, a name and an organisation id; toString returns the name, so a
 * zone shows by its name wherever it is printed as text.
 */
package ie.telrelix.models;

public class PermitZone {
	
	private int permitZoneID;
	private String zoneName;
	private int organisationId;
	
	public PermitZone()
	{
		
	}
	
	/**
	 * Leaves organisationId at 0 until setOrganisationId is called.
	 */
	public PermitZone(int id, String name)
	{
		this.permitZoneID= id;
		this.zoneName = name;
	}
	
	public int getOrganisationId() {
		return organisationId;
	}
	public void setOrganisationId(int organisationId) {
		this.organisationId = organisationId;
	}
	public int getPermitZoneID() {
		return permitZoneID;
	}
	public void setPermitZoneID(int permitZoneID) {
		this.permitZoneID = permitZoneID;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	
	@Override
	public String toString()
	{
		return this.zoneName;
	}
	
}
