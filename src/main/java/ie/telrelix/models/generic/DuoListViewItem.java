/*
 * Holds an id and two strings for a list row. toString joins the strings with " - ", and
 * orderByItem1 decides which one comes first.
 */
package ie.telrelix.models.generic;

public class DuoListViewItem {
    private String item1;
    private String item2;
    private long itemId;
    /**
     * The constructors set the two order flags as opposites, but the setters change each flag on
     * its own. toString reads only orderByItem1.
     */
    private boolean orderByItem1;
    private boolean orderByItem2;

    public DuoListViewItem(long itemId, String item1, String item2) {
        this.item1 = item1;
        this.item2 = item2;
        this.itemId = itemId;
        orderByItem1 = true;
        orderByItem2 = false;
    }

    /**
     * Passing false makes toString put item2 first.
     */
    public DuoListViewItem( long itemId, String item1,String item2,boolean orderByItem1) {
        this.item1 = item1;
        this.item2 = item2;
        this.itemId = itemId;
        this.orderByItem1 = orderByItem1;
        this.orderByItem2 = !this.orderByItem1;
    }

    public long getItemId() { return this.itemId; }
    public void setItemId(long itemId) { this.itemId = itemId; }

    public String getItem1() { return this.item1; }
    public void setItem1(String item1) { this.item1 = item1; }

    public String getItem2() { return this.item2; }
    public void setItem2(String item2) { this.item2 = item2; }

    public boolean getOrderByItem1() {return this.orderByItem1;}
    public void setOrderByItem1(boolean orderByItem1) {this.orderByItem1 = orderByItem1;}

    public boolean getOrderByItem2() {return this.orderByItem2;}
    public void setOrderByItem2(boolean orderByItem2) {this.orderByItem2 = orderByItem2;}

    @Override
    public String toString() {
        // With item1 "A" and item2 "B" this gives "A - B", or "B - A" when orderByItem1 is false.
        // A null item prints as "null".
        if (this.orderByItem1)
            return item1 + " - " + item2;
        else
            return item2 + " - " + item1;
    }
}
