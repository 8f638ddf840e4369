/*
 * Pairs a QA type id with its type name; the constructor sets both and plain setters change them
 * without checks.
 */
package ie.telrelix.gticket.models;

public class QAData
{
    private int QATypeID;
    private String QAType;

    public QAData(int QATypeID, String QAType)
    {
        this.QATypeID = QATypeID;
        this.QAType = QAType;
    }

    public int getQATypeID() {
        return QATypeID;
    }

    public void setQATypeID(int QATypeID) {
        this.QATypeID = QATypeID;
    }

    public String getQAType() {
        return QAType;
    }

    public void setQAType(String QAType) {
        this.QAType = QAType;
    }
}
