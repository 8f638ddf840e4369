/*
 * Writes an NDEF message to the NFC tag carried in an Intent, on a background thread, and reports
 * the outcome as an NfcOperationResult. An unformatted tag is formatted with the message in one
 * step. Otherwise the tag must support Ndef, be writable and have room for the message. Each
 * exception type maps to its own result, and the connection is closed on every path. The result is
 * posted to the event bus on the main thread.
 */
package ie.telrelix.gticket.tasks.async;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.AsyncTask;
import android.util.Log;

import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NdefOperationResultEvent;

import java.io.IOException;

import org.ndeftools.Message;

public class WriteNdefMessageAsyncTask extends AsyncTask<Void, Void, NfcOperationResult> {
	
	private static final String TAG = WriteNdefMessageAsyncTask.class.getSimpleName();
	
	private final Intent intent;
	private final NdefMessage message;

	/**
	 * The ndeftools Message is converted to a platform NdefMessage once, at construction.
	 */
	public WriteNdefMessageAsyncTask(final Message message, final Intent intent) {
		this.message = message.getNdefMessage();
		this.intent = intent;
	}
	
	@Override
	protected NfcOperationResult doInBackground(Void... params) {

        Tag detectedTag = this.intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // A non-null result means the tag is still unformatted, so the message is written while
        // formatting.
        NdefFormatable formatTag = NdefFormatable.get(detectedTag);

        if (formatTag != null) {

            try {
                formatTag.connect();
                formatTag.format(message);
            } catch (TagLostException e) {
                e.printStackTrace();
                return NfcOperationResult.TAG_LOST;
            } catch (FormatException e) {
                e.printStackTrace();
                return NfcOperationResult.MALFORMED_MESSAGE;
            } catch (IOException e) {
                e.printStackTrace();
                return NfcOperationResult.IO_EXCEPTION;
            } finally {
                // The close in finally also runs after the early returns in the catch blocks.
                try {
                    formatTag.close();
                } catch (IOException e) {
                    // don't worry
                }
            }

            // Reached only when format returned without an exception.
            return NfcOperationResult.SUCCESS;
        }

		Ndef ndef = Ndef.get(detectedTag);

        // A tag that supports neither NdefFormatable nor Ndef cannot be written.
        if (ndef == null) {
            return NfcOperationResult.UNSUPPORTED_TECH;
        }

        try {
            ndef.connect();

            // This early return still closes the connection through the finally block.
            if (!ndef.isWritable()) {
                return NfcOperationResult.TAG_NOT_WRITABLE;
            }

            // Work out how much space we need for the data
			int size = message.toByteArray().length;

            // For example, a 120-byte message on a tag whose maximum size is 100 bytes returns
            // TAG_SIZE_TOO_SMALL without writing.
            if (ndef.getMaxSize() < size) {
                Log.e(TAG, "Tag size is too small for the message, have " + ndef.getMaxSize() + ", need " + size);
                return NfcOperationResult.TAG_SIZE_TOO_SMALL;
            }

            ndef.writeNdefMessage(message);
        } catch (TagLostException e) {
            e.printStackTrace();
            return NfcOperationResult.TAG_LOST;
        } catch (FormatException e) {
            e.printStackTrace();
            return NfcOperationResult.MALFORMED_MESSAGE;
        } catch (IOException e) {
            e.printStackTrace();
            return NfcOperationResult.IO_EXCEPTION;
        } finally {
            try {
                ndef.close();
            } catch (IOException e) {
                //don't worry about it
            }
        }

        return NfcOperationResult.SUCCESS;
    }

    @Override
    protected void onPostExecute(NfcOperationResult result) {
		// Subscribers on the event bus receive the result rather than a callback.
		NdefOperationResultEvent nfcEvent = new NdefOperationResultEvent(result);
		EventBusProvider.getInstance().post(nfcEvent);
	}
	
}
