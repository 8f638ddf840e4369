/*
 * Builds HandheldEventInfo records for the handheld's event log, one builder per kind of event
 * (general, vehicle, driver, device, trip, roster and route operations). Each builder fills the
 * event description, handheld id, person and organisation, optional enforcement location and event
 * ids, a current timestamp and, when notes are given, their XML form. The identity and location
 * values come from shared app-wide state in PreferencesHelper and GApplication. The factory holds
 * no state of its own, so calls can come in any order.
 */
package ie.telrelix.gticket.objectmodels;

import android.text.TextUtils;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.route.RouteEventAdditionalNotes;
import ie.telrelix.gticket.models.AppUser;

import java.io.IOException;
import java.sql.Timestamp;

public class HandheldEventInfoFactory {

    /**
     * Builds an event without an event type id. When no user is logged in, the person id falls
     * back to 0 and the organisation comes from the app configuration, so this builder also works
     * before login.
     */
    public HandheldEventInfo createEventInfo(MobileEventDesc eventDesc, String description, HandheldEventAdditionalNotes additionalNotes)
    {
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());

        // A null or empty description is skipped, so the record keeps whatever default
        // HandheldEventInfo gives that field.
        if (!TextUtils.isEmpty(description)) {
            eventInfo.setEventDescription(description);
        }

        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());

        AppUser currentUser = GApplication.getCurrentUser();
        // The user is fetched once into currentUser. The else branch calls getCurrentUser() again,
        // so it relies on the same user still being returned.
        if(currentUser == null) {
            eventInfo.setPersonId(0);
            eventInfo.setOrganisationId(GApplication.getConfigOrganisationID());
        } else {
            eventInfo.setPersonId(currentUser.getUserId());
            eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }

        // Either preference can be -1, and a -1 leaves the matching field unset. For example, a
        // location id of 7 with an event id of -1 sets only the location id to 7.
        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // Location and event ID may be optional
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);

        eventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        // When the notes are null, both the security tag and the additional notes stay unset.
        if(additionalNotes != null) {
            if (!TextUtils.isEmpty(additionalNotes.getTagNumber())) {
                eventInfo.setSecurityTag(additionalNotes.getTagNumber());
                // A tag type id of 1 is set only when a tag number is present. An empty tag number
                // leaves both tag fields unset, while the notes are still serialised.
                eventInfo.setSecurityTagTypeId(1);
            }
            // If XML serialisation throws an IOException, the stack trace is printed and the event
            // is still returned, only without additional notes.
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }

    /**
     * Builds a vehicle event targeting targetVehicleID. The person id comes from the stored
     * preference, not from the current user object. A current user must exist, because
     * getOrganisationId() is called on it without a null check.
     */
    public HandheldEventInfo createVehicleEvent(MobileEventDesc eventDesc, String description, long targetVehicleID, HandheldEventAdditionalNotes additionalNotes){
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventTypeId(MobileEventType.HH_VEHICLE.getValue());
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());
        eventInfo.setTargetID(targetVehicleID);
        eventInfo.setTargetTypeId(MobileEventType.ROSTER.getValue());

        if (!TextUtils.isEmpty(description)) {
            eventInfo.setEventDescription(description);
        }

        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        // The person id is read from preferences, while the organisation is read from the live
        // current user.
        eventInfo.setPersonId(PreferencesHelper.getUserID());
        eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // Location and event ID may be optional
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);

        eventInfo.setEventDateTime(new Timestamp(System.currentTimeMillis()));
        // Unlike createEventInfo and createDriverEvent, no security tag is copied from the notes
        // here. Only their XML is stored.
        if(additionalNotes != null) {
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }

    /**
     * Identical to the three-argument createEventInfo except that the event type is set to
     * HH_DRIVER. It has the same null-user fallback (person 0, configured organisation) and the
     * same security-tag handling.
     */
    public HandheldEventInfo createDriverEvent(MobileEventDesc eventDesc, String description, HandheldEventAdditionalNotes additionalNotes)
    {
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventTypeId(MobileEventType.HH_DRIVER.getValue());
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());

        if (!TextUtils.isEmpty(description)) {
            eventInfo.setEventDescription(description);
        }

        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());

        AppUser currentUser = GApplication.getCurrentUser();
        if(currentUser == null) {
            eventInfo.setPersonId(0);
            eventInfo.setOrganisationId(GApplication.getConfigOrganisationID());
        } else {
            eventInfo.setPersonId(currentUser.getUserId());
            eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // Location and event ID may be optional
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);

        eventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        if(additionalNotes != null) {
            if (!TextUtils.isEmpty(additionalNotes.getTagNumber())) {
                eventInfo.setSecurityTag(additionalNotes.getTagNumber());
                eventInfo.setSecurityTagTypeId(1);
            }
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }

    /**
     * Convenience overload that passes null notes, so no security tag or additional notes are set.
     */
    public HandheldEventInfo createEventInfo(MobileEventDesc eventDesc, String description) {
        return createEventInfo(eventDesc, description, null);
    }

    /**
     * Builds a MOBILE_DEVICES event targeting targetID. Like createVehicleEvent, it needs a
     * logged-in user for the organisation id and ignores any tag number in the notes.
     */
    public HandheldEventInfo createEventInfo(MobileEventDesc eventDesc, String description, long targetID, HandheldEventAdditionalNotes additionalNotes){
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventTypeId(MobileEventType.MOBILE_DEVICES.getValue());
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());
        eventInfo.setTargetID(targetID);
        eventInfo.setTargetTypeId(MobileEventType.ROSTER.getValue());

        if (!TextUtils.isEmpty(description)) {
            eventInfo.setEventDescription(description);
        }

        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        eventInfo.setPersonId(PreferencesHelper.getUserID());
        eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // Location and event ID may be optional
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);

        eventInfo.setEventDateTime(new Timestamp(System.currentTimeMillis()));
        if(additionalNotes != null) {
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }

    /**
     * Convenience overload with neither description nor notes. It delegates to the null-safe
     * three-argument builder, so it also works with no current user.
     */
    public HandheldEventInfo createEventInfo(MobileEventDesc eventDesc){
        return createEventInfo(eventDesc, null, null);
    }
    /**
     * Builds an HH_ROUTE event whose target id is the trip id. The notes are a
     * RouteEventAdditionalNotes rather than HandheldEventAdditionalNotes, but only their
     * toXmlString() result is stored.
     */
    public HandheldEventInfo createTripEvent(MobileEventDesc eventDesc, String description, RouteEventAdditionalNotes additionalNotes, long tripID){
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventTypeId(MobileEventType.HH_ROUTE.getValue());
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());
        eventInfo.setTargetID(tripID);
        eventInfo.setTargetTypeId(MobileEventType.ROSTER.getValue());

        if (!TextUtils.isEmpty(description)) {
            eventInfo.setEventDescription(description);
        }

        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        eventInfo.setPersonId(PreferencesHelper.getUserID());
        eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // Location and event ID may be optional
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);

        eventInfo.setEventDateTime(new Timestamp(System.currentTimeMillis()));
        if(additionalNotes != null) {
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }

    /**
     * Builds a ROSTER event in which the current user is both the person and the target, with
     * target type PERSON. The event description id is derived from the operation text rather than
     * passed in. getCurrentUser() is called several times without a null check, so a user must be
     * logged in.
     */
    public HandheldEventInfo createDutyRosterOperationEvent(String operation, HandheldEventAdditionalNotes additionalNotes){
        HandheldEventInfo eventInfo = new HandheldEventInfo();

        // TODO confirm if this is correct, or whether person id should be hardcoded to 0
        eventInfo.setPersonId(GApplication.getCurrentUser().getUserId());
        eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());

        eventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        eventInfo.setTargetID(GApplication.getCurrentUser().getUserId());
        eventInfo.setTargetTypeId(SecurityTargetType.PERSON.getValue());
        eventInfo.setEventTypeId(MobileEventType.ROSTER.getValue());

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // As in the other builders, -1 for either preference leaves the matching field unset.
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);
        // This timestamp replaces the one set earlier, so the event time recorded is the one taken
        // here.
        eventInfo.setEventDateTime(new Timestamp(System.currentTimeMillis()));

        // TODO NB unsure about these descriptions
        switch (operation) {
            // String switch matching is exact and case-sensitive. For example, "END BREAK" maps to
            // ROSTER_END_BREAK, while "end break" or any other text falls to UNKNOWN. A null
            // operation throws NullPointerException.
            case "START SHIFT":
                eventInfo.setEventDescId(MobileEventDesc.ROSTER_START_SHIFT.getValue());
                break;
            case "END SHIFT":
                eventInfo.setEventDescId(MobileEventDesc.ROSTER_END_SHIFT.getValue());
                break;
            case "START BREAK":
                eventInfo.setEventDescId(MobileEventDesc.ROSTER_START_BREAK.getValue());
                break;
            case "END BREAK":
                eventInfo.setEventDescId(MobileEventDesc.ROSTER_END_BREAK.getValue());
                break;
            default:
                eventInfo.setEventDescId(MobileEventDesc.UNKNOWN.getValue());
        }

        // The description is always generated here. For example, operation "START SHIFT" for user
        // id 42 gives "Operation START SHIFT on Person ID=42".
        eventInfo.setEventDescription("Operation " + operation + " on Person ID=" + GApplication.getCurrentUser().getUserId());

        // Notes are serialised without reading their tag number, and a serialisation failure
        // leaves the notes unset but still returns the event.
        if(additionalNotes != null) {
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }

    /**
     * Builds an HH_ROUTE event with no target id or target type. It takes
     * HandheldEventAdditionalNotes, unlike createTripEvent, and needs a logged-in user for the
     * organisation.
     */
    public HandheldEventInfo createRouteOperationEvent(MobileEventDesc eventDesc, String description, HandheldEventAdditionalNotes additionalNotes){
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventTypeId(MobileEventType.HH_ROUTE.getValue());
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());

        if (!TextUtils.isEmpty(description)) {
            eventInfo.setEventDescription(description);
        }

        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        eventInfo.setPersonId(PreferencesHelper.getUserID());
        eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId =  PreferencesHelper.getEnforcementEventId();

        // Location and event ID may be optional
        if(enforcementLocationId != -1) eventInfo.setLocationId(enforcementLocationId);
        if(enforcementEventId != -1) eventInfo.setEventId(enforcementEventId);

        // Event time uses the system clock directly, as the vehicle, device and trip builders do.
        eventInfo.setEventDateTime(new Timestamp(System.currentTimeMillis()));

        eventInfo.setEventDescription(description);
        // Only the notes' XML is stored, with no security tag taken from them.
        if(additionalNotes != null) {
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eventInfo;
    }
}
