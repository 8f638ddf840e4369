package ie.telrelix.gticket.events;

import ie.telrelix.clientlib.enums.NfcOperationResult;

/**
 * Posted when writing an NDEF message to a tag has finished.
 */
public class NdefOperationResultEvent {
	private final NfcOperationResult mResult;

	public NdefOperationResultEvent(final NfcOperationResult result) {
		mResult = result;
	}
}
