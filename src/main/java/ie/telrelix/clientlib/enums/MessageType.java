package ie.telrelix.clientlib.enums;

/**
 * Severity of a message shown to the user.
 */
public enum MessageType {
	INFORMATION,
	WARNING,
	ERROR
}
