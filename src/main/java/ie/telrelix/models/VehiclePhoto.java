/*
 * Holds one vehicle photo: its id, the vehicle id, a device database id, a file path, a primary
 * flag, the raw image bytes and a modification timestamp.
 */
package ie.telrelix.models;

public class VehiclePhoto {
	

	private java.sql.Timestamp dateModified;	
	public java.sql.Timestamp getDateModified() {
		return dateModified;
	}

	public void setDateModified(java.sql.Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	private int deviceDatabaseId;	
	public int getDeviceDatabaseId() {
		return deviceDatabaseId;
	}

	public void setDeviceDatabaseId(int deviceDatabaseId) {
		this.deviceDatabaseId = deviceDatabaseId;
	}

	private String filePath;	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	private boolean isPrimary;
	public boolean getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	/**
	 * The byte array is stored and returned as the same object with no copy, so changing its
	 * contents through the setter's argument or the getter's result alters this photo.
	 */
	private byte[] photo;
	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	private int photoId;
	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	private long vehicleId;
	public long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(long vehicleId) {
		this.vehicleId = vehicleId;
	}
	

}
