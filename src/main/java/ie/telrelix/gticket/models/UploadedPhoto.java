/*
 * Carries one photo attached to a ticket, along with its organisation, attendant, handheld, file
 * name and processing flags. The one-, two- and three-argument constructors set at most an ID, a
 * ticket number and image bytes, and leave the rest to setters. The TicketPhoto-and-Ticket
 * constructor instead fills every field except changeState from those two objects and fixed
 * values. Every getter and setter reads or writes its field directly, with no checks or copies.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;

public class UploadedPhoto {

    private String photoId;
    private String ticketNumber;
    private int organisationID;
    private String warningNoticeNumber;
    private int attendantID;
    private byte[] photo;
    private String description;
    private Timestamp dateModified;
    private String originalFileName;
    private String handheldID;
    private String comment;
    /**
     * isProcessed is a primitive and starts false. isReplicatedDown is boxed, so it stays null
     * unless set, and only the TicketPhoto-and-Ticket constructor gives it a value.
     */
    private boolean isProcessed;
    private Boolean isReplicatedDown;
    private char changeState;

    public UploadedPhoto() {
    }

    public UploadedPhoto(String photoId) {
        this.photoId = photoId;
    }

    public UploadedPhoto(String photoId, String ticketNumber, byte[] photo) {
        this.photoId = photoId;
        this.ticketNumber = ticketNumber;
        this.photo = photo;
    }

    /* Some fields are set to dummy data */
    public UploadedPhoto(TicketPhoto photo, Ticket ticket) {
        // Ticket number, organisation, attendant and handheld are all read from the ticket, with
        // the attendant ID taken from getUserId.
        this.photoId = photo.getPhotoId();
        this.ticketNumber = ticket.getUploadedTicketNumber();
        this.organisationID = ticket.getOrganisationID();
        this.warningNoticeNumber = "";
        this.attendantID = ticket.getUserId();
        // The image is a one-byte array and the description a fixed string, so real bytes and text
        // must come through setPhoto and setDescription.
        this.photo = new byte[] { 1 };  // dummy
        this.description = "DUMMY DESC";
        // The time comes from TimeHelper.getCurrentTimestamp, not from the getCurrentTimestampUtc
        // call that TrackingCurrentStatus makes.
        this.dateModified = TimeHelper.getCurrentTimestamp();
        // The file name is the photo ID plus ".jpg", e.g. photo ID "A17" gives "A17.jpg".
        this.originalFileName = photo.getPhotoId() + ".jpg";
        this.handheldID = ticket.getHandheldID();
        this.comment = "";
        this.isProcessed = false;
        this.isReplicatedDown = false;
    }

    /* Getters/Setters */
    public String getPhotoId() {
        return this.photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getTicketNumber() {
        return this.ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public int getOrganisationID() {
        return this.organisationID;
    }

    public void setOrganisationID(int organisationID){
        this.organisationID = organisationID;
    }

    public String getWarningNoticeNumber() {
        return this.warningNoticeNumber;
    }

    public void setWarningNoticeNumber(String warningNoticeNumber){
        this.warningNoticeNumber = warningNoticeNumber;
    }

    public int getAttendantID() {
        return this.attendantID;
    }

    public void setAttendantID(int attendantID){
        this.attendantID = attendantID;
    }
    
    /**
     * Returns the stored array itself, so a caller that writes into it changes this object's
     * photo.
     */
    public byte[] getPhoto() {
        return this.photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public Timestamp getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(Timestamp dateModified){
        this.dateModified = dateModified;
    }

    public String getOriginalFileName() {
        return this.originalFileName;
    }

    public void setOriginalFileName(String originalFileName){
        this.originalFileName = originalFileName;
    }

    public String getHandheldID() {
        return this.handheldID;
    }

    public void setHandheldID(String handheldID){
        this.handheldID = handheldID;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment){
        this.comment = comment;
    }

    public boolean isProcessed() {
        return this.isProcessed;
    }

    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    /**
     * Returns the boxed value, and unboxing it into a boolean throws NullPointerException when it
     * was never set.
     */
    public Boolean isReplicatedDown() {
        return this.isReplicatedDown;
    }

    public void setReplicatedDown(Boolean replicatedDown) {
        isReplicatedDown = replicatedDown;
    }

    public char getChangeState() {
        return this.changeState;
    }

    public void setChangeState(char changeState) {
        this.changeState = changeState;
    }

    /**
     * ToString for UploadedPhoto object
     * @return String
     */
    @Override
    public String toString() {
        String objectInfo;

        // Returns null when photoId was never set.
        objectInfo = this.photoId;
        return objectInfo;
    }
}
