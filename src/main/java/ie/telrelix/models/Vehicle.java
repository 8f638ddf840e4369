/*
 * Plain holder for one Vehicle row, filled through its setters; it carries the plate, the ids of
 * make, model, colour and type, XML parameters, two timestamps and a row version.
 */
package ie.telrelix.models;

import java.sql.Timestamp;

/**
 * A Vehicle row. The type is an Integer because a vehicle may have none.
 */
public class Vehicle
{
	private long vehicleID;
	/**
	 * May be null, so a caller that unboxes getVehicleTypeID into an int must check for null first
	 * or get a NullPointerException.
	 */
	private Integer vehicleTypeID;
	private String plateNumber;
	/**
	 * Make, model and colour ids are plain ints, so each reads 0 until it is set.
	 */
	private int makeID;
	private int modelID;
	private int colourID;
	private String xmlParams;
	private Timestamp dateAdded;
	private Timestamp dateModified;
	/**
	 * Reads 0 until setVersion is called.
	 */
	private long version;

	public void setVehicleID(long vehicleID) {
		this.vehicleID = vehicleID;
	}

	public Integer getVehicleTypeID() {
		return vehicleTypeID;
	}

	public void setVehicleTypeID(Integer vehicleTypeID) {
		this.vehicleTypeID = vehicleTypeID;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public int getMakeID() {
		return makeID;
	}

	public void setMakeID(int makeID) {
		this.makeID = makeID;
	}

	public int getModelID() {
		return modelID;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public int getColourID() {
		return colourID;
	}

	public void setColourID(int colourID) {
		this.colourID = colourID;
	}

	public String getXmlParams() {
		return xmlParams;
	}

	public Timestamp getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Timestamp dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
