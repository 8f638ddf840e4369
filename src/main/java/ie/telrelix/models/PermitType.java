/*
 * Holds one permit type: its id, a vehicle type id, an organisation id, a name and a string of XML
 * parameters that is stored unparsed.
 */
package ie.telrelix.models;

public class PermitType {
	
	/**
	 * Fields have no access modifier, so other classes in this package can read and write them
	 * without going through the setters.
	 */
	int permitTypeID;
	public int getPermitTypeID() {
		return permitTypeID;
	}

	public void setPermitTypeID(int permitTypeID) {
		this.permitTypeID = permitTypeID;
	}

	int vehicleTypeID;
	public int getVehicleTypeID() {
		return vehicleTypeID;
	}

	public void setVehicleTypeID(int vehicleTypeID) {
		this.vehicleTypeID = vehicleTypeID;
	}

	String XmlParams;
	public String getXmlParams() {
		return XmlParams;
	}

	public void setXmlParams(String xmlParams) {
		XmlParams = xmlParams;
	}
	
	int organisationID;
	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}
	
	String typeName;
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
