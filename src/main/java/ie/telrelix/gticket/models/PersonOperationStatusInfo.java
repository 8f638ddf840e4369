/*
 * Joins an operation's id, name and type with the id of its allowed-operation row and that row's
 * enabled and default flags. Each value is set one by one through setters.
 */
package ie.telrelix.gticket.models;

/**
 * An operation allowed for a person status, with the operation's name and type.
 */
public class PersonOperationStatusInfo {
    private int operationId;
    private String operationName;
    private int operationTypeId;
    /**
     * Id of the allowed-operation row, distinct from operationId, which names the operation
     * itself.
     */
    private int allowedOperationId;
    private boolean isEnabled;
    private boolean isDefault;

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public void setAllowedOperationId(int allowedOperationId) {
        this.allowedOperationId = allowedOperationId;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
