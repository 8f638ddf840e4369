/*
 * Pairs a severity id with its name; the constructor sets both and plain setters replace them
 * without checks.
 */
package ie.telrelix.gticket.models;

public class Severity
{
    private int SeverityID;
    private String SeverityName;

    public int getSeverityID() {
        return SeverityID;
    }

    public void setSeverityID(int severityID) {
        SeverityID = severityID;
    }

    public String getSeverityName() {
        return SeverityName;
    }

    public void setSeverityName(String severityName) {
        SeverityName = severityName;
    }

    public Severity(int SeverityID, String SeverityName)
    {
        this.SeverityID = SeverityID;
        this.SeverityName = SeverityName;
    }
}
