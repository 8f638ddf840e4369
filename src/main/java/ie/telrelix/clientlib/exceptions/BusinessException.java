package ie.telrelix.clientlib.exceptions;

/**
 * Base of the checked exceptions for failures of the app's own rules and data, as opposed to
 * programming errors.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 4113457316862421183L;

	public BusinessException(String detailMessage) {
		super(detailMessage);
	}

	public BusinessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BusinessException(Throwable throwable) {
		super(throwable);
	}
}
