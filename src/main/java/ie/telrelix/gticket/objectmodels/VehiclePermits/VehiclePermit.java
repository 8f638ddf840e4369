/*
 * Represents one permit tied to a vehicle and loads lists of them from the local SQLite database.
 * getValidPermits builds a raw SQL join of Permit and PermitToVehicleLink filtered by vehicle and,
 * optionally, by a comma-separated list of zone IDs. It runs the join through the database helper
 * and maps each row through the Cursor constructor. Zone and permit type names are not selected by
 * that query; their getters fetch them from the data source on first use and cache them in the
 * fields. isZoneValid checks the permit's zone against the zones PermitZoneInfo lists for a
 * location and event.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.models.Permit;

import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("javadoc")
public class VehiclePermit {

    /**
     * Shared by all instances and exposed through getLogger; getValidPermits logs query failures
     * here.
     */
    private static final Logger logger = LoggerFactory.getLogger(VehiclePermit.class);
    public static Logger getLogger() {
        return logger;
    }

    private long createdBy;
    private int locationID;
    private int eventID;
    private long permitId;
    private String permitNumber;
    private int permitTypeId;
    private int permitZoneId;
    private int stageId;
    private long vehicleId;
    private String plateNumber;
    /**
     * Null until a constructor or setter assigns it; getPermitZoneName treats null and empty alike
     * and looks the name up.
     */
    private String permitZoneName = null;
    private String permitTypeName;
    private Timestamp nextStageDate;
    private Timestamp issuedDate;
    private Timestamp validUntilDate;
    private int permitCost;
    private int permitCostExtra;
    private int permitCostBalance;

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBY) {
        createdBy = createdBY;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public long getPermitId() {
        return permitId;
    }

    public void setPermitId(long permitId) {
        this.permitId = permitId;
    }

    public int getPermitCost() {
        return permitCost;
    }

    public void setPermitCost(int permitCost) {
        this.permitCost = permitCost;
    }

    public int getPermitCostBalance() {
        return permitCostBalance;
    }

    public void setPermitCostBalance(int permitCostBalance) {
        this.permitCostBalance = permitCostBalance;
    }

    public int getPermitCostExtra() {
        return permitCostExtra;
    }

    public void setPermitCostExtra(int permitCostExtra) {
        this.permitCostExtra = permitCostExtra;
    }

    public String getPermitNumber() {
        return permitNumber;
    }

    public void setPermitNumber(String permitNumber) {
        this.permitNumber = permitNumber;
    }

    public int getPermitTypeId() {
        return permitTypeId;
    }

    public void setPermitTypeId(int permitTypeId) {
        this.permitTypeId = permitTypeId;
    }

    public String getPermitTypeName() {
        // Lazy lookup: a null or empty name is fetched by type ID and stored, so later calls skip
        // the data source unless the lookup also returned empty.
        if (TextUtils.isEmpty(permitTypeName)) {
            permitTypeName = GApplication.getDataSource().getPermitTypeName(this.permitTypeId);
        }

        return permitTypeName;
    }

    public void setPermitTypeName(String permitTypeName) {
        this.permitTypeName = permitTypeName;
    }

    /**
     * Default Constructor
     */
    public VehiclePermit() {

    }

    /**
     * Constructor to add from a DB Cursor
     *
     * @param c Cursor from a Data connection
     */
    public VehiclePermit(final Cursor c) {
        // Each read names a column and a fallback: -1 for IDs, an empty string for text and
        // DateTimeDefault.NULL for the dates. Plate number, vehicle ID and the cost fields are not
        // read here, so they keep their Java defaults.
        this.permitId = SQLiteHelper.getLong(c, "PermitID", -1L);
        this.permitNumber = SQLiteHelper.getString(c, "PermitNumber", "");
        this.permitTypeId = SQLiteHelper.getInt(c, "PermitTypeID", -1);
        this.permitZoneId = SQLiteHelper.getInt(c, "PermitZoneID", -1);
        this.eventID = SQLiteHelper.getInt(c, "EventID", -1);
        this.stageId = SQLiteHelper.getInt(c, "StageID", -1);
        this.createdBy = SQLiteHelper.getLong(c, "CreatedByPersonID", -1L);
        // The query in getValidPermits selects no ZoneName column; getPermitZoneName looks the
        // name up whenever this field ends up null or empty.
        this.permitZoneName = SQLiteHelper.getString(c, "ZoneName", "");
        this.nextStageDate = SQLiteHelper.getTimestamp(c, "NextStageDate", SQLiteHelper.DateTimeDefault.NULL);
        this.issuedDate = SQLiteHelper.getTimestamp(c, "DateIssued", SQLiteHelper.DateTimeDefault.NULL);
        this.validUntilDate = SQLiteHelper.getTimestamp(c, "ValidUntil", SQLiteHelper.DateTimeDefault.NULL);
    }

    /**
     * Copies IDs, dates and costs from a Permit; zone and type names, plate and vehicle ID stay
     * unset.
     */
    private VehiclePermit(Permit permit) {
        this.permitId = permit.getPermitId();
        this.permitNumber = permit.getPermitNumber();
        this.permitTypeId = permit.getPermitTypeId();
        this.permitZoneId = permit.getPermitZoneId();
        this.eventID = permit.getEventID();
        this.stageId = permit.getStageId();
        this.createdBy = permit.getCreatedBy();
        this.nextStageDate = permit.getNextStageDate();
        this.issuedDate = permit.getIssuedDate();
        this.validUntilDate = permit.getValidUntilDate();
        this.permitCost = permit.getPermitCost();
        this.permitCostExtra = permit.getPermitCostExtra();
        this.permitCostBalance = permit.getPermitCostBalance();
    }

    public int getPermitZoneId() {
        return permitZoneId;
    }

    public String getPermitZoneName() {
        if (this.permitZoneName == null || permitZoneName.isEmpty()) {
            permitZoneName = GApplication.getDataSource().getVehiclePermitZoneName(this.permitZoneId);
        }

        return permitZoneName;
    }

    public void setPermitZoneId(int permitZoneId) {
        this.permitZoneId = permitZoneId;
    }

    /**
     * Linear scan of the zone IDs for the location and event; an empty list gives false, and the
     * loop stops at the first match.
     */
    public boolean isZoneValid(int locationId, int eventId) {
        boolean valid = false;

        List<Integer> validZones = PermitZoneInfo.getPermitZonesByLocation(locationId, eventId);

        for (int zoneId : validZones) {
            if (zoneId == this.permitZoneId) {
                valid = true;
                break;
            }
        }

        return valid;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Timestamp getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(Timestamp issuedDate) {
        this.issuedDate = issuedDate;
    }

    public Timestamp getNextStageDate() {
        return nextStageDate;
    }

    public void setNextStageDate(Timestamp nextStageDate) {
        this.nextStageDate = nextStageDate;
    }

    public Timestamp getValidUntilDate() {
        return validUntilDate;
    }

    public void setValidUntilDate(Timestamp validUntilDate) {
        this.validUntilDate = validUntilDate;
    }

    /**
     * Loads by ID through the data source instead of through the query in getValidPermits.
     */
    public static VehiclePermit getInstance(long permitId) {
        return GApplication.getDataSource().getVehiclePermitById(permitId);
    }

    public static List<VehiclePermit> getValidPermits(int locationId, long vehicleId) {
        // Passing null skips the zone filter, so every permit linked to the vehicle is returned.
        return getValidPermits(locationId, vehicleId, null);
    }

    public static List<VehiclePermit> getValidPermits(int locationId, long vehicleId, String permitZoneIDs) {
        List<VehiclePermit> validPermits = new LinkedList<>();

        String sql =    "SELECT P.[PermitID],[PermitNumber],P.[PermitTypeID],P.[PermitZoneID],[EventID],[StageID]," +
                        "[CreatedByPersonID],[NextStageDate],[DateOfApplication],[DateIssued], [ValidUntil]," +
                        "[PermitCost],[PermitCostExtra],[PermitCostBalance],PV.VehicleID " +
                        "FROM Permit P " +
                        "INNER JOIN PermitToVehicleLink PV " +
                        "ON P.PermitID = PV.PermitID ";

        // Add the next part to the end of the statement
        String whereClause = "WHERE PV.VehicleID = " + String.valueOf(vehicleId);

        // Restrict to the given permit zones, if any
        if ((permitZoneIDs != null) && (permitZoneIDs.length() > 0))
        {
            // only numeric zone ids go into the IN list
            StringBuilder zoneIds = new StringBuilder();
            // Each comma-separated token is trimmed and kept only if it is an optional minus
            // followed by digits, since the list is pasted into the SQL text. E.g. vehicleId 42
            // with " 3, x,5" gives WHERE PV.VehicleID = 42 AND P.PermitZoneID IN (3,5).
            for (String zoneId : permitZoneIDs.split(",")) {
                String trimmed = zoneId.trim();
                if (trimmed.matches("-?\\d+")) {
                    // A comma goes in only between kept IDs, so dropped tokens leave no empty
                    // slots.
                    if (zoneIds.length() > 0) {
                        zoneIds.append(",");
                    }
                    zoneIds.append(trimmed);
                }
            }
            whereClause += " AND P.PermitZoneID IN (" + zoneIds + ")";
        }

        sql += whereClause;

        Cursor c = null;
        try {
            GApplication.getDataSource();
            // getRawQuery runs the statement with no bound arguments; all values are already in
            // the text.
            c = DataService.getDatabaseHelper().getRawQuery(sql, null);

            // moveToFirst is false for an empty result, leaving the list empty; otherwise each row
            // becomes one permit.
            if (c.moveToFirst()) {
                do {
                    validPermits.add( new VehiclePermit(c));
                } while(c.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure, including one part way through the rows, is logged, and the permits
            // built so far are still returned.
            logger.error("Error Creating Vehicle Permit List: " + ex.getMessage());
        }
        finally {
            // c stays null when the query itself throws; otherwise the cursor is closed on every
            // path.
            if (c != null) {
                c.close();
            }
        }

        return validPermits;
    }
}
