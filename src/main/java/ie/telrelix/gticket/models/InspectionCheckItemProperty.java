/*
 * Holds one named property of an inspection check item, linked back to its item through
 * CheckItemID. The constructor fills all three fields, and each has a plain getter and setter.
 */
package ie.telrelix.gticket.models;

public class InspectionCheckItemProperty {
    private long CheckItemID;
    private long CheckItemPropertyID;

    public InspectionCheckItemProperty(long checkItemID, long checkItemPropertyID, String checkItemPropertyName) {
        CheckItemID = checkItemID;
        CheckItemPropertyID = checkItemPropertyID;
        CheckItemPropertyName = checkItemPropertyName;
    }

    public long getCheckItemID() {
        return CheckItemID;
    }

    public void setCheckItemID(long checkItemID) {
        CheckItemID = checkItemID;
    }

    public long getCheckItemPropertyID() {
        return CheckItemPropertyID;
    }

    public void setCheckItemPropertyID(long checkItemPropertyID) {
        CheckItemPropertyID = checkItemPropertyID;
    }

    public String getCheckItemPropertyName() {
        return CheckItemPropertyName;
    }

    public void setCheckItemPropertyName(String checkItemPropertyName) {
        CheckItemPropertyName = checkItemPropertyName;
    }

    /**
     * Declared after the accessors but filled by the constructor like the two IDs. Nothing here
     * checks for a null or empty name.
     */
    private String CheckItemPropertyName;
}
