/*
 * Converts between an Android SQLite database and an in-memory recordset of columns, rows and
 * string-valued fields. CreateRecordset reads a cursor into a gtRecordset and turns each value
 * into text according to a configured per-column type list: dates become T-separated strings,
 * scaled integers become dotted decimals, strings are wrapped in CDATA and blobs become Base64.
 * The table methods go the other way. Each first compiles SQL from the recordset's column list and
 * builds matching parameter lists, then binds every row's field text and executes. State is shared
 * between these steps: m_KeyDict maps "@column" names to field positions, and the timestamp object
 * is raised to the greatest row timestamp written.
 */
package ie.telrelix.replication.recordsetprocessor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import ie.telrelix.clientlib.database.SQLiteParameter;
import ie.telrelix.clientlib.enums.SqlDataType;
import ie.telrelix.clientlib.exceptions.ReplicationException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class RecordsetProcessor {

    private static final String TAG = "GTICKET " + RecordsetProcessor.class.getSimpleName();

    /**
     * Maps the lowercase type names used in column-type lists to SqlDataType. Lookups are
     * case-sensitive, so "Integer" yields null, which later fails as an unimplemented type. Both
     * "float" and "money" map to FLOAT, while "decimal" is handled as a scaled integer.
     */
    private static Map<String, SqlDataType> TypeMap = new HashMap<>();
    
    static {      
        TypeMap.put( "integer", SqlDataType.INTEGER );
        TypeMap.put( "long", SqlDataType.LONG );
        TypeMap.put( "smallint", SqlDataType.SHORT );
        TypeMap.put( "datetime", SqlDataType.DATETIME );
        TypeMap.put( "decimal", SqlDataType.DECIMAL );
        TypeMap.put( "double", SqlDataType.DOUBLE );
        TypeMap.put( "float", SqlDataType.FLOAT );
        TypeMap.put( "money", SqlDataType.FLOAT );
        TypeMap.put( "boolean", SqlDataType.BOOLEAN );
        TypeMap.put( "string", SqlDataType.STRING );
        TypeMap.put( "bytearray", SqlDataType.BYTEARRAY );
        TypeMap.put( "timestamp", SqlDataType.TIMESTAMP );
    }
    
    /**
     * Holds the highest timestamp among written rows. Unless it is set beforehand, a command
     * builder creates it the first time the timestamp column is seen; UpdateTimestamp then only
     * ever raises it.
     */
    private ie.telrelix.replication.recordsetprocessor.gtTimeStamp timeStamp;
    private String timeStampName;
    private boolean m_RemapLocalNames;
    /**
     * Maps local column names to the names used in recordsets, filled by setParameterNameMap; it
     * is read only while m_RemapLocalNames is true.
     */
    private Map<String, String> m_ParNameMap;
    private String m_ChangeStateName;
    private char m_ChangeStateValue;
    private boolean m_UseDatabaseIDKey;
    /**
     * The database id is appended to every row and the column name is used for the appended key
     * column; both are used only when m_UseDatabaseIDKey is set.
     */
    private int m_DeviceDatabaseId = 0;
    private String m_DeviceDatabaseColumnName = "";
    /**
     * Maps column names to type names, filled by setColumnTypes; CreateRecordset refuses to run
     * while it is empty.
     */
    private Map<String, String> m_ColumnTypes;
    
    /**
     * Compiled by the Build...CommandStrings methods and reused for every row; each table call
     * replaces the statements it needs, so they hold one table's layout at a time.
     */
    private SQLiteStatement m_InsertCommand;
    private SQLiteStatement m_UpdateStateCommand;
    private SQLiteStatement m_IsInTableCommand;
    private SQLiteStatement m_UpdateCommand;
    private SQLiteStatement m_DeleteCommand;

    /**
     * Each list runs parallel to its statement: a parameter's position in the list is its 1-based
     * bind index.
     */
    private List<ie.telrelix.clientlib.database.SQLiteParameter> m_InsertParameters;
    private List<ie.telrelix.clientlib.database.SQLiteParameter> m_DeleteParameters;
    private List<ie.telrelix.clientlib.database.SQLiteParameter> m_UpdateStateParameters;
    private List<ie.telrelix.clientlib.database.SQLiteParameter> m_IsInTableParameters;
    private List<ie.telrelix.clientlib.database.SQLiteParameter> m_UpdateParameters;
    
    /**
     * Maps "@" plus a column name to that field's position in each row's field list. Every command
     * builder rebuilds it and SetParameterValues reads it; if a column name repeats, the last
     * position wins.
     */
    private Map<String, Integer> m_KeyDict;

    /**
     * Holds the position of the timestamp column within a row, or -1 when there is none;
     * UpdateTimestamp acts only when it is 0 or more.
     */
    private int m_TimeStampIndex;

    private SQLiteDatabase database;
    
    /**
     * Sets the scale between stored integers and decimal text for DECIMAL columns: with 100, a
     * stored 1234 reads as "12.34". The binding side takes log10 of it as the number of fraction
     * digits, so only powers of ten give a whole digit count.
     */
    public int moneyScaleFactor = 100;
    
    /**
     * Leaves database null, so the four table methods throw ReplicationException until a processor
     * is built with the other constructor.
     */
    public RecordsetProcessor() {
        super();
    }

    public RecordsetProcessor(SQLiteDatabase database) {
        super();
        this.database = database;
    }

    public boolean UseDatabaseIDKey( ) {
        return m_UseDatabaseIDKey;
    }

    /**
     * When true, CreateRecordset appends a key column holding m_DeviceDatabaseId to every row, and
     * updateChangeState leaves that column out of both its WHERE clause and its parameters.
     */
    public void UseDatabaseIDKey( boolean value ) {
        m_UseDatabaseIDKey = value;
    }

    public int get_DeviceDatabaseId( ) {
        return m_DeviceDatabaseId;
    }

    public void set_DeviceDatabaseId( int value ) {
        m_DeviceDatabaseId = value;
    }

    public String get_DeviceDatabaseColumnName( ) {
        return m_DeviceDatabaseColumnName;
    }

    public void set_DeviceDatabaseColumnName( String value ) {
        m_DeviceDatabaseColumnName = value;
    }
    
    public Map<String, String> getColumnTypes() {
        return m_ColumnTypes;
    }
    
    /**
     * Parses "name:type" pairs separated by commas, splitting each at its first colon; for
     * example, "id:integer,price:decimal" maps id to integer and price to decimal. Spaces are kept
     * as written, and an entry without a colon makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public void setColumnTypes( String value ) {

        m_ColumnTypes = new HashMap<>();
        
        for( String column: value.split( "," ) ) {
            int colonPos = column.indexOf( ":" );
            m_ColumnTypes.put( column.substring( 0, colonPos ), column.substring( colonPos + 1 ) );
        }
    }

    /**
     * Uses the same "local:mapped" comma format as setColumnTypes and replaces the whole map on
     * each call.
     */
    public void setParameterNameMap( String value ) {

        m_ParNameMap = new HashMap<>();
        
        for( String map: value.split( "," ) ) {
            int colonPos = map.indexOf( ":" );
            m_ParNameMap.put( map.substring( 0, colonPos ), map.substring( colonPos + 1 ) );
        }
    }
    
    public boolean is_RemapLocalNames( ) {
        return m_RemapLocalNames;
    }

    public void set_RemapLocalNames( boolean value ) {
        m_RemapLocalNames = value;
    }

    public String get_TimeStampName( ) {
        return timeStampName;
    }

    /**
     * Names the timestamp column, matched ignoring case by the command builders; a null name turns
     * timestamp tracking off. The name is also placed unquoted into the state-update SQL.
     */
    public void setTimeStampName( String value ) {
        timeStampName = value;
    }

    public ie.telrelix.replication.recordsetprocessor.gtTimeStamp get_TimeStamp( ) {
        return timeStamp;
    }

    /**
     * A timestamp set here before a table call fixes its kind: the builders then require the
     * timestamp column's type to match it through IsType instead of creating a new one.
     */
    public void setTimeStamp( ie.telrelix.replication.recordsetprocessor.gtTimeStamp value ) {
        timeStamp = value;
    }

    public String get_ChangeStateName( ) {
        return m_ChangeStateName;
    }

    /**
     * The name is placed unquoted into the state-update SET clause, and the value is written there
     * inside single quotes.
     */
    public void set_ChangeStateName( String value ) {
        m_ChangeStateName = value;
    }

    public char get_ChangeStateValue( ) {
        return m_ChangeStateValue;
    }

    public void set_ChangeStateValue( char value ) {
        m_ChangeStateValue = value;
    }

    /**
     * Builds the column list, then one row per remaining cursor row. A fresh cursor sits before
     * its first row, so every row is read. It returns null when the cursor is empty, and otherwise
     * a recordset whose rows have exactly one field per column, in column order.
     */
    public gtRecordset CreateRecordset( Cursor cursor, String keyList )
        throws Exception {

        gtRecordset results = new gtRecordset();
        ArrayList<gtRecordsetColumn> columnList = new ArrayList<>();

        String[] keyStrings = {};

        try {

            // A null key list fails here with NullPointerException, which is wrapped by the catch
            // below like every column-phase error.
            if( keyList.length() <= 0 ) {
                throw new Exception( "Create Recordset Error: No keys specified for table." );
            }

            keyStrings = keyList.split( "," );
            for( int keyCount = 0; keyCount < keyStrings.length; keyCount++ ) {
                keyStrings[ keyCount ] = keyStrings[ keyCount ].trim();
            }

            // A null column map also fails here, as no setColumnTypes call means m_ColumnTypes was
            // never created.
            if( m_ColumnTypes.isEmpty() ) {
                throw new Exception( "Create Recordset Error: No column types specified." );
            }

            if( cursor.getCount() < 1 ) {
                return null;
            }

            int numberOfKeysFound = 0;

            for( int columnCount = 0; columnCount < cursor.getColumnCount(); columnCount++ ) {

                gtRecordsetColumn xmlColumn = new gtRecordsetColumn();

                // The remapped name is used both for the column type lookup and for matching keys,
                // so the type list and key list must use the mapped names.
                xmlColumn.set_FieldName( remapLocalName( cursor.getColumnName( columnCount ) ) );

                xmlColumn.set_FieldType( MapColumnToXMLType( xmlColumn.get_FieldName() ) );
                xmlColumn.set_FieldLength( 0 );
                xmlColumn.set_IsKey( false );

                // Each key that equals the column name counts once. For keys "id, code" and
                // columns id, code and name, two matches are found against two listed keys, so the
                // check below passes.
                if( keyList.length() > 0 ) {
                    for( String key: keyStrings ) {
                        if( key.equals( xmlColumn.get_FieldName() ) ) {
                            xmlColumn.set_IsKey( true );
                            numberOfKeysFound++;
                        }
                    }
                }

                columnList.add( xmlColumn );
            }

            if( keyList.length() > 0 && numberOfKeysFound != keyStrings.length ) {
                String message = String.format( "CreateRecordset Error: %d Key(s) Found, %d Key(s) in Key List", numberOfKeysFound, keyStrings.length );
                throw new Exception( message );
            }

            // The id column goes last, after all cursor columns, so cursor column i and columnList
            // index i still line up in the row loop.
            if( this.UseDatabaseIDKey() ) {
                columnList.add( createDatabaseIdColumn() );
            }

            results.setColumnList( columnList );

        } catch( Exception ex ) {
            // Even the explicit errors thrown above arrive wrapped, with this generic message and
            // the original as cause.
            throw new Exception( "CreateRecordset Error: Processing Column List", ex );
        }

        try {

            ArrayList<gtRecordsetRow> rowList = new ArrayList<>();

            while( cursor.moveToNext() ) {

                gtRecordsetRow thisRow = new gtRecordsetRow();
                ArrayList<gtField> fieldList = new ArrayList<>();

                // The loop runs over cursor columns only; the appended id field is added
                // separately below, which keeps field order equal to column order.
                for( int columnCount = 0; columnCount < cursor.getColumnCount(); columnCount++ ) {
                    gtRecordsetColumn xmlColumn = columnList.get( columnCount );
                    fieldList.add( mapFieldToXML( cursor, columnCount, xmlColumn ) );
                }

                if( m_UseDatabaseIDKey ) {
                    fieldList.add( MapDatabaseIdToXml( m_DeviceDatabaseId ) );
                }

                thisRow.setFieldList( fieldList );

                rowList.add( thisRow );
            }
            results.setRowList( rowList );
            return results;

        } catch( Exception ex ) {
            throw new Exception( "CreateRecordset Error: Processing Rows", ex );
        }
    }

    /**
     * Never throws: any failure, including a null database, is printed and logged and yields null,
     * as does an empty result. The cursor is closed only after CreateRecordset has read all its
     * rows.
     */
    public gtRecordset CreateRecordset( String sqlQuery, String keyList ) {
        
        gtRecordset recordset = null;
        Cursor cursor = null;
        
        try {

            cursor = database.rawQuery( sqlQuery, null );
            recordset = this.CreateRecordset( cursor, keyList );

        } catch( Exception ex ) {
            String message = ex.getMessage();
            ex.printStackTrace();
            Log.d( "RecordsetProcessor", message );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return recordset;
    }
    
    /**
     * Inserts or updates each row: a COUNT query on the key columns decides whether the row is
     * updated in place or inserted. The builders run outside the try, so their errors propagate
     * unwrapped, while row errors are wrapped in ReplicationException. Rows written before a
     * failure stay written, since no transaction is opened here.
     */
    public void modifyTable( String tableName, gtRecordset recordset )
        throws ReplicationException {
        
        if( database == null ) {
            throw new ReplicationException( "Recordset Processor: Local database not opened to modify table: " + tableName );
        }
        
        BuildModifyCommandStrings( tableName, recordset );
        BuildModifyParameters( recordset );
        
        try {
            
            ArrayList<gtRecordsetRow> rowList = recordset.getRowList();

            for( gtRecordsetRow row: rowList ) {
                if( rowExists( row ) ) {
                    updateRow( row );
                } else {
                    insertRow( row );
                }
            }
        } catch( Exception exc ) {
            throw new ReplicationException( TAG, "RecordProcessor: Error modifying table: " + tableName, exc );
        }
    }

    /**
     * Inserts every row without checking for existing keys, so a key already present makes
     * executeInsert fail with an SQL exception.
     */
    public void InsertIntoTable( String tableName, gtRecordset recordset )
        throws Exception {
        
        if( database == null ) {
            throw new ReplicationException( "Recordset Processor: Local database not opened to insert into table: " + tableName );
        }

        BuildInsertCommandStrings( tableName, recordset );
        BuildInsertParameters( recordset );
                
        ArrayList<gtRecordsetRow> rowList = recordset.getRowList();
        
        for( gtRecordsetRow row: rowList ) {
            insertRow( row );
        }
    }
    
    /**
     * Deletes by key columns only; each processed row still goes through UpdateTimestamp.
     */
    public void DeleteFromTable( String tableName, gtRecordset recordset )
        throws Exception {
        
        if( database == null ) {
            throw new ReplicationException( "Recordset Processor: Local database not opened to delete from table: " + tableName );
        }

        BuildDeleteCommandStrings( tableName, recordset );
        BuildDeleteParameters( recordset );
                
        ArrayList<gtRecordsetRow> rowList = recordset.getRowList();
        
        for( gtRecordsetRow row: rowList ) {
            deleteRow( row );
        }
    }
    
    /**
     * Sets the change-state column, and the timestamp column when a timestamp object exists, on
     * each row matched by its keys; field values other than keys are not written.
     */
    public void updateChangeState( String tableName, gtRecordset recordset )
        throws Exception {
        
        if( database == null ) {
            throw new ReplicationException( "Recordset Processor: Local database not opened to update state for table: " + tableName );
        }

        BuildUpdateStateCommandStrings( tableName, recordset );
        BuildUpdateStateParameters( recordset );
                
        ArrayList<gtRecordsetRow> rowList = recordset.getRowList();
        
        for( gtRecordsetRow row: rowList ) {
            updateRowState( row );
        }
    }

    private void BuildModifyCommandStrings( String tableName, gtRecordset recordset )
            throws ReplicationException {
        
        StringBuilder insertFirstPart = new StringBuilder().append( "INSERT INTO " )
                .append( tableName ).append( " (" );
        StringBuilder insertLastPart = new StringBuilder().append( " VALUES (" );
        StringBuilder updateFirstPart = new StringBuilder().append( "UPDATE " )
                .append( tableName ).append( " SET " );
        StringBuilder updateLastPart = new StringBuilder().append( " WHERE " );
        StringBuilder isInTableCommand = new StringBuilder().append( "SELECT COUNT(*) FROM " )
                .append( tableName ).append( " WHERE " );

        ArrayList<gtRecordsetColumn> fieldList = recordset.getColumnList();

        m_KeyDict = new HashMap<>();

        gtRecordsetColumn xmlColumn;

        this.m_TimeStampIndex = -1;

        for( int fieldCount = 0; fieldCount < fieldList.size(); fieldCount++ ) {

            xmlColumn = fieldList.get( fieldCount );

            String columnName = xmlColumn.get_FieldName();

            // keep index of timestamp column
            if( this.timeStampName != null && columnName.equalsIgnoreCase( this.timeStampName ) ) {
                // The timestamp kind is chosen from the first matching column seen while no object
                // exists; any later match, in this call or a later one, must have the same type or
                // the build fails.
                this.m_TimeStampIndex = fieldCount;

                // last-modified timestamp becomes object used
                // to compare timestamps later

                if( this.timeStamp == null ) {
                    // only use first timestamp field
                    if( xmlColumn.get_FieldType().equalsIgnoreCase( "timestamp" ) ) {
                        this.timeStamp = new gtVersionTimestamp();
                    } else if( xmlColumn.get_FieldType().equalsIgnoreCase( "datetime" ) ) {
                        this.timeStamp = new gtDateTimestamp();
                    } else {
                        throw new ReplicationException( "Recordset Processor: Invalid TimeStamp type encountered." );
                    }
                } else {
                    if( !this.timeStamp.IsType( xmlColumn.get_FieldType() ) ) {
                        throw new ReplicationException( "Recordset Processor: Timestamp type does not match Column type." );
                    }
                }
            }

            // paramName is only the lookup key into m_KeyDict; the SQL itself uses the positional
            // "@pN" names.
            String paramName = "@" + columnName;
            String sqlColumn = quoteIdentifier( columnName );
            String sqlParam = statementParameter( fieldCount );

            insertFirstPart.append( sqlColumn + ", " );
            insertLastPart.append( sqlParam + ", " );
            updateFirstPart.append( sqlColumn + " = " + sqlParam + ", " );

            if( xmlColumn.get_IsKey() ) {
                updateLastPart.append( sqlColumn + " = " + sqlParam + " AND " );
                isInTableCommand.append( sqlColumn + " = " + sqlParam + " AND " );
            }

            // fill map for updating parameter values
            m_KeyDict.put( paramName, fieldCount );

        }

        // strip last part of insert statements
        insertFirstPart.delete( insertFirstPart.length() - 2, insertFirstPart.length() );
        insertFirstPart.append( ")" );
        // Each ", " separator is two characters, and " AND " is five, which is what these deletes
        // remove.
        insertLastPart.delete( insertLastPart.length() - 2, insertLastPart.length() );
        insertLastPart.append( ")" );

        // strip last part of update statement
        updateFirstPart.delete( updateFirstPart.length() - 2, updateFirstPart.length() );
        // With no key column, removing five characters from " WHERE " leaves " WH", and compiling
        // the update then fails; CreateRecordset-built recordsets always carry at least one key.
        updateLastPart.delete( updateLastPart.length() - 5, updateLastPart.length() );

        // strip last part of istableCommand
        isInTableCommand.delete( isInTableCommand.length() - 5, isInTableCommand.length() );

        // precompile statements
        this.m_InsertCommand = database.compileStatement( insertFirstPart.toString() + insertLastPart.toString() );
        // SQLite numbers named parameters in order of first appearance and gives a repeated name
        // the same index. The WHERE clause's "@p0" therefore reuses SET index 1, matching the
        // all-columns update list, while the COUNT statement numbers only its keys, 1 to K.
        this.m_UpdateCommand = database.compileStatement( updateFirstPart.toString() + updateLastPart.toString() );
        this.m_IsInTableCommand = database.compileStatement( isInTableCommand.toString() );
    }

    /**
     * Produces the same INSERT as the modify builder and does the same timestamp detection, but
     * reports failures as plain Exception.
     */
    private void BuildInsertCommandStrings( String tableName, gtRecordset recordset )
            throws Exception {

        // Build Command Strings
        
        StringBuilder resultFront = new StringBuilder().append( "INSERT INTO " )
                .append( tableName ).append( " (" );
        StringBuilder resultBack = new StringBuilder().append( " VALUES (" );

        ArrayList<gtRecordsetColumn> fieldList = recordset.getColumnList();

        m_KeyDict = new HashMap<>();

        gtRecordsetColumn field;

        this.m_TimeStampIndex = -1;

        for( int fieldCount = 0; fieldCount < fieldList.size(); fieldCount++ ) {

            field = fieldList.get( fieldCount );

            String columnName = field.get_FieldName();

            // keep index of timestamp column
            if( this.timeStampName != null && columnName.equalsIgnoreCase( this.timeStampName ) ) {

                this.m_TimeStampIndex = fieldCount;

                // last-modified timestamp becomes object used
                // to compare timestamps later

                if( this.timeStamp == null ) {
                    // only use first timestamp field
                    if( field.get_FieldType().equalsIgnoreCase( "timestamp" ) ) {
                        this.timeStamp = new gtVersionTimestamp();
                    } else if( field.get_FieldType().equalsIgnoreCase( "datetime" ) ) {
                        this.timeStamp = new gtDateTimestamp();
                    } else {
                        throw new Exception( "Recordset Processor: Invalid TimeStamp type encountered." );
                    }
                } else {
                    if( !this.timeStamp.IsType( field.get_FieldType() ) ) {
                        throw new Exception( "Recordset Processor: Timestamp type does not match Column type." );
                    }
                }
            }

            String paramName = "@" + columnName;

            resultFront.append( quoteIdentifier( columnName ) + ", " );
            resultBack.append( statementParameter( fieldCount ) + ", " );

            // fill key list for updating parameter values
            m_KeyDict.put( paramName, fieldCount );
        }

        // strip last part of insert statement
        resultFront.delete( resultFront.length() - 2, resultFront.length() );
        resultFront.append( ")" );
        resultBack.delete( resultBack.length() - 2, resultBack.length() );
        resultBack.append( ")" );

        m_InsertCommand = database.compileStatement( resultFront.toString() + resultBack.toString() );
    }

    /**
     * The WHERE clause names only key columns, yet m_KeyDict still maps every column, so the
     * key-only parameter list can find each field's position.
     */
    private void BuildDeleteCommandStrings( String tableName, gtRecordset recordset )
            throws Exception {

        // Build Command Strings

        StringBuilder resultFront = new StringBuilder().append( "DELETE FROM " )
                .append( tableName ).append( " WHERE " );

        ArrayList<gtRecordsetColumn> fieldList = recordset.getColumnList();

        m_KeyDict = new HashMap<>();

        gtRecordsetColumn field;

        this.m_TimeStampIndex = -1;

        for( int fieldCount = 0; fieldCount < fieldList.size(); fieldCount++ ) {

            field = fieldList.get( fieldCount );

            String columnName = field.get_FieldName();

            // keep index of timestamp column
            if( this.timeStampName != null && columnName.equalsIgnoreCase( this.timeStampName ) ) {

                this.m_TimeStampIndex = fieldCount;

                // last-modified timestamp becomes object used
                // to compare timestamps later

                if( this.timeStamp == null ) {
                    // only use first timestamp field
                    if( field.get_FieldType().equalsIgnoreCase( "timestamp" ) ) {
                        this.timeStamp = new gtVersionTimestamp();
                    } else if( field.get_FieldType().equalsIgnoreCase( "datetime" ) ) {
                        this.timeStamp = new gtDateTimestamp();
                    } else {
                        throw new Exception( "Recordset Processor: Invalid TimeStamp type encountered." );
                    }
                } else {
                    if( !this.timeStamp.IsType( field.get_FieldType() ) ) {
                        throw new Exception( "Recordset Processor: Timestamp type does not match Column type." );
                    }
                }
            }

            String paramName = "@" + columnName;

            if( field.get_IsKey() ) {
                resultFront.append( quoteIdentifier( columnName ) + " = " + statementParameter( fieldCount ) + " AND " );
            }

            // fill key list for updating parameter values
            m_KeyDict.put( paramName, fieldCount );
        }

        // strip last part of delete statement
        resultFront.delete( resultFront.length() - 5, resultFront.length() );

        m_DeleteCommand = database.compileStatement( resultFront.toString() );
    }

    private void BuildUpdateStateCommandStrings( String tableName, gtRecordset recordset )
            throws Exception {

        // Build State  Command Strings

        StringBuilder result1 = new StringBuilder().append( "UPDATE " )
                .append( tableName ).append( " SET " );
        StringBuilder result2 = new StringBuilder().append( " WHERE " );

        ArrayList<gtRecordsetColumn> fieldList = recordset.getColumnList();

        m_KeyDict = new HashMap<>();

        for( int fieldCount = 0; fieldCount < fieldList.size(); fieldCount++ ) {

            gtRecordsetColumn xmlColumn = fieldList.get( fieldCount );

            String columnName = xmlColumn.get_FieldName();
            String paramName = "@" + columnName;

            // don't update if database-id column
            if( this.m_UseDatabaseIDKey && columnName != null && columnName.equalsIgnoreCase( this.m_DeviceDatabaseColumnName ) ) {
                // Skipping the id column leaves a gap in the "@pN" numbering, which is harmless:
                // SQLite indexes the placeholders by order of appearance, matching the filtered
                // parameter list.
                continue;
            }

            // The SQL uses the mapped column name, but m_KeyDict keeps the recordset name captured
            // in paramName, which is what the parameters look up.
            if( this.m_RemapLocalNames && this.m_ParNameMap.containsKey( columnName ) ) {
                columnName = remapLocalName( columnName );
            }

            if( xmlColumn.get_IsKey() ) {
                result2.append( quoteIdentifier( columnName ) + " = " + statementParameter( fieldCount ) + " AND " );
            }

            // keep map for updating parameter values
            m_KeyDict.put( paramName, fieldCount );
        }

        // set state and timestamp for result
        result1.append( this.m_ChangeStateName + " = '" + this.m_ChangeStateValue + "' " );
        // Whether the timestamp is set depends on a timestamp object existing, not on this
        // recordset containing the timestamp column.
        result1.append( ( this.timeStamp != null ) ? ", " + this.timeStampName + " = datetime('now', 'localtime')" : "" );

        // strip last part of update statement
        result2.delete( result2.length() - 5, result2.length() );

        m_UpdateStateCommand = database.compileStatement( result1.toString() + result2.toString() );
    }

    /**
     * Insert and update each take every column, with indices 1 to N, because both statements
     * contain all placeholders in column order. The existence check takes only keys, indexed 1 to
     * K in the same order as its WHERE clause.
     */
    private void BuildModifyParameters( gtRecordset recordset ) {

        m_InsertParameters = new LinkedList<>();
        m_UpdateParameters = new LinkedList<>();
        m_IsInTableParameters = new LinkedList<>();

        for( gtRecordsetColumn xmlField : recordset.getColumnList() ) {
            AddParam( m_InsertParameters, xmlField );
            AddParam( m_UpdateParameters, xmlField );
            if( xmlField.get_IsKey() ) {
                AddParam( m_IsInTableParameters, xmlField );
            }
        }
    }

    private void BuildInsertParameters( gtRecordset recordset ) {

        m_InsertParameters = new LinkedList<>();

        for( gtRecordsetColumn xmlField : recordset.getColumnList() ) {
            AddParam( m_InsertParameters, xmlField );
        }
    }

    private void BuildDeleteParameters( gtRecordset recordset ) {

        m_DeleteParameters = new LinkedList<>();

        for( gtRecordsetColumn xmlField : recordset.getColumnList() ) {
            if( xmlField.get_IsKey() ) {
                AddParam( m_DeleteParameters, xmlField );
            }
        }
    }

    /**
     * Keys are added in column order, matching the WHERE placeholders, and the id column is
     * dropped on the same condition the SQL builder uses.
     */
    private void BuildUpdateStateParameters( gtRecordset recordset ) {

        m_UpdateStateParameters = new LinkedList<>();

        // the database-id column is not a parameter of the state update
        for( gtRecordsetColumn xmlField : recordset.getColumnList() ) {
            if( xmlField.get_IsKey() && !( m_UseDatabaseIDKey && xmlField.get_FieldName().equalsIgnoreCase( m_DeviceDatabaseColumnName ) ) ) {
                AddParam( m_UpdateStateParameters, xmlField );
            }
        }
    }

    /**
     * Maps a cursor storage class to a SqlDataType. A NULL storage class, or any other unlisted
     * one, reaches the default branch and throws.
     */
    private SqlDataType MapTypeToXML( int sqlDataType, String fieldName )
            throws Exception {
        SqlDataType parameterType;

        switch( sqlDataType ) {
        case Cursor.FIELD_TYPE_INTEGER:
            parameterType = SqlDataType.LONG;
            break;
        case Cursor.FIELD_TYPE_FLOAT:
            parameterType = SqlDataType.FLOAT;
            break;
        case Cursor.FIELD_TYPE_STRING:
            parameterType = SqlDataType.STRING;
            break;
        case Cursor.FIELD_TYPE_BLOB:
            parameterType = SqlDataType.BYTEARRAY;
            break;
        default:
            String message = String.format( "RecordsetProcessor: Unimplemented Cursor Type Name %d in MapTypeToXML", sqlDataType );
            throw new Exception( message );
        }

        return parameterType;
    }

    /**
     * Returns null for a column missing from the type list; mapFieldToXML then fails with
     * "Unimplemented type null" on the first non-null value.
     */
    private String MapColumnToXMLType( String fieldName ) {
        return m_ColumnTypes.get( fieldName );
    }

    /**
     * Formats one cell as text. The cursor's storage class is checked only for NULL, which becomes
     * IsNull with an empty value; every other value is read according to the configured column
     * type, whatever SQLite stored. Any failure is rethrown with only the message kept.
     */
    private gtField mapFieldToXML( Cursor cursor, int columnNumber, gtRecordsetColumn xmlField )
            throws Exception {

        gtField resField = new gtField();

        try {

            int columnDataType = cursor.getType( columnNumber );

            if( columnDataType == Cursor.FIELD_TYPE_NULL ) {
                resField.set_IsNull( true );
                resField.set_value( "" );
                return resField;
            }

            SqlDataType fieldType = TypeMap.get( xmlField.get_FieldType() );

            if( fieldType != null ) {

                switch( fieldType ) {
                case LONG:
                    resField.set_value( String.valueOf( cursor.getLong( columnNumber ) ) );
                    break;
                case INTEGER:
                    resField.set_value( String.valueOf( cursor.getInt( columnNumber ) ) );
                    break;
                case SHORT:
                    resField.set_value( String.valueOf( ( short ) cursor.getInt( columnNumber ) ) );
                    break;
                // Turns "YYYY-MM-DD HH:MM:SS.fff" into "YYYY-MM-DDTHH:MM:SS" by replacing the
                // eleventh character and cutting at nineteen. A value shorter than nineteen
                // characters makes replace or delete throw, and the field becomes null.
                case DATETIME: {
                    StringBuilder dateString = new StringBuilder().append( cursor.getString( columnNumber ) );

                    try {
                        dateString.replace( 10, 11, "T" );
                        dateString.delete( 19, dateString.length() );

                        // if not correct format then return default value
                        resField.set_value( dateString.toString() );

                    } catch( Exception ex ) {
                        resField.set_IsNull( true );
                        resField.set_value( "" );
                    }
                    break;
                }
                // Splits a scaled integer at the scale factor. With 100, -1234 gives sign "-",
                // integer part 12 and fraction 34, so "-12.34"; -5 gives "-0.05", because the sign
                // is taken before both parts are made positive.
                case DECIMAL: {
                    int rawDecimalValue = cursor.getInt( columnNumber );
                    String decimalSign = ( rawDecimalValue < 0 ) ? "-" : "";
                    int integerPart = Math.abs( rawDecimalValue / this.moneyScaleFactor );
                    int decimalPart = Math.abs( rawDecimalValue % this.moneyScaleFactor );

                    // take care of leading 0 on decimal part

                    if( decimalPart < 10 ) {
                        resField.set_value( decimalSign + integerPart + ".0" + decimalPart );
                    } else {
                        resField.set_value( decimalSign + integerPart + "." + decimalPart );
                    }

                    break;
                }
                case DOUBLE:
                    resField.set_value( String.valueOf( cursor.getDouble( columnNumber ) ) );
                    break;
                case FLOAT:
                    resField.set_value( String.valueOf( cursor.getFloat( columnNumber ) ) );
                    break;
                // Any positive stored value reads as "true", and zero or a negative value reads as
                // "false".
                case BOOLEAN:
                    resField.set_value( String.valueOf( ( ( cursor.getInt( columnNumber ) <= 0 ) ? false : true ) ) );
                    break;
                // Wraps the text in CDATA. Because a "]]>" inside it would end the section early,
                // each occurrence becomes "] ]>" and its index is recorded in a leading pad tag.
                // For "a]]>b", the result is <![CDATA[<pad spaces=1/>a] ]>b]]>, which
                // serializer.text then stores with markup characters such as '<' and '&'
                // entity-escaped.
                case STRING:
                    StringBuilder stringValue = new StringBuilder().append( cursor.getString( columnNumber ) );

                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();

                    serializer.setOutput( writer );

                    StringBuilder characterSpaces = new StringBuilder();

                    int firstOccurrence = stringValue.indexOf( "]]>" );
                    int nextOccurrence = 0;

                    // break up "]]>" sequences and remember where a space was inserted
                    while( firstOccurrence > 0 ) {
                        // The recorded index is the position of the first ']' in the
                        // already-padded string. Later insertions lie further right, so earlier
                        // indexes stay valid in the final text.
                        stringValue = stringValue.replace( firstOccurrence, firstOccurrence + 3, "] ]>" );
                        nextOccurrence = firstOccurrence + 2;
                        if( characterSpaces.length() == 0 ) {
                            characterSpaces.append( firstOccurrence );
                        } else {
                            characterSpaces.append( "," ).append( firstOccurrence );
                        }

                        firstOccurrence = stringValue.indexOf( "]]>", nextOccurrence );
                    }

                    if( characterSpaces.length() == 0 ) {
                        serializer.text( "<![CDATA[" + stringValue.toString() + "]]>" );
                    } else {
                        serializer.text( "<![CDATA[<pad spaces=" + characterSpaces.toString() + "/>" + stringValue.toString() + "]]>" );
                    }

                    serializer.flush();

                    resField.set_value( writer.toString() );
                    break;
                // Encodes without line breaks; the decoding side uses Base64.DEFAULT, which reads
                // this form.
                case BYTEARRAY:
                    resField.set_value( Base64.encodeToString( cursor.getBlob( columnNumber ), Base64.NO_WRAP ) );
                    break;
                case TIMESTAMP:
                    resField.set_value( String.valueOf( cursor.getLong( columnNumber ) ) );
                    break;
                default:
                    String message = String.format( "Recordset Processor: Unimplemented type %s in MapFieldToXml", xmlField.get_FieldType() );
                    throw new Exception( message );
                }

            } else {
                String message = String.format( "Recordset Processor: Unimplemented type %s in MapFieldToXml()", xmlField.get_FieldType() );
                throw new Exception( message );
            }

        } catch( Exception ex ) {
            // Only the message survives; the original exception and its stack trace are not
            // attached.
            throw new Exception( "ERROR in MapFieldToXML: " + ex.getMessage() );
        }

        return resField;

    }

    /**
     * Binds one field according to the parameter's type, reversing mapFieldToXML. A null field
     * binds SQL NULL whatever the type, so its text is never parsed.
     */
    private void MapXMLToParameterValue( SQLiteStatement statement, ie.telrelix.clientlib.database.SQLiteParameter parm, gtField xmlField, StringBuilder workSpace )
            throws Exception {

        if( !xmlField.get_IsNull() ) {

            switch( parm.getParType() ) {
            // All three integer kinds parse as long, so a text value with a fraction or non-digits
            // throws NumberFormatException.
            case LONG:
            case INTEGER:
            case SHORT:
                
                statement.bindLong( parm.getParameterIndex(), Long.parseLong( xmlField.get_value() ) );
                break;
            // Replaces every "T" with a space, turning "YYYY-MM-DDTHH:MM:SS" back into the
            // space-separated form.
            case DATETIME:
                statement.bindString( parm.getParameterIndex(), xmlField.get_value().replace( "T", " " ).toString() );
                break;
            // Rebuilds the scaled integer from the text. With factor 100, "12.3" pads its fraction
            // to "030" and binds 1230; "12.345" keeps only "34" and binds 1234; "7" has no point
            // and binds 700. The fraction is built with a leading "0" so that an empty fraction
            // still parses.
            case DECIMAL:

                String moneyValue = xmlField.get_value();
                StringBuilder decimalPart = new StringBuilder().append( "0" );
                int decimalPointPosition = moneyValue.indexOf( "." );

                if( decimalPointPosition >= 0 ) {
                    String preDecimal = moneyValue.substring( 0, decimalPointPosition );
                    int decimalScale = ( int ) Math.log10( this.moneyScaleFactor );
                    int decimalEndPosition = decimalPointPosition + 1 + decimalScale;

                    if( decimalEndPosition < ( moneyValue.length() ) ) {
                        decimalPart.append( moneyValue.substring( decimalPointPosition + 1, decimalEndPosition ) );
                    } else {
                        decimalPart.append( moneyValue.substring( decimalPointPosition + 1 ) );
                        // pad the decimal part up to the scale
                        for( int decimalPadding = 0; decimalPadding < ( decimalEndPosition - moneyValue.length() ); decimalPadding++ ) {
                            decimalPart.append( "0" );
                        }
                    }

                    moneyValue = preDecimal;
                }

                // The arithmetic is done in int, so values whose scaled form exceeds the int range
                // wrap before binding.
                int finalMoneyValue = Integer.parseInt( moneyValue ) * this.moneyScaleFactor + Integer.parseInt( decimalPart.toString() );

                statement.bindLong( parm.getParameterIndex(), finalMoneyValue );
                break;
            case DOUBLE:
            case FLOAT:
                statement.bindDouble( parm.getParameterIndex(), Double.parseDouble( xmlField.get_value() ) );
                break;
            case BOOLEAN:

                int boolIntValue = 0;

                // Only "true", in any case, binds 1; any other text binds 0.
                if( xmlField.get_value().equalsIgnoreCase( "true" ) ) {
                    boolIntValue = 1;
                }

                statement.bindLong( parm.getParameterIndex(), boolIntValue );
                break;
            // Decodes entities first, then strips the nine-character "<![CDATA[" and the
            // three-character "]]>". If a pad tag leads the text, each recorded space is removed.
            case STRING:

                String interiorData = this.replaceXmlEntities( xmlField.get_value(), workSpace );

                // remove cdata tags
                interiorData = interiorData.substring( 9, interiorData.length() - 3 );

                if( interiorData.length() > 12 && interiorData.substring( 0, 12 ).equalsIgnoreCase( "<pad spaces=" ) ) {
                    int positionBreakTagEnd = interiorData.indexOf( "/>" );

                    String[] characterSpaces = interiorData.substring( 12, positionBreakTagEnd ).split( "," );

                    StringBuilder immediateData = new StringBuilder( interiorData.substring( positionBreakTagEnd + 2 ) );

                    // delete character spaces

                    for( int immediateDataDeletionCounter = characterSpaces.length - 1; immediateDataDeletionCounter >= 0; immediateDataDeletionCounter-- ) {
                        immediateData.deleteCharAt( Integer.parseInt( characterSpaces[ immediateDataDeletionCounter ] ) + 1 );
                    }

                    interiorData = immediateData.toString();

                }

                statement.bindString( parm.getParameterIndex(), interiorData );

                break;
            // Base64.decode throws IllegalArgumentException on malformed input, which propagates
            // out of the bind.
            case BYTEARRAY:
                statement.bindBlob( parm.getParameterIndex(), Base64.decode( xmlField.get_value(), Base64.DEFAULT ) );
                break;
            case TIMESTAMP:
                statement.bindLong( parm.getParameterIndex(), Long.parseLong( xmlField.get_value() ) );
                break;
            default:
                throw new Exception( "Recordset Processor: MapXMLToParameterValue not implemented for type " + parm.getParType() );
            }
        } else {
            statement.bindNull( parm.getParameterIndex() );
        }

    }
    
    /**
     * Decodes the predefined XML entities in one forward pass, using the caller's StringBuilder as
     * a scratch buffer whose earlier contents are discarded. Each '&' is followed to a ';' within
     * the allowed distance, and a recognised entity is replaced in place.
     */
    private String replaceXmlEntities( String stringValue, StringBuilder tempSpace ) throws ReplicationException {
        int positionOfEntity = 0;
        int maximumPosition = 0;
        String entity = null;
        
        tempSpace.setLength( 0 );
        tempSpace.append( stringValue );

        positionOfEntity = tempSpace.indexOf( "&", positionOfEntity );

        while( positionOfEntity >= 0 ) {
            // An entity is at most 6 characters, as in "&quot;" and "&apos;". So ';' is looked for
            // no further than 6 characters after '&', or up to the last character, whichever comes
            // first.
            maximumPosition = positionOfEntity + 6;
            if( maximumPosition >= tempSpace.length() - 1 ) {
                maximumPosition = tempSpace.length() - 1;
            }

            int searchPosition = positionOfEntity;

            while( true ) {
                searchPosition++;

                if( tempSpace.charAt( searchPosition ) == ';' ) {
                    break;
                }
                if( searchPosition >= maximumPosition ) {
                    break;
                }
            }

            // A difference of five or less means a ';' was found close enough: for "&quot;", '&'
            // at p and ';' at p+5 give 5. When no ';' is found, the scan stops at p+6 and the text
            // is left alone.
            if( searchPosition - positionOfEntity <= 5 ) {
                entity = tempSpace.substring( positionOfEntity, searchPosition + 1 );

                // Numeric character references and unknown names fall to the default branch and
                // stay as written.
                switch( entity ) {
                case "&amp;":
                    tempSpace.replace( positionOfEntity, searchPosition + 1, "&" );
                    break;
                case "&lt;":
                    tempSpace.replace( positionOfEntity, searchPosition + 1, "<" );
                    break;
                case "&gt;":
                    tempSpace.replace( positionOfEntity, searchPosition + 1, ">" );
                    break;
                case "&quot;":
                    tempSpace.replace( positionOfEntity, searchPosition + 1, "\"" );
                    break;
                case "&apos;":
                    tempSpace.replace( positionOfEntity, searchPosition + 1, "'" );
                    break;
                case "":
                    tempSpace.replace( positionOfEntity, searchPosition + 1, "\"" );
                    break;
                default:
                    break;
                }

            }

            // Scanning resumes after the replaced character, so decoding is single-pass:
            // "&amp;lt;" becomes "&lt;", not "<".
            positionOfEntity++;

            positionOfEntity = tempSpace.indexOf( "&", positionOfEntity );

        }

        return tempSpace.toString();

    }

    /**
     * Returns the mapped name when remapping is on and a mapping exists; otherwise the name comes
     * back unchanged.
     */
    private String remapLocalName( String localName ) {
        if( !m_RemapLocalNames ) {
            return localName;
        }

        if( m_ParNameMap.containsKey( localName ) ) {
            return m_ParNameMap.get( localName );
        } else {
            return localName;
        }
    }

    /**
     * Returns the id as a never-null decimal string, so it binds as a long through the "integer"
     * type of its column.
     */
    private gtField MapDatabaseIdToXml( int databaseId ) {

        // creates gtField object from database id
        
        gtField returnValue = new gtField();
        returnValue.set_IsNull( false );
        returnValue.set_value( String.valueOf( databaseId ) );

        return returnValue;
    }

    /**
     * The column is always a key and typed "integer". Its name comes from
     * m_DeviceDatabaseColumnName, which defaults to "" if never set.
     */
    private gtRecordsetColumn createDatabaseIdColumn() {

        // creates gtRecordsetColumn object for database id 
        
        gtRecordsetColumn returnValue = new gtRecordsetColumn();
        returnValue.set_FieldName( m_DeviceDatabaseColumnName );
        returnValue.set_FieldType( "integer" );
        returnValue.set_FieldLength( 0 );
        returnValue.set_IsKey( true );

        return returnValue;
    }

    /**
     * Wraps a column name in double quotes and doubles any embedded quote, so my"col becomes
     * "my""col". Table names and the state and timestamp column names do not pass through here.
     */
    private static String quoteIdentifier( String name ) {
        return "\"" + name.replace( "\"", "\"\"" ) + "\"";
    }

    private static String statementParameter( int fieldIndex ) {
        return "@p" + fieldIndex;
    }

    /**
     * Each new parameter's index is the list size plus one, making indices 1-based in the order
     * columns are added; an unknown type name gives a null type.
     */
    private void AddParam( List<SQLiteParameter> parameters, gtRecordsetColumn xmlField ) {
        SQLiteParameter parameter = new SQLiteParameter();

        parameter.setParameterName( "@" + xmlField.get_FieldName() );
        parameter.setFieldName( xmlField.get_FieldName() );
        parameter.setParType( TypeMap.get( xmlField.get_FieldType() ) );
        parameter.setParameterIndex( parameters.size() + 1 );

        parameters.add( parameter );
    }

    private void SetParameterValues( SQLiteStatement statement, List<SQLiteParameter> parameters, gtRecordsetRow row )
            throws Exception {

        // series of operations to convert xml data to SQLite data types
        // and bind them to the statement
        
        StringBuilder workSpace = new StringBuilder();
        
        // clear bindings

        statement.clearBindings();
        
        // add each parameter

        for( ie.telrelix.clientlib.database.SQLiteParameter parameter : parameters ) {

            // get field in xml record from key

            int fieldNumber = m_KeyDict.get( parameter.getParameterName() );
            gtField xmlField = row.getFieldList().get( fieldNumber );

            // set SQL parameter value according to field data type

            MapXMLToParameterValue( statement, parameter, xmlField, workSpace );
        }
    }

    /**
     * Binds only the key fields and reads the single COUNT value; any match, even duplicates,
     * counts as existing.
     */
    private boolean rowExists( gtRecordsetRow xmlRecord )
            throws Exception {

        SetParameterValues( m_IsInTableCommand, m_IsInTableParameters, xmlRecord );

        return m_IsInTableCommand.simpleQueryForLong() > 0;
    }

    /**
     * Rewrites every column, keys included, with the row's values, then offers the row's timestamp
     * for comparison.
     */
    private void updateRow( gtRecordsetRow record )
            throws Exception {

        SetParameterValues( m_UpdateCommand, m_UpdateParameters, record );

        m_UpdateCommand.executeUpdateDelete();

        UpdateTimestamp( record );
    }

    /**
     * Inserts a row and then offers its timestamp, like updateRow; a constraint failure throws
     * before the timestamp is considered.
     */
    private void insertRow( gtRecordsetRow record )
            throws Exception {

        SetParameterValues( m_InsertCommand, m_InsertParameters, record );

        m_InsertCommand.executeInsert();

        UpdateTimestamp( record );
    }

    /**
     * Deletes the rows matched by the key fields and still offers the deleted row's timestamp for
     * comparison.
     */
    private void deleteRow( gtRecordsetRow record )
            throws Exception {

        SetParameterValues( m_DeleteCommand, m_DeleteParameters, record );

        m_DeleteCommand.executeUpdateDelete();

        UpdateTimestamp( record );
    }

    /**
     * Parses the row's timestamp field with the kind chosen at build time and keeps it only if it
     * is greater. A non-negative index implies the builder created or validated this.timeStamp, so
     * it is not null here.
     */
    private void UpdateTimestamp( gtRecordsetRow record )
            throws Exception {

        if( this.m_TimeStampIndex >= 0 ) {
            if( this.timeStamp instanceof gtDateTimestamp ) {
                gtDateTimestamp recordTimeStamp = gtDateTimestamp.parse( record.getFieldList().get( this.m_TimeStampIndex ).get_value() );
                if( recordTimeStamp.IsGreaterThan( this.timeStamp ) ) {
                    this.timeStamp = recordTimeStamp;
                }
            } else {
                gtVersionTimestamp recordTimeStamp = gtVersionTimestamp.parse( record.getFieldList().get( this.m_TimeStampIndex ).get_value() );
                if( recordTimeStamp.IsGreaterThan( this.timeStamp ) ) {
                    this.timeStamp = recordTimeStamp;
                }
            }
        }

    }

    /**
     * Binds only the key fields and executes the state update; unlike the other row writers, it
     * does not touch this.timeStamp.
     */
    private void updateRowState( gtRecordsetRow xmlRecord )
            throws Exception {

        SetParameterValues( m_UpdateStateCommand, m_UpdateStateParameters, xmlRecord );

        m_UpdateStateCommand.executeUpdateDelete();

    }

}
