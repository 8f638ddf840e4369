/*
 * Holds the data of one parking ticket as mutable fields, filled either through setters or through
 * the nested Builder, whose build step rejects a negative location ID. Two money amounts are
 * stored scaled by Consts.MONEY_SCALING_FACTOR, and their accessors scale in opposite directions.
 * getXmlString rebuilds a TicketML XML document from the current fields on every call through
 * createXml and caches it in xmlString. serialize and deserialize pass the whole object as Gson
 * JSON through PreferencesHelper's current-ticket slot. readyToIssue checks that the plate,
 * contravention, make, model and colour are filled.
 */
package ie.telrelix.gticket.models;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;

import ie.telrelix.clientlib.enums.PlateNumberCountry;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.joda.time.IllegalInstantException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The two ways of constructing a ticket give different starting values. The public no-arg
 * constructor keeps the field initializers below, for example -1 for most IDs and "N" for
 * taxDiscDetailsPresent. The private Builder constructor overwrites every field with the Builder's
 * value, which is 0, false or null for anything the caller did not set. So any code that compares
 * IDs with -1, as readyToIssue does, sees 0 rather than -1 on a Builder-made ticket whose IDs were
 * never set.
 */
public class Ticket {

    /**
     * Numeric identity of the ticket, 0 until set through setId or Builder.id. It is not written
     * into the XML, but Gson includes it in the JSON stored by serialize.
     */
    private long id;

    private String uploadedID = null;
    /**
     * Written as the text of the TicketID element by createXml; null on a ticket made by the
     * no-arg constructor until set.
     */
    private String uploadedTicketNumber;
    /**
     * Cache of the last generated XML. getXmlString overwrites it on every successful call, so a
     * value passed in through the Builder or setXmlString lasts only until then.
     */
    private String xmlString;
    private int passOrFail = -1;
    private Timestamp dateAndTimeInserted;
    private String plateNumber = null;
    private String locationName = null;
    private int userId = -1;
    /**
     * Defaults to 2 on the no-arg path. createXml does not write this field; the LocalAuthID
     * element is filled from organisationID instead.
     */
    private int localAuthorityID = 2;
    private int locationID = -1;
    private int contraventionID = -1;
    /**
     * Stored multiplied by Consts.MONEY_SCALING_FACTOR. setContraventionCost scales on the way in
     * and getContraventionCost divides on the way out, so callers see the unscaled amount while
     * Gson persists the scaled one.
     */
    private float contraventionCost = 0.0F;
    private int organisationID = -1;
    private Timestamp issueDateTime;
    private Timestamp insertDateTime;
    private int processedFlag = -1;
    private int errorCode = 0;
    private Timestamp observationStart;
    private Timestamp observationEnd;
    private boolean padDiscAvailable = false;
    private String padSerialNumber = null;
    private Timestamp padStartDateTime;
    private Timestamp padEndDateTime;
    /**
     * Scaled in the opposite direction to contraventionCost: setPadDiscAmountPaid divides by
     * Consts.MONEY_SCALING_FACTOR and getPadAmountPaid multiplies. Both Builder paths copy the
     * stored value without either step.
     */
    private float padAmountPaid = 0.0F;
    /**
     * Enum default that this class never derives from plateCountryID or keeps in step with it; the
     * two are set independently.
     */
    private PlateNumberCountry numberPlateCountry = PlateNumberCountry.IRELAND;
    /**
     * state and stateDisplatChar are independent fields with defaults 2 and "T"; no code here
     * keeps them consistent with each other.
     */
    private int state = 2;
    private String stateDisplatChar = "T";
    private String handheldID = null;
    private String memo = null;
    private String contraventionName;
    /**
     * Holds the same text as the literal that createXml writes into ValvePosition. The XML does
     * not read this field, so changing it affects only the getter and the JSON.
     */
    private String valvePosition = "00:00_00:00";
    private int patrolZoneID = -1;
    /**
     * Read through both getForeignVehicle and isForeignVehicle. createXml writes ForeignFlag as a
     * constant and does not consult this field.
     */
    private boolean isForeignVehicle = false;
    private String plateCountryName = null;
    /**
     * The defaults 99, 274 and 939 for plate country, category and type IDs apply only on the
     * no-arg path. createXml writes them as decimal text.
     */
    private int plateCountryID = 99;
    private String plateCategoryName = null;
    private int plateCategoryID = 274;
    private String plateTypeName = null;
    private int plateTypeID = 939;
    private String makeName = null;
    private int makeID = -1;
    private String modelName = null;
    private int modelID = -1;
    private String colourName = null;
    private int colourID = -1;
    /**
     * The char zero value on both paths unless set; it is copied by the Builder and included in
     * the JSON.
     */
    private char changeState;
    private int disabledBadgeAvailable = 0;
    private int bayTypeID = -1;
    private String bayTypeName = null;
    /**
     * Its text goes unchanged into the TaxNotDisplayed element of the XML.
     */
    private String taxDiscDetailsPresent = "N";
    private String taxDiscNumber = null;
    private String taxDiscType = null;
    private int taxTypeSelIndex = -1;
    private Timestamp taxDiscExpiryDate;
    /**
     * A string of eight '0' characters on the no-arg path; here it is only stored, copied and
     * persisted.
     */
    private String bitFlags = "00000000";
    private String disabledBadgeSerialNumber;
    private int disabledBadgeExpiryMonth;
    private int disabledBadgeExpiryYear;
    private int taxDiscDDIndex = 0;
    private int taxDiscMMIndex = 0;
    private int taxDiscYYIndex = 0;
    /**
     * Android Location used for the GPS block. When it is null, createXml emits only validGPS
     * false. When it is set, createXml fills latitude, longitude, speed, heading and time.
     */
    private Location gpsLocation;

    /**
     * Used only by Builder.build. Copies each builder value into the new ticket, mostly through
     * the public setters. These are plain assignments except setContraventionCost. The order of
     * the calls does not matter because no setter reads another field.
     */
    private Ticket(Builder builder) {
        setForeignVehicle(builder.isForeignVehicle);
        setChangeState(builder.changeState);
        // The builder holds the unscaled amount and this setter multiplies it by
        // Consts.MONEY_SCALING_FACTOR. So getContraventionCost on the result returns the amount
        // given to the builder, up to float rounding.
        setContraventionCost(builder.contraventionCost);
        // Assigned directly rather than through setPadDiscAmountPaid, so no division happens. A
        // builder value p is stored as p, and getPadAmountPaid then returns p multiplied by
        // Consts.MONEY_SCALING_FACTOR.
        padAmountPaid = builder.padAmountPaid;
        setBayTypeID(builder.bayTypeID);
        setColourID(builder.colourID);
        setContraventionID(builder.contraventionID);
        setDisabledBadgeAvailable(builder.disabledBadgeAvailable);
        // The disabled badge fields have no setters in this class, so they are assigned directly.
        // The pad serial and dates further down are also assigned directly, which matches what the
        // setPadDisc setters would do.
        disabledBadgeExpiryMonth = builder.disabledBadgeExpiryMonth;
        disabledBadgeExpiryYear = builder.disabledBadgeExpiryYear;
        setErrorCode(builder.errorCode);
        setLocalAuthorityID(builder.localAuthorityID);
        setLocationID(builder.locationID);
        setMakeID(builder.makeID);
        setModelID(builder.modelID);
        setOrganisationID(builder.organisationID);
        setPadDiscAvailable(builder.padDiscAvailable);
        setPassOrFail(builder.passOrFail);
        setPatrolZoneID(builder.patrolZoneID);
        setPlateCategoryID(builder.plateCategoryID);
        setPlateCountryID(builder.plateCountryID);
        setPlateTypeID(builder.plateTypeID);
        setProcessedFlag(builder.processedFlag);
        setState(builder.state);
        setTaxDiscDDIndex(builder.taxDiscDDIndex);
        setTaxDiscMMIndex(builder.taxDiscMMIndex);
        setTaxDiscYYIndex(builder.taxDiscYYIndex);
        setTaxTypeSelIndex(builder.taxTypeSelIndex);
        setUserId(builder.userId);
        setNumberPlateCountry(builder.numberPlateCountry);
        setBayTypeName(builder.bayTypeName);
        setBitFlags(builder.bitFlags);
        setColourName(builder.colourName);
        setContraventionName(builder.contraventionName);
        disabledBadgeSerialNumber = builder.disabledBadgeSerialNumber;
        setHandheldID(builder.handheldID);
        setLocationName(builder.locationName);
        setMakeName(builder.makeName);
        setMemo(builder.memo);
        setModelName(builder.modelName);
        padSerialNumber = builder.padSerialNumber;
        setPlateCategoryName(builder.plateCategoryName);
        setPlateCountryName(builder.plateCountryName);
        setPlateNumber(builder.plateNumber);
        setPlateTypeName(builder.plateTypeName);
        setStateDisplatChar(builder.stateDisplatChar);
        setTaxDiscDetailsPresent(builder.taxDiscDetailsPresent);
        setTaxDiscNumber(builder.taxDiscNumber);
        setTaxDiscType(builder.taxDiscType);
        setUploadedID(builder.uploadedID);
        setUploadedTicketNumber(builder.uploadedTicketNumber);
        setValvePosition(builder.valvePosition);
        setXmlString(builder.xmlString);
        setDateAndTimeInserted(builder.dateAndTimeInserted);
        setInsertDateTime(builder.insertDateTime);
        setIssueDateTime(builder.issueDateTime);
        setObservationEnd(builder.observationEnd);
        setObservationStart(builder.observationStart);
        padEndDateTime = builder.padEndDateTime;
        padStartDateTime = builder.padStartDateTime;
        setTaxDiscExpiryDate(builder.taxDiscExpiryDate);
        // Copies the builder's id, which is 0 unless Builder.id or the copying Builder constructor
        // set it.
        setId(builder.id);
        setGpsLocation(builder.gpsLocation);

    }

    /**
     * Leaves every field at its initializer. Gson also uses this constructor when deserialize
     * rebuilds a ticket, so these defaults fill any field that the stored JSON leaves out.
     */
    public Ticket(){

    }

    public long getId() {
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    /**
     * Mutable staging area for a Ticket. Its fields have no initializers, so any value not set
     * through a fluent method or copied from an existing ticket reaches the Ticket as 0, false or
     * null, replacing the Ticket's own defaults. build is the only way to turn it into a Ticket
     * and applies the locationID check.
     */
    public static final class Builder {
        private String uploadedID;
        private String uploadedTicketNumber;
        private String xmlString;
        private int passOrFail;
        private Timestamp dateAndTimeInserted;
        private String plateNumber;
        private String locationName;
        private int userId;
        private int localAuthorityID;
        private int locationID;
        private int contraventionID;
        private float contraventionCost;
        private int organisationID;
        private Timestamp issueDateTime;
        private Timestamp insertDateTime;
        private int processedFlag;
        private int errorCode;
        private Timestamp observationStart;
        private Timestamp observationEnd;
        private boolean padDiscAvailable;
        private String padSerialNumber;
        private Timestamp padStartDateTime;
        private Timestamp padEndDateTime;
        private float padAmountPaid;
        private PlateNumberCountry numberPlateCountry;
        private int state;
        private String stateDisplatChar;
        private String handheldID;
        private String memo;
        private String contraventionName;
        private String valvePosition;
        private int patrolZoneID;
        private boolean isForeignVehicle;
        private String plateCountryName;
        private int plateCountryID;
        private String plateCategoryName;
        private int plateCategoryID;
        private String plateTypeName;
        private int plateTypeID;
        private String makeName;
        private int makeID;
        private String modelName;
        private int modelID;
        private String colourName;
        private int colourID;
        private char changeState;
        private int disabledBadgeAvailable;
        private int bayTypeID;
        private String bayTypeName;
        private String taxDiscDetailsPresent;
        private String taxDiscNumber;
        private String taxDiscType;
        private int taxTypeSelIndex;
        private Timestamp taxDiscExpiryDate;
        private String bitFlags;
        private String disabledBadgeSerialNumber;
        private int disabledBadgeExpiryMonth;
        private int disabledBadgeExpiryYear;
        private int taxDiscDDIndex;
        private int taxDiscMMIndex;
        private int taxDiscYYIndex;
        private long id;
        private Location gpsLocation;

        /**
         * Starts with every field at its Java default. locationID is 0, which passes the build
         * check.
         */
        public Builder() {
        }

        /**
         * Presets the two upload identifiers; every other field, including locationID, stays at
         * its Java default.
         */
        public Builder(String uploadedID, String uploadedTicketNumber) {
            this.uploadedID = uploadedID;
            this.uploadedTicketNumber = uploadedTicketNumber;
        }


        /**
         * Same as the two-argument constructor, with the plate number also preset.
         */
        public Builder(String uploadedID, String uploadedTicketNumber, String plateNumber) {
            this.uploadedID = uploadedID;
            this.uploadedTicketNumber = uploadedTicketNumber;
            this.plateNumber = plateNumber;

        }

        /**
         * Fields are copied by plain assignment, except contraventionCost, which is read unscaled
         * through its getter. The Timestamp and Location objects are therefore
         * shared with the source ticket rather than cloned, so mutating one of them through either
         * ticket affects both.
         */
        public Builder(Ticket copy) {
            this.isForeignVehicle = copy.isForeignVehicle;
            this.changeState = copy.changeState;
            // getContraventionCost divides by the scaling factor and the Ticket constructor's
            // setContraventionCost multiplies again. So the copy ends up with the same stored
            // value as the source, up to float rounding.
            this.contraventionCost = copy.getContraventionCost();
            // Copied raw here and assigned raw in the Ticket constructor, so the stored pad amount
            // carries over unchanged.
            this.padAmountPaid = copy.padAmountPaid;
            this.bayTypeID = copy.bayTypeID;
            this.colourID = copy.colourID;
            this.contraventionID = copy.contraventionID;
            this.disabledBadgeAvailable = copy.disabledBadgeAvailable;
            this.disabledBadgeExpiryMonth = copy.disabledBadgeExpiryMonth;
            this.disabledBadgeExpiryYear = copy.disabledBadgeExpiryYear;
            this.errorCode = copy.errorCode;
            this.localAuthorityID = copy.localAuthorityID;
            this.locationID = copy.locationID;
            this.makeID = copy.makeID;
            this.modelID = copy.modelID;
            this.organisationID = copy.organisationID;
            this.padDiscAvailable = copy.padDiscAvailable;
            this.passOrFail = copy.passOrFail;
            this.patrolZoneID = copy.patrolZoneID;
            this.plateCategoryID = copy.plateCategoryID;
            this.plateCountryID = copy.plateCountryID;
            this.plateTypeID = copy.plateTypeID;
            this.processedFlag = copy.processedFlag;
            this.state = copy.state;
            this.taxDiscDDIndex = copy.taxDiscDDIndex;
            this.taxDiscMMIndex = copy.taxDiscMMIndex;
            this.taxDiscYYIndex = copy.taxDiscYYIndex;
            this.taxTypeSelIndex = copy.taxTypeSelIndex;
            this.userId = copy.userId;
            this.numberPlateCountry = copy.numberPlateCountry;
            this.bayTypeName = copy.bayTypeName;
            this.bitFlags = copy.bitFlags;
            this.colourName = copy.colourName;
            this.contraventionName = copy.contraventionName;
            this.disabledBadgeSerialNumber = copy.disabledBadgeSerialNumber;
            this.handheldID = copy.handheldID;
            this.locationName = copy.locationName;
            this.makeName = copy.makeName;
            this.memo = copy.memo;
            this.modelName = copy.modelName;
            this.padSerialNumber = copy.padSerialNumber;
            this.plateCategoryName = copy.plateCategoryName;
            this.plateCountryName = copy.plateCountryName;
            this.plateNumber = copy.plateNumber;
            this.plateTypeName = copy.plateTypeName;
            this.stateDisplatChar = copy.stateDisplatChar;
            this.taxDiscDetailsPresent = copy.taxDiscDetailsPresent;
            this.taxDiscNumber = copy.taxDiscNumber;
            this.taxDiscType = copy.taxDiscType;
            this.uploadedID = copy.uploadedID;
            this.uploadedTicketNumber = copy.uploadedTicketNumber;
            this.valvePosition = copy.valvePosition;
            // Copied, but the new ticket's getXmlString rebuilds the XML from its fields anyway.
            this.xmlString = copy.xmlString;
            this.dateAndTimeInserted = copy.dateAndTimeInserted;
            this.insertDateTime = copy.insertDateTime;
            this.issueDateTime = copy.issueDateTime;
            this.observationEnd = copy.observationEnd;
            this.observationStart = copy.observationStart;
            this.padEndDateTime = copy.padEndDateTime;
            this.padStartDateTime = copy.padStartDateTime;
            this.taxDiscExpiryDate = copy.taxDiscExpiryDate;
            // Copying id gives a ticket built from this builder the same id as the source, unless
            // id(long) is called afterwards.
            this.id = copy.id;
            this.gpsLocation = copy.gpsLocation;

        }

        /**
         * Each fluent method only stores its argument and returns this for chaining. No validation
         * happens until build.
         */
        public Builder isForeignVehicle(boolean isForeignVehicle) {
            this.isForeignVehicle = isForeignVehicle;
            return this;
        }

        public Builder changeState(char changeState) {
            this.changeState = changeState;
            return this;
        }

        /**
         * Takes the unscaled amount; scaling happens once, in the Ticket constructor.
         */
        public Builder contraventionCost(float contraventionCost) {
            this.contraventionCost = contraventionCost;
            return this;
        }

        /**
         * Stored here and later assigned to the ticket without scaling; see the Ticket constructor
         * for how the getter then reports it.
         */
        public Builder padAmountPaid(float padAmountPaid) {
            this.padAmountPaid = padAmountPaid;
            return this;
        }

        public Builder bayTypeID(int bayTypeID) {
            this.bayTypeID = bayTypeID;
            return this;
        }

        public Builder colourID(int colourID) {
            this.colourID = colourID;
            return this;
        }

        public Builder contraventionID(int contraventionID) {
            this.contraventionID = contraventionID;
            return this;
        }

        public Builder disabledBadgeAvailable(int disabledBadgeAvailable) {
            this.disabledBadgeAvailable = disabledBadgeAvailable;
            return this;
        }

        public Builder disabledBadgeExpiryMonth(int disabledBadgeExpiryMonth) {
            this.disabledBadgeExpiryMonth = disabledBadgeExpiryMonth;
            return this;
        }

        public Builder disabledBadgeExpiryYear(int disabledBadgeExpiryYear) {
            this.disabledBadgeExpiryYear = disabledBadgeExpiryYear;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder localAuthorityID(int localAuthorityID) {
            this.localAuthorityID = localAuthorityID;
            return this;
        }

        /**
         * The only value that build validates: a negative locationID makes build throw.
         */
        public Builder locationID(int locationID) {
            this.locationID = locationID;
            return this;
        }

        public Builder makeID(int makeID) {
            this.makeID = makeID;
            return this;
        }

        public Builder modelID(int modelID) {
            this.modelID = modelID;
            return this;
        }

        public Builder organisationID(int organisationID) {
            this.organisationID = organisationID;
            return this;
        }

        public Builder padDiscAvailable(boolean padDiscAvailable) {
            this.padDiscAvailable = padDiscAvailable;
            return this;
        }

        public Builder passOrFail(int passOrFail) {
            this.passOrFail = passOrFail;
            return this;
        }

        public Builder patrolZoneID(int patrolZoneID) {
            this.patrolZoneID = patrolZoneID;
            return this;
        }

        public Builder plateCategoryID(int plateCategoryID) {
            this.plateCategoryID = plateCategoryID;
            return this;
        }

        public Builder plateCountryID(int plateCountryID) {
            this.plateCountryID = plateCountryID;
            return this;
        }

        public Builder plateTypeID(int plateTypeID) {
            this.plateTypeID = plateTypeID;
            return this;
        }

        public Builder processedFlag(int processedFlag) {
            this.processedFlag = processedFlag;
            return this;
        }

        public Builder state(int state) {
            this.state = state;
            return this;
        }

        public Builder taxDiscDDIndex(int taxDiscDDIndex) {
            this.taxDiscDDIndex = taxDiscDDIndex;
            return this;
        }

        public Builder taxDiscMMIndex(int taxDiscMMIndex) {
            this.taxDiscMMIndex = taxDiscMMIndex;
            return this;
        }

        public Builder taxDiscYYIndex(int taxDiscYYIndex) {
            this.taxDiscYYIndex = taxDiscYYIndex;
            return this;
        }

        public Builder taxTypeSelIndex(int taxTypeSelIndex) {
            this.taxTypeSelIndex = taxTypeSelIndex;
            return this;
        }

        public Builder userId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder numberPlateCountry(PlateNumberCountry numberPlateCountry) {
            this.numberPlateCountry = numberPlateCountry;
            return this;
        }

        public Builder bayTypeName(String bayTypeName) {
            this.bayTypeName = bayTypeName;
            return this;
        }

        public Builder bitFlags(String bitFlags) {
            this.bitFlags = bitFlags;
            return this;
        }

        public Builder colourName(String colourName) {
            this.colourName = colourName;
            return this;
        }

        public Builder contraventionName(String contraventionName) {
            this.contraventionName = contraventionName;
            return this;
        }

        public Builder disabledBadgeSerialNumber(String disabledBadgeSerialNumber) {
            this.disabledBadgeSerialNumber = disabledBadgeSerialNumber;
            return this;
        }

        public Builder handheldID(String handheldID) {
            this.handheldID = handheldID;
            return this;
        }

        public Builder locationName(String locationName) {
            this.locationName = locationName;
            return this;
        }

        public Builder makeName(String makeName) {
            this.makeName = makeName;
            return this;
        }

        public Builder memo(String memo) {
            this.memo = memo;
            return this;
        }

        public Builder modelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder padSerialNumber(String padSerialNumber) {
            this.padSerialNumber = padSerialNumber;
            return this;
        }

        public Builder plateCategoryName(String plateCategoryName) {
            this.plateCategoryName = plateCategoryName;
            return this;
        }

        public Builder plateCountryName(String plateCountryName) {
            this.plateCountryName = plateCountryName;
            return this;
        }

        public Builder plateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
            return this;
        }

        public Builder plateTypeName(String plateTypeName) {
            this.plateTypeName = plateTypeName;
            return this;
        }

        public Builder stateDisplatChar(String stateDisplatChar) {
            this.stateDisplatChar = stateDisplatChar;
            return this;
        }

        public Builder taxDiscDetailsPresent(String taxDiscDetailsPresent) {
            this.taxDiscDetailsPresent = taxDiscDetailsPresent;
            return this;
        }

        public Builder taxDiscNumber(String taxDiscNumber) {
            this.taxDiscNumber = taxDiscNumber;
            return this;
        }

        public Builder taxDiscType(String taxDiscType) {
            this.taxDiscType = taxDiscType;
            return this;
        }

        public Builder uploadedID(String uploadedID) {
            this.uploadedID = uploadedID;
            return this;
        }

        public Builder uploadedTicketNumber(String uploadedTicketNumber) {
            this.uploadedTicketNumber = uploadedTicketNumber;
            return this;
        }

        public Builder valvePosition(String valvePosition) {
            this.valvePosition = valvePosition;
            return this;
        }

        public Builder xmlString(String xmlString) {
            this.xmlString = xmlString;
            return this;
        }

        public Builder dateAndTimeInserted(Timestamp dateAndTimeInserted) {
            this.dateAndTimeInserted = dateAndTimeInserted;
            return this;
        }

        public Builder insertDateTime(Timestamp insertDateTime) {
            this.insertDateTime = insertDateTime;
            return this;
        }

        public Builder issueDateTime(Timestamp issueDateTime) {
            this.issueDateTime = issueDateTime;
            return this;
        }

        public Builder observationEnd(Timestamp observationEnd) {
            this.observationEnd = observationEnd;
            return this;
        }

        public Builder observationStart(Timestamp observationStart) {
            this.observationStart = observationStart;
            return this;
        }

        public Builder padEndDateTime(Timestamp padEndDateTime) {
            this.padEndDateTime = padEndDateTime;
            return this;
        }

        public Builder padStartDateTime(Timestamp padStartDateTime) {
            this.padStartDateTime = padStartDateTime;
            return this;
        }

        public Builder taxDiscExpiryDate(Timestamp taxDiscExpiryDate) {
            this.taxDiscExpiryDate = taxDiscExpiryDate;
            return this;
        }

        public Builder id(long id){
            this.id = id;
            return this;
        }

        public Builder gpsLocation(Location gpsLocation){
            this.gpsLocation = gpsLocation;
            return this;
        }

        /**
         * Creates the ticket first and checks the builder's locationID afterwards, so a failed
         * check discards the new instance. IllegalInstantException is unchecked, which is why
         * build declares nothing. For example, new Builder().locationID(-1).build() throws, while
         * new Builder().build() succeeds with locationID 0.
         */
        public Ticket build() {
            Ticket ticket = new Ticket(this);
            if (locationID < 0) {
                throw new IllegalInstantException("LocationID < 0");
            }
            return ticket;
        }
    }

    public String getUploadedID() {
        return uploadedID;
    }

    public void setUploadedID(String uploadedID) {
        this.uploadedID = uploadedID;
    }

    public String getUploadedTicketNumber() {
        return uploadedTicketNumber;
    }

    public void setUploadedTicketNumber(String uploadedTicketNumber) {
        this.uploadedTicketNumber = uploadedTicketNumber;
    }

    /**
     * Rebuilds the XML from the current fields on every call, so later setter changes show up
     * without any invalidation step. Any exception from createXml, including one caused by a
     * missing timestamp, is printed and swallowed. The method then returns whatever xmlString
     * already held, which may be an older document, a builder-supplied string or null.
     */
    public String getXmlString() {
        //Create xml string only when it needed
        try {
            // Runs before the return, so on success the result always reflects the current fields.
            createXml();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holds the freshly generated XML on success, or the previous value after a failure.
        return xmlString;
    }

    public void setXmlString(String xmlString) {
        this.xmlString = xmlString;
    }

    public int getPassOrFail() {
        return passOrFail;
    }

    public void setPassOrFail(int passOrFail) {
        this.passOrFail = passOrFail;
    }

    public Timestamp getDateAndTimeInserted() {
        return dateAndTimeInserted;
    }

    public void setDateAndTimeInserted(Timestamp dateAndTimeInserted) {
        this.dateAndTimeInserted = dateAndTimeInserted;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLocalAuthorityID() {
        return localAuthorityID;
    }

    public void setLocalAuthorityID(int localAuthorityID) {
        this.localAuthorityID = localAuthorityID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getContraventionID() {
        return contraventionID;
    }

    public void setContraventionID(int contraventionID) {
        this.contraventionID = contraventionID;
    }

    /**
     * Divides the stored, scaled amount back down, so setContraventionCost(x) followed by this
     * getter returns x up to float rounding.
     */
    public float getContraventionCost() {
        return contraventionCost / Consts.MONEY_SCALING_FACTOR;
    }

    /**
     * Multiplies by the scaling factor before storing. The Ticket constructor goes through here,
     * so Builder amounts are scaled exactly once.
     */
    public void setContraventionCost(float contraventionCost) {
        this.contraventionCost = contraventionCost * Consts.MONEY_SCALING_FACTOR;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public Timestamp getIssueDateTime() {
        return issueDateTime;
    }

    public void setIssueDateTime(Timestamp issueDateTime) {
        this.issueDateTime = issueDateTime;
    }

    public Timestamp getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(Timestamp insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public int getProcessedFlag() {
        return processedFlag;
    }

    public void setProcessedFlag(int processedFlag) {
        this.processedFlag = processedFlag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Timestamp getObservationStart() {
        return observationStart;
    }

    public void setObservationStart(Timestamp observationStart) {
        this.observationStart = observationStart;
    }

    public Timestamp getObservationEnd() {
        return observationEnd;
    }

    public void setObservationEnd(Timestamp observationEnd) {
        this.observationEnd = observationEnd;
    }

    public boolean getPadDiscAvailable() {
        return padDiscAvailable;
    }

    public void setPadDiscAvailable(boolean padDiscAvailable) {
        this.padDiscAvailable = padDiscAvailable;
    }

    public String getPadSerialNumber() {
        return padSerialNumber;
    }

    /**
     * Named setPadDisc... unlike the getter and the Builder method. It and the next two pad
     * setters are plain assignments.
     */
    public void setPadDiscSerialNumber(String padSerialNumber) {
        this.padSerialNumber = padSerialNumber;
    }

    public Timestamp getPadStartDateTime() {
        return padStartDateTime;
    }

    public void setPadDiscStartDateTime(Timestamp padStartDateTime) {
        this.padStartDateTime = padStartDateTime;
    }

    public Timestamp getPadEndDateTime() {
        return padEndDateTime;
    }

    public void setPadDiscEndDateTime(Timestamp padEndDateTime) {
        this.padEndDateTime = padEndDateTime;
    }

    /**
     * Multiplies the stored value, the reverse of contraventionCost's getter.
     * setPadDiscAmountPaid(x) followed by this getter returns x up to float rounding, but a value
     * stored raw by the Builder comes back multiplied.
     */
    public float getPadAmountPaid() {
        return padAmountPaid * Consts.MONEY_SCALING_FACTOR;
    }

    /**
     * Divides before storing, the inverse of getPadAmountPaid.
     */
    public void setPadDiscAmountPaid(float padAmountPaid) {
        this.padAmountPaid = padAmountPaid / Consts.MONEY_SCALING_FACTOR;
    }

    public PlateNumberCountry getNumberPlateCountry() {
        return numberPlateCountry;
    }

    public void setNumberPlateCountry(PlateNumberCountry numberPlateCountry) {
        this.numberPlateCountry = numberPlateCountry;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateDisplatChar() {
        return stateDisplatChar;
    }

    public void setStateDisplatChar(String stateDisplatChar) {
        this.stateDisplatChar = stateDisplatChar;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public void setHandheldID(String handheldID) {
        this.handheldID = handheldID;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Null and empty names both come back as the placeholder "<unset>", so callers never get null
     * here. The field itself and the JSON still hold the raw value.
     */
    public String getContraventionName() {
        if (TextUtils.isEmpty(contraventionName)) {
            return "<unset>";
        } else {
            return contraventionName;
        }
    }

    public void setContraventionName(String contraventionName) {
        this.contraventionName = contraventionName;
    }

    public String getValvePosition() {
        return valvePosition;
    }

    public void setValvePosition(String valvePosition) {
        this.valvePosition = valvePosition;
    }

    public int getPatrolZoneID() {
        return patrolZoneID;
    }

    public void setPatrolZoneID(int patrolZoneID) {
        this.patrolZoneID = patrolZoneID;
    }

    /**
     * Returns the same field as isForeignVehicle; the two accessors exist side by side.
     */
    public boolean getForeignVehicle() {
        return isForeignVehicle;
    }

    public String getPlateCountryName() {
        return plateCountryName;
    }

    public void setPlateCountryName(String plateCountryName) {
        this.plateCountryName = plateCountryName;
    }

    public int getPlateCountryID() {
        return plateCountryID;
    }

    public void setPlateCountryID(int plateCountryID) {
        this.plateCountryID = plateCountryID;
    }

    public String getPlateCategoryName() {
        return plateCategoryName;
    }

    public void setPlateCategoryName(String plateCategoryName) {
        this.plateCategoryName = plateCategoryName;
    }

    public int getPlateCategoryID() {
        return plateCategoryID;
    }

    public void setPlateCategoryID(int plateCategoryID) {
        this.plateCategoryID = plateCategoryID;
    }

    public String getPlateTypeName() {
        return plateTypeName;
    }

    public void setPlateTypeName(String plateTypeName) {
        this.plateTypeName = plateTypeName;
    }

    public int getPlateTypeID() {
        return plateTypeID;
    }

    public void setPlateTypeID(int plateTypeID) {
        this.plateTypeID = plateTypeID;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public int getMakeID() {
        return makeID;
    }

    public void setMakeID(int makeID) {
        this.makeID = makeID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getModelID() {
        return modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public String getColourName() {
        return colourName;
    }

    public void setColourName(String colourName) {
        this.colourName = colourName;
    }

    public int getColourID() {
        return colourID;
    }

    public void setColourID(int colourID) {
        this.colourID = colourID;
    }

    public char getChangeState() {
        return changeState;
    }

    public void setChangeState(char changeState) {
        this.changeState = changeState;
    }

    public int getDisabledBadgeAvailable() {
        return disabledBadgeAvailable;
    }

    public void setDisabledBadgeAvailable(int disabledBadgeAvailable) {
        this.disabledBadgeAvailable = disabledBadgeAvailable;
    }

    public int getBayTypeID() {
        return bayTypeID;
    }

    public void setBayTypeID(int bayTypeID) {
        this.bayTypeID = bayTypeID;
    }

    public String getBayTypeName() {
        return bayTypeName;
    }

    public void setBayTypeName(String bayTypeName) {
        this.bayTypeName = bayTypeName;
    }

    public String getTaxDiscDetailsPresent() {
        return taxDiscDetailsPresent;
    }

    public void setTaxDiscDetailsPresent(String taxDiscDetailsPresent) {
        this.taxDiscDetailsPresent = taxDiscDetailsPresent;
    }

    public String getTaxDiscNumber() {
        return taxDiscNumber;
    }

    public void setTaxDiscNumber(String taxDiscNumber) {
        this.taxDiscNumber = taxDiscNumber;
    }

    public String getTaxDiscType() {
        return taxDiscType;
    }

    public void setTaxDiscType(String taxDiscType) {
        this.taxDiscType = taxDiscType;
    }

    public int getTaxTypeSelIndex() {
        return taxTypeSelIndex;
    }

    public void setTaxTypeSelIndex(int taxTypeSelIndex) {
        this.taxTypeSelIndex = taxTypeSelIndex;
    }

    public Timestamp getTaxDiscExpiryDate() {
        return taxDiscExpiryDate;
    }

    public void setTaxDiscExpiryDate(Timestamp taxDiscExpiryDate) {
        this.taxDiscExpiryDate = taxDiscExpiryDate;
    }

    public String getBitFlags() {
        return bitFlags;
    }

    public void setBitFlags(String bitFlags) {
        this.bitFlags = bitFlags;
    }

    public boolean isForeignVehicle() {
        return isForeignVehicle;
    }

    /**
     * The parameter name differs from the field name, so the unqualified assignment targets the
     * field.
     */
    public void setForeignVehicle(boolean foreignVehicle) {
        isForeignVehicle = foreignVehicle;
    }

    public int getTaxDiscDDIndex() {
        return taxDiscDDIndex;
    }

    public void setTaxDiscDDIndex(int taxDiscDDIndex) {
        this.taxDiscDDIndex = taxDiscDDIndex;
    }

    public int getTaxDiscMMIndex() {
        return taxDiscMMIndex;
    }

    public void setTaxDiscMMIndex(int taxDiscMMIndex) {
        this.taxDiscMMIndex = taxDiscMMIndex;
    }

    public int getTaxDiscYYIndex() {
        return taxDiscYYIndex;
    }

    public void setTaxDiscYYIndex(int taxDiscYYIndex) {
        this.taxDiscYYIndex = taxDiscYYIndex;
    }

    public Location getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(Location gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    /**
     * Writes one TicketML document through Android's XmlPullParser serializer into a StringWriter.
     * The top-level elements come in a fixed order: Ticket, Location, Flags, Vehicle (with GPS
     * nested inside), Offences and OffenderDetails. Many elements are written empty or with
     * constant text rather than from fields. Any serializer or formatting failure propagates to
     * getXmlString, and xmlString is replaced only after the whole document has been written.
     */
    private void createXml() throws Exception

    {
        // A new serializer and writer are created on each call, so nothing from an earlier
        // generation carries into this one.
        XmlSerializer serializer = Xml.newSerializer();

        // Writer allows to write to a String
        StringWriter writer = new StringWriter();
        // Set output of xml document serializer.
        serializer.setOutput(writer);
        // The pattern gives a two-digit day, abbreviated month name, four-digit year, two spaces,
        // then 24-hour time. SimpleDateFormat uses the device's default locale for the month name
        // and the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy  HH:mm:ss");
        // Declares UTF-8 and standalone; the resulting XML declaration is removed again after
        // serialization.
        serializer.startDocument("UTF-8", true);

        //<TicketML>
        serializer.startTag("", "TicketML");

        //<Ticket>
        serializer.startTag("", "Ticket");

        //<TicketID>
        serializer.startTag("", "TicketID");
        // The text comes straight from the field, with no empty-string substitution, unlike
        // MemoDetails below.
        serializer.text(getUploadedTicketNumber());
        //</TicketID>
        serializer.endTag("", "TicketID");

        //<WarningID>
        serializer.startTag("", "WarningID");
        //</WarningID>
        serializer.endTag("", "WarningID");

        //<SourceID>
        serializer.startTag("", "SourceID");
        // SourceID carries handheldID, which is null on the no-arg path unless set.
        serializer.text(getHandheldID());
        //</SourceID>
        serializer.endTag("", "SourceID");

        //<WardenID>
        serializer.startTag("", "WardenID");
        // The WardenID element carries userId.
        serializer.text(String.valueOf(this.userId));
        //</WardenID>
        serializer.endTag("", "WardenID");

        //<LocalAuthID>
        serializer.startTag("", "LocalAuthID");
        // LocalAuthID is filled from organisationID, not from localAuthorityID.
        serializer.text(String.valueOf(this.organisationID));
        //</LocalAuthID>
        serializer.endTag("", "LocalAuthID");

        //<TicketDate>
        serializer.startTag("", "TicketDate");
        // Formatting reads the timestamp, so a null dateAndTimeInserted ends generation with an
        // exception that getXmlString swallows. The same holds for the other timestamp elements
        // formatted below.
        serializer.text(dateFormat.format(getDateAndTimeInserted()));
        //</TicketDate>
        serializer.endTag("", "TicketDate");

        //<PCNPrintDateTime>
        serializer.startTag("", "PCNPrintDateTime");
        // PCNPrintDateTime uses issueDateTime with the same pattern as TicketDate.
        serializer.text(dateFormat.format(getIssueDateTime()));
        //</PCNPrintDateTime>
        serializer.endTag("", "PCNPrintDateTime");

        //<Printed>
        serializer.startTag("", "Printed");
        // Printed is always "1", whatever the fields hold.
        serializer.text("1");
        //</Printed>
        serializer.endTag("", "Printed");

        //<MemoDetails>
        serializer.startTag("", "MemoDetails");
        // The only text element here with an explicit null guard: a null memo produces an empty
        // element body.
        serializer.text(getMemo() != null ? getMemo() : "");
        //</MemoDetails>
        serializer.endTag("", "MemoDetails");

        //<LogDetails>
        serializer.startTag("", "LogDetails");
        //</LogDetails>
        serializer.endTag("", "LogDetails");

        //</Ticket>
        serializer.endTag("", "Ticket");

        //<Location>
        serializer.startTag("", "Location");

        //<AddressLine1>
        serializer.startTag("", "AddressLine1");
        // AddressLine1 takes locationName as stored, with no null substitution.
        serializer.text(getLocationName());
        //</AddressLine1>
        serializer.endTag("", "AddressLine1");

        //<GeoCode>
        serializer.startTag("", "GeoCode");
        // GeoCode is the constant "1".
        serializer.text("1");
        //</GeoCode>
        serializer.endTag("", "GeoCode");

        //<DetailedLocn>
        serializer.startTag("", "DetailedLocn");
        //</DetailedLocn>
        serializer.endTag("", "DetailedLocn");


        //<DetailedLocnStr>
        serializer.startTag("", "DetailedLocnStr");
        //</DetailedLocnStr>
        serializer.endTag("", "DetailedLocnStr");


        //<ObservedFrom>
        serializer.startTag("", "ObservedFrom");
        // Both the observation start and end are required here. A null value in either one throws,
        // at the latest in the getTime calls for ObservedTime.
        serializer.text(dateFormat.format(getObservationStart()));
        //</ObservedFrom>
        serializer.endTag("", "ObservedFrom");


        //<ObservedTo>
        serializer.startTag("", "ObservedTo");
        serializer.text(dateFormat.format(getObservationEnd()));
        //</ObservedTo>
        serializer.endTag("", "ObservedTo");


        //<ObservedTime>
        serializer.startTag("", "ObservedTime");
        // Passes the start and end as epoch milliseconds to TimeHelper.getHumanTimeDifference and
        // writes the string it returns.
        serializer.text(TimeHelper.getHumanTimeDifference(getObservationStart().getTime(), getObservationEnd().getTime()));
        //</ObservedTime>
        serializer.endTag("", "ObservedTime");

        //<intEZoneID>
        serializer.startTag("", "intEZoneID");
        // intEZoneID carries patrolZoneID, which is -1 on the no-arg path if never set.
        serializer.text(String.valueOf(getPatrolZoneID()));
        //</intEZoneID>
        serializer.endTag("", "intEZoneID");

        //</Location>
        serializer.endTag("", "Location");


        //<Flags>
        serializer.startTag("", "Flags");


        //<DriverConversion>
        serializer.startTag("", "DriverConversion");
        // This and the following Flags children, up to ConstantObservation, are written as the
        // constant "0".
        serializer.text("0");
        //</DriverConversion>
        serializer.endTag("", "DriverConversion");


        //<WindowsChecked>
        serializer.startTag("", "WindowsChecked");
        serializer.text("0");
        //</WindowsChecked>
        serializer.endTag("", "WindowsChecked");


        //<Loading>
        serializer.startTag("", "Loading");
        serializer.text("0");
        //</Loading>
        serializer.endTag("", "Loading");


        //<BreakdownSigns>
        serializer.startTag("", "BreakdownSigns");
        serializer.text("0");
        //</BreakdownSigns>
        serializer.endTag("", "BreakdownSigns");


        //<DriverNote>
        serializer.startTag("", "DriverNote");
        serializer.text("0");
        //</DriverNote>
        serializer.endTag("", "DriverNote");


        //<VehicleAbandoned>
        serializer.startTag("", "VehicleAbandoned");
        serializer.text("0");
        //</VehicleAbandoned>
        serializer.endTag("", "VehicleAbandoned");


        //<ConstantObservation>
        serializer.startTag("", "ConstantObservation");
        serializer.text("0");
        //</ConstantObservation>
        serializer.endTag("", "ConstantObservation");


        //<PostPrintActionID>
        serializer.startTag("", "PostPrintActionID");
        // PostPrintActionID and PostPrintActionString are fixed constants written as a pair.
        serializer.text("5");
        //</PostPrintActionID>
        serializer.endTag("", "PostPrintActionID");


        //<PostPrintActionString>
        serializer.startTag("", "PostPrintActionString");
        serializer.text("AFFIXED TO VEHICLE");
        //</PostPrintActionString>
        serializer.endTag("", "PostPrintActionString");

        //</Flags>
        serializer.endTag("", "Flags");


        //<Vehicle>
        serializer.startTag("", "Vehicle");

        //<ForeignFlag>
        serializer.startTag("", "ForeignFlag");
        // ForeignFlag is written as the constant "0"; isForeignVehicle and numberPlateCountry are
        // not consulted.
        serializer.text("0");
        //</ForeignFlag>
        serializer.endTag("", "ForeignFlag");


        //<VehicleRegNo>
        serializer.startTag("", "VehicleRegNo");
        // The registration text comes from plateNumber, with no null substitution.
        serializer.text(getPlateNumber());
        //</VehicleRegNo>
        serializer.endTag("", "VehicleRegNo");


        //<VehiclePlateCountryID>
        serializer.startTag("", "VehiclePlateCountryID");
        // The three plate IDs are written as decimal text through String.valueOf; for example, the
        // no-arg default 99 becomes "99".
        serializer.text(String.valueOf(getPlateCountryID()));
        //</VehiclePlateCountryID>
        serializer.endTag("", "VehiclePlateCountryID");


        //<VehiclePlateCategoryID>
        serializer.startTag("", "VehiclePlateCategoryID");
        serializer.text(String.valueOf(getPlateCategoryID()));
        //</VehiclePlateCategoryID>
        serializer.endTag("", "VehiclePlateCategoryID");


        //<VehiclePlateTypeID>
        serializer.startTag("", "VehiclePlateTypeID");
        serializer.text(String.valueOf(getPlateTypeID()));
        //</VehiclePlateTypeID>
        serializer.endTag("", "VehiclePlateTypeID");


        //<Make>
        serializer.startTag("", "Make");
        // Make, Model and Colour write the stored names, and each name is followed by its numeric
        // ID.
        serializer.text(getMakeName());
        //</Make>
        serializer.endTag("", "Make");


        //<MakeID>
        serializer.startTag("", "MakeID");
        serializer.text(String.valueOf(getMakeID()));
        //</MakeID>
        serializer.endTag("", "MakeID");


        //<Model>
        serializer.startTag("", "Model");
        serializer.text(getModelName());
        //</Model>
        serializer.endTag("", "Model");

        //<ModelID>
        serializer.startTag("", "ModelID");
        serializer.text(String.valueOf(getModelID()));
        //</ModelID>
        serializer.endTag("", "ModelID");


        //<Colour>
        serializer.startTag("", "Colour");
        serializer.text(getColourName());
        //</Colour>
        serializer.endTag("", "Colour");


        //<TaxCertNo>
        serializer.startTag("", "TaxCertNo");
        //</TaxCertNo>
        serializer.endTag("", "TaxCertNo");


        //<TaxExpDate>
        serializer.startTag("", "TaxExpDate");
        //</TaxExpDate>
        serializer.endTag("", "TaxExpDate");


        //<TaxTypeID>
        serializer.startTag("", "TaxTypeID");
        //</TaxTypeID>
        serializer.endTag("", "TaxTypeID");

        //<TypesName>
        serializer.startTag("", "TypesName");
        //</TypesName>
        serializer.endTag("", "TypesName");


        //<TaxNotDisplayed>
        serializer.startTag("", "TaxNotDisplayed");
        // TaxNotDisplayed carries taxDiscDetailsPresent ("N" by default on the no-arg path). The
        // tax disc number, type and expiry fields of this class are not written, and the tax
        // elements around this one stay empty.
        serializer.text(getTaxDiscDetailsPresent());
        //</TaxNotDisplayed>
        serializer.endTag("", "TaxNotDisplayed");


        //<Insurer>
        serializer.startTag("", "Insurer");
        //</Insurer>
        serializer.endTag("", "Insurer");


        //<InsCertNo>
        serializer.startTag("", "InsCertNo");
        //</InsCertNo>
        serializer.endTag("", "InsCertNo");


        //<InsStartDate>
        serializer.startTag("", "InsStartDate");
        //</InsStartDate>
        serializer.endTag("", "InsStartDate");


        //<InsExpDate>
        serializer.startTag("", "InsExpDate");
        //</InsExpDate>
        serializer.endTag("", "InsExpDate");


        //<MOTCertNo>
        serializer.startTag("", "MOTCertNo");
        //</MOTCertNo>
        serializer.endTag("", "MOTCertNo");


        //<MOTExpDate>
        serializer.startTag("", "MOTExpDate");
        //</MOTExpDate>
        serializer.endTag("", "MOTExpDate");


        //<ValvePosition>
        serializer.startTag("", "ValvePosition");
        // Written from this literal, not from the valvePosition field.
        serializer.text("00:00_00:00");
        //</ValvePosition>
        serializer.endTag("", "ValvePosition");


        //<SpecialIndicator>
        serializer.startTag("", "SpecialIndicator");
        //</SpecialIndicator>
        serializer.endTag("", "SpecialIndicator");


        //<PADAvailable>
        serializer.startTag("", "PADAvailable");
        // PADAvailable is the constant "0" and the PAD detail elements stay empty, whatever
        // padDiscAvailable or the stored pad data hold.
        serializer.text("0");
        //</PADAvailable>
        serializer.endTag("", "PADAvailable");


        //<PADSerialNo>
        serializer.startTag("", "PADSerialNo");
        //</PADSerialNo>
        serializer.endTag("", "PADSerialNo");


        //<PADStartDateTime>
        serializer.startTag("", "PADStartDateTime");
        //</PADStartDateTime>
        serializer.endTag("", "PADStartDateTime");


        //<PADEndDateTime>
        serializer.startTag("", "PADEndDateTime");
        //</PADEndDateTime>
        serializer.endTag("", "PADEndDateTime");


        //<DisabledBadgePresent>
        serializer.startTag("", "DisabledBadgePresent");
        // DisabledBadgePresent is the constant "0"; the badge serial and expiry elements stay
        // empty whatever the badge fields hold.
        serializer.text("0");
        //</DisabledBadgePresent>
        serializer.endTag("", "DisabledBadgePresent");


        //<DisabledBadgeSerialNo>
        serializer.startTag("", "DisabledBadgeSerialNo");
        //</DisabledBadgeSerialNo>
        serializer.endTag("", "DisabledBadgeSerialNo");


        //<DisabledExpMonth>
        serializer.startTag("", "DisabledExpMonth");
        //</DisabledExpMonth>
        serializer.endTag("", "DisabledExpMonth");


        //<DisabledExpYear>
        serializer.startTag("", "DisabledExpYear");
        //</DisabledExpYear>
        serializer.endTag("", "DisabledExpYear");


        //<GPS>
        serializer.startTag("", "GPS");

        // GPS is written inside Vehicle and has two shapes. With a location, it gets the detailed
        // children followed by validGPS true. Without one, it holds only validGPS false.
        if (gpsLocation != null) {

            //<Latitude>
            serializer.startTag("", "Latitude");
            // Latitude and longitude are written at full double precision through String.valueOf.
            serializer.text(String.valueOf(gpsLocation.getLatitude()));
            //</Latitude>
            serializer.endTag("", "Latitude");

            //<Longitude>
            serializer.startTag("", "Longitude");
            serializer.text(String.valueOf(gpsLocation.getLongitude()));
            //</Longitude>
            serializer.endTag("", "Longitude");

            //<FixType>
            serializer.startTag("", "FixType");
            //</FixType>
            serializer.endTag("", "FixType");

            //<SatsCount>
            serializer.startTag("", "SatsCount");
            //</SatsCount>
            serializer.endTag("", "SatsCount");

            //<SatsUsed>
            serializer.startTag("", "SatsUsed");
            //</SatsUsed>
            serializer.endTag("", "SatsUsed");

            //<Speed>
            serializer.startTag("", "Speed");
            // Android reports speed in metres per second and bearing in degrees. Both floats are
            // written as String.valueOf text; for example, 0.0F becomes "0.0".
            serializer.text(String.valueOf(gpsLocation.getSpeed()));
            //</Speed>
            serializer.endTag("", "Speed");

            //<Heading>
            serializer.startTag("", "Heading");
            serializer.text(String.valueOf(gpsLocation.getBearing()));
            //</Heading>
            serializer.endTag("", "Heading");

            //<pDop>
            serializer.startTag("", "pDop");
            // pDop, vDop and hDop are all the constant "0".
            serializer.text(String.valueOf(0));
            //</pDop>
            serializer.endTag("", "pDop");

            //<vDop>
            serializer.startTag("", "vDop");
            serializer.text(String.valueOf(0));
            //</vDop>
            serializer.endTag("", "vDop");

            //<hDop>
            serializer.startTag("", "hDop");
            serializer.text(String.valueOf(0));
            //</hDop>
            serializer.endTag("", "hDop");

            //<utcDate>
            serializer.startTag("", "utcDate");
            // A second pattern, with slashes and a numeric month, used only for this element. Like
            // the other formatter, it uses the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy  HH:mm:ss");
            // gpsLocation.getTime() returns epoch milliseconds as a long, and DateFormat.format
            // accepts a Number as milliseconds. String.valueOf leaves the formatted String
            // unchanged.
            serializer.text(String.valueOf(formatter.format(gpsLocation.getTime())));
            //</utcDate>
            serializer.endTag("", "utcDate");

            //<validGPS>
            serializer.startTag("", "validGPS");
            // String.valueOf(true) yields "true"; the else branch writes "false" the same way.
            serializer.text(String.valueOf(true));
            //</validGPS>
            serializer.endTag("", "validGPS");
        } else {

            //<validGPS>
            serializer.startTag("", "validGPS");
            serializer.text(String.valueOf(false));
            //</validGPS>
            serializer.endTag("", "validGPS");
        }


        //</GPS>
        serializer.endTag("", "GPS");


        //</Vehicle>
        serializer.endTag("", "Vehicle");


        //<Offences>
        serializer.startTag("", "Offences");


        //<Offence>
        serializer.startTag("", "Offence");


        //<OffenceCode>
        serializer.startTag("", "OffenceCode");
        // OffenceCode is contraventionID as decimal text.
        serializer.text(String.valueOf(getContraventionID()));
        //</OffenceCode>
        serializer.endTag("", "OffenceCode");

        //<OffenceCost>
        serializer.startTag("", "OffenceCost");
        // Uses the getter, so the unscaled cost is written. After setContraventionCost(40F) the
        // text is normally "40.0", apart from any float rounding in the scale and unscale steps.
        serializer.text(String.valueOf(getContraventionCost()));
        //</OffenceCost>
        serializer.endTag("", "OffenceCost");

        //</Offence>
        serializer.endTag("", "Offence");

        //</Offences>
        serializer.endTag("", "Offences");

        //<OffenderDetails>
        serializer.startTag("", "OffenderDetails");

        //<OffenderName>
        serializer.startTag("", "OffenderName");
        //</OffenderName>
        serializer.endTag("", "OffenderName");

        //<Address1>
        serializer.startTag("", "Address1");
        //</Address1>
        serializer.endTag("", "Address1");

        //<Address2>
        serializer.startTag("", "Address2");
        //</Address2>
        serializer.endTag("", "Address2");

        //<Address3>
        serializer.startTag("", "Address3");
        //</Address3>
        serializer.endTag("", "Address3");

        //<Address4>
        serializer.startTag("", "Address4");
        //</Address4>
        serializer.endTag("", "Address4");

        //<Postcode>
        serializer.startTag("", "Postcode");
        //</Postcode>
        serializer.endTag("", "Postcode");

        //<Address5>
        serializer.startTag("", "Address5");
        //</Address5>
        serializer.endTag("", "Address5");

        //<Country>
        serializer.startTag("", "Country");
        //</Country>
        serializer.endTag("", "Country");

        //</OffenderDetails>
        serializer.endTag("", "OffenderDetails");


        //</TicketML>
        serializer.endTag("", "TicketML");

        // Closes any open tags and finishes the document.
        serializer.endDocument();

        // Pushes everything buffered in the serializer into the writer before its contents are
        // read.
        serializer.flush();

        // Captures the full document, including the XML declaration written by startDocument.
        String xmlcreated = writer.toString();
        // Removes the declaration: everything up to and including the first "?>" is dropped, so
        // the stored string begins right after it.
        if (xmlcreated.startsWith("<?xml")) {
            xmlcreated = xmlcreated.substring(xmlcreated.indexOf("?>") + 2, xmlcreated.length());
        }
        // Reached only when every step above succeeded, so a failure leaves the previous xmlString
        // in place.
        setXmlString(xmlcreated);

        // Closing a StringWriter has no effect on the string already captured.
        writer.close();
    }


    /**
     * Returns a boxed Boolean that is true only when plateNumber is non-empty and none of
     * contraventionID, makeID, modelID and colourID is -1. On the no-arg path these IDs start at
     * -1, so each must be set. On a Builder-made ticket, unset IDs are 0 and pass this check.
     */
    public Boolean readyToIssue (){
        // TextUtils.isEmpty treats both null and the empty string as missing. For example, a set
        // plate with contraventionID 12, makeID 3, modelID 7 and colourID -1 gives false.
        return  !TextUtils.isEmpty(plateNumber) && contraventionID != -1 && makeID != -1 && modelID != -1 && colourID  != -1;
    }

    /**
     * Stores this ticket as Gson JSON in PreferencesHelper's current-ticket slot, replacing
     * whatever was there.
     */
    public void serialize(Context context){
        // Gson reads the fields directly, bypassing the getters. So contraventionCost is saved
        // scaled, padAmountPaid is saved raw, and the cached xmlString and the gpsLocation object
        // are included. With Gson's default settings, null fields are left out of the JSON.
        PreferencesHelper.setCurrentTicket(new Gson().toJson(this));

    }

    /**
     * Reads the stored JSON back into a new Ticket and returns it, or returns null when nothing is
     * stored. It does not change this instance, so the caller must use the return value.
     */
    public Ticket deserialize(Context context){
        Gson gson = new Gson();
        String serializedTicket = PreferencesHelper.getCurrentTicket();
        // A null from PreferencesHelper means no ticket is stored; null is then returned without
        // calling Gson.
        if (serializedTicket != null) {
            // Gson builds the instance with the public no-arg constructor and then sets only the
            // fields present in the JSON. Fields left out as null therefore come back at their
            // initializers. For example, a Builder-made ticket saved with bitFlags null is read
            // back with "00000000".
            Ticket ticket = gson.fromJson(serializedTicket, Ticket.class);
            return ticket;
        }
        return null;
    }
}
