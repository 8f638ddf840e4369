package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOperationStatusInfo;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.models.PersonRoleType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads person, organisation and role-type data from the local SQLite tables, plus one insert into
 * the upload table. List queries return null rather than an empty list when no row matches or the
 * query throws, so callers must null-check.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Returns the operations for the given status and operation type, limited to organisations the
     * person belongs to. Default operations come first because of the Is_Default DESC ordering.
     * Returns null on no rows or on error.
     */
    public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus (long personId, int personStatusId, int operationTypeId){
        Cursor cursor = null;
        List<PersonOperationStatusInfo> list = null;
        try{
            String [] args = new String[]{
                    String.valueOf(personId), String.valueOf(personStatusId),String.valueOf(operationTypeId)
            };
            cursor= getDatabaseHelper().getRawQuery("SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID, " +
                    "ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default FROM PersonOperationList" +
                    " opl INNER JOIN PersonOperationPersonStatus ops ON " +
                    "ops.OperationID = opl.OperationID " +
                    "WHERE OrganisationID IN (SELECT OrganisationID FROM PersonOrganisations orgs WHERE " +
                    "orgs.PersonID = ?) AND ops.PersonStatusID = ? " +
                    "AND opl.OperationTypeID = ?" +
                    "ORDER BY ops.Is_Default DESC", args);

            if (cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    int ptId = SQLiteHelper.getInt(cursor, "OperationID",
                            -1);
                    String operationName = SQLiteHelper.getString(cursor, "OperationName",
                            "");
                    int allowedOperationId = SQLiteHelper.getInt(cursor, "AllowedOperationID",
                            -1);
                    boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled",
                            false);
                    boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default",
                            false);
                    PersonOperationStatusInfo map = new PersonOperationStatusInfo();
                    map.setOperationId(ptId);
                    map.setOperationName(operationName);
                    // Copied from the parameter, which equals the filtered column for every row.
                    map.setOperationTypeId(operationTypeId);
                    map.setAllowedOperationId(allowedOperationId);
                    map.setIsEnabled(isEnabled);
                    map.setIsDefault(isDefault);
                    list.add(map);
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the per-status operation rows for the given organisation IDs, despite the typeIdList
     * name. Returns null on no rows or on error.
     */
    public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses(int[] typeIdList, int personStatusId){
        Cursor cursor = null;
        List<PersonOperationPersonStatus> list = null;
        try{
            // Turns the int array into one string per ID for the IN clause. For {3, 7}, "[3, 7]"
            // becomes "3, 7" and then ["3", "7"]. An empty array gives one empty string, so the IN
            // list still gets one placeholder.
            String organisationIdList = Arrays.toString(typeIdList);
            organisationIdList = organisationIdList.substring(1, organisationIdList.length()-1);
            String[] lists = organisationIdList.split(", ");

            String query = "SELECT * FROM PersonOperationPersonStatus" +
                    " WHERE PersonStatusID = ? AND " +
                    "OrganisationID IN (" +
                    getDatabaseHelper().makePlaceholders(lists.length) +
                    ")";
            // PersonStatusID is bound first, matching its place before the IN clause. For
            // personStatusId 5 and {3, 7} the args are ["5", "3", "7"]. The array sized
            // lists.length is one short, so toArray returns a new array of the right length.
            String [] args = new String[lists.length];
            Collection<String> temp = new ArrayList<>();
            temp.add(String.valueOf(personStatusId));
            temp.addAll(Arrays.asList(lists));
            args = temp.toArray(args);

            cursor = getDatabaseHelper().getRawQuery(query,args);
            if (cursor.moveToFirst()){
                list = new ArrayList<>();
                do{
                    int allowedOperationId = SQLiteHelper.getInt(cursor,
                            "AllowedOperationID", -1);
                    int operationId = SQLiteHelper.getInt(cursor,
                            "OperationID", -1);
                    boolean isEnabled = SQLiteHelper.getBoolean(cursor,
                            "Is_Enabled", false);
                    boolean isDefault = SQLiteHelper.getBoolean(cursor,
                            "Is_Default", false);
                    PersonOperationPersonStatus map = new PersonOperationPersonStatus();
                    map.setId(allowedOperationId);
                    map.setOperationId(operationId);
                    map.setPersonStatusId(personStatusId);
                    map.setIsEnabed(isEnabled);
                    map.setIsDefault(isDefault);
                    list.add(map);
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks up a single status row. Returns null when getSingle returns no cursor or when reading
     * throws.
     */
    public PersonOperationPersonStatus getPersonOperationPersonStatus (int operationId, int personStatusId){
        PersonOperationPersonStatus result = null;
        Cursor cursor = null;
        try{
            cursor = getDatabaseHelper().getSingle("PersonOperationPersonStatus",
                    DataContract.personOperationPersonStatusProjection,
                    "OperationID = ? AND " +
                    "PersonStatusID = ?",
                    new String[]{String.valueOf(operationId), String.valueOf(personStatusId)});
            if (cursor == null)
                return null;

            int allowedOperationId = SQLiteHelper.getInt(cursor,
                    "AllowedOperationID", -1);
            boolean isEnabled = SQLiteHelper.getBoolean(cursor,
                    "Is_Enabled", false);
            boolean isDefault = SQLiteHelper.getBoolean(cursor,
                    "Is_Default", false);
            result = new PersonOperationPersonStatus();
            result.setId(allowedOperationId);
            // Both keys are copied from the parameters, which the query matched on.
            result.setOperationId(operationId);
            result.setPersonStatusId(personStatusId);
            result.setIsEnabed(isEnabled);
            result.setIsDefault(isDefault);
        }catch (Exception ex){
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns one PersonOrganisation per membership row, or null when there are none or the query
     * throws. Errors are printed but not logged.
     */
    public List<PersonOrganisation> getPersonOrganisations (long personId){
        Cursor cursor = null;
        List<PersonOrganisation> organisations = null;
        try {
            cursor =  getDatabaseHelper().getFiltered( "PersonOrganisations",
                    DataContract.personOrganisationsProjection,
                    "PersonID=" +  personId);
            if (cursor.moveToFirst()) {
                organisations = new ArrayList<>();
                do {
                    int organisationID = SQLiteHelper.getInt(cursor,
                            "OrganisationID",
                            2);
                    organisations.add(new PersonOrganisation(personId, organisationID));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return organisations;
    }

    /**
     * Returns the person's primary organisation with its name. IsPrimary DESC with LIMIT 1 picks a
     * primary row if one exists, otherwise any one membership. Memberships without a matching
     * Organisation row are dropped by the inner join.
     */
    public PersonOrganisation getPrimaryPersonOrganisation (long personId){
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;
        String [] args = new String[]{String.valueOf(personId)};
        try {
            String sql = "SELECT orgs.OrganisationID, org.OrganisationName FROM PersonOrganisations"
                    + " orgs INNER JOIN Organisation org ON orgs.OrganisationID = org.OrganisationID " +
                    "WHERE orgs.PersonID = ? ORDER BY IsPrimary DESC LIMIT 1";
            cursor =  getDatabaseHelper().getRawQuery(sql,args);
            if (cursor.moveToFirst()) {
                int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation = new PersonOrganisation();
                personOrganisation.setOrganisationId(organisationId);
                personOrganisation.setOrganisationName(organisationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return personOrganisation;
    }

    /**
     * Returns the organisation only if the person is a member of it, otherwise null.
     */
    public PersonOrganisation getPersonOrganisation (long personId, int organisationId){
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;
        String [] args = new String[]{String.valueOf(personId), String.valueOf(organisationId)};
        try {
            String sql = "SELECT org.OrganisationID, org.OrganisationName FROM PersonOrganisations" +
                    " po INNER JOIN Organisation org ON po.OrganisationID = org.OrganisationID " +
                    "WHERE po.PersonID = ? AND  org.OrganisationID = ?" +
                    "LIMIT 1";
            cursor =  getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToFirst()) {
                String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation = new PersonOrganisation();
                // Taken from the parameter, which the query matched on.
                personOrganisation.setOrganisationId(organisationId);
                personOrganisation.setOrganisationName(organisationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return personOrganisation;
    }

    /**
     * Queues a membership row in PersonOrganisationsForUpload, always flagged as primary. Returns
     * true only when the insert result is above zero.
     */
    public boolean insertPersonOperation(long personId, int organisationId){
        ContentValues contentValues = new ContentValues();
        Date date = new Date();
        // DateModified and TimeStamp both get this one instant.
        String dateModified = TimeHelper.toString(date);
        boolean success = false;
        try{
            contentValues.put("PersonID", personId);
            contentValues.put("OrganisationID", organisationId);
            contentValues.put("IsPrimary", true);
            contentValues.put("DateModified", dateModified);
            // Stored as an explicit NULL rather than left out of the insert.
            contentValues.putNull("ChangeState");
            contentValues.put("TimeStamp", dateModified);
            long results = getDatabaseHelper().insert("PersonOrganisationsForUpload", contentValues);
            if (results > 0)
                success = true;
        }catch (Exception ex){
            logger.error("DataService.getPersonOrganisation :: Error inserting new record to PersonOrganisationForUpload. " +
                    ex.getMessage()
            );
        }
        logger.debug("Inserted a new record to PersonOrganisationForUploadTable table.");
        return success;
    }

    /**
     * Returns all role types of one organisation, or null when there are none or the query throws.
     * A missing colour defaults to red (#FF0000) here.
     */
    public List<PersonRoleType> getPersonRoleTypes (int organisationId){
        List<PersonRoleType> list = null;
        Cursor cursor = null;
        try {
            cursor =  getDatabaseHelper().getFiltered( "RoleType", DataContract.personRoleTypesProjection,
                    "OrganisationID=" +  organisationId);
            if (cursor.moveToFirst()){
                list = new ArrayList<>();
                do {
                    int roleTypeId = SQLiteHelper.getInt(cursor, "RoleTypeID", 0);
                    String roleName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String prefix = SQLiteHelper.getString(cursor, "Prefix", "");
                    String typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");
                    PersonRoleType roleType = new PersonRoleType();
                    roleType.setTypeId(roleTypeId);
                    roleType.setTypeName(roleName);
                    roleType.setTypeColour(typeColour);
                    roleType.setPrefix(prefix);
                    roleType.setOrganisationId(organisationId);
                    list.add(roleType);
                }while (cursor.moveToNext());
                logger.info("Fetched person role types for organisation ID=" + organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the role type, or null when no row matches. The cursor is only closed when the query
     * and reads succeed, because nothing here catches exceptions. A missing colour defaults to
     * white (#FFFFFF) here.
     */
    public PersonRoleType getPersonRoleType (int roleTypeId){
        PersonRoleType personRoleType = null;
        String roleName,prefix,typeColour;
        Cursor cursor =  getDatabaseHelper().getFiltered( "RoleType", DataContract.personRoleTypesProjection,
                "RoleTypeID=" +  roleTypeId);
        if (cursor.moveToFirst()){
            roleName = SQLiteHelper.getString(cursor, "TypeName", "");
            typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FFFFFF");
            int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", 0);
            prefix = SQLiteHelper.getString(cursor, "Prefix", "");
            personRoleType = new PersonRoleType();
            personRoleType.setTypeId(roleTypeId);
            personRoleType.setTypeName(roleName);
            personRoleType.setTypeColour(typeColour);
            personRoleType.setOrganisationId(organisationId);
            personRoleType.setPrefix(prefix);
        }
        // Logged whether or not a row was found.
        logger.info("Fetched user role details for role ID=" + roleTypeId);
        cursor.close();
        return personRoleType;
    }

    /**
     * Matches the name case-insensitively by upper-casing both sides. Returns 0 when nothing
     * matches or the query throws.
     */
    public int getPersonRoleTypeID (String roleTypeName, int organisationId){
        Cursor cursor = null;
        int roleTypeId = 0;
        try {
            String sql = "SELECT " +
                    "RoleTypeID, TypeName" +
                    " FROM RoleType WHERE " +
                    "OrganisationID = ? AND "
                    + "UPPER(TypeName) = ? LIMIT 1";
            String [] args = new String[]{
                    String.valueOf(organisationId), roleTypeName.toUpperCase()
            };
            cursor = getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToNext()) {
                roleTypeId =  cursor.getInt(cursor.getColumnIndex("RoleTypeID"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return roleTypeId;
    }

    /**
     * Returns null when no role type matches the ID in that organisation, or when the query
     * throws.
     */
    public String getPersonRoleTypeName (int roleTypeId, int organisationId){
        Cursor cursor = null;
        String typeName = null;
        try {
            String sql = "SELECT TypeName"
                    + " FROM RoleType WHERE " +
                    "OrganisationID = ? AND "
                    + "RoleTypeID = ? LIMIT 1";
            String [] args = new String[]{
                    String.valueOf(organisationId), String.valueOf(roleTypeId)
            };
            cursor = getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToFirst()) {
                typeName = SQLiteHelper.getString(cursor,"TypeName","");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return typeName;
    }

    /**
     * Returns -1 when no row matches, or when the query or the colour parsing throws. As an
     * Android ARGB int, -1 is 0xFFFFFFFF, which is opaque white, so the fallback cannot be told
     * apart from a stored white.
     */
    public int getRoleTypeColour (int roleId) {
        Cursor cursor = null;
        int colour = -1;
        String sql = "SELECT TypeColour FROM " +
                "RoleType WHERE " +
                "RoleID = ?";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(roleId)});
            if (cursor.moveToNext()) {
                colour = ColourHelper.hexStringToColour(cursor.getString(cursor.getColumnIndex("TypeColour")));
            }
        } catch (Exception ex) {
            // colour keeps its default value
        } finally {
            cursor.close();
        }
        return colour;
    }
}
