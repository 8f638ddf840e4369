package ie.telrelix.clientlib.exceptions;

/**
 * An unchecked exception, since it extends RuntimeException, so methods that throw it need not
 * declare it; its four constructors forward message and cause unchanged.
 */
public class NotImplementedException extends RuntimeException {
	static final long serialVersionUID = -1242599979055084673L;

	public NotImplementedException() {
		super();
	}

	public NotImplementedException(String detailMessage) {
		super(detailMessage);
	}

	public NotImplementedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NotImplementedException(Throwable throwable) {
		super(throwable);
	}
}
