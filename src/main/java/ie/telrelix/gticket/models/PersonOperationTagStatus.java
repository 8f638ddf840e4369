package ie.telrelix.gticket.models;

/**
 * A PersonOperationTagStatus row: the action to take with a tag of a given status when an
 * operation runs in an app mode.
 */
public class PersonOperationTagStatus {
    private int id;
    private int tagStatusId;
    private int operationId;
    private int organisationId;
    private String appMode;
    private String tagActionToTake;

    public void setId(int id) {
        this.id = id;
    }

    public void setTagStatusId(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public void setTagActionToTake(String tagActionToTake) {
        this.tagActionToTake = tagActionToTake;
    }
}
