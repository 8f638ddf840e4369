/*
 * Pairs a result id with its display name. toString returns only the name, so anything rendering
 * items through toString shows the name, or null if none was given.
 */
package ie.telrelix.gticket.models;

public class AlarmResult {
    private int ResultID;
    private String ResultName;

    public AlarmResult(int resultID, String resultName) {
        this.ResultID = resultID;
        this.ResultName = resultName;
    }

    public int getResultID() {
        return ResultID;
    }

    public void setResultID(int resultID) {
        ResultID = resultID;
    }

    public String getResultName() {
        return ResultName;
    }

    public void setResultName(String resultName) {
        ResultName = resultName;
    }

    @Override
    public String toString() {
        return this.ResultName;
    }
}
