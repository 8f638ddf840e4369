package ie.telrelix.gticket.data;
import android.database.Cursor;
import android.database.SQLException;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonRoleType;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

  private static final Logger logger = LoggerFactory.getLogger(DataService.class);

  public List<PersonRoleType> getDutyRosterRoleTypes(int eventID, int locationID, String minDate, String maxDate) {
    String[] args = new String[] { String.valueOf(eventID), String.valueOf(locationID), minDate, maxDate };
    // Stays null when no rows match, so callers get null rather than an empty list.
    List<PersonRoleType> result = null;
    // The end bound is exclusive: a roster ending exactly at maxDate is left out.
    String query = "SELECT UserRoleID, ur.TypeName, ur.TypeColour FROM DutyRoster dr INNER JOIN RoleType ur " + "ON ur.RoleTypeID = dr.UserRoleID WHERE dr.EventID = ? AND dr.LocationID = ? AND (StartTime >= ? AND EndTime < ?) ORDER BY ur.TypeName";
    Cursor cur = getDatabaseHelper().getRawQuery( query, args);
    if (cur.moveToFirst()) {
      result = new ArrayList<>();
      do {
        int typeID = SQLiteHelper.getInt(cur, "UserRoleID", 0);
        String typeName = SQLiteHelper.getString(cur, "TypeName", "");
        // Red is used when a role type has no colour.
        String typeColour = SQLiteHelper.getString(cur, "TypeColour", "#FF0000");
        PersonRoleType rt = new PersonRoleType(typeID, typeName, typeColour);
        result.add(rt);
      } while (cur.moveToNext());
    }
    logger.debug("Fetched duties for Location ID=" + locationID + " from " + minDate + " to " + maxDate);
    cur.close();
    return result;
  }

  public List<PersonInfo> getStaffListByEventId(int eventId) {
    Cursor cursor = null;
    List<PersonInfo> staffList = new ArrayList<>();
    // GROUP BY keeps one row per person. StatusID can be null through the outer join, and -1 is
    // then the fallback.
    String query = "SELECT DISTINCT dri.PersonID,p.FirstName,p.LastName,stat.StatusID FROM DutyRosterIndividual dri "
        + "INNER JOIN Person p ON p.PersonID = dri.PersonID"
        + " LEFT OUTER JOIN PersonStatus stat ON stat.StatusID = dri.UserStatusID"
        + " WHERE dri.EventID = ? "
        + "GROUP BY dri.PersonID, p.FirstName,p.LastName"
        + " ORDER BY p.FirstName,p.LastName";
    String[] args = new String[] {String.valueOf(eventId)};
    try {
      cursor = getDatabaseHelper().getRawQuery(query,args);
      if (cursor.moveToFirst()) {
        do {
          long personId = SQLiteHelper.getLong(cursor, "PersonID", -1L);
          String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
          String lastName = SQLiteHelper.getString(cursor, "LastName", "");
          int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
          PersonInfo pi = new PersonInfo();
          pi.setPersonId(personId);
          pi.setFirstName(firstName);
          pi.setLastName(lastName);
          pi.setPersonStatusId(statusId);
          staffList.add(pi);
        } while (cursor.moveToNext());
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return staffList;
  }

  //Returns staff list consisting of persons assigned to an event, with their current assigned status
  public List<PersonInfo> getCurrentStaffListByEventId(int eventId) {
    Cursor cursor = null;
    List<PersonInfo> currentStaffList = new ArrayList<>();
    String query = "SELECT p.PersonID,"
        + "p.FirstName,"
        + "p.LastName,"
        + " CASE WHEN dri.IndividualID = pcs.IndividualID"
        + " AND dri.EventID = " + eventId
          + " THEN dri.UserStatusID ELSE 9 END "
        + "AS StatusID "
        + " FROM Person p "
        + "LEFT JOIN PersonCurrentStatus pcs "
        + "ON p.PersonID = pcs.PersonID "
        + " LEFT JOIN DutyRosterIndividual dri "
        + "ON dri.IndividualID = pcs.IndividualID "
        + " WHERE p.PersonID IN "
        + "  ( SELECT DISTINCT dri.PersonID"
        + " FROM Person p INNER JOIN DutyRosterIndividual dri"
        + " ON p.PersonID = dri.PersonID"
        + "   WHERE dri.EventID = " + eventId + " )"
        + " ORDER BY p.FirstName COLLATE NOCASE"
        + ",p.LastName COLLATE NOCASE ";
    try {
      // Nothing is bound because eventId is already written into the query.
      cursor = getDatabaseHelper().getRawQuery(query,null);
      if (cursor.moveToFirst()) {
        do {
          long personId = SQLiteHelper.getLong(cursor, "PersonID", -1L);
          String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
          String lastName = SQLiteHelper.getString(cursor, "LastName", "");
          int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
          PersonInfo pi = new PersonInfo();
          pi.setPersonId(personId);
          pi.setFirstName(firstName);
          pi.setLastName(lastName);
          pi.setPersonStatusId(statusId);
          currentStaffList.add(pi);
        } while (cursor.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return currentStaffList;
  }

  public int countDutyRosters(int eventID, int locationID, String minDate, String maxDate) {
    String[] params = new String[] {String.valueOf(eventID), String.valueOf(locationID), minDate, maxDate };
    // Counts DutyRoster rows only. getDutyRosterRoleTypes joins RoleType, so rosters without a
    // matching role type are counted here but not listed there.
    return getDatabaseHelper().getCount("DutyRoster", "EventID = ? AND LocationID = ? AND StartTime >= ? AND EndTime < ?", params);
  }

  public List<DutyRosterIndividual> getDutyRosterIndividuals(int dutyID) {
    List<DutyRosterIndividual> result = new ArrayList<>();
    Cursor cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "DutyID = ?",
        new String[] { String.valueOf(dutyID) });
    if (cur.moveToFirst()) {
      do {
        DutyRosterIndividual dri = new DutyRosterIndividual(cur);
        if (dri != null)
          result.add(dri);
      } while (cur.moveToNext());
      logger.debug("Fetched data roster individuals with Duty ID=" + dutyID);
    }
    cur.close();
    return result;
  }

  public List<DutyRosterIndividual> getDutyRosterIndividuals(int dutyID, int locationID) {
    List<DutyRosterIndividual> result = new ArrayList<>();
    // Individuals with no LocationID match any location.
    Cursor cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "DutyID" +
            " = ? AND (LocationID = ? OR LocationID IS NULL)",
        new String[] { String.valueOf(dutyID), String.valueOf(locationID) });
    if (cur.moveToFirst()) {
      do {
        DutyRosterIndividual dri = new DutyRosterIndividual(cur);
        if (dri != null)
          result.add(dri);
      } while (cur.moveToNext());
      logger.debug("Fetched data roster individuals with Duty ID=" + dutyID);
    }
    cur.close();
    return result;
  }

  public List<DutyRosterIndividual> getDutyRosterIndividuals(int locationID, int eventID, String minDate, String maxDate) {
    List<DutyRosterIndividual> result = new ArrayList<>();
    // The array starts with eventID, not locationID as in the signature, because it must follow
    // the placeholder order of the where clause.
    String[] params = new String[] { String.valueOf(eventID), String.valueOf(locationID), minDate, maxDate };
    Cursor cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "EventID" +
        " = ? AND LocationID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime <= ?))", params);
    if (cur.moveToFirst()) {
      do {
        result.add(new DutyRosterIndividual(cur));
      } while (cur.moveToNext());
      logger.debug("Fetched data from DutyRosterIndividual for Location ID=" + locationID + " from " + minDate + " to " + maxDate);
    }
    cur.close();
    return result;
  }

  /**
   * whereClause goes into the query as given, so values should come through parameters. Returns
   * the first matching row, or null when none matches or the query fails.
   */
  public DutyRosterIndividual getDutyRosterIndividual(String whereClause, String[] parameters) {
    logger.debug("get DRI from DB");

    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;

    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,
          parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (SQLException sex) {
      logger.error(sex.getMessage());
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

  /**
   * id is matched against DutyID. Only the first row for that duty and person is returned.
   */
  public DutyRosterIndividual getDutyRosterIndividual(int id, long personID) {
    String[] parameters = new String[] {String.valueOf(id), String.valueOf(personID)};
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "DutyID" +
              " = ? AND PersonID = ?", parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }

    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

  public DutyRosterIndividual getDutyRosterIndividual(long individualID) {

    String where = "IndividualID = ?";
    String[] parameters = new String[] {String.valueOf(individualID)};
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "IndividualID = ?",
          parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }

    // A pending upload copy, if any, takes precedence over the stored record
    if (dutyRosterIndividual != null) {
      where = "IndividualID = ? AND Version = ?";
      parameters = new String[] { String.valueOf(individualID), String.valueOf(dutyRosterIndividual.getVersion())};
    }

    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualProjection, where,
          parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception exception) {
      logger.error(exception.getMessage());
    } finally {
      // cur may still hold the first cursor, already closed, if the second query throws before
      // reassigning it, so closing is guarded by isClosed.
      if (cur != null && !cur.isClosed()) {
        cur.close();
      }
    }
    return dutyRosterIndividual;
  }

  public DutyRosterIndividual getDutyRosterIndividualGeneric(String whereClause, String[] parameters, String groupBy) {
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {
      // getSingle also takes the groupBy clause. The result is null on no row or on error.
      cur = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,
          parameters, groupBy);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (SQLException sex) {
      logger.error(sex.getMessage());
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

  public List<DutyRosterIndividual> getDutyRosterIndividualListGeneric(String whereClause, String[] parameters, String groupBy) {
    // Stays null when no rows match or the query fails, never an empty list.
    List<DutyRosterIndividual> dutyRosterIndividuals = null;
    Cursor cur = null;
    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,
          parameters);
      if (cur.moveToFirst()) {
        do {
          DutyRosterIndividual dutyRosterIndividual = new DutyRosterIndividual(cur);
          if (dutyRosterIndividuals == null) {
            dutyRosterIndividuals = new ArrayList<>();
          }
          dutyRosterIndividuals.add(dutyRosterIndividual);
        } while (cur.moveToNext());
      }
    } catch (SQLException sex) {
      logger.error(sex.getMessage());
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividuals;
  }

  public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventId, long personId, String minDateTime, String maxDateTime) {
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {

      // A null DutyID and LocationID marks an individual not yet placed on a duty. The plan window
      // includes both bounds, and only the first matching row is returned.
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection,
          "DutyID IS NULL AND LocationID IS NULL " +
              "AND EventID = ? AND PersonID = ? "
              + "AND (PlanStartTime >= ? AND PlanEndTime <= ?)",
          new String[] { String.valueOf(eventId), String.valueOf(personId), minDateTime, maxDateTime });

      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }

    return dutyRosterIndividual;
  }

  public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventID, long personId, String currentDate) {
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {

      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection,
          "DutyID IS NULL AND LocationID IS NULL "
              + "AND EventID = ? AND PersonID = ? "
              + "AND PlanStartTime >= date('now','localtime') AND PlanStartTime < date('now','localtime','1 day')",
          new String[] { String.valueOf(eventID), String.valueOf(personId) });
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }


}
