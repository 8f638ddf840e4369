package ie.telrelix.gticket.models;

/**
 * A photo taken for a ticket: its id, the file it was saved to and whether the user chose to keep
 * it.
 */
public class TicketPhoto {
    private String photoId;
    private String filePath;
    private boolean selected;

    public TicketPhoto(String photoId, String filePath) {
        this.photoId = photoId;
        this.filePath = filePath;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return selected;
    }
}
