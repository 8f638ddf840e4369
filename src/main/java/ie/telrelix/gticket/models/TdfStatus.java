/*
 * Pairs a status id with its name; toString returns the name alone, which is null after the
 * no-argument constructor.
 */
package ie.telrelix.gticket.models;

public class TdfStatus {
    private int StatusId;
    private String StatusName;

    public TdfStatus()
    {

    }

    public TdfStatus(int statusId, String statusName)
    {
        this.StatusId = statusId;
        this.StatusName = statusName;
    }

    public int getStatusId() {
        return StatusId;
    }

    /**
     * Sets StatusId; StatusName has no setter.
     */
    public void setStatuId(int statusID)
    {
        this.StatusId = statusID;
    }

    public String getStatusName() {
        return StatusName;
    }

    @Override
    public String toString()
    {
        return StatusName;
    }
}
