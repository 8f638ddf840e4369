/*
 * Carries the values for a schema request and turns them into a GetSchemaReqInfo XML fragment.
 * Callers fill it through the setters and then call toXML, which reads each field once and wraps
 * it in its own element.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

public class GetSchemaRequestInfo implements IWebServiceRequest {

	private String appVersion;
	/**
	 * Despite its name this holds a value, not a method; toXML emits it inside the dbVersion
	 * element, and its accessors are named getGetDatabaseVersion and setGetDatabaseVersion after
	 * it.
	 */
	private String getDatabaseVersion;
	private String handheldID;
	private String clientPlatform;
	private String databaseName;
	/**
	 * This is a primitive int, so an unset value is sent as 0 rather than left out.
	 */
	private int organisationID;
	private String applicationName;
	
	public GetSchemaRequestInfo() {
		
	}
	
	/**
	 * Fields are inserted as they stand, so a null String field appears as the text null; for
	 * example, an unset handheldID yields <hhId>null</hhId>. Element order is appVersion,
	 * dbVersion, hhId, clientPlatform, databaseName, organisationID, applicationName.
	 */
	@Override
	public String toXML() {
		String xmlFormat;
		
		String sAppVersion = "<appVersion>" + appVersion + "</appVersion>";
		String sDBVersion = "<dbVersion>" + getDatabaseVersion + "</dbVersion>";
		String sHHId = "<hhId>" + handheldID + "</hhId>";
		String sClientPlatform = "<clientPlatform>" + clientPlatform + "</clientPlatform>";
		String sDatabaseName = "<databaseName>" + databaseName + "</databaseName>";
		String sOrganisationId = "<organisationID>" + String.valueOf(organisationID) + "</organisationID>";
		String sApplicationName = "<applicationName>" + applicationName + "</applicationName>";
		
		xmlFormat = "<GetSchemaReqInfo>" + sAppVersion + sDBVersion + sHHId +
		sClientPlatform + sDatabaseName + sOrganisationId + sApplicationName +
		"</GetSchemaReqInfo>";		
		
		return xmlFormat;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getGetDatabaseVersion() {
		return getDatabaseVersion;
	}

	public void setGetDatabaseVersion(String getDatabaseVersion) {
		this.getDatabaseVersion = getDatabaseVersion;
	}

	public String getHandheldID() {
		return handheldID;
	}

	public void setHandheldID(String handheldID) {
		this.handheldID = handheldID;
	}

	public String getClientPlatform() {
		return clientPlatform;
	}

	public void setClientPlatform(String clientPlatform) {
		this.clientPlatform = clientPlatform;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationId) {
		this.organisationID = organisationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
