package ie.telrelix.clientlib.exceptions;

/**
 * A BusinessException subtype whose three constructors only forward a message, a cause, or both to
 * the parent, so callers can catch it by type.
 */
public class CacheSavingException extends BusinessException {

	private static final long serialVersionUID = -633402253089445891L;

	public CacheSavingException(String detailMessage) {
		super(detailMessage);
	}

	public CacheSavingException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CacheSavingException(Throwable throwable) {
		super(throwable);
	}

}
