package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.models.PersonAllowedRole;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads person roles, statuses and tags from the local database through DatabaseHelper. Lookups
 * return null when no row matches. List queries return an empty list instead, except
 * getPersonTags, which returns null on failure.
 */
public class DataService {
  private static final Logger logger = LoggerFactory.getLogger(DataService.class);

  /**
   * Get list of all allowed roles assinged to this person
   *
   * @param iPersonId ID of person whose allowed roles we want
   */
  public List<PersonAllowedRole> getPersonAllowedRoleTypes(long iPersonId) {
    List<PersonAllowedRole> roles = new ArrayList<>();
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      String where = "PersonID="+iPersonId;
      c = dh.getFiltered("PersonAllowedRoles", DataContract.personAllowedRoleTypesProjection, where);
      if(c.moveToFirst())
      {
        do {
          // get allowed role type id from cursor
          int typeID = SQLiteHelper.getInt(c, "RoleTypeID", -1);
          boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
          PersonAllowedRole role = new PersonAllowedRole();
          role.setTypeId(typeID);
          role.setPersonId(iPersonId);
          role.setPrimary(isPrimary);
          roles.add(role);
        } while (c.moveToNext());
      }
    } catch (Exception ex) {
      // Every exception is swallowed, so a failure mid-iteration returns the roles read so far
      // rather than an empty list.
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return list
    return roles;
  }

  /**
   * Get list of all allowed roles assinged to this person
   *
   * @param iPersonId ID of person whose allowed roles we want
   */
  public List<PersonAllowedRole> getPersonAllowedRoleTypeNames(long iPersonId) {
    List<PersonAllowedRole> roles = new ArrayList<>();
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      // The inner join drops allowed-role rows whose RoleTypeID has no matching RoleType row, so
      // this list can be shorter than the one from getPersonAllowedRoleTypes.
      String sql = "SELECT t.RoleTypeID,t.TypeName "
          + "FROM RoleType t INNER JOIN PersonAllowedRoles r ON t.RoleTypeID = r.RoleTypeID "
          + "WHERE PersonID = ?";
      String[] conds = new String[] {String.valueOf(iPersonId)};
      c = dh.getRawQuery(sql,conds);
      if(c.moveToFirst())
      {
        do {
          // get allowed role type id from cursor
          int iRoleID = SQLiteHelper.getInt(c, "RoleTypeID", -1);
          String sRoleName = SQLiteHelper.getString(c, "TypeName", "");
          roles.add(new PersonAllowedRole(iPersonId, iRoleID, sRoleName));
        }while(c.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return list
    return roles;
  }

  /**
   * Get person's primary allowed role
   *
   * @param iPersonId ID of person whose primary allowed roles we want
   */
  public PersonAllowedRole getPrimaryPersonAllowedRole(long iPersonId) {
    // use raw query, as we want the TOP 1 allowedtype ID
    String sql = "SELECT RoleTypeID, IsPrimary FROM PersonAllowedRoles WHERE PersonID = ? " +
      "ORDER BY IsPrimary DESC LIMIT 1";
    // ORDER BY IsPrimary DESC puts a primary row first. If the person has no primary row, an
    // arbitrary non-primary row is returned with isPrimary false. The result is null only when the
    // person has no rows at all or the query fails.
    String[] conds = new String[] {String.valueOf(iPersonId)};
    PersonAllowedRole role = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getRawQuery(sql,conds);
      if(c.moveToFirst()){
        // read role type id from cursor
        int roleTypeId = SQLiteHelper.getInt(c, "RoleTypeID", -1);
        String roleTypeName = SQLiteHelper.getString(c, "RoleTypeID",  "");
        boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
        // initialize model
        role = new PersonAllowedRole();
        role.setTypeId(roleTypeId);
        role.setTypeName(roleTypeName);
        role.setPersonId(iPersonId);
        role.setPrimary(isPrimary);
      }
    } catch (Exception ex) {
      // A query failure is only printed, so callers see null exactly as if the person had no
      // roles.
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return result
    return role;
  }

  /**
   * Get person's primary allowed role for a specific organisation
   *
   * @param iPersonId ID of person whose primary allowed roles we want
   * @param iOrganisationId ID of organisation
   */
  public PersonAllowedRole getPrimaryPersonAllowedRole(long iPersonId, int iOrganisationId) {
    // use raw query, as we want the TOP 1 allowedtype ID
    String sql = "SELECT AR.RoleTypeID AS RoleTypeID, IsPrimary "
        + "FROM PersonAllowedRoles AR INNER JOIN RoleType RT ON AR.RoleTypeID = RT.RoleTypeID "
        + " WHERE PersonID = ? AND OrganisationID = ? ORDER BY IsPrimary DESC LIMIT 1";
    // The organisation filter applies through the RoleType join. A person whose roles all belong
    // to other organisations gets null.
    String[] conds = new String[] {String.valueOf(iPersonId), String.valueOf(iOrganisationId)};
    PersonAllowedRole role = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getRawQuery(sql,conds);
      if(c.moveToFirst()){
        // read role type from cursor
        int iRoleID = SQLiteHelper.getInt(c, "RoleTypeID", -1);
        boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
        // initialize model
        role = new PersonAllowedRole();
        role.setTypeId(iRoleID);
        role.setPersonId(iPersonId);
        role.setPrimary(isPrimary);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return result
    return role;
  }

  /**
   * Insert a new personallowedroles entry into the upload table
   *
   * @param personRole A PersonAllowedRole to insert into the upload table
   */
  public boolean insertPersonAllowedRoleUpload(PersonAllowedRole personRole) {
    long uploadEntryId;
    ContentValues cv = new ContentValues();
    Date now = new Date();
    String sNow = TimeHelper.toString(now);

    try {
      cv.put("PersonID", personRole.getPersonId());
      cv.put("RoleTypeID", personRole.getRoleTypeId());
      cv.put("DateModified", sNow);
      // ChangeState is written explicitly as NULL on every new upload row.
      cv.putNull("ChangeState");
      cv.put("Timestamp", sNow);
      // execute query
      uploadEntryId = getDatabaseHelper().insert("PersonAllowedRolesForUpload", cv);
      // Only a positive row id counts as success. Any exception is logged and reported as false
      // rather than rethrown.
      return (uploadEntryId > 0);
    }
    catch (Exception ex) {
      logger.error("DataService: Error inserting new record to PersonAllowedRoles. " + ex.getMessage());
      return (false);
    }
  }

  /**
   * Get all available PersonStatus Entries defined
   */
  public List<PersonStatus> getPersonStatusList(int organisationId) {
    List<PersonStatus> personStatusList = new ArrayList<>();
    // StatusKey is the base PersonStatus name and StatusName is the localized name. Only statuses
    // that have a localization row for this organisation are listed.
    String sql = "SELECT  S.[StatusID] AS StatusID, S.[StatusName] AS StatusKey, " +
        "SL.[StatusName] As StatusName," +
        "[Description],[StatusColour],SL.[OrganisationID] As OrganisationID " +
        "FROM [PersonStatus] S " +
        "INNER JOIN [PersonStatusLocalization] SL ON S.StatusID = SL.StatusID " +
        "WHERE SL.OrganisationID = ? ORDER BY S.StatusID";
    String[] conds = new String[] {String.valueOf(organisationId)};
    Cursor c = null;

    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getRawQuery(sql, conds);
      if (c.moveToFirst()){
        do {
          // read data from cursor
          int statusId = SQLiteHelper.getInt(c, "StatusID", -1);
          String statusKey = SQLiteHelper.getString(c, "StatusKey", "");
          String statusName = SQLiteHelper.getString(c, "StatusName", "");
          // White is the fallback colour when StatusColour is missing.
          String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
          String description = SQLiteHelper.getString(c, "Description", "");

          // initialize status object
          PersonStatus status = new PersonStatus();
          status.setStatusId(statusId);
          status.setStatusKey(statusKey);
          // The localized name is upper-cased for display, while StatusKey keeps its stored form.
          status.setStatusName(statusName.toUpperCase());
          status.setDescription(description);
          status.setStatusColour(colour);

          // add status to list
          personStatusList.add(status);
        } while (c.moveToNext());
      }
    } catch (SQLException ex) {
      // Only SQLException is caught here; any other runtime exception propagates to the caller.
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return personStatusList;
  }

  /**
   * Get PersonStatus filtered by id
   *
   * @param iStatusId ID of PersonStatus we're looking for
   */
  public PersonStatus getPersonStatusById(int iStatusId) {
    String where = "StatusID="+iStatusId;
    PersonStatus status = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonStatus", DataContract.personStatusListProjection, where);
      if (c.moveToFirst()) {
        // read data from cursor
        String sName = SQLiteHelper.getString(c, "StatusName", "");
        String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
        String description = SQLiteHelper.getString(c, "Description", "");

        // initialize status object
        status = new PersonStatus();
        // The id comes from the argument, not the cursor; the query only confirms that a row
        // exists.
        status.setStatusId(iStatusId);
        status.setStatusName(sName);
        status.setDescription(description);
        status.setStatusColour(colour);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // return result
    return status;
  }

  /**
   * Get PersonStatus filtered by name
   *
   * @param sName name of PersonStatus we're looking for
   */
  public PersonStatus getPersonStatusByName(String sName) {
    PersonStatus status = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      String where = "StatusName LIKE ?";
      // A null name throws NullPointerException, which the SQLException handler does not catch.
      // SQLite LIKE already ignores ASCII case, and any % or _ in the name acts as a wildcard.
      String[] params = new String[] {sName.toUpperCase()};
      c = dh.getFiltered("PersonStatus", DataContract.personStatusListProjection, where, params);
      if (c.moveToFirst()) {
        // read data from c
        int iStatusId = SQLiteHelper.getInt(c, "StatusID", -1);
        String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
        String description = SQLiteHelper.getString(c, "Description", "");
        // initialize status object
        status = new PersonStatus();
        status.setStatusId(iStatusId);
        // The returned name is the caller's string as given, not upper-cased and not the stored
        // value.
        status.setStatusName(sName);
        status.setDescription(description);
        status.setStatusColour(colour);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // return result
    return status;
  }

  /**
   * Get PersonStatus filtered by name
   *
   * @param personStatusName name of PersonStatus we're looking for
   * @param organisationId Organisation's Id
   */
  public PersonStatus getPersonStatusByName(String personStatusName, int organisationId) {
    // The organisation id is an int, so it is inlined as a bare number; only the name is bound as
    // a parameter.
    StringBuilder sBuilder = new StringBuilder();
    sBuilder.append("OrganisationID=");
    sBuilder.append(organisationId);
    sBuilder.append(" AND StatusName LIKE ?");

    String where = sBuilder.toString();
    // This runs outside the try, so a null name throws before any query is made.
    String[] params = new String[] {personStatusName.toUpperCase()};

    PersonStatus status = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonStatus", DataContract.personStatusListProjection, where, params);
      if (c.moveToFirst()) {
        // read data from c
        int iStatusId = SQLiteHelper.getInt(c, "StatusID", -1);
        String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
        String description = SQLiteHelper.getString(c, "Description", "");
        // initialize status object
        status = new PersonStatus();
        status.setStatusId(iStatusId);
        status.setStatusName(personStatusName);
        status.setDescription(description);
        status.setStatusColour(colour);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // return result
    return status;
  }

  /**
   * Get list of all Tags allocated to this person
   *
   * @param iPersonId ID of person whose tags we want
   */
  public List<PersonTag> getPersonTags(long iPersonId) {
    List<PersonTag> tags = new ArrayList<>();
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonTag", DataContract.personTagsProjection, "PersonID="+iPersonId);
      if(c.moveToFirst()){
        do
        {
          // pull tag data from c
          String sTagNumber = SQLiteHelper.getString(c, "TagNumber", "");
          int iTagType = SQLiteHelper.getInt(c, "TagTypeID", -1);
          int iTagStatus = SQLiteHelper.getInt(c, "TagStatusID", -1);
          boolean bIsPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
          // Create new PersonTag object and add to tag list
          PersonTag tag = new PersonTag();
          tag.setPersonId(iPersonId);
          tag.setTagNumber(sTagNumber);
          tag.setTagStatus(iTagStatus);
          tag.setTagType(iTagType);
          tag.setIsPrimary(bIsPrimary);
          tags.add(tag);
        } while (c.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Unlike the other list queries, a failure returns null rather than an empty or partial
      // list, so callers must check for null.
      return null;
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return list
    return tags;
  }

  /**
   * Get particular tag
   *
   * @param tagNumber String tag number
   * @param tagType Int tag type
   * @return PersonTag
   */
  public PersonTag getPersonTag(String tagNumber, int tagType) {
    // Upper-casing both the argument and the stored TagNumber makes the match case-insensitive. A
    // null tagNumber throws here, before the try.
    String[] params = new String[] {tagNumber.toUpperCase(), String.valueOf(tagType)};
    String where = "UPPER(TagNumber) = ? AND TagTypeID = ?";
    PersonTag tag = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonTag", DataContract.personTagsProjection, where, params);
      // If several rows match, only the first one returned is used.
      if(c.moveToFirst()){
          // pull tag data from cursor
          long personId = SQLiteHelper.getLong(c, "PersonID", -1L);
          int tagStatus = SQLiteHelper.getInt(c, "TagStatusID", -1);
          boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
          int tagID = SQLiteHelper.getInt(c, "TagID", -1);
          int deviceDatabaseID = SQLiteHelper.getInt(c, "int_DeviceDatabaseID", -1);

          // Create new PersonTag object
          tag = new PersonTag();
          tag.setPersonId(personId);
          // The tag number and type are set from the arguments, so the tag number keeps the
          // caller's casing rather than the stored one.
          tag.setTagNumber(tagNumber);
          tag.setTagStatus(tagStatus);
          tag.setTagType(tagType);
          tag.setIsPrimary(isPrimary);
          tag.setTagId(tagID);
          tag.setDatabaseId(deviceDatabaseID);
        }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return result
    return tag;
  }

}
