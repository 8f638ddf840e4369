/*
 * Test screen that reads an offline status record from an NFC card and writes one to it. Each
 * detected card gets a new record of the type that matches its tech, Classic 1K or Ultralight EV1.
 * Normally the card is read and its data shown; after the write button is pressed, the next touch
 * writes the user, the event's top duty-roster entry and the current status info instead. Classic
 * payloads are encrypted with a key made from the tag number, while Ultralight payloads are read
 * and written as they are.
 */
package ie.telrelix.gticket.activity.test;

import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.nfc.MifareClassicHelper;
import ie.telrelix.clientlib.nfc.MifareUltralightHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.EnforcementEvent;
import ie.telrelix.models.enums.AlertDialogType;

import java.sql.Timestamp;
import java.util.List;

import javax.crypto.SecretKey;

public class TestNfcActivity extends NfcActivity implements OnOneButtonDialogClickListener
{
	private static final String TAG = TestNfcActivity.class.getCanonicalName();
	private static final String FRAGMENT_TOUCH_CARD_AGAIN = "DialogTouchCardAgain";
	private TextView textViewMessage;
	private Button buttonClear, buttonWrite;
	private OneButtonDialogFragment touchCardDialog;
	/**
	 * Static, so the key and the last tag number outlive any one instance of the activity; the key
	 * is made again from the tag number before each Classic decrypt or encrypt.
	 */
	private static SecretKey secretKey;
	/**
	 * Compared case-insensitively with each new tag number to spot a different card.
	 */
	private static String attachedTag;
	private OfflineStatusRecord offlineStatus;
	private EnforcementEvent selectedEvent;
	private List<EnforcementEvent> events;
	private long tempVersion;
	private DutyRosterIndividual topDri;
	/**
	 * Set by the write button and cleared by the next card touch or by the dialog's button, so one
	 * button press gives at most one write.
	 */
	private boolean inWriteMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_read_write_test);
		setupUI();
	}
	
	private void setupUI()
	{
		textViewMessage = (TextView) findView(R.id.text_message_test_nfc_read_write);
		buttonClear = (Button) findView(R.id.button_read_card_nfc_read_write);
		buttonWrite = (Button) findView(R.id.button_write_card_nfc_read_write);
		
		selectedEvent = GApplication.getDataSource().getEvent(PreferencesHelper.getEnforcementEventId());
		if (selectedEvent == null)
		{
			ToastManager.showError(this, "Please select an event first");
		}
		else
		{
			// The write button is enabled here only when the event has a top duty-roster entry,
			// which writeToCard updates and puts on the card.
			topDri = GApplication.getDataSource().getTopDutyRosterIndividual(selectedEvent.getEventID());
			if (topDri != null)
				buttonWrite.setEnabled(true);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The activity is on the event bus only while it is started; onStop unregisters it.
		EventBusProvider.getInstance().register(this);
	}

	@Override
	protected void onStop()
	{
		EventBusProvider.getInstance().unregister(this);
		super.onStop();
	}
	
	@Override
	protected void onCardDetected(DetectedCard card)
	{
		VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);
		
		if (card.techNotSupported())
		{
			textViewMessage.setText("This card tech is not supported");
			buttonWrite.setEnabled(false);
			return;
		}		
		
		//	If the tag is not the same as the current one then remember it and clear the message
		if (!card.getTagNumber().equalsIgnoreCase(attachedTag))
		{
			attachedTag = card.getTagNumber();
			textViewMessage.setText("");
		}
		
		//	Determine card type and make new offline status record
		if (card.isClassic())
		{
			textViewMessage.setText("Classic 1K card\n\n");
			offlineStatus = new OfflineStatusRecordClassic();
		}
		else if (card.isUltralight())
		{
			textViewMessage.setText("Ultralight EV1 card\n\n");
			offlineStatus = new OfflineStatusRecordUltralight();
		}
		
		//	Store tag number and reference to this tag
		offlineStatus.setTagNumber(card.getTagNumber());
		offlineStatus.setTag(card.getTag());
		
		//	Do a read or a write as necessary
		if (inWriteMode)
		{
			// The write happens on this touch and write mode is cleared at once, so the next touch
			// reads again; the prompt dialog is closed in code.
			writeToCard();
			inWriteMode = false;
			touchCardDialog.close();
		}
		else readFromCard(card);		
	}

	private void readFromCard(DetectedCard card)
	{
		// After a read, writing is allowed again if a duty-roster entry exists, which undoes the
		// disable done by the write button or by an unsupported card.
		buttonWrite.setEnabled(topDri != null);
		byte[] data = null;		
		
		//	Create secret key for encryption/decryption
		secretKey = EncryptionHelper.generateSecretKey(attachedTag);
		
		//	Get the data from the card
		switch (offlineStatus.getCardType())
		{
			case CLASSIC_1K:
				if (card.getPayload() != null)
				{
					// The Classic payload holds encrypted text; a null result from decryptText
					// counts as failure, and the method returns without deserialising.
					String plainText = EncryptionHelper.decryptText(new String(card.getPayload()), secretKey);
					if (plainText == null)
					{
						textViewMessage.append("\nCould not decrypt data on the card");
						return;
					}					
					
					data = plainText.getBytes();					
				}
				break;
			case ULTRALIGHT_EV1:
				data = MifareUltralightHelper.readTag(card.getTag());
				break;
		}
		
		// data is null here when a Classic card has no payload or the Ultralight read returns
		// nothing; setText replaces the card-type line.
		if (data == null)
		{
			textViewMessage.setText("Could not read the card data\n");
			return;
		}
		
		//	Apply the data payload to the offline status record
		offlineStatus.deserialise(data);
		
		// Appended under the card-type line that onCardDetected wrote.
		textViewMessage.append("Data on card:\n" + offlineStatus.toString());
	}
	
	private void writeToCard()
	{	
		//	Get the current ts
		Timestamp ts = TimeHelper.getCurrentTimestamp();		
		// The user's first and last names are copied onto the record from the local person row for
		// this id.
		long userID = PreferencesHelper.getUserID();
		PersonInfo p = GApplication.getDataSource().getPersonInfo(userID);
		offlineStatus.setPersonId(userID);
		offlineStatus.setFirstName(p.getFirstName());
		offlineStatus.setLastName(p.getLastName());		
		
		//	Update the top dri record
		topDri.setUserStatusId(10);
		// The entry is marked as started now with no end time, then put on the record.
		topDri.setActualStartTime(ts);
		topDri.setActualEndTime(null);
		topDri.setDateModified();
		
		offlineStatus.setDri(topDri);
		
		//	Get the person current status info from the local db
		PersonCurrentStatusInfo pstatus = GApplication.getDataSource().getPersonCurrentStatusInfo(userID);
		// The status info is optional; when there is no row, setPcs is skipped.
		if (pstatus != null) 
			offlineStatus.setPcs(pstatus);
		
		//	Get the tag reference
		Tag tag = offlineStatus.getTag();
		
		//	Get a clean payload of data to save to the card
		byte[] data = offlineStatus.serialise();
		
		//	Write the payload back to the card
		boolean written = false;
		switch (offlineStatus.getCardType())
		{
			case CLASSIC_1K:
				// The key comes from the tag number, just as in readFromCard, so a Classic card
				// written here decrypts on the next read.
				secretKey = EncryptionHelper.generateSecretKey(attachedTag);
				String encryptedTextForCard = EncryptionHelper.encryptText(new String(data), secretKey);
				data = encryptedTextForCard.getBytes();
				written = MifareClassicHelper.writeTag(tag, data);
				break;
			case ULTRALIGHT_EV1:
				// Written plain, as readFromCard reads it (and as the check person screen writes it).
				written = MifareUltralightHelper.writeTag(tag, data);
				break;
			// Any other card type leaves the card unchanged and adds no result text.
			default:
				ToastManager.showWarning(this, "Writing to this card tech is not supported");
				return;
		}
		
		if (!written) 
			ToastManager.showError(this, "Failed to write to the card");
		else 
		{
			textViewMessage.append("\nWrote to the card successfully");			
			textViewMessage.append("\n\nNew data on the card:\n" + offlineStatus.toString());
		}
	}
	
	public void onWriteNfcCardButtonClick(View v)
	{
		// Disabled at once so the button can't start a second write; readFromCard turns it back
		// on.
		buttonWrite.setEnabled(false);
		if (selectedEvent == null)
		{
			ToastManager.showWarning(this, "Please select an event first.");
			return;
		}
		
		inWriteMode = true;
		// The dialog stays until the card is touched; its single Cancel button leaves write mode
		// through onAcceptButtonClick.
		touchCardDialog = OneButtonDialogFragment.newInstance("Save Changes", 
				"Touch the card again to update the data", "Cancel", AlertDialogType.INFORMATION);
		touchCardDialog.show(getFragmentManager(), FRAGMENT_TOUCH_CARD_AGAIN);	
	}
	
	public void onClearResultButtonClick(View v)
	{
		
	}

	@Override
	public void onAcceptButtonClick()
	{
		// Acts only while the prompt is showing, so a callback at any other time leaves write mode
		// as it is.
		if (touchCardDialog != null && touchCardDialog.isVisible())
		{
			touchCardDialog.close();
			inWriteMode = false;
		}
	}
}
