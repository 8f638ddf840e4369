/*
 * Links one operation to one person status with two flags: enabled and default. All values are set
 * through setters, and only the status id can be read back.
 */
package ie.telrelix.gticket.models;

/**
 * A PersonOperationPersonStatus row: whether an operation is allowed, and the default, for a
 * person status.
 */
public class PersonOperationPersonStatus {
    /**
     * Row id of the link itself, separate from the operation and status ids.
     */
    private int id;
    private int operationId;
    private int personStatusId;
    private boolean isEnabled;
    private boolean isDefault;

    public void setId(int id) {
        this.id = id;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public int getPersonStatusId() {
        return personStatusId;
    }

    public void setPersonStatusId(int personStatusId) {
        this.personStatusId = personStatusId;
    }

    public void setIsEnabed(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
