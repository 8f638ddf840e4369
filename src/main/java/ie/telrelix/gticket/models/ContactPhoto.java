/*
 * Holds a contact's names, NFC tag and status, photo bytes, modification time, change state, file
 * name, person id, role and status. The ContactPhotoUpload constructor copies the photo id, date,
 * names, NFC tag, tag status and photo. It leaves the database id, change state, file name, person
 * id, role and status at their defaults. toString and getFullName join the names with a space, and
 * getBackgroundColor returns red regardless of the fields.
 */
package ie.telrelix.gticket.models;

import android.graphics.Color;

import ie.telrelix.clientlib.enums.NfcTagStatus;

import java.sql.Timestamp;

public class ContactPhoto {
    private int databaseId;
    private String firstName;
    private String lastName;

    private long photoId;
    private String nfcTag;
    private NfcTagStatus nfcTagStatus;
    private byte[] photo;

    private Timestamp dateModified;

    private char changeState;
    private String fileName;
    private long personID;
    private int userRoleId;
    private int userStatusId;

    public ContactPhoto() {
    }

    public ContactPhoto(ContactPhotoUpload contactPhotoUpload) {
        this.photoId = contactPhotoUpload.getPhotoId();
        this.dateModified = contactPhotoUpload.getDateModified();

        this.firstName = contactPhotoUpload.getFirstName();
        this.lastName = contactPhotoUpload.getLastName();

        this.nfcTag = contactPhotoUpload.getNfcTag();
        this.nfcTagStatus = contactPhotoUpload.getNfcTagStatus();

        this.photo = contactPhotoUpload.getPhoto();
    }

    public String getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this object's photo.
     */
    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public NfcTagStatus getNfcTagStatus() {
        return nfcTagStatus;
    }

    public void setNfcTagStatus(NfcTagStatus nfcTagStatus) {
        this.nfcTagStatus = nfcTagStatus;
    }

    public char getChangeState() {
        return changeState;
    }

    public void setChangeState(char changeState) {
        this.changeState = changeState;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    /**
     * The setters for role, status and person id are named setUserRole, setUserStatus and
     * setPersonId, unlike their getters getUserRoleId, getUserStatusId and getPersonID.
     */
    public void setUserRole(int userRoleId) {
        this.userRoleId = userRoleId;
    }

    public int getUserStatusId() {
        return userStatusId;
    }

    public void setUserStatus(int userStatusId) {
        this.userStatusId = userStatusId;
    }

    public long getPersonID() {
        return personID;
    }

    public void setPersonId(long personID) {
        this.personID = personID;
    }

    public String getFullName() {
        return toString();
    }

    /**
     * String concatenation prints a null name as "null", so a first name "A" with no last name
     * gives "A null".
     */
    @Override
    public String toString() {
        return this.getFirstName() + " " + this.getLastName();
    }

    /**
     * Returns Color.RED whatever the fields hold; this class stores no colour of its own.
     */
    public int getBackgroundColor() {
        return Color.RED;
    }
}
