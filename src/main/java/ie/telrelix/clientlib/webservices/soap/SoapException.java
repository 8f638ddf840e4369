/*
 * Checked exception with a message and cause, plus public faultCode and faultActor fields that are
 * assigned after construction.
 */
package ie.telrelix.clientlib.webservices.soap;

public class SoapException extends Exception
{
	private static final long serialVersionUID  = 1L;
	public String faultCode;
	public String faultActor;

	public SoapException() {
		super();
	}

	public SoapException(Throwable cause) {
		super(cause);
	}

	public SoapException(String message) {
		super(message);
	}

	public SoapException(String message, Throwable cause) {
		super(message, cause);
	}


}
