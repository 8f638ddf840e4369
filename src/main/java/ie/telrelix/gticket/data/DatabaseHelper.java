/*
 * Wraps one SQLite file, opened directly by path in read-write mode, behind a process-wide
 * singleton reached through getInstance. The query, count and CRUD helpers all run on the shared
 * database field, so they rely on openDatabase having succeeded first. getPrimaryKey gives out
 * keys from per-table ranges kept in a PrimaryKeys table, seeded from the device database id.
 * Backup closes the file, copies it to the storage card backup folder and reopens it. Restore
 * closes it, replaces it with the backup copy and reopens it, returning the live handle to the
 * replication client.
 */
package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.io.StorageHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.replication.client.service.IDatabaseBackupRestore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends SQLiteOpenHelper implements IDatabaseBackupRestore {

    private static final Logger logger = LoggerFactory.getLogger(DatabaseHelper.class);

    /**
     * Set by the constructor and read by openDatabase, exportDatabaseToExternalStorage and
     * restoreDatabase, so all three work on the same file.
     */
    private static String databaseFilePath;

    /**
     * Filled by openDatabase rather than by SQLiteOpenHelper; restoreDatabase sets it to null
     * while it swaps the file.
     */
    private SQLiteDatabase database;

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile DatabaseHelper sInstance;

    /**
     * Constructor should be private to prevent direct instantiation. make call to
     * static method "getInstance()" instead.
     */
    private DatabaseHelper(Context context) {
        // The version comes from preferences, and onUpgrade writes the new version back there, so
        // the next construction opens at that version.
        super(context, Consts.REPLICATION_LOCAL_DATABASE_NAME == null ? "DemoHHReplication" : Consts.REPLICATION_LOCAL_DATABASE_NAME, null, PreferencesHelper.getDatabaseVersion());
        databaseFilePath = "/data/data/ie.telrelix.liveqa/databases/" + (Consts.REPLICATION_LOCAL_DATABASE_NAME == null ? "ActiveConnexHHReplication2" : Consts.REPLICATION_LOCAL_DATABASE_NAME);
        // Opening here means getInstance hands back a helper whose database is already open,
        // unless the open failed.
        openDatabase();
    }

    /**
     * To access this class call: DatabaseHelper.getInstance(context);
     */
    public static DatabaseHelper getInstance(Context context) {
        // Double check locking pattern
        if (sInstance == null) { // Check for the first time
            // Locks the class monitor, the same one closeDatabase takes, so creating and tearing
            // down the instance cannot interleave.
            synchronized (DatabaseHelper.class) { // Check for the second time.
                // if there is no instance available... create new one
                if (sInstance == null) {
                    // Only the first caller's context is used; later calls ignore their argument
                    // until closeDatabase clears the instance.
                    sInstance = new DatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates no tables; the data lives in the existing file that openDatabase opens by path.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // leave empty
    }

    /**
     * Open Database
     *
     * @throws SQLException
     */
    public void openDatabase() throws SQLException {
        // Opens only when there is no handle or it was closed, so repeated calls keep the current
        // handle.
        if (database == null || !database.isOpen()) {
            try {
                database = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException e) {
                // A failed open is printed and swallowed, leaving the field unchanged.
                e.printStackTrace();
            }
        }
    }
    @Override
    public synchronized void close() {

        // Closes the directly opened handle as well as any handle the super class opened through
        // getWritableDatabase.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * close the DatabaseHelper instance, allowing all open resources to be closed.
     */
    public static synchronized void closeDatabase() {
        if (sInstance != null) {
            sInstance.close();
            // Clearing the instance makes the next getInstance build a new helper, which opens the
            // file again.
            sInstance = null;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.error("Upgrading database from version " + oldVersion + " to " + newVersion
                + " (it will destroy all old data)");
        // Stores the new version so later constructions pass it to super; onCreate is empty, so no
        // tables change here.
        PreferencesHelper.setDatabaseVersion(newVersion);
        onCreate(db);
    }

    /**
     * restoreDatabase and the backup path replace or reopen this handle, so fetch it again after
     * either rather than keeping an old one.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }


    /**
     * CRUD operations
     */
    public Cursor getAll(String tableName, String[] columns) {
        // Returns every row, unfiltered and unordered; a null columns array selects all columns.
        return database.query(tableName, columns, null, null, null, null, null);
    }

    public Cursor getAll(String table, String column, String[] whereValues) {
        // One placeholder per value, e.g. three values give "?,?,?" and the query "... WHERE col
        // IN (?,?,?)"; an empty array makes makePlaceholders throw.
        String questionMarks = makePlaceholders(whereValues.length);
        String query = "SELECT * FROM " + table + " WHERE " + column + " IN (" + questionMarks + ")";
        return database.rawQuery(query, whereValues);
    }

    /**
     * Same as getAll() but in ASC order
     *
     * @param tableName
     * @param columns
     * @param orderColumn
     * @return
     * @throws SQLException
     */
    public Cursor getOrdered(String tableName, String[] columns, String orderColumn)
            throws SQLException {
        // distinct is true, so duplicate rows are dropped before sorting ascending by orderColumn.
        return database.query(true, tableName, columns, null, null, null, null, orderColumn + " ASC", null);
    }

    public Cursor getFiltered(String table, String[] columns, String where) throws SQLException {
        // The where text is used as given with no arguments, so any values must already be written
        // into it.
        return database.query(true, table, columns, where, null, null, null, null, null);
    }

    public Cursor getFiltered(String table, String[] columns, String where, String[] whereArgs) throws SQLException {
        return database.query(true, table, columns, where, whereArgs, null, null, null, null);
    }

    /**
     * Select data from database with where clause, and put them in order, and call distinct()
     *
     * @param table
     * @param columns
     * @param where
     * @param sortColumn
     * @return
     * @throws SQLException
     */
    public Cursor getFilteredOrdered(String table, String[] columns, String where, String sortColumn)
            throws SQLException {
        return database.query(true, table, columns, where, null, null, null, sortColumn + " ASC", null);
    }

    /**
     * Select data from database with where clause, with passed in sort method, and call distinct()
     *
     * @param table
     * @param columns
     * @param where
     * @param sortColumn
     * @param isDESC
     * @return
     * @throws SQLException
     */
    public Cursor getFilteredOrdered(String table, String[] columns, String where,
                                     String sortColumn, boolean isDESC) throws SQLException {
        String sort = isDESC ? " DESC" : " ASC";

        // The flag only picks the direction appended to the column, e.g. "Name" with isDESC true
        // sorts by "Name DESC".
        return database.query(true, table, columns, where, null, null, null, sortColumn + sort, null);
    }

    /**
     * Select data from database with where clause and arguments, ordered by the given
     * sort expression, and call distinct()
     *
     * @param table
     * @param columns
     * @param where
     * @param whereArgs
     * @param sortColumn
     * @return
     * @throws SQLException
     */
    public Cursor getFilteredOrdered(String table, String[] columns, String where, String[] whereArgs,
                                     String sortColumn) throws SQLException {
        // Unlike the other overloads, sortColumn is passed through unchanged, so the caller adds
        // any ASC or DESC.
        return database.query(true, table, columns, where, whereArgs, null, null, sortColumn, null);
    }

    /**
     * @param table
     * @param columns
     * @param whereClause
     * @param whereArgs
     * @return
     * @throws SQLException
     */
    public Cursor getSingle(String table, String[] columns, String whereClause, String[] whereArgs)
            throws SQLException {
        // Limit "1" returns at most one row; moveToFirst puts the cursor on it, and its result is
        // ignored, so on no match callers must check the count before reading.
        Cursor cursor = database.query(table, columns, whereClause, whereArgs, null, null, null, "1");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public int getUnSyncQATotal(){
        // Counts QA rows whose ChangeState is null or empty by selecting their QAID values and
        // taking the cursor's row count.
        String sql = "Select QAID from QA WHERE ChangeState IS NULL OR ChangeState='';";
        Cursor mycursor = database.rawQuery(sql, null);
        int icount = mycursor.getCount();
        mycursor.close();
        return icount;
    }

    public Cursor getSingle(String table, String[] columns, String whereClause, String[] whereArgs,
                            String sortColumn) throws SQLException {
        // Same as the other getSingle, but the single row returned is the first in sortColumn
        // order.
        Cursor cursor = database.query(table, columns, whereClause, whereArgs, null, null, sortColumn,
                "1");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public int getCount(String tableName) {
        // Counts by loading every row and reading the cursor's count.
        String query = "SELECT * FROM " + tableName;
        Cursor mycursor = database.rawQuery(query, null);
        int icount = mycursor.getCount();
        mycursor.close();
        return icount;
    }

    public int getCount(String table, String where, String[] whereArgs) {
        // where is inserted as raw SQL after WHERE; its ? placeholders take whereArgs in order.
        String query = "SELECT * FROM " + table + " WHERE " + where;
        Cursor mycursor = database.rawQuery(query, whereArgs);
        int icount = mycursor.getCount();
        mycursor.close();
        return icount;
    }

    public int getCount(String query, String[] whereArgs) {
        // The caller supplies the whole statement; the result is its row count.
        Cursor mycursor = database.rawQuery(query, whereArgs);
        int icount = mycursor.getCount();
        mycursor.close();
        return icount;
    }

    public Cursor getRawQuery(String query, String[] whereArgs) {
        // The caller owns the returned cursor and must close it.
        return database.rawQuery(query, whereArgs);
    }

    public List<String> getColumnNames(String tableName) {
        Cursor c = null;
        ArrayList<String> cols = null;

        try {
            // LIMIT 1 is enough because only the result's column names are read, not its rows.
            c = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);

            if (c != null) {
                cols = new ArrayList<>(Arrays.asList(c.getColumnNames()));
            }

        } catch (Exception ex) {
            // Any error, such as a missing table, is logged at verbose level and leaves cols null,
            // so the caller gets null rather than an empty list.
            Log.v(tableName, ex.getMessage(), ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return cols;
    }

    public boolean exists(String table, String where, String[] whereArgs) {
        Cursor cursor = database.rawQuery("SELECT * FROM " + table + " WHERE " + where, whereArgs);

        int count = cursor.getCount();
        cursor.close();
        // True when at least one row matches.
        return count >= 1;
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return database.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        // Returns the number of rows changed.
        return database.update(table, values, where, whereArgs);
    }

    public void delete(String table, String where, String[] whereArgs) {
        database.delete(table, where, whereArgs);
    }

    public boolean delete(String table, long id) {
        // Deletes by the _id column; true only if at least one row was removed.
        return database.delete(table, "_id=" + id, null) > 0;
    }

    public int deleteAll(String table) {
        // The where clause "1" matches every row and makes SQLiteDatabase.delete return the number
        // removed.
        return database.delete(table, "1", null);
    }

    public String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity fits exactly: len question marks and len - 1 commas, e.g. 3 gives
            // "?,?,?", five characters.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * synchronized so two callers cannot read the same LastKey and get the same key.
     */
    public synchronized long getPrimaryKey(final String tableName) throws Exception {
        long primaryKey = -1;

        Cursor c = null;

        try {

            // Get the last used PK from the tables table and add 1
            c = database.rawQuery("SELECT LastKey, UpperLimit FROM PrimaryKeys WHERE TableName = '" + tableName + "'", null);


            // An existing row holds the last key given out for the table and the exclusive top of
            // its range.
            if (c.moveToFirst()) {
                long lastKey = c.getLong(c.getColumnIndex("LastKey"));
                long upperLimit = c.getLong(c.getColumnIndex("UpperLimit"));

                // E.g. with device id 1 and LastKey 4294967296, the next key is 4294967297.
                primaryKey = lastKey + 1;

                // The top is exclusive: a key equal to UpperLimit is the first key of the next
                // device id's range, so it throws instead.
                if (primaryKey >= upperLimit)
                {
                    String message = "Primary Key for Table " + tableName + " (value = " + primaryKey +
                                     ") has exceeded its limit ("+ upperLimit +")";
                    throw new Exception(message);
                }

                // Increment the last key
                ContentValues lastKeyValues = new ContentValues();
                lastKeyValues.put("LastKey", primaryKey);

                // Stores the key just given out as LastKey, so the next call returns one more.
                update("PrimaryKeys", lastKeyValues, " TableName = ?", new String[] { tableName });

            } else {

                // This is the first time we are keying a row on the current table
                int deviceDBId = getDeviceDatabaseID();

                // Shift the device database id to the left by 32 bits
                primaryKey = ((long) deviceDBId) << 32;

                // Create a lastKey entry for the current table
                ContentValues createKey = new ContentValues();
                createKey.put("TableName", tableName);
                // The table's first key is the range base itself, e.g. device id 3 gives 3 << 32 =
                // 12884901888, returned now and stored as LastKey.
                createKey.put("LastKey", primaryKey);

                // The limit is the next device id's base, e.g. 4 << 32 = 17179869184, giving each
                // device 2^32 keys per table.
                long UpperLimit = ((long) deviceDBId + 1) << 32;
                createKey.put("UpperLimit", UpperLimit);

                insert("PrimaryKeys", createKey);

            }

        } catch (Exception ex) {

            String message = "Database Helper: Exception generating primary key for table: " + tableName;

            logger.error(message, ex);

            // Every failure, including the limit exception above, is logged and rethrown with the
            // table name, so no key is returned.
            throw new Exception(message, ex);
        } finally {

            if (c != null) {
                c.close();
            }
        }

        logger.debug("Table: " + tableName + " generated Primary Key = " + primaryKey);


        return primaryKey;
    }

    public int getDeviceDatabaseID() throws Exception
    {
        Cursor c = null;
        int deviceDatabaseId;

        try {

            // Get the Device Database Id from repDatabaseConfig
            c = database.rawQuery("SELECT int_DeviceDatabaseId FROM repDatabaseConfig WHERE nv_DatabaseName = '" + Consts.REPLICATION_LOCAL_DATABASE_NAME + "'", null);

            // Reads the id from the repDatabaseConfig row named after the local database; a
            // missing row counts as an error.
            if (c.moveToFirst()) {
                deviceDatabaseId = c.getInt(c.getColumnIndex("int_DeviceDatabaseId"));
            } else {
                logger.error("Database Helper: Exception reading Device Database ID for Database " + Consts.REPLICATION_LOCAL_DATABASE_NAME +
                        " from repDatabaseConfig. ");

                // Caught just below and wrapped again, so callers see the generic message with
                // this one as its cause.
                throw new Exception("Database Helper: Exception reading Device Database ID  for " + Consts.REPLICATION_LOCAL_DATABASE_NAME +
                        "from repDatabaseConfig.");
            }

        } catch (Exception ex) {

            logger.error("Database Helper: Exception reading Device Database ID from repDatabaseConfig. ", ex);

            throw new Exception("Database Helper: Exception reading Device Database ID from repDatabaseConfig.", ex);
        } finally {

            if (c != null) {
                c.close();
            }
        }

        return deviceDatabaseId;
    }

    @Override
    public SQLiteDatabase backupDatabase(SQLiteDatabase database, String backupFileName) {
        boolean dbExported = false;

        try {
            // The export closes and reopens the database, so on success the handle returned comes
            // from getDatabase after the reopen.
            dbExported = exportDatabaseToExternalStorage(backupFileName);
        } catch (Exception ex) {
            logger.error("Failed to save database: " + ex.getMessage());
            // Both an exception and a false export result give null, telling the caller the backup
            // did not happen.
            return null;
        }

        // Return the reopened database if the export succeeded
        if (dbExported) {
            return getDatabase();
        }
        return null;
    }

    /**
     * Replaces the current database with the given backup file
     */
    @Override
    public SQLiteDatabase restoreDatabase(String backupFileName) {

        try {
            if (database != null) {
                if (database.isOpen()) {
                    // The handle is closed and cleared before the file is replaced, so the file is
                    // not overwritten while open.
                    database.close();
                }
                database = null;
            }

            File currentDb = new File(databaseFilePath);

            // Looks in the backup folder from preferences, the same place
            // exportDatabaseToExternalStorage writes to.
            File backUpFile = FileHelper.createFile(PreferencesHelper.getStorageCardFolderBackup(), backupFileName);
            if (backUpFile.exists()) {
                if (currentDb.exists()) {
                    currentDb.delete();
                }
                // The old file is deleted first, then the backup copied into its place and opened.
                FileHelper.copyFile(backUpFile, currentDb);
                // Reopen database
                openDatabase();
            } else {
                // With no backup file the current database is reopened unchanged, and null reports
                // that nothing was restored.
                openDatabase();
                return null;
            }

        } catch (Exception ex) {
            // After an exception the error is only logged and the field's current value is
            // returned, which may be null.
            logger.error("Failed to restore databse " + databaseFilePath + " " + ex.getLocalizedMessage());
        }

        return database;
    }

    public boolean exportDatabaseToExternalStorage(String backupFileName) throws IOException {
        // Checking if handheld got connected to PC, or SD card failure
        if (!StorageHelper.mediaMounted()) {
            // No copy is made when the media check fails, and the database stays open.
            return false;
        }

        File currentDb = new File(databaseFilePath);
        if (!currentDb.exists()) {
            // Nothing to copy when the file is missing; the database is left as it was.
            return false;
        }

        // First close the sqlDatabase
        try {
            // close() is this class's override, closing both the direct handle and the super
            // class's, so the file is copied with no connection open.
            close();

            File backUpFile = FileHelper.createFile(PreferencesHelper.getStorageCardFolderBackup(),backupFileName);
            // copy the current inner database file into the SD card
            FileHelper.copyFile(currentDb, backUpFile);

            // Now ensure the database is closed properly
            getWritableDatabase().close();

            // Reopen database
            openDatabase();
            // The copy succeeded and the database is open again.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // After an I/O failure the database is reopened before false is returned, so later
            // queries still have a handle.
            openDatabase();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            // An SQLException returns false without calling openDatabase, so the handle stays
            // closed until openDatabase runs again.
            return false;
        }
    }
}
