/*
 * Pairs a check item property id with its property text; the constructor sets both and the setters
 * replace either one without checks.
 */
package ie.telrelix.gticket.models;

public class PropertyIssues
{
    private int CheckItemPropertyID;
    private String Property;

    public PropertyIssues(int CheckItemPropertyID, String Property)
    {
        this.CheckItemPropertyID = CheckItemPropertyID;
        this.Property = Property;
    }

    public int getCheckItemPropertyID() {
        return CheckItemPropertyID;
    }

    public void setCheckItemPropertyID(int checkItemPropertyID) {
        CheckItemPropertyID = checkItemPropertyID;
    }

    public String getProperty() {
        return Property;
    }

    public void setProperty(String property) {
        Property = property;
    }
}
