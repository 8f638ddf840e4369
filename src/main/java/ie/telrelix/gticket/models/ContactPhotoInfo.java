/*
 * Holds a contact's photo id, NFC tag, names, person id, role, status and a background colour.
 * getBackgroundColour treats a stored 0 as unset and returns dark red, rgb(139, 0, 0), in its
 * place.
 */
package ie.telrelix.gticket.models;

import android.graphics.Color;

public class ContactPhotoInfo {
    private long photoId;
    private String nfcTag;
    private int backgroundColour;

    private String firstName;
    private String lastName;

    private long personID;
    private int userRoleId;
    private int userStatusId;

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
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

    public String getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    public int getUserRole() {
        return userRoleId;
    }

    public void setUserRole(int userRoleId) {
        this.userRoleId = userRoleId;
    }

    public int getUserStatus() {
        return userStatusId;
    }

    public void setUserStatus(int userStatusId) {
        this.userStatusId = userStatusId;
    }

    public long getPersonID() {
        return personID;
    }

    public void setPersonID(long personID) {
        this.personID = personID;
    }

    public String getFullName() {
        return toString();
    }

    /**
     * Color.TRANSPARENT is also 0, so a contact set to transparent is shown dark red rather than
     * transparent.
     */
    public int getBackgroundColour() {
        if (backgroundColour == 0) {
            return Color.rgb(139, 0, 0);
        } else {
            return backgroundColour;
        }
    }

    public void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    /**
     * A null name prints as "null", as in ContactPhoto.
     */
    @Override
    public String toString() {
        return this.getFirstName() + " " + this.getLastName();
    }
}
