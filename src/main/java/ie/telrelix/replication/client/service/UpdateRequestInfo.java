/*
 * Holds the parameters of an update request and writes them out as a GetUpdateReqInfo XML
 * fragment. Callers set the values through the write-only setters before calling toXML. The fields
 * are protected so FilteredUpdateRequestInfo can build its own variant from the same state.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

public class UpdateRequestInfo implements IWebServiceRequest {

	protected String tableName;
	protected String operation;
	protected String clientPlatform;
	protected String databaseName;
	protected String hhId;
	/**
	 * Both numeric fields default to 0 when their setters are never called, and toXML then emits
	 * 0.
	 */
	protected long _timestamp;
	protected String tableVersion;
	protected int _organisationId;
	protected String applicationName;
	
	public UpdateRequestInfo() {
		
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setClientPlatform(String clientPlatform) {
		this.clientPlatform = clientPlatform;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * The parameter name differs from the field; the value is stored in hhId and emitted as the
	 * hhId element.
	 */
	public void setHandheldID(String handheldID) {
		hhId = handheldID;
	}
	
	public void setTimeStamp(long timestamp) {
		_timestamp = timestamp;
	}
	
	public void setTableVersion(String tableVersion) {
		this.tableVersion = tableVersion;
	}

	public void setOrganisationID(int organisationID) {
		_organisationId = organisationID;
	}
	
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Values are inserted as they stand, so a null field appears as the text null. Element order
	 * is tableName, operation, clientPlatform, databaseName, hhId, timestamp, tableVersion,
	 * organisationID, applicationName; for example, organisation 7 gives
	 * <organisationID>7</organisationID>.
	 */
	@Override
	public String toXML() throws Exception {
		String xmlFormat;
		
		String sTableName = tableName;
		String sOperation = operation;
		String sClientPlatform = clientPlatform;
		String sDatabaseName = databaseName;
		String sHHId = hhId;
		long sTimeStamp = _timestamp;
		String sTableVersion = tableVersion;
		String sOrganisationId = "<organisationID>" + String.valueOf(_organisationId) + "</organisationID>";
		String sApplicationName = "<applicationName>" + applicationName + "</applicationName>";
		
		xmlFormat = "<GetUpdateReqInfo><tableName>" + sTableName +
		"</tableName><operation>" + sOperation +
		"</operation><clientPlatform>" + sClientPlatform +
		"</clientPlatform><databaseName>" + sDatabaseName + 
		"</databaseName><hhId>" + sHHId +
		"</hhId><timestamp>" + sTimeStamp +
		"</timestamp><tableVersion>" + sTableVersion + "</tableVersion>" +
		sOrganisationId + sApplicationName +
		"</GetUpdateReqInfo>";

		return xmlFormat;
	}

}
