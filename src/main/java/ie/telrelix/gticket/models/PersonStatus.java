package ie.telrelix.gticket.models;

/**
 * A person status of an organisation. The key is the fixed status text the code looks up (for
 * example NOT STARTED); the name is shown. The colour is a hex string such as "#ffffff".
 */
public class PersonStatus {
    private int statusId;
    private String statusKey;
    private String statusName;
    private String description;
    private String statusColour;
    private int organisationId;

    public PersonStatus() {
    }

    public PersonStatus(int statusId, String statusName, int organisationId) {
        this.statusId = statusId;
        this.statusName = statusName;
        this.organisationId = organisationId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatusColour() {
        return statusColour;
    }

    public void setStatusColour(String statusColour) {
        this.statusColour = statusColour;
    }
}
