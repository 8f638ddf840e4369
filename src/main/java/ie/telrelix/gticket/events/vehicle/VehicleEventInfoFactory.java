/*
 * Builds a HandheldEventInfo for a vehicle event. Event type and target type are both HH_VEHICLE,
 * the ids come from PreferencesHelper and the current user, and location and event ids are set to
 * -1. The optional notes object is serialized to XML and stored as the additional notes.
 */
package ie.telrelix.gticket.events.vehicle;

import android.text.TextUtils;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;

import java.io.IOException;
import java.sql.Timestamp;

public class VehicleEventInfoFactory extends HandheldEventInfoFactory {

   public VehicleEventInfoFactory() {

   }

   public HandheldEventInfo createEventInfo(MobileEventDesc eventDesc, String eventDescription, VehicleEventAdditionalNotes additionalNotes,
                                            Timestamp eventDateTime) {
      HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

      handheldEventInfo.setEventTypeId(MobileEventType.HH_VEHICLE.getValue());
      handheldEventInfo.setEventDesc(eventDesc);
      handheldEventInfo.setEventDescId(eventDesc.getValue());

      // A null or empty description is skipped, leaving whatever HandheldEventInfo holds by
      // default.
      if (!TextUtils.isEmpty(eventDescription)) {
         handheldEventInfo.setEventDescription(eventDescription);
      }

      handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
      handheldEventInfo.setPersonId(PreferencesHelper.getUserID());
      handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
      handheldEventInfo.setLocationId(-1);
      handheldEventInfo.setEventId(-1);

      handheldEventInfo.setEventDateTime(eventDateTime);
      // Any exception while reading the selected vehicle leaves -1. Only a positive id is set as
      // the target, so 0 or a missing vehicle leaves the target unset.
      long vehicleID = -1;
      try {
         vehicleID = PreferencesHelper.getSelectedVehicleId();
      } catch (Exception e) {
      }
      if (vehicleID > 0) {
         handheldEventInfo.setTargetID(vehicleID);
      }
      handheldEventInfo.setTargetTypeId(MobileEventType.HH_VEHICLE.getValue());

      if (additionalNotes != null) {

         // An IOException from serialization is printed, and the event is returned without notes.
         try {
            handheldEventInfo.setAdditionalNotes(additionalNotes.toXmlString());
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return handheldEventInfo;
   }
}
