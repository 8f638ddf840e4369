/*
 * Builds the request body for a filtered update query. It reuses every field inherited from
 * UpdateRequestInfo, adds one filter number and writes them all out as XML text in toXML.
 */
package ie.telrelix.replication.client.service;

public class FilteredUpdateRequestInfo extends UpdateRequestInfo {

	/**
	 * Written by setFilteredId and read by getFilteredId. It defaults to 0 when never set, and
	 * toXML then emits 0.
	 */
	private long _filterId;
	
	public long getFilteredId() {
		return _filterId;
	}

	public void setFilteredId(long filterId) {
		_filterId = filterId;
	}

	/**
	 * Uses the same element order as the parent's output, but under a GetFilteredUpdateReqInfo
	 * root, with filterID placed between organisationID and applicationName; for example, filter
	 * 12 gives <filterID>12</filterID>.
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
		String sFilterId = "<filterID>" + String.valueOf(_filterId) + "</filterID>";
		String sApplicationName = "<applicationName>" + applicationName + "</applicationName>";
		
		xmlFormat = "<GetFilteredUpdateReqInfo><tableName>" + sTableName +
		"</tableName><operation>" + sOperation +
		"</operation><clientPlatform>" + sClientPlatform +
		"</clientPlatform><databaseName>" + sDatabaseName + 
		"</databaseName><hhId>" + sHHId +
		"</hhId><timestamp>" + sTimeStamp +
		"</timestamp><tableVersion>" + sTableVersion + "</tableVersion>" +
		sOrganisationId + sFilterId + sApplicationName +
		"</GetFilteredUpdateReqInfo>";

		return xmlFormat;
	}

}
