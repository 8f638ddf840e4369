package ie.telrelix.gticket.models;

/**
 * A contact photo waiting in tbl_ContactPhotoForUpload. It carries the same fields as
 * ContactPhoto; the upload table reads the person under getPersonId.
 */
public class ContactPhotoUpload extends ContactPhoto {

    public long getPersonId() {
        return getPersonID();
    }
}
