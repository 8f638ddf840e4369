package ie.telrelix.gticket.models;

/**
 * An operation that can be run on a person (a PersonOperationList row). The key is the fixed
 * operation name the code switches on; the name is the organisation's text for it.
 */
public class PersonOperation {
    private int operationId;
    private String operationKey;
    private String operationName;
    private int operationTypeId;
    private int organisationId;

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    /**
     * The operations pop-up list shows this text.
     */
    @Override
    public String toString() {
        return operationName;
    }
}
