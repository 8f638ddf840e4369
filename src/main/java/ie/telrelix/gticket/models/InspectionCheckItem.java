/*
 * Holds one item on an inspection check page. It carries the item's own ID, the ID of the page it
 * sits on, a display name and an integer photo setting. The four-argument constructor fills all of
 * these, and each has a setter.
 */
package ie.telrelix.gticket.models;

public class InspectionCheckItem {
    private long CheckPageID;
    private long CheckItemID;

    public InspectionCheckItem(long checkPageID, long checkItemID, String checkItemName, int i_photo) {
        this.CheckPageID = checkPageID;
        this.CheckItemID = checkItemID;
        this.CheckItemName = checkItemName;
        this.is_photo = i_photo;
    }

    private String CheckItemName;
    /**
     * Kept as an int, not a boolean. This class puts no range on it and passes the value through
     * unchanged from the constructor's i_photo argument.
     */
    private int is_photo;

    public long getCheckPageID() {
        return CheckPageID;
    }

    public void setCheckPageID(long checkPageID) {
        CheckPageID = checkPageID;
    }

    public long getCheckItemID() {
        return CheckItemID;
    }

    public void setCheckItemID(long checkItemID) {
        CheckItemID = checkItemID;
    }

    public String getCheckItemName() {
        return CheckItemName;
    }

    public void setCheckItemName(String checkItemName) {
        CheckItemName = checkItemName;
    }

    public int getIs_photo() {
        return is_photo;
    }

    public void setIs_photo(int is_photo) {
        this.is_photo = is_photo;
    }
}
