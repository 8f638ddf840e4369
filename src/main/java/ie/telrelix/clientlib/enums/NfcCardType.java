package ie.telrelix.clientlib.enums;

/**
 * The NFC card kinds that hold offline status records.
 */
public enum NfcCardType {
	CLASSIC_1K,
	ULTRALIGHT_EV1
}
