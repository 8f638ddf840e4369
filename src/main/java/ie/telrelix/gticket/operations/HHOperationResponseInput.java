package ie.telrelix.gticket.operations;

/**
 * Input object of a handheld operation: who it is for, where, in which role and event, which
 * operation, and the tag status read. The original* values are filled in while the operation runs
 * with what was known before it changed anything, for the SystemNotes.
 */
public class HHOperationResponseInput
{
    private long personId;
    private int eventId;
    private int locationId;
    private int roleId;
    private int operationId;
    private String operationName;
    private int tagStatusId;
    private boolean allowOverride;

    private String originalOperation;
    private String originalLocation;
    private String originalRole;
    private String originalStatus;
    private String originalDRI;

    public long getPersonId()
    {
        return personId;
    }

    public int getEventId()
    {
        return eventId;
    }

    public int getLocationId()
    {
        return locationId;
    }

    public int getRoleId()
    {
        return roleId;
    }

    public int getOperationId()
    {
        return operationId;
    }

    public String getOperationName()
    {
        return operationName;
    }

    public int getTagStatusId()
    {
        return tagStatusId;
    }

    /**
     * False makes an operation at a location other than the rostered one stop with a Warning.
     */
    public boolean getAllowOverride()
    {
        return allowOverride;
    }

    public void setOriginalOperation(String originalOperation)
    {
        this.originalOperation = originalOperation;
    }

    public String getOriginalLocation()
    {
        return originalLocation;
    }

    public void setOriginalLocation(String originalLocation)
    {
        this.originalLocation = originalLocation;
    }

    public String getOriginalRole()
    {
        return originalRole;
    }

    public void setOriginalRole(String originalRole)
    {
        this.originalRole = originalRole;
    }

    public String getOriginalStatus()
    {
        return originalStatus;
    }

    public void setOriginalStatus(String originalStatus)
    {
        this.originalStatus = originalStatus;
    }

    public String getOriginalDRI()
    {
        return originalDRI;
    }

    public void setOriginalDRI(String originalDRI)
    {
        this.originalDRI = originalDRI;
    }
}
