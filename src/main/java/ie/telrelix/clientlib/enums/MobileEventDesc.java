/*
 * Assigns each mobile event description a numeric code and a display label, with UNKNOWN (99999)
 * as the fallback for unmatched names or codes. Codes are grouped in ranges, such as 1 to 3 for
 * login, 50 to 63 for tags, 2001 to 2013 for roster actions and 6001 to 6012 for vehicle
 * admission. Several codes are shared by two constants, so the code-to-constant map keeps only one
 * of each pair. fromString resolves by constant name and fromInt by code through the map. toString
 * gives a readable label for some constants and the bare name for the rest.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum MobileEventDesc {

    LOGIN_SUCCESSFUL(1),
    LOGIN_UNSUCCESSFUL(2),
    LOGOUT_SUCCESSFUL(3),

    TAG_SCAN_SUCCESSFUL(50),
    TAG_SCAN_UNSUCCESSFUL(51),
    TAG_UPDATE_SUCCESSFUL(60),
    TAG_UPDATE_UNSUCCESSFUL(61),
    TAG_REGISTRATION_SUCCESSFUL(62),
    TAG_REGISTRATION_UNSUCCESSFUL(63),

    NEW_SPOT_LOCATION_ADDED(81),
    ROAD_CLOSURE_CHECKED(82),

    /**
     * ENFORCEMENT_LOCATION_SELECTED shares code 80 with USER_SELECTED_LOCATION, and
     * LOCATION_POSITION_SELECTED shares 84 with USER_SELECTED_LOCATION_POSITION. getValue returns
     * the shared code for both constants of each pair, but fromInt maps it only to the one
     * declared later.
     */
    ENFORCEMENT_LOCATION_SELECTED(80),
    LOCATION_POSITION_SELECTED(84),
    EVENT_SELECTED(85),

    USER_SELECTED_VENUE(79),
    USER_SELECTED_LOCATION(80),
    USER_SELECTED_LOCATION_POSITION(84),

    ROUTE_START(5100),
    GOING_TO_ROUTE_START(5101),
    ARRIVED_AT_ROUTE_START(5102),
    GOING_TO_ROUTE_END(5103),
    ARRIVED_AT_ROUTE_END(5104),
    ROUTE_END(5105),
    CANCELLED_ROUTE(5106),


    DRIVER_LOGIN(3301),
    DRIVER_LOGOUT(3302),
    DRIVER_LOGIN_FAIL(3305),

    VEHICLE_SELECTED(3306),
    SELFIE_TAKEN(3307),
    VEHICLE_MOVING(3101),
    VEHICLE_STOPPED(3102),
    VEHICLE_PARKED(3103),
    VEHICLE_INSPECTION_START(9010),
    VEHICLE_INSPECTION_END(9011),
    VEHICLE_INSPECTION_CANCEL(9012),

    /**
     * QA_LOCATION_TESTED reuses 82 from ROAD_CLOSURE_CHECKED; because it is declared later, it is
     * what fromInt(82) returns.
     */
    QA_LOCATION_TESTED(82),
    QA_CHECKED(83),

    NEW_PERSON_ADDED(500),
    NEW_PERSON_NOT_ADDED(501),

    REPLICATION_START(800),
    REPLICATION_COMPLETE(801),
    REPLICATION_RETRY(802),
    REPLICATION_CANCEL(803),

    PASSWORD_RESET_SMS_SENT(5048),
    PASSWRORD_RESET_SMS_NOT_SENT(5049),
    PASSWORD_RESET_SUCCESSFUL(5050),
    PASSWORD_RESET_UNSUCCESSFUL(5051),
    PIN_CODE_RESET_SUCCESSFUL(5052),
    PIN_CODE_RESET_UNSUCCESSFUL(5053),

    ALARM_NOTED(600),
    ALARM_ASSIGNED(601),
    ALARM_ACCEPTED(602),
    ALARM_REJECTED(603),
    ALARM_GUARD_AT_LOCATION(605),
    ALARM_ALARM_CANCELLED(606),
    ALARM_CHECK_COMPLETE(607),
    ALARM_FALSE(610),

    PUSH_NOTIFICATION(612),
    LOCAL_ALERT_ON_HH(613),

    ROSTER_DETAIL_CREATED(21),
    ROSTER_DETAIL_UPDATED(22),
    ROSTER_DETAIL_DELETED(23),

    ROSTER_START_SHIFT(2001),
    ROSTER_END_SHIFT(2002),
    ROSTER_START_BREAK(2003),
    ROSTER_END_BREAK(2004),
    ROSTER_RESTART_SHIFT(2005),
    ROSTER_VIEW_DETAILS(2006),
    ROSTER_SET_TO_MY_LOCATION(2007),
    ROSTER_SET_LOCATION_ROLE(2008),
    ROSTER_ASSIGN_BADGE(2009),
    ROSTER_CHOOSE_SCHEDULE(2011),
    ROSTER_SWITCH_SCHEDULE(2012),

    ROSTER_RESET(2013),

    ENTER_CAR_PARK(2015),
    LEAVE_CAR_PARK(2016),

    //region Data Maintenance
    DATABASE_BACKUP_SUCCESS(5000),
    DATABASE_BACKUP_FAILURE(5001),

    DATA_SYNC_SUCCESS(5010),
    DATA_SYNC_FAILURE(5011),
    //endregion

    VEHICLE_BOOKED(6001),
    VEHICLE_ADMITTED(6002),
    VEHICLE_READMITTED(6005),
    VEHICLE_DEPARTED(6003),
    VEHICLE_NOT_FOUND(6004),

    VEHICLE_ADDED_NEW(6010),
    VEHICLE_ADDED_NEW_PHOTO(6012),

    VEHICLE_SEARCH_BY_PLATE(300),
    VEHICLE_SEARCH_BY_PERMIT(301),
    VEHICLE_SEARCH_BY_NAME(302),
    VEHICLE_SEARCH_BY_PHONE(303),
    VEHICLE_SEARCH_ANPR(304),
    VEHICLE_SEARCH_QR_CODE(305),

    /**
     * Returned by any lookup that finds nothing; no other constant uses 99999.
     */
    UNKNOWN(99999);

    /**
     * Filled in declaration order, so put overwrites on a repeated code and the last constant
     * declared with that code wins; for example, 80 maps to USER_SELECTED_LOCATION.
     */
    private static final Map<Integer, MobileEventDesc> intToTypeMap = new HashMap<>();

    static {
        for (MobileEventDesc i : MobileEventDesc.values()) {
            intToTypeMap.put(i.value, i);
        }
    }

    //region Properties
    private int value;

    //endregion

    //region Constructor(s)
    MobileEventDesc(int value) {
        this.value = value;
    }
    //endregion

    //region Getter
    public int getValue() {
        return this.value;
    }
    //endregion

    //region Extra Methods
    public static MobileEventDesc fromString(String mobileEventDesc) {
        MobileEventDesc type;
        try {
            // Matches the exact constant name, such as "ROUTE_START". Display labels like "User
            // Logged In Successfully" do not match and give UNKNOWN, as do null and unknown names.
            type = MobileEventDesc.valueOf(mobileEventDesc);
        } catch (Exception ex) {
            type = MobileEventDesc.UNKNOWN;
        }
        return type;
    }

    public static MobileEventDesc fromInt(int mobileEventDesc) {
        // Exact code match only: 5100 gives ROUTE_START, 83 gives QA_CHECKED, and an unlisted code
        // such as 4 gives UNKNOWN.
        MobileEventDesc eventDesc = intToTypeMap.get(mobileEventDesc);
        if (eventDesc == null) {
            return MobileEventDesc.UNKNOWN;
        } else {
            return eventDesc;
        }
    }

	@Override
    public String toString() {
        // Only some constants have a custom label. Roster labels drop the ROSTER_ prefix, so
        // ROSTER_START_SHIFT gives "START SHIFT", the same label DutyRosterOperation uses for
        // START_SHIFT.
        switch (this) {
            case UNKNOWN:
                return "Unknown";
            case LOGIN_SUCCESSFUL:
                return "User Logged In Successfully";
            case LOGIN_UNSUCCESSFUL:
                return "User Login Failed";
            case TAG_SCAN_SUCCESSFUL:
                return "NFC Tag Scanned Successfully";
            case TAG_SCAN_UNSUCCESSFUL:
                return "NFC Tag Scan Failure";
            case TAG_UPDATE_SUCCESSFUL:
                return "NFC Tag Updated Successfully";
            case TAG_UPDATE_UNSUCCESSFUL:
                return "NFC Tag Update Failure";
            case TAG_REGISTRATION_SUCCESSFUL:
                return "NFC Tag Registration Successful";
            case TAG_REGISTRATION_UNSUCCESSFUL:
                return "NFC Tag Registration Failure";
            case REPLICATION_START:
                return "REPLICATION START";
            case REPLICATION_COMPLETE:
                return "REPLICATION COMPLETE";
            case REPLICATION_CANCEL:
                return "REPLICATION CANCEL";
            case REPLICATION_RETRY:
                return "REPLICATION RETRY";
            case ROSTER_START_SHIFT:
                return "START SHIFT";
            case ROSTER_END_SHIFT:
                return "END SHIFT";
            case ROSTER_RESTART_SHIFT:
                return "RESTART SHIFT";
            case ROSTER_START_BREAK:
                return "START BREAK";
            case ROSTER_END_BREAK:
                return "END BREAK";
            case ROSTER_SET_LOCATION_ROLE:
                return "SET LOCATION/ROLE";
            case ROSTER_SET_TO_MY_LOCATION:
                return "SET TO MY LOCATION";
            case ROSTER_VIEW_DETAILS:
                return "VIEW DETAILS";
            case ENTER_CAR_PARK:
                return "ENTER CAR PARK";
            case LEAVE_CAR_PARK:
                return "LEAVE CAR PARK";
			case ALARM_NOTED:
				return "Alarm Noted";
			case LOCAL_ALERT_ON_HH:
				return "Local Alert (on HH)";
			case PUSH_NOTIFICATION:
				return "Alert by Push Notification";
			case VEHICLE_ADDED_NEW:
				return "Added a new vehicle";
			case VEHICLE_ADDED_NEW_PHOTO:
				return "Added a new vehicle photo";
			case VEHICLE_ADMITTED:
				return "VEHICLE ADMITTED";
			case VEHICLE_READMITTED:
				return "VEHICLE READMITTED";
			case VEHICLE_DEPARTED:
				return "VEHICLE DEPARTED";
			case VEHICLE_NOT_FOUND:
				return "VEHICLE NOT FOUND";
			case EVENT_SELECTED:
				return "EVENT SELECTED";
			case VEHICLE_SELECTED:
				return "VEHICLE SELECTED";
			case VEHICLE_INSPECTION_START:
				return "VEHICLE INSPECTION START";
			case VEHICLE_INSPECTION_END:
				return "VEHICLE INSPECTION END";
			case VEHICLE_INSPECTION_CANCEL:
				return "VEHICLE INSPECTION CANCEL";
            default:
                // Constants without a case, such as LOGOUT_SUCCESSFUL or ROUTE_START, return their
                // declared name unchanged, for example "ROUTE_START".
                return super.toString();
        }
    }
    //endregion

}
