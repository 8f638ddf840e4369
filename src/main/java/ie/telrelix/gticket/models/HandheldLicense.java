/*
 * Holds a handheld's license: device ID, license key, application and license type, all strings
 * given once in the constructor.
 */
package ie.telrelix.gticket.models;

public class HandheldLicense {

	private String HandheldID;
	private String LicenseKey;
	private String Application;
	private String LicenseType;
	
	public HandheldLicense(String handheldID, String licenseKey,
			String application, String licenseType) {
		super();
		HandheldID = handheldID;
		LicenseKey = licenseKey;
		Application = application;
		LicenseType = licenseType;
	}

	/**
	 * Only getters follow, so this class never changes the values after construction.
	 */
	public String getHandheldID() {
		return HandheldID;
	}

	public String getLicenseKey() {
		return LicenseKey;
	}

	public String getApplication() {
		return Application;
	}

	public String getLicenseType() {
		return LicenseType;
	}
	
}
