/*
 * A checked exception that writes an SLF4J error-level log entry while it is being built, so a
 * record exists even if no caller logs it. Constructors that take a cause expand the whole cause
 * chain, with class, message and stack frames, through processThrowable before logging. The
 * no-argument constructor logs nothing.
 */
package ie.telrelix.clientlib.exceptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An exception thrown when data cannot be replicated.
 * 
 */
@SuppressWarnings("serial")
public class ReplicationException extends Exception {

	private static final Logger logger = LoggerFactory.getLogger(ReplicationException.class);

	public ReplicationException() {
	}

	public ReplicationException(String message) {
		super(message);		
		logger.error(message);
	}

	public ReplicationException(Throwable throwable) {
		super(throwable);		
		logger.error(throwable.getMessage());
	}
	
	public ReplicationException(String message, Throwable exception) {	
		super(message, exception);
		StringBuilder stringBuilder=new StringBuilder();
		processThrowable(exception, stringBuilder);
		
		logger.error("{}\n{}", message, stringBuilder.toString());
	}
	
	/**
	 * The first argument only appears in the log, and errorMessage alone becomes the exception's
	 * own message.
	 */
	public ReplicationException(String message, String errorMessage) {
		super(errorMessage);		 
		logger.error("{} {}", message, errorMessage);
	}

	public ReplicationException(String message, String errorMessage, Throwable exception) {
		super(errorMessage, exception);
		StringBuilder stringBuilder=new StringBuilder();
		processThrowable(exception, stringBuilder);
		
		logger.error("{} {}\n{}", new Object[] { message, errorMessage, stringBuilder.toString() });
	}

	/**
	 * Appends one block per throwable, outermost first, then recurses into getCause() until it
	 * reaches null, so a null cause adds nothing.
	 */
	private void processThrowable(Throwable t, StringBuilder sb) {
		if (t == null)
			return;
				
		StackTraceElement[] stackTraceElements = t.getStackTrace();
		
		sb.append("Exception: ").append(t.getClass().getName()).append("\n");
		sb.append("Message: ").append(t.getMessage()).append("\n");
		
		sb.append("Stacktrace:\n");
		
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			
			sb.append("\t").append(stackTraceElement.toString()).append("\n");			
		}
		
		processThrowable(t.getCause(), sb);
	}
}
