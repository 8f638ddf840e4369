/*
 * Holds one check page: the page ID, the check list it was made from with that list's name, a
 * status text and an issue count. The constructor sets all five together. Status is a free string;
 * the class keeps no list of allowed values and does no counting of issues itself.
 */
package ie.telrelix.gticket.models;

public class InspectionCheckPage {
    private long CheckPageID;

    public InspectionCheckPage(long checkPageID, long checkListID, String checkListName, String status, int issue_count) {
        CheckPageID = checkPageID;
        CheckListID = checkListID;
        CheckListName = checkListName;
        Status = status;
        // The constructor's issue_count argument becomes IssueItemCount, and nothing checks that
        // it is zero or more.
        IssueItemCount = issue_count;
    }

    public int getIssueItemCount() {
        return IssueItemCount;
    }

    public void setIssueItemCount(int issueItemCount) {
        IssueItemCount = issueItemCount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    private long CheckListID;
    private String CheckListName;
    private String Status;
    private int IssueItemCount;

    public long getCheckPageID() {
        return CheckPageID;
    }

    public void setCheckPageID(long checkPageID) {
        CheckPageID = checkPageID;
    }

    public long getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(long checkListID) {
        CheckListID = checkListID;
    }

    public String getCheckListName() {
        return CheckListName;
    }

    public void setCheckListName(String checkListName) {
        CheckListName = checkListName;
    }
}
