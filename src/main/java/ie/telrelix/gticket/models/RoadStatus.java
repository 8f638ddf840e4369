package ie.telrelix.gticket.models;

/**
 * A live QA status (a QAStatus row), such as a road's state; same shape as a TdfStatus.
 */
public class RoadStatus extends TdfStatus {

    public RoadStatus(int statusId, String statusName) {
        super(statusId, statusName);
    }
}
