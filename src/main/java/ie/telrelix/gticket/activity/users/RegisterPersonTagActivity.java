/*
 * Links an NFC card to a person whose id, first and last name and optional current status arrive
 * as intent extras. Each detected card is first checked against the local data source for a
 * different owner. Then two background tasks may run side by side: one inserts a tag upload row,
 * and the other writes an encrypted offline status record onto the card. Two boolean flags record
 * the outcomes, and every place that enables the Finish button requires both to be true. Finish
 * queues the tag upload for replication and opens the main menu, while presenting a different card
 * resets both flags and starts over.
 */
package ie.telrelix.gticket.activity.users;

import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ie.telrelix.clientlib.enums.MessageType;
import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.nfc.NdefMessageHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonTagUpload;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.tasks.async.ParallelAsyncTask;
import ie.telrelix.models.enums.AlertDialogType;

import javax.crypto.SecretKey;

import org.ndeftools.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class RegisterPersonTagActivity extends NfcActivity implements OnTwoButtonDialogClickListener
{
    /**
     * Intent extra keys read by loadExtras; the status extra may be absent, as the write task only
     * adds it when it is non-null.
     */
    public static final String EXTRA_PERSON_ID = "PersonId";
    public static final String EXTRA_FIRST_NAME = "FirstName";
    public static final String EXTRA_LAST_NAME = "LastName";
    public static final String EXTRA_PCS = "PersonCurrentStatus";

    private static final String TAG = "RegisterPersonTagActivity";
    private static final Logger logger = LoggerFactory.getLogger(RegisterPersonTagActivity.class);

    private FrameLayout frameMessage;
    private TextView textViewMessage;
    private Button buttonFinish;

    /**
     * Number of the card being registered; it is null until the first card, so the first
     * comparison in onCardDetected fails and starts fresh.
     */
    private String personTag;
    private SaveTagToDatabaseTask saveTagTask;
    private String firstName;
    private String lastName;
    /**
     * Overwritten in onCreate, where getLong returns 0 rather than this -1 when the extra is
     * missing.
     */
    private long personId = -1;
    private PersonCurrentStatusInfo pcs;

    /**
     * Set by onCardDetected and by the tasks' onPostExecute; Finish is enabled only when both
     * flags are true.
     */
    private boolean offlineDataWritten;
    private boolean tagSavedToDatabase;
    /**
     * Derived from the card number just before the write task starts and read by that task in the
     * background, so the record is encrypted with a key tied to that card's number.
     */
    private SecretKey secretKey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_person_tag);

        frameMessage = findView(R.id.layout_assign_tag_message_register_person);
        textViewMessage = findView(R.id.text_assign_tag_hint_message_register_person);
        buttonFinish = findView(R.id.button_assign_tag_finish_register_person);

        // getExtras must return a bundle here, as loadExtras reads it without a null check.
        loadExtras();
    }

    @Override
    public void onBackPressed()
    {
        // Do nothing. We can't allow the user to leave the screen
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed. If either step is incomplete, a confirmation dialog is shown,
        // whose confirm callback goes to the main menu; otherwise the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!tagSavedToDatabase || !offlineDataWritten)
            {
                TwoButtonsDialogFragment frag
                        = TwoButtonsDialogFragment.newInstance("Not Complete",
                        getString(R.string.accidental_back_button_touch), "NO!", "LEAVE", AlertDialogType.ALERT);
                frag.show(getFragmentManager(), "FailedLoginFragment");
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void loadExtras()
    {
        Bundle extras = getIntent().getExtras();
        pcs = (PersonCurrentStatusInfo) extras.getParcelable(EXTRA_PCS);
        personId = extras.getLong(EXTRA_PERSON_ID);
        firstName = extras.getString(EXTRA_FIRST_NAME);
        lastName = extras.getString(EXTRA_LAST_NAME);
    }

    @Override
    public void onCancelButtonClick()
    {
        // Do nothing here
    }

    @Override
    public void onConfirmButtonClick()
    {
        // Leaves without queueing the tag upload, unlike the Finish button.
        goToMainMenu();
    }

    public void onAssignCardFinishButtonClick(View view)
    {
        // The row inserted by SaveTagToDatabaseTask is only queued for replication here, on the
        // Finish path.
        requestReplicationUpdates();
        goToMainMenu();
    }

    @Override
    protected void onCardDetected(DetectedCard card)
    {
        String tagNumber = card.getTagNumber();

        // The match ignores case. Re-presenting the same card keeps both flags, so a completed
        // card write is not repeated, and the database step is skipped by the exists check below
        // once the row is there.
        if (!tagNumber.equalsIgnoreCase(personTag))
        {
            // A different card was presented, so start over for it
            this.offlineDataWritten = false;
            this.tagSavedToDatabase = false;
            this.personTag = tagNumber;

            // Clears the old card's message; the null type is allowed only because the text is
            // empty.
            updateMessage("", null);
        }

        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ);

        // Before we even attempt to write to the database, let's make
        // sure the tag is not already registered to someone else
        PersonInfo personTagOwner = GApplication.getDataSource().getPersonInfoByPersonTag(personTag);

        // A match on both first and last name counts as the same person, so re-registering this
        // person's own card passes. Any other owner stops here, before anything is saved or
        // written.
        if ((personTagOwner != null)
                && (!personTagOwner.getFirstName().equals(firstName)
                || (!personTagOwner.getLastName().equals(lastName))))
        {
            updateMessage("Sorry, this card is already registered to " + personTagOwner.getFullName(),
                    MessageType.ERROR);
            return;
        }

        // Only a tag that is absent from the data source's check gets a new upload row; an
        // existing one counts as already saved, so repeated taps do not insert it again.
        if (!GApplication.getDataSource().checkPersonTagExistsDownoadOrUpload(personTag))
        {
            // The save runs in parallel with the card write below, so the two onPostExecute calls
            // can arrive in either order, and each rechecks both flags.
            ParallelAsyncTask.execute(new SaveTagToDatabaseTask());
        }
        else
        {
            tagSavedToDatabase = true;
        }

        // If the offline data has already been written, do not try and write it again
        if (!offlineDataWritten)
        {
            if (card.isUltralight())
            {
                // If the tag is an 'ULTRALIGHT', don't even try to write the offline data, so it
                // counts as written; FINISH waits for the tag data to be saved to the database
                offlineDataWritten = true;
                // If a save task was just started, tagSavedToDatabase is still false here, and
                // that task's onPostExecute enables the button later.
                buttonFinish.setEnabled(tagSavedToDatabase);
            }
            else
            {
                // The key must be set before the task starts, since doInBackground reads the field
                // rather than taking it as a parameter.
                secretKey = EncryptionHelper.generateSecretKey(personTag);
                ParallelAsyncTask.execute(new WriteOfflineStatusTask(), card.getTag());
            }
        }
    }

    private void updateMessage(String message, MessageType message_type)
    {
        // Empty text clears the message and leaves the colour as it was. A non-empty message needs
        // a non-null type, since switching on null throws NullPointerException.
        if (TextUtils.isEmpty(message))
        {
            textViewMessage.setText("");
        }
        else
        {
            switch (message_type)
            {
                case INFORMATION:
                    textViewMessage.setTextColor(getResources().getColor(R.color.green));
                    break;
                case WARNING:
                    textViewMessage.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case ERROR:
                    textViewMessage.setTextColor(getResources().getColor(R.color.red));
                    break;
                // Any other type keeps the previous colour.
                default:
                    break;
            }

            textViewMessage.setText(message);
        }
    }

    private void goToMainMenu()
    {
        startActivity(new Intent(this, MainMenuActivity.class));
        // finish removes this screen so the main menu does not return to it; the transition
        // override comes after startActivity and finish so it applies to this switch.
        finish();

        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

    private void requestReplicationUpdates()
    {
        ReplicationManager.getInstance().requestUpload("PersonTagForUpload");
    }

    private class WriteOfflineStatusTask extends AsyncTask<Tag, Void, NfcOperationResult>
    {
        @Override
        protected NfcOperationResult doInBackground(Tag... params)
        {
            // Built from the person fields loaded at creation; dri is set explicitly to null, and
            // the status is added only when the caller passed one.
            OfflineStatusRecordClassic statusRecord = new OfflineStatusRecordClassic();
            statusRecord.setFirstName(firstName);
            statusRecord.setLastName(lastName);
            statusRecord.setPersonId(personId);
            statusRecord.setDri(null);

            if (pcs != null)
            {
                statusRecord.setPcs(pcs);
            }

            // Encrypt the record as JSON and wrap it in an NDEF message
            Gson gson = new Gson();
            String json = gson.toJson(statusRecord, OfflineStatusRecordClassic.class);
            Message message = NdefMessageHelper.createMimeMessage(EncryptionHelper.encryptText(json, secretKey));
            Tag tag = params[0];

            // Uses the first Tag argument; onCardDetected starts this task with the detected
            // card's tag.
            return NdefMessageHelper.writeNdefMessage(message.getNdefMessage(), tag);
        }

        @Override
        protected void onPostExecute(NfcOperationResult result)
        {
            if (result == NfcOperationResult.SUCCESS)
            {
                // Must set this here !! Important
                offlineDataWritten = true;
                updateMessage(result.toString(), MessageType.INFORMATION);
            }
            else if (result == NfcOperationResult.NOT_MIFARE_CLASSIC)
            {
                // Counts as done, with a warning, so a card that cannot hold the record still
                // allows Finish once the database save succeeds.
                updateMessage("Card does not support offline storage.", MessageType.WARNING);
                offlineDataWritten = true;
            }
            else
            {
                // Any other result leaves the write incomplete; presenting the same card again
                // retries it, because onCardDetected skips the write only once this flag is true.
                offlineDataWritten = false;
                updateMessage(result.toString(), MessageType.ERROR);
            }

            buttonFinish.setEnabled((tagSavedToDatabase && offlineDataWritten));
        }
    }

    private class SaveTagToDatabaseTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            PersonTagUpload tagUpload = new PersonTagUpload();
            tagUpload.setPersonId(personId);
            tagUpload.setTagNumber(personTag);
            tagUpload.setTagType(TagType.NFC_CARD.getValue());
            // Fixed values for every row: type NFC card, status 1, primary.
            tagUpload.setTagStatus(1);
            tagUpload.setIsPrimary(true);

            return GApplication.getDataSource().insertPersonTagUpload(tagUpload);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // A failed insert leaves the flag false, so presenting the same card again reruns the
            // exists check and, if the tag is still absent, a new save.
            tagSavedToDatabase = result;

            if (tagSavedToDatabase)
            {
                // The database save was successful
                updateMessage("Registered tag successfully", MessageType.INFORMATION);
            }
            else
            {
                updateMessage("Failed to save card data. Please try again.", MessageType.ERROR);
            }

            buttonFinish.setEnabled(tagSavedToDatabase && offlineDataWritten);
        }
    }
}
