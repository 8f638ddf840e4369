/*
 * Lets the user attach a new photo, a new NFC tag, or both to one person. On start it loads the
 * person named by the intent's id and shows their stored photo. The camera writes a temp file, and
 * each detected card is classified against the stored tags. The update button runs a background
 * task that writes a photo upload row and/or a tag upload row. The task then asks the replication
 * manager to upload those tables and shows a dialog whose OK finishes the activity. photoTaken and
 * newTag decide both whether the button may run and which saves run, and they are saved across
 * recreation with the other state fields.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.photos.PhotoManager;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.models.PersonTagUpload;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.widgets.ToastManager;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePersonPhotoTagDutyRoster extends NfcActivity implements View.OnClickListener, OnOneButtonDialogClickListener,
        SwipeDetection {

    /**
     * LOGGER
     */
    private static final Logger logger = LoggerFactory.getLogger(UpdatePersonPhotoTagDutyRoster.class);

    private static final String STATE_PERSON_ID = "PersonID";
    private static final String STATE_PERSON_FULL_NAME = "PersonFullName";
    private static final String STATE_BADGE_TAG = "attachedTag";
    private static final String STATE_PHOTO_PATH = "tempPhotoPath";
    private static final String STATE_NEW_SECURITY_TAG = "TagAvailable";
    private static final String STATE_PHOTO_AVAILABLE = "PhotoAvailable";
    private static final String STATE_PHOTO_TAKEN = "PhotoTaken";

    private Button buttonTakePhoto;
    private Button buttonUpdate;
    private TextView textPersonFullName;
    private FrameLayout layoutPersonPhoto;
    // TAGS
    private String attachedTag = null;
    /**
     * Set by checkTagStatus on each detected card; it is not saved in the bundle, so after
     * recreation it is UNKNOWN while newTag is restored.
     */
    private CurrentTagStatus tagStatus = CurrentTagStatus.UNKNOWN;
    // PHOTOS
    private Point displaySize = new Point();
    /**
     * Path of the camera output file; it is saved in state because the activity can be recreated
     * while the camera app is in front, and onActivityResult needs it afterwards.
     */
    private String tempPhotoPath = null;
    private String personFullName;
    /**
     * Subdirectory passed to PhotoManager for both the temp capture file and the final named
     * photo.
     */
    private String PHOTOS_DIRECTORY = "Staff";

    private long personId;

    private SaveOrUpdatePersonTask saveOrUpdateTask;

    /**
     * Set from whether a stored photo was found, kept in saved state, and set to true by reset.
     */
    private boolean photoAvailable = false;

    /**
     * The outcomes of checkTagStatus; only NEW_TAG lets a tag be saved.
     */
    private enum CurrentTagStatus {
        EXISTING_TAG, NEW_TAG, BAD_TAG, ANOTHER_PERSON_TAG, UNKNOWN
    }

    private static final int TAKE_PHOTO_REQUEST = 1000;
    private static final int WRIST_BAND_REQUEST = 10099;
    private boolean photoTaken = false;
    private boolean newTag = false;
    public static final int REQUEST_CODE = 17693;

    public static final String EXTRA_PERSON_ID = "PersonID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person_photo_or_tag);
        setupUI();

        // loadExtras runs after the restore, so the intent's person id and the database details
        // replace the saved id and name.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_PHOTO_PATH, tempPhotoPath);
        outState.putString(STATE_BADGE_TAG, attachedTag);
        outState.putLong(STATE_PERSON_ID, personId);
        outState.putString(STATE_PERSON_FULL_NAME, personFullName);
        outState.putBoolean(STATE_PHOTO_AVAILABLE, photoAvailable);
        outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken);
        outState.putBoolean(STATE_NEW_SECURITY_TAG, newTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate already ran restoreState, so on recreation it runs twice; it only reassigns
        // fields and the name text, so the second pass has the same effect.
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        tempPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        attachedTag = savedInstanceState.getString(STATE_BADGE_TAG);
        personId = savedInstanceState.getLong(STATE_PERSON_ID);
        personFullName = savedInstanceState.getString(STATE_PERSON_FULL_NAME);
        if (!TextUtils.isEmpty(personFullName)) {
            textPersonFullName.setText(personFullName);
        }
        photoAvailable = savedInstanceState.getBoolean(STATE_PHOTO_AVAILABLE);
        photoTaken = savedInstanceState.getBoolean(STATE_PHOTO_TAKEN);
        newTag = savedInstanceState.getBoolean(STATE_NEW_SECURITY_TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overrideTransitionReverse();
    }

    private void setupUI() {
        buttonTakePhoto = (Button) findView(R.id.button_take_photo_register_person_duty_roster);
        buttonUpdate = (Button) findView(R.id.button_update_person_register_person_duty_roster);
        textPersonFullName = (TextView) findView(R.id.text_person_full_name_register_person_duty_roster);
        layoutPersonPhoto = (FrameLayout) findView(R.id.layout_person_photo_update_person_duty_roster);

        buttonTakePhoto.setOnClickListener(this);
        buttonUpdate.setOnClickListener(this);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(displaySize);
    }

    private void loadExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            personId = extras.getLong(EXTRA_PERSON_ID);
            // -1 means there is no person: reset clears the form and sets personId to 0. Without
            // extras personId stays 0 and nothing is loaded.
            if (personId != -1L) {
                getPersonDetails();
            } else {
                reset();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_take_photo_register_person_duty_roster:
                takePersonPhoto();
                break;
            case R.id.button_update_person_register_person_duty_roster:
                // Taps are ignored while an earlier save task is pending or running; a finished
                // task may be replaced by a new one.
                if (saveOrUpdateTask != null && saveOrUpdateTask.getStatus() != AsyncTask.Status.FINISHED) return;
                // A new photo or a new tag is needed before the task runs.
                if (!photoTaken && !newTag) {
                    ToastManager.showToast(this, "Please take a photo or attach an unused tag");
                    return;
                } else {
                    // Both buttons stay disabled after the task ends; the result dialog is the way
                    // out.
                    buttonUpdate.setEnabled(false);
                    buttonTakePhoto.setEnabled(false);
                    saveOrUpdateTask = new SaveOrUpdatePersonTask(this);
                    saveOrUpdateTask.execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped, so photoTaken keeps its old value and the temp path stays
        // set.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST:
                // Only a preview is built here from the file the camera filled through
                // EXTRA_OUTPUT; the file itself is resized only when the task saves it.
                Bitmap scaledBitmap = BitmapHelper.scaleAndRotateImage(tempPhotoPath, 680, 680);
                displayPersonPhoto(scaledBitmap);
                buttonUpdate.setEnabled(true);
                photoTaken = true;
                break;
            default:
                // ON CARD DETECTED IN onCardDetected(DetectedCard detectedCard )
                break;
        }
    }

    /**
     * Runs the saves on a background thread and reads the outer fields personId, attachedTag,
     * tempPhotoPath, personFullName, photoTaken and newTag at run time; onPostExecute runs back on
     * the UI thread.
     */
    private class SaveOrUpdatePersonTask extends AsyncTask<Void, Void, String> {

        private Context context;
        private StringBuilder sb = new StringBuilder();

        private SaveOrUpdatePersonTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The message has one line for each save tried, e.g. a saved photo and a failed tag
            // give "Photo was saved successfully\nTag was not saved due to a database error.
            // Please try later".
            StringBuilder message = new StringBuilder();
            if(photoTaken){
                if(savePhotoToDatabase()){
                    message.append("Photo was saved successfully\n");
                }else{
                    message.append("Photo was not saved due to a database error. Please try later\n");
                }
            }
            if(newTag){
                if(saveNewTagToDatabase()){
                    message.append("Tag was saved successfully\n");
                }else{
                    message.append("Tag was not saved due to a database error. Please try later");
                }
            }
            return message.toString();
        }

        private boolean saveNewTagToDatabase() {
            PersonTagUpload personTagUpload = new PersonTagUpload();
            personTagUpload.setPersonId(personId);
            personTagUpload.setTagNumber(attachedTag);
            personTagUpload.setTagType(TagType.NFC_CARD.getValue());
            personTagUpload.setTagStatus(1);
            // The count is taken before this tag is written, so the tag becomes primary only when
            // the person has none yet: a count of 0 gives true and a count of 2 gives false.
            long tagsCount = GApplication.getDataSource().countPersonTags(personId);
            boolean primaryTag = tagsCount == 0;
            personTagUpload.setIsPrimary(primaryTag);
            // An upload row that already exists is updated instead of being inserted a second
            // time.
            boolean tagExists = GApplication.getDataSource().checkPersonTagUploadExists(personTagUpload);
            if (tagExists) {
                return GApplication.getDataSource().updatePersonTagUpload(personTagUpload);
            } else {
                return GApplication.getDataSource().insertPersonTagUpload(personTagUpload);
            }
        }

        private boolean savePhotoToDatabase() {
            PersonPhotoUpload personPhotoUpload = new PersonPhotoUpload();
            personPhotoUpload.setPersonId(personId);
            // If no temp path is set, the insert below still runs with only the person id filled
            // in.
            if (tempPhotoPath != null && photoTaken) {
                // The final file is named after the upper-cased full name plus .jpg in the photos
                // directory; the resized copy is written there and then read back as bytes.
                File file = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), personFullName + ".jpg");
                PhotoManager.saveResizedPhoto(tempPhotoPath, file.getAbsolutePath(), displaySize.x, displaySize.y);
                File photo;
                try {
                    photo = new File(file.getAbsolutePath());
                    byte[] photoBytes = FileHelper.readFileToByteArray(photo);
                    personPhotoUpload.setPhoto(photoBytes);
                    personPhotoUpload.setFileName(photo.getName());
                    long photosCount = GApplication.getDataSource().countPersonPhotos(personId);
                    boolean primaryPhoto = photosCount == 0;
                    personPhotoUpload.setIsPrimary(primaryPhoto);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return GApplication.getDataSource().insertPersonPhotoUpload(personPhotoUpload);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // notify Replication Manager
            ReplicationManager replicationManager = ReplicationManager.getInstance();
            if(photoTaken) {
                replicationManager.requestUpload("PersonPhotoForUpload");
            }
            if(newTag) {
                replicationManager.requestUpload("PersonTagForUpload");
            }
            // show OK Dialog
            OneButtonDialogFragment oneButtonDialogFragment = OneButtonDialogFragment.newInstance("Data Updated", s, "OK");
            oneButtonDialogFragment.show(getFragmentManager(), "SuccessFailureFragment");
        }

    }

    private PersonInfo getPersonDetails() {
        // loadExtras ignores the returned PersonInfo; a missing person only shows a toast and
        // leaves the name and photo empty.
        final PersonInfo personInfo = GApplication.getDataSource().getPersonInfoByPersonId(personId);
        if (personInfo == null) {
            ToastManager.showToast(this, "Person information is missing");
            return null;
        }
        //PERSONAL DETAILS
        personFullName = personInfo.toString().toUpperCase();
        textPersonFullName.setText(personFullName);
        // PHOTO
        final PersonPhoto personPhoto = GApplication.getDataSource().getPersonPhoto(personId, false);
        // A stored photo of 15 bytes or fewer is treated as missing, and the placeholder is shown
        // instead.
        if (personPhoto == null || personPhoto.getPhoto().length <= 15) {
            displayPersonPhoto(null);
            photoAvailable = false;
        } else {
            final Bitmap photo = BitmapHelper.convertToBitmap(personPhoto.getPhoto());
            displayPersonPhoto(photo);
            // as long as no new photo has been taken set flag to true
            photoAvailable = true;
        }
        return personInfo;
    }

    private void displayPersonPhoto(Bitmap bitmap) {
        // A new ImageView is built on each call and replaces whatever the frame held before.
        ImageView image = new ImageView(this);
        image.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.placeholder_empty_photo);
        }
        layoutPersonPhoto.removeAllViews();
        layoutPersonPhoto.addView(image);
    }


    private void takePersonPhoto() {
        try {
            // Each capture uses the name temp.jpg in the photos directory, and its path is kept
            // for the preview and the save.
            final File photoFile = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
            tempPhotoPath = photoFile.getAbsolutePath();

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // If no camera app can handle the intent, nothing happens and no message is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST);
            }
        } catch (Exception e) {
            // Any failure clears the temp path and photoTaken, so an earlier capture can no longer
            // be saved.
            e.printStackTrace();
            logger.error("Could not start the camera", e);
            ToastManager.showError(this, "Could not start the camera");
            tempPhotoPath = null;
            photoTaken = false;

        }
    }

    @Override
    protected void onCardDetected(DetectedCard detectedCard) {

        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);
        // Unsupported cards leave attachedTag and newTag unchanged.
        if(detectedCard.techNotSupported()) {
            ToastManager.showError(this,"This card type is not supported");
            return;
        }
        final String tagNumber = detectedCard.getTagNumber();
        attachedTag = tagNumber;
        checkTagStatus();
        // Only a tag with no owner counts as new. E.g. an active tag already owned by this person
        // gives EXISTING_TAG and newTag false, so the button is enabled only if a photo was taken.
        newTag = tagStatus.equals(CurrentTagStatus.NEW_TAG);
        buttonUpdate.setEnabled(newTag || photoTaken);
    }

    private void checkTagStatus() {

        // The lookup matches both the tag number and the NFC card type, so the same number stored
        // under another type is not found.
        PersonTag personTag = GApplication.getDataSource().getPersonTag(attachedTag, TagType.NFC_CARD.getValue());
        if (personTag == null) {
            // no person assigned to this tag
            ToastManager.showSuccess(this, "You can assign this tag to the person by pressing \"SET\" button");
            tagStatus = CurrentTagStatus.NEW_TAG;
        } else {
            Person person = GApplication.getDataSource().getPersonById(personTag.getPersonId());
            // A tag owned by another person is refused. A tag owned by this person whose status is
            // not ACTIVE is BAD_TAG.
            if (personId != person.getPersonId()) {
                ToastManager.showToast(this, "Sorry, the attached tag is already assigned to " + person.toString());
                tagStatus = CurrentTagStatus.ANOTHER_PERSON_TAG;
            } else {
                if (TagStatus.ACTIVE.getValue() != personTag.getTagStatus()) {
                    ToastManager.showError(this, "This tag is \"" + TagStatus.fromInt(personTag.getTagStatus()).toString().toUpperCase() + "\"");
                    tagStatus = CurrentTagStatus.BAD_TAG;
                } else {
                    ToastManager.showToast(this, "The attached tag is already assigned to this person.");
                    tagStatus = CurrentTagStatus.EXISTING_TAG;
                }
            }
        }
    }

    @Override
    public void onAcceptButtonClick() {
        // Finishes with RESULT_OK and puts the person id under the key "PersonId", which differs
        // from EXTRA_PERSON_ID.
        Intent intent = new Intent();
        this.setResult(RESULT_OK, intent);
        intent.putExtra("PersonId", personId);
        finish();
        overrideTransitionReverse();
    }

    /**
     * Clears the form when there is no person to edit, leaving only the camera button enabled.
     */
    private void reset() {
        saveOrUpdateTask = null;
        photoTaken = false;
        photoAvailable = true;
        newTag = false;
        attachedTag = null;
        personId = 0;
        displayPersonPhoto(null);
        textPersonFullName.setText("");
        buttonTakePhoto.setEnabled(true);
        buttonUpdate.setEnabled(false);
    }

    @Override
    public void swipeRight(View v) {
        // Swiping right finishes without setting a result, so the caller gets the default
        // RESULT_CANCELED.
        this.finish();
        overrideTransitionReverse();
    }

    @Override
    public void swipeLeft(View v) {

    }
}
