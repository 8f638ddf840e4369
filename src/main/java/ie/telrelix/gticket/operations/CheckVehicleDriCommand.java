package ie.telrelix.gticket.operations;

import android.text.TextUtils;
import android.util.Xml;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.models.PersonCurrentStatus;

import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Handles the ENTER CAR PARK and LEAVE CAR PARK operations for a person. It matches or creates a
 * DutyRosterIndividual, updates it and the person's current status, and records the before and
 * after values for SystemNotes.
 */
public class CheckVehicleDriCommand implements ICommand {

	private static final Logger logger = LoggerFactory.getLogger(CheckVehicleDriCommand.class);
	/**
	 * Marker for an unset or unknown id. It is used both for input ids and for fields stored on
	 * the status and DRI records.
	 */
	private static final int NO_DATA = -1;

	private static final String OPERATION_ENTER_CAR_PARK = "ENTER CAR PARK";
    private static final String OPERATION_LEAVE_CAR_PARK = "LEAVE CAR PARK";

	private static final String STATUS_NOT_PRESENT = "NOT PRESENT";
	private static final String STATUS_IN_CAR_PARK = "IN CAR PARK";
    private static final String STATUS_LEFT_CAR_PARK = "LEFT CAR PARK";

	private String operationName = "UNKNOWN";

	private int personOrganisationId = NO_DATA;

	private HHOperationResponseInput input;
	private HHOperationResponseOutput output;
	private PersonCurrentStatus pcs;
	private DutyRosterIndividual dri;
    //***************************************
	private PersonOperation operationEnterCarPark;
	private PersonOperation operationLeaveCarPark;

	private PersonStatus statusNotStarted;
    private PersonStatus statusEnteredCarPark;
    private PersonStatus statusLeftCarPark;
    //***************************************

	public CheckVehicleDriCommand(HHOperationResponseInput input) {
		this.input  = input;
		this.output = new HHOperationResponseOutput();
		// This name is used in messages and SystemNotes. execute() dispatches on
		// input.getOperationName() instead, so the two can differ.
		this.operationName = GApplication.getDataSource().getPersonOperation(input.getOperationId()).getOperationName();
	}

	@Override
	public void execute() {
		// Must run first. It resolves the organisation, the operations and statuses, and pcs,
		// which getMatchingDRI and both operations read.
		if (!performInitialChecks())
			return;

		// see we can find a matching DRI
		dri = getMatchingDRI();
		if (dri == null) {
			PersonInfo p = GApplication.getDataSource().getPersonInfoByPersonId(input.getPersonId());

	            output.setErrorMessage("This " + p.getFirstName() + " is not valid at current location");
				output.setResult(HHOperationResult.Error);
				return;
		}
		switch (input.getOperationName()) {
			case OPERATION_ENTER_CAR_PARK:
				if (!enterCarPark())
					return;
				break;

			case OPERATION_LEAVE_CAR_PARK:
				if (!leaveCarPark())
					return;
				break;

			default:
				output.setErrorMessage(operationName + ": UNKNOWN");
				output.setResult(HHOperationResult.Error);
				return;
		}
		// create all the new data required for SystemNotes
		output.setNewLocation(GApplication.getDataSource().getEnforcementLocationName(dri.getLocationId()));
		output.setNewStatus(GApplication.getDataSource().getPersonStatusName(dri.getUserStatusId(), personOrganisationId));
		output.setNewRole(GApplication.getDataSource().getPersonRoleTypeName(dri.getRoleTypeId(), personOrganisationId));
		// Example: event 12 and duty 345 give "0012-00345". The padding is a minimum width, so
		// wider numbers are not cut.
		String dutyRosterIndividualID = dri.getDutyID() != NO_DATA ?
				String.format("%04d-%05d", input.getEventId(), dri.getDutyID()) : "NONE";
		output.setNewDRI(dutyRosterIndividualID);
	}

	/*
	** Checks done:
	**   - Person exist in the DB
	**   - Event exist in the DB
	**   - At least one Role has to be defined
	**   - The location exists
	**   - Person has to be a member of at least one Organisation
	**   - Create PersonCurrentStatus if missing
	**   - All necessary data put for SystemNotes
	*/
	private boolean performInitialChecks() {
		// Kept so a newly created current status can start with the person's primary role.
		PersonAllowedRole par;

		// ************************************************************************************************
		// basic checks

		if (input.getPersonId() == NO_DATA || !GApplication.getDataSource().checkPersonExists(input.getPersonId())) {
			output.setErrorMessage("Person is not in the database");
			output.setResult(HHOperationResult.Error);
			return false;
		}
		if (input.getEventId() == NO_DATA || GApplication.getDataSource().getEvent(input.getEventId()) == null) {
			output.setErrorMessage("Event is not in the system or is not active");
			output.setResult(HHOperationResult.Error);
			return false;
		}
		if ((par = GApplication.getDataSource().getPrimaryPersonAllowedRole(input.getPersonId())) == null) {
			output.setErrorMessage("'There must be at least one defined role for each person");
			output.setResult(HHOperationResult.Error);
			return false;
		}
		if (input.getLocationId() == NO_DATA || GApplication.getDataSource().getEnforcementLocation(input.getLocationId()) == null) {
			output.setErrorMessage("Location is not in the system or is not active");
			output.setResult(HHOperationResult.Error);
			return false;
		}

		// ************************************************************************************************
		// get person main organisation

		PersonOrganisation po = GApplication.getDataSource().getPrimaryPersonOrganisation(input.getPersonId());
		if (po == null) {
			output.setErrorMessage("Person is not within any organisation");
			output.setResult(HHOperationResult.Error);
			return false;
		}
		// Operation and status names are resolved per organisation, so every lookup below depends
		// on this id.
		personOrganisationId = po.getOrganisationId();

		// ************************************************************************************************
		// get the main operations and statuses

		operationEnterCarPark = GApplication.getDataSource().getPersonOperation(OPERATION_ENTER_CAR_PARK, personOrganisationId);
		operationLeaveCarPark = GApplication.getDataSource().getPersonOperation(OPERATION_LEAVE_CAR_PARK, personOrganisationId);

		statusNotStarted = GApplication.getDataSource().getPersonStatusByName(STATUS_NOT_PRESENT, personOrganisationId);
		statusEnteredCarPark = GApplication.getDataSource().getPersonStatusByName(STATUS_IN_CAR_PARK, personOrganisationId);
        statusLeftCarPark = GApplication.getDataSource().getPersonStatusByName(STATUS_LEFT_CAR_PARK, personOrganisationId);

		// ************************************************************************************************
		// get the PersonCurrentStatus

		pcs = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(input.getPersonId());
		// A person with no current status starts as NOT PRESENT, with no individual, location or
		// duty. The record is inserted here so the later update has a row to change.
		if (pcs == null) {
			pcs = new PersonCurrentStatus();
			pcs.setPersonId(input.getPersonId());
			pcs.setIndividualId(NO_DATA);
			pcs.setCurrentRoleId(par.getRoleTypeId());
			pcs.setCurrentStatusId(statusNotStarted.getStatusId());
			pcs.setCurrentLocationId(NO_DATA);
			pcs.setCurrentDutyId(NO_DATA);
			GApplication.getDataSource().insertPersonCurrentStatusUpload(pcs);
		}

		// ************************************************************************************************
		// check the operation is allowed for the current status

		PersonOperationPersonStatus poss = GApplication.getDataSource().getPersonOperationPersonStatus(input.getOperationId(), pcs.getCurrentStatusId());
		if (poss == null) {
			// get descriptive status name for the log and send the operation denial
			PersonStatus ps = GApplication.getDataSource().getPersonStatusById(pcs.getCurrentStatusId());
			String statusName = ps != null ? ps.getStatusName() : "UNKNOWN";
			String error = "Cannot " + operationName + " cannot be done when the Person Status is " + statusName;
			output.setErrorMessage(error);
			output.setResult(HHOperationResult.Error);
			return false;
		}

		// save all the old data required for SystemNotes
		input.setOriginalOperation(operationName);
		input.setOriginalLocation(GApplication.getDataSource().getEnforcementLocationName(pcs.getCurrentLocationId()));
		input.setOriginalRole(GApplication.getDataSource().getPersonRoleTypeName(pcs.getCurrentRoleId(), personOrganisationId));
		input.setOriginalStatus(GApplication.getDataSource().getPersonStatusName(poss.getPersonStatusId(), personOrganisationId));
		String driID = pcs.getCurrentDutyId() != NO_DATA ?
				String.format("%04d-%05d", input.getEventId(), pcs.getCurrentDutyId()) : "NONE";
		input.setOriginalDRI(driID);

		return true;
	}

	/**
	 * Get the matching DutyRosterIndividual based on provided Event and Person IDs
	 * If the DRI is not found, only than search for the most suitable one by date
	 *
	 * @return DutyRosterIndividual object
	 */
	private DutyRosterIndividual getMatchingDRI() {
		// Lookup order: the known individual id, then an exact person/event/location/role match,
		// then the closest by date. If the individual id is known but not found, it returns null
		// with no fallback.
		DutyRosterIndividual dri;

		// if individual ID is known use it
		if (pcs.getIndividualId() != NO_DATA)
			dri = GApplication.getDataSource().getDutyRosterIndividualUpload(pcs.getIndividualId());
		else { // look for DRI based on person/event/location/role, if not found get the closest by date
			dri = GApplication.getDataSource().getDutyRosterIndividualUploadByPersonEventLocationRole(input.getPersonId(), input.getEventId(),
					input.getLocationId(), input.getRoleId());
			if (dri == null)
                dri = GApplication.getDataSource().getClosestDutyrosterIndividualUpload(input.getPersonId(), input.getEventId(), input.getRoleId());
		}
		return dri;
	}

	/**
	 * Enter the car park. If the DRI belongs to another location, an override is required
	 * and the previous car park is left first.
	 *
	 * @return true if the status and DRI were updated
	 */
	private boolean enterCarPark() {
		// The override path runs only when the DRI has a location that differs from the
		// handheld's. A DRI with no location, or one at the same location, goes straight to the
		// status update.
		DutyRoster dutyRoster;

		// if already in Car Park at right location just fall through
        if (dri.getLocationId() != NO_DATA && dri.getLocationId() != input.getLocationId()) {
            // get the DutyRoster for this location, ordered by latest start first
            dutyRoster = GApplication.getDataSource().getDutyRoster(input.getEventId(), input.getLocationId(), input.getRoleId(), "StartTime DESC");
            // The latest-starting roster for this event, location and role supplies the duty and
            // planned times if a new DRI has to be built.
            if (dutyRoster == null) {
                // cannot find a valid DutyRoster item
                output.setErrorMessage("Sorry, your permit type is not valid at current location");
                output.setResult(HHOperationResult.Error);
                return false;
            }
            // Nothing has been changed yet. The Warning lets the caller ask the user and resend
            // the request with override allowed.
            if (!input.getAllowOverride()) {
                output.setErrorMessage("You are not supposed to be here. Do you still want to enter this car park?");
                output.setResult(HHOperationResult.Warning);
                return false;
            }

            // if already in Car Park stop it first
            if (input.getTagStatusId() == statusEnteredCarPark.getStatusId() && !leaveCarPark()) {
                // Leaving first closes the old DRI and saves pcs before the location switch.
                // leaveCarPark also sets Success on the shared output, so this path overrides it
                // with a Warning.
                output.setErrorMessage("Could not leave the initial car park for some reason.");
                output.setResult(HHOperationResult.Warning);
                return false;
            }

			// undefine IndividualID for the case it was from different Event so we don't overwrite it
			pcs.setIndividualId(NO_DATA);

            // find the DRI for this DutyRoster
            dri = getMatchingDRI();
            // not there so we will have to create one
            if (dri == null) {
                // create new DriverRosterIndividual
                DutyRosterIndividual lastDUtyRosterIndividual = GApplication.getDataSource().getMaxDutyRosterIndividual();
                // A new DRI is built only when neither the exact match nor the closest-by-date
                // search finds one.
                dri = new DutyRosterIndividual();
                // increment with max value in the table to get a new DutyRosterIndividualID value
                dri.setIndividualId(lastDUtyRosterIndividual == null ? 0L : lastDUtyRosterIndividual.getIndividualId() + 1);
                dri.setPersonID(input.getPersonId());
                dri.setLocationId(input.getLocationId());
                dri.setEventId(input.getEventId());
                dri.setRoleTypeId(input.getRoleId());
                dri.setDutyID(dutyRoster.getDutyID());
                dri.setPlanStartTime(dutyRoster.getShiftStartTime());
                dri.setPlanEndTime(dutyRoster.getShiftEndTime());
                dri.setIsOnBreak(false);
            }
        }
        // ********************************************************************************************
		// update the cars current status

		pcs.setCurrentStatusId(statusEnteredCarPark.getStatusId());

		// update the DRI
		dri.setUserStatusId(statusEnteredCarPark.getStatusId());
		// Location has to be set before currentStatus!!!!
		if (dri.getLocationId() == NO_DATA)
			dri.setLocationId(input.getLocationId());
		if (dri.getActualStartTime() == null) // do not overwrite an existing start time
			dri.setActualStartTime(TimeHelper.getCurrentTimestamp());
		// Clearing the end time reopens a DRI that was left earlier.
		dri.setActualEndTime(null);

		// Both updates are evaluated before the check, so the second runs even if the first fails.
		// On failure no error message or result is set here.
		boolean resultPersonCurrentStatus = updatePersonCurrentStatus();
		boolean resultDutyRosterIndividual = updateDutyRosterIndividual();
		if (resultPersonCurrentStatus && resultDutyRosterIndividual) {
			output.setResult(HHOperationResult.Success);
			logger.debug("--> ENTER CAR PARK COMPLETED");
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Closes the current DRI with the LEFT CAR PARK status and the current time. It is also called
	 * from enterCarPark before switching location.
	 */
	private boolean leaveCarPark() {
		logger.debug("--> LEAVE CAR PARK STARTED");

        // ********************************************************************************************
		// update the PCS

		pcs.setCurrentStatusId(statusLeftCarPark.getStatusId());

		// ********************************************************************************************
		// update the DRI

		// finish the current DRI
		dri.setUserStatusId(statusLeftCarPark.getStatusId());
		// Any earlier end time is overwritten on each leave.
		dri.setActualEndTime(TimeHelper.getCurrentTimestamp());
		if (dri.getLocationId() == NO_DATA) {
            dri.setLocationId(input.getLocationId());
        }

		// ********************************************************************************************
		// update

		boolean resultPersonCurrentStatus = updatePersonCurrentStatus();
		boolean resultDutyRosterIndividual = updateDutyRosterIndividual();

		if (resultPersonCurrentStatus && resultDutyRosterIndividual) {
			output.setResult(HHOperationResult.Success);
			logger.debug("--> LEAVE CAR PARK COMPLETED");
		} else
			return false;
		return true;
	}

	/**
	 * pcs is rebuilt entirely from dri, so dri must hold its final status, location and duty
	 * before this is called.
	 */
	private boolean updatePersonCurrentStatus() {
		pcs.setIndividualId(dri.getIndividualId());
		pcs.setCurrentDutyId(dri.getDutyID());
		pcs.setCurrentRoleId(dri.getRoleTypeId());
		pcs.setCurrentStatusId(dri.getUserStatusId());
		pcs.setCurrentLocationId(dri.getLocationId());
		return GApplication.getDataSource().updatePersonCurrentStatusUpload(pcs, false);
	}

	private boolean updateDutyRosterIndividual() {
		dri.setDutyID(dri.getDutyID());
		dri.setUserStatusId(dri.getUserStatusId());
		dri.setActualStartTime(dri.getActualStartTime());
		dri.setActualEndTime(dri.getActualEndTime());
		return GApplication.getDataSource().updateDutyRosterIndividualUpload(dri);
	}

	public HHOperationResponseOutput getOutput() {
		return output;
	}

	/**
	 * Builds the SystemNotes XML from the operation name, the result, an optional error, and the
	 * original and new data. Elements whose value is null are omitted. getResult() is
	 * dereferenced, so a result must have been set.
	 */
	public String createSystemNotes() throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		// The XML declaration written here is removed before the string is returned.
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "SystemNotes");
		{
			// add OperationName
			serializer.startTag("", "OperationName");
			serializer.text(operationName);
			serializer.endTag("", "OperationName");

			// add OperationResponse
			serializer.startTag("", "Result");
			serializer.text(output.getResult().toString());
			serializer.endTag("", "Result");

			// add Error
			if (!TextUtils.isEmpty(output.getErrorMessage())) {
				serializer.startTag("", "ErrorMessage");
				serializer.text(output.getErrorMessage());
				serializer.endTag("", "ErrorMessage");
			}

			// add all the data that was known BEFORE operation was executed
			serializer.startTag("", "OriginalData");
			{
				if (input.getOriginalLocation() != null) {
					serializer.startTag("", "Location");
					serializer.text(input.getOriginalLocation());
					serializer.endTag("", "Location");
				}
				if (input.getOriginalRole() != null) {
					serializer.startTag("", "Role");
					serializer.text(input.getOriginalRole());
					serializer.endTag("", "Role");
				}
				if (input.getOriginalStatus() != null) {
					serializer.startTag("", "Status");
					serializer.text(input.getOriginalStatus());
					serializer.endTag("", "Status");
				}
				if (input.getOriginalDRI() != null) {
					serializer.startTag("", "DRI");
					serializer.text(input.getOriginalDRI());
					serializer.endTag("", "DRI");
				}
			}
			serializer.endTag("", "OriginalData");

			// add all the data that was in operation response time
			serializer.startTag("", "NewData");
			{
				if (output.getNewLocation() != null) {
					serializer.startTag("", "Location");
					serializer.text(output.getNewLocation());
					serializer.endTag("", "Location");
				}
				if (output.getNewRole() != null) {
					serializer.startTag("", "Role");
					serializer.text(output.getNewRole());
					serializer.endTag("", "Role");
				}
				if (output.getNewStatus() != null) {
					serializer.startTag("", "Status");
					serializer.text(output.getNewStatus());
					serializer.endTag("", "Status");
				}
				if (output.getNewDRI() != null) {
					serializer.startTag("", "DRI");
					serializer.text(output.getNewDRI());
					serializer.endTag("", "DRI");
				}
			}
			serializer.endTag("", "NewData");
		}
		serializer.endTag("", "SystemNotes");
		serializer.endDocument();
		serializer.flush();
		// Example: "<?xml version='1.0' ...?><SystemNotes>…" is returned as "<SystemNotes>…".
		String value = writer.toString();
		writer.close();

		// remove the xml header
		if (value.startsWith("<?xml"))
			value = value.substring(value.indexOf("?>") + 2);

		return value;
	}
}
