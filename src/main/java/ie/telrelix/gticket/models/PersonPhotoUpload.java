package ie.telrelix.gticket.models;

/**
 * A new person photo queued in PersonPhotoForUpload, with the name of the file it was read from.
 */
public class PersonPhotoUpload extends PersonPhoto {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
