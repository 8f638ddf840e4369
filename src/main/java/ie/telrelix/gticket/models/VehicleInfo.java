/*
 * Serializable holder for a vehicle's description, event description, ID, type ID, plate number
 * and type name, read and written only through plain getters and setters.
 */
package ie.telrelix.gticket.models;

import java.io.Serializable;

public class VehicleInfo implements Serializable {

    private String VehicleDesc;
    private String EventDescription;
    /**
     * The field names start with a capital letter, while the property names formed by the getters
     * and setters start lower case. The numeric fields stay 0 until they are set.
     */
    private long VehicleID;
    private int VehicleTypeID;
    private String PlateNumber;
    private String TypeName;

    public String getVehicleDesc() {
        return VehicleDesc;
    }

    public void setVehicleDesc(String vehicleDesc) {
        this.VehicleDesc = vehicleDesc;
    }

    public String getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.EventDescription = eventDescription;
    }

    public long getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.VehicleID = vehicleID;
    }

    public int getVehicleTypeID() {
        return VehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID) {
        this.VehicleTypeID = vehicleTypeID;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.PlateNumber = plateNumber;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }
}
