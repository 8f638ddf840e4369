package ie.telrelix.clientlib.database;

import ie.telrelix.clientlib.enums.SqlDataType;

/**
 * One bound parameter of a prepared SQLite statement: its name in the SQL, the column it comes
 * from, its type and its 1-based bind index.
 */
public class SQLiteParameter {

	private String parameterName;
	private String fieldName;
	private SqlDataType parType;
	private int parameterIndex;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public SqlDataType getParType() {
		return parType;
	}

	public void setParType(SqlDataType parType) {
		this.parType = parType;
	}

	public int getParameterIndex() {
		return parameterIndex;
	}

	public void setParameterIndex(int parameterIndex) {
		this.parameterIndex = parameterIndex;
	}
}
