/*
 * Holds one file upload step and writes it as an UploadFileReqInfo XML fragment. The content
 * travels in base64String alongside a status, an id, an int offset and an organisation id.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

public class UploadFileRequestInfo implements IWebServiceRequest {

	private String _filename;
	private String _status;
	/**
	 * Stored and emitted exactly as the caller sets it; nothing here encodes or checks the text.
	 */
	private String _base64String;
	private String _hhId;
	/**
	 * Both ints default to 0 when unset and are written in decimal; for example, offset 4096 gives
	 * <offset>4096</offset>.
	 */
	private int _offset;
	private int _organisationID;
	
	public String get_filename() {
		return _filename;
	}

	public void set_filename(String filename) {
		this._filename = filename;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String status) {
		this._status = status;
	}

	public String get_base64String() {
		return _base64String;
	}

	public void set_base64String(String string) {
		this._base64String = string;
	}

	public String get_hhId() {
		return _hhId;
	}

	public void set_hhId(String hhId) {
		this._hhId = hhId;
	}

	public int get_offset() {
		return _offset;
	}

	public void set_offset(int offset) {
		this._offset = offset;
	}

	public int get_organisationID() {
		return _organisationID;
	}

	public void set_organisationID(int organisationID) {
		this._organisationID = organisationID;
	}

	/**
	 * Unset String fields appear as the text null because of string concatenation.
	 */
	@Override
	public String toXML() throws Exception {
		String xmlFormat;
		
		// UploadFileReqInfo > fileName, status, base64String, hhId, offset, organisationID
		xmlFormat = "<UploadFileReqInfo>" + 
		"<fileName>" + _filename + "</fileName>" + 
		"<status>" + _status + "</status>" +
		"<base64String>" + _base64String + "</base64String>" +
		"<hhId>" + _hhId + "</hhId>" +
		"<offset>" + String.valueOf(_offset) + "</offset>" +
		"<organisationID>" + String.valueOf(_organisationID) + "</organisationID>" +
		"</UploadFileReqInfo>";
		
		return xmlFormat;
	}

}
