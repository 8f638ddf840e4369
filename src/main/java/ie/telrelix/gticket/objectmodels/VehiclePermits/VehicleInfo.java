/*
 * Builds a vehicle record for upload and inserts it as one row of the VehicleForUpload table.
 * getInstance(String) asks the data source for a stored Vehicle with the plate and picks a
 * constructor. It yields either a blank record holding just the plate or a copy of the stored
 * vehicle's details. Both public constructors chain to the private one, which assigns a new key,
 * the organisation and default values before they overwrite fields. insertToDatabase turns the
 * fields into ContentValues through getContentValues and hands them, with the table's projection,
 * to the data source.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataContract;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.objectmodels.ObjectModelBase;
import ie.telrelix.models.Vehicle;

import java.sql.Timestamp;

public class VehicleInfo extends ObjectModelBase {

    /**
     * Taken from the logged-in user when there is one, otherwise from the configured organisation;
     * it has no setter.
     */
    private int organisationId;
    /**
     * No constructor sets this, so it is written as 0 unless setVersion is called first.
     */
    private long version;
    private long vehicleID;
    private int colourID;
    private String plateNumber;
    private Timestamp dateAdded;
    private Timestamp dateModified;
    private int makeID;
    private int modelID;
    /**
     * An Integer so it can stay null, which the private constructor sets; getContentValues writes
     * it with putNullableInt.
     */
    private Integer vehicleTypeID;
    private String xmlParams = null;

    public int getColourID() {
        return colourID;
    }

    public void setColourID(int colourID) {
        this.colourID = colourID;
    }

    public Timestamp getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Timestamp dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public int getMakeID() {
        return makeID;
    }

    public void setMakeID(int makeID) {
        this.makeID = makeID;
    }

    public int getModelID() {
        return modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public Integer getVehicleTypeID() {
        return vehicleTypeID;
    }

    public void setVehicleTypeID(Integer vehicleTypeID) {
        this.vehicleTypeID = vehicleTypeID;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getXmlParams() {
        return xmlParams;
    }

    public void setXmlParams(String xmlParams) {
        this.xmlParams = xmlParams;
    }

    private VehicleInfo() {

        vehicleID = getPrimaryKey("Vehicle");
        organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId()
                : GApplication.getConfigOrganisationID();

        vehicleTypeID = null;

        plateNumber = "";
        // -1 is the default for make, model and colour until a setter or the Vehicle constructor
        // replaces it.
        makeID = -1;
        modelID = -1;
        colourID = -1;
        xmlParams = null;

        dateAdded = TimeHelper.getCurrentTimestamp();
        // dateModified shares the same Timestamp instance as dateAdded until either field is
        // reassigned.
        dateModified = dateAdded;
    }

    public VehicleInfo(String plateNumber) {
        this();
        this.plateNumber = plateNumber;
    }

    public VehicleInfo(Vehicle vehicle) {
        this();
        // The key comes from getPrimaryKey again rather than from the stored vehicle, so the copy
        // does not take that vehicle's ID.
        vehicleID = getPrimaryKey("Vehicle");
        organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId()
                : GApplication.getConfigOrganisationID();


        vehicleTypeID = vehicle.getVehicleTypeID();
        plateNumber = vehicle.getPlateNumber();
        makeID = vehicle.getMakeID();
        modelID = vehicle.getModelID();
        colourID = vehicle.getColourID();
        xmlParams = vehicle.getXmlParams();
        // The stored vehicle keeps its original added date while the modified date becomes the
        // current time.
        dateAdded = vehicle.getDateAdded();
        dateModified = TimeHelper.getCurrentTimestamp();
    }

    /**
     * A plate not found in the data source yields a new record whose plate number is
     * plateNo.
     */
    public static VehicleInfo getInstance(String plateNo) {
        Vehicle vehicle = GApplication.getDataSource().getVehicle(plateNo);
        return vehicle == null ? new VehicleInfo(plateNo) : new VehicleInfo(vehicle);
    }

    public static VehicleInfo getInstance(long vehicleId) {
        return null;
    }

    @Override
    public String getTableName() {
        return "VehicleForUpload";
    }

    @Override
    public boolean insertToDatabase() {
        // Writes to the same table that getTableName names; the boolean result comes straight from
        // the data source's insertNew.
        return GApplication.getDataSource().insertNew("VehicleForUpload",
                DataContract.vehiclesForUploadProjection, this.getContentValues());
    }

    @Override
    public boolean updateToDatabase() {
        return false;
    }

    public static boolean checkPlateNumberExists(String plateNumber) {
        return GApplication.getDataSource().checkVehicleExists(plateNumber);
    }

    /**
     * Maps each field to its column; the VAPPS, tracking and car-park flags are fixed at 1, 0 and
     * 0 for every row built here.
     */
    private ContentValues getContentValues() {

        ContentValues values = new ContentValues();

        values.put("VehicleID", vehicleID);
        values.put("OrganisationID", organisationId);
        DataService.putNullableInt("VehicleTypeID", vehicleTypeID, values);
        values.put("PlateNumber", plateNumber);
        values.put("MakeID", makeID);
        values.put("ColourID", colourID);
        DataService.putNullableInt("ModelID", modelID, values);
        values.put("Is_VAPPS", 1);
        values.put("Is_Tracking", 0);
        values.put("Is_CarPark", 0);
        DataService.putNullableTimestamp("DateAdded", dateAdded, values);
        DataService.putNullableTimestamp("DateModified", dateModified, values);
        values.put("XmlParams", xmlParams);
        values.put("Version", version);

        return values;
    }

}
