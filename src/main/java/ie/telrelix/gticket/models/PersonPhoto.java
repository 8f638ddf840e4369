/*
 * Holds one person photo: the raw image bytes, its ids, the time it last changed and whether it is
 * the person's primary photo. Values pass in and out through accessors.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * A photograph of a person, from the PersonPhoto table or its upload copy.
 */
public class PersonPhoto {
    private long personId;
    private int photoId;
    private int deviceDatabaseId;
    /**
     * The array is stored and returned as the same reference, so a change made through either side
     * shows in both.
     */
    private byte[] photo;
    private Timestamp dateModified;
    private boolean isPrimary;

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setDeviceDatabaseId(int deviceDatabaseId) {
        this.deviceDatabaseId = deviceDatabaseId;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
