/*
 * Models a mobile user read from JSON: identity, an active flag, organisations text, tag and pin
 * details, and the list of app modes the user may run. Only allowedModes has @Expose, so a Gson
 * limited to exposed fields reads that list and nothing else. The no-argument constructor runs the
 * field initializers before Gson fills in the fields.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobileUser {
    public MobileUser() {

    }

    /**
     * Starts as an empty ArrayList, so a reply without allowedModes still yields an empty list
     * instead of null.
     */
    @Expose
    @SerializedName("allowedModes")
    private List<AllowedAppMode> allowedModes = new ArrayList<>();

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it alter
     * this object.
     */
    public List<AllowedAppMode> getAppModes() {
        return allowedModes;
    }

    /**
     * Replaces the list with the given ArrayList. Passing null makes getAppModes return null.
     */
    public void setAppModes(ArrayList<AllowedAppMode> allowedModes) {
        this.allowedModes = allowedModes;
    }

    /**
     * Filled from the key personId into an int field.
     */
    @SerializedName("personId")
    private int userID;

    @SerializedName("loginName")
    private String loginName;

    @SerializedName("displayName")
    private String displayName;

    /**
     * Filled from the key isActiveUser, and false when that key is absent.
     */
    @SerializedName("isActiveUser")
    private boolean activeUser;

    /**
     * Kept as a single raw string; nothing here splits it into separate organisations.
     */
    @SerializedName("organisations")
    private String organisations;

    @SerializedName("tagNumber")
    private String tagNumber;

    @SerializedName("pinCode")
    private int pinCode;

    /**
     * Filled from the key tagType as a numeric id.
     */
    @SerializedName("tagType")
    private int tagTypeId;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isActiveUser() {
        return activeUser;
    }

    public void setActiveUser(boolean activeUser) {
        this.activeUser = activeUser;
    }

    public String getOrganisations() {
        return organisations;
    }

    public void setOrganisations(String organisations) {
        this.organisations = organisations;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public int getPinCode() {
        return pinCode;
    }

    public void setPinCode(int pinCode) {
        this.pinCode = pinCode;
    }

    public int getTagTypeId() {
        return tagTypeId;
    }

    public void setTagTypeId(int tagTypeId) {
        this.tagTypeId = tagTypeId;
    }
}
