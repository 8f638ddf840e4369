/*
 * Holds a vehicle type's id and name in package-private fields, which other classes in this
 * package can also set directly.
 */
package ie.telrelix.models;

public class VehicleType {
	String TypeName;
	int VehicleTypeID;
	
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
	public int getVehicleTypeID() {
		return VehicleTypeID;
	}
	public void setVehicleTypeID(int vehicleTypeID) {
		VehicleTypeID = vehicleTypeID;
	}
	
	

}
