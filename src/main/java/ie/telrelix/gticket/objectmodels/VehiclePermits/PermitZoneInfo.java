/*
 * Finds the permit zones of an organisation that are linked to a location and returns their IDs,
 * either as a list of integers or as comma-separated text. Two methods run the same joined SQL
 * query on the local database and read PermitZoneID row by row. The third asks the application
 * data source for PermitZone objects and joins their IDs. When an exception occurs it is logged
 * and the IDs gathered so far are returned, so none of the methods return null.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.models.PermitZone;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermitZoneInfo {
    private static final Logger logger = LoggerFactory.getLogger(PermitZoneInfo.class);

    /********
    * @param organisationId : organisation to filter the zones by
    * @param locationId : location the zones are linked to
    * @return  : Empty List if None
    *
    */
    public static List<Integer> getPermitZonesByLocation(int organisationId, int locationId) {
        List<Integer> zoneIds = new ArrayList<>();

        // Placeholders bind in order, so the argument array passes locationId first and
        // organisationId second.
        String whereClause = "SELECT Z.[PermitZoneID] FROM PermitZone Z INNER JOIN PermitZoneToLocationLink ZL" +
                " ON Z.PermitZoneID = ZL.PermitZoneID " +
                "WHERE ZL.LocationID = ? AND Z.OrganisationID = ?";
        Cursor cursor = null;
        try {
            GApplication.getDataSource();
            cursor = DataService.getDatabaseHelper().getRawQuery(whereClause,
                    new String[]{String.valueOf(locationId), String.valueOf(organisationId)});

            if (cursor.moveToFirst()) {
                do {
                    // -1 is the default given to SQLiteHelper.getInt, and any row that yields it
                    // is skipped rather than added.
                    int id = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                    if(id != -1) {
                        zoneIds.add(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return zoneIds;
    }

    public static String getPermitZoneListByLocationV1(int organisationId, int locationId) {
        StringBuilder builder = new StringBuilder();
        // first holds back the separator for the first ID, so rows 3, 7 and 9 give "3, 7, 9".
        boolean first = true;

        String whereClause = "SELECT Z.[PermitZoneID] FROM PermitZone Z INNER JOIN PermitZoneToLocationLink ZL" +
                " ON Z.PermitZoneID = ZL.PermitZoneID " +
                "WHERE ZL.LocationID = ? AND Z.OrganisationID = ?";
        Cursor cursor = null;
        try {
            GApplication.getDataSource();
            cursor = DataService.getDatabaseHelper().getRawQuery(whereClause,
                    new String[]{String.valueOf(locationId), String.valueOf(organisationId)});

            if (cursor.moveToFirst()) {
                do {
                    String id = SQLiteHelper.getString(cursor, "PermitZoneID", null);

                    // A null ID is skipped without touching first, so the next real ID still gets
                    // the correct separator.
                    if(id != null) {
                        if(first) {
                            builder.append(id);
                            first = false;
                        } else
                            builder.append(", " + id);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return builder.toString();
    }

    public static String getPermitZoneListByLocation(int organisationId, int locationId) {
        StringBuilder zoneIdList = new StringBuilder();
        List<PermitZone>  zonesList = GApplication.getDataSource().getPermitZonesByLocation(organisationId, locationId);
        // A null list from the data source gives an empty string, the same result as a location
        // with no zones.
        if(zonesList == null)
            return "";

        for(int i = 0; i < zonesList.size(); i++)   {
            zoneIdList.append(zonesList.get(i).getPermitZoneID());
            // The separator follows every element except the last, so there is no trailing comma.
            if(i != zonesList.size() -1)
                zoneIdList.append(", ");
        }

        return zoneIdList.toString();
    }

}
