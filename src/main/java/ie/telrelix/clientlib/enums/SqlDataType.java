package ie.telrelix.clientlib.enums;

/**
 * Column types of replicated tables, as the recordset processor binds them.
 */
public enum SqlDataType {
	BOOLEAN,
	BYTEARRAY,
	DATETIME,
	DECIMAL,
	DOUBLE,
	FLOAT,
	INTEGER,
	LONG,
	MONEY,
	SHORT,
	STRING,
	TIMESTAMP
}
