package ie.telrelix.clientlib.exceptions;

/**
 * A BusinessException subtype whose three constructors only forward a message, a cause, or both to
 * the parent, so callers can catch it by type.
 */
public class CacheLoadingException extends BusinessException {

	private static final long serialVersionUID = -1821941621446511524L;

	public CacheLoadingException(String detailMessage) {
		super(detailMessage);
	}

	public CacheLoadingException(String detailMessage, Throwable throwable) {
		super(detailMessage,throwable);
	}

	public CacheLoadingException(Throwable throwable) {
		super(throwable);
	}
}
