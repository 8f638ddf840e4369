/*
 * Collects an upload of table data and writes it out as an UploadTicketReqInfo fragment. Scalar
 * fields are wrapped in their own elements, while the gtRecordset produces its own XML through
 * ToXML(false), which is spliced in between status and databaseName.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;
import ie.telrelix.replication.recordsetprocessor.gtRecordset;

public class UploadTicketRequestInfo implements IWebServiceRequest {

	private String _status;
	/**
	 * Must be set before toXML runs; a null recordset makes the ToXML call throw
	 * NullPointerException.
	 */
	private gtRecordset _recordset;
	private String _databaseName;
	private String _tableName;
	private String _hhId;
	private int _organisationId;
	private String _operation;
	
	@Override
	public String toXML() throws Exception {
		String xmlFormat;
		String sStatus = _status;
		// The recordset's markup is inserted as returned, with no wrapping element added here. Any
		// exception from ToXML propagates out of toXML.
		String sRecordset = _recordset.ToXML(false);
		String sDatabaseName = _databaseName;
		String sTableName = _tableName;
		String sHHId = _hhId;
		// Unset String fields appear as the text null. The organisation id defaults to 0; for
		// example, 3 becomes <organisationID>3</organisationID>.
		int sOrganisationId = _organisationId;
		String sOperation = _operation;
		
		xmlFormat = "<UploadTicketReqInfo>" +
		"<status>" + sStatus + "</status>" +
		sRecordset +
		"<databaseName>" + sDatabaseName + "</databaseName>" +
		"<tableName>" + sTableName + "</tableName>" +
		"<hhId>" + sHHId + "</hhId>" +
		"<organisationID>" + String.valueOf(sOrganisationId) + "</organisationID>" +
		"<operation>" + sOperation + "</operation>" +
		"</UploadTicketReqInfo>";
		
		return xmlFormat;
	}

	public String getStatus() {
		return _status;
	}

	public void setStatus(String _status) {
		this._status = _status;
	}

	public gtRecordset getRecordset() {
		return _recordset;
	}

	public void setRecordset(gtRecordset _recordset) {
		this._recordset = _recordset;
	}

	public String getDatabaseName() {
		return _databaseName;
	}

	public void setDatabaseName(String _databaseName) {
		this._databaseName = _databaseName;
	}

	public String getTableName() {
		return _tableName;
	}

	public void setTableName(String _tableName) {
		this._tableName = _tableName;
	}

	public String getHHID() {
		return _hhId;
	}

	public void setHHID(String _hhId) {
		this._hhId = _hhId;
	}

	public int getOrganisationID() {
		return _organisationId;
	}

	public void setOrganisationID(int _organisationId) {
		this._organisationId = _organisationId;
	}

	public String getOperation() {
		return _operation;
	}

	public void setOperation(String _operation) {
		this._operation = _operation;
	}
	

}
