/*
 * Registers a new person from a handheld screen where the user types a first and last name through
 * a separate full-screen keyboard activity, takes a camera photo and picks a role. The results of
 * the keyboard and camera activities arrive in onActivityResult. readyForRegistration then
 * recomputes the nameTaken flag and enables the register button only once both names pass the
 * length check and a photo has loaded. Registering runs a background task that gets a new Person
 * key and writes the person, organisation link, current status and photo rows. On success it
 * queues uploads and hands the key, names and status object to the tag-registration screen. Names,
 * flags and the photo path survive activity recreation through the saved-instance bundle.
 */
package ie.telrelix.gticket.activity.users;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.photos.PhotoManager;
import ie.telrelix.clientui.animation.WindowManagerHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.RoleTypesAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.widgets.ToastManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the touch listener for both name fields, which opens the full-screen keyboard, and as
 * the listener for the one-button dialog's accept button.
 */
public class RegisterPersonActivity extends GActivity implements View.OnTouchListener, OnOneButtonDialogClickListener {
    private static final Logger logger = LoggerFactory.getLogger(RegisterPersonActivity.class);

	private TagStatus tagStatus;
	public static final String INTENT_EXTRA_FIRST_NAME = "FIRST_NAME";
	public static final String INTENT_EXTRA_LAST_NAME = "LAST_NAME";
	public static final String INTENT_EXTRA_CARD_TAG = "attachedTag";
	public static final String STATE_PHOTO_TAKEN = "PHOTO_TAKEN";
	public static final String STATE_NAME_TAKEN = "NAME_TAKEN";
	
	private final String FRAGMENT_PERSON_PHOTO = "PersonPhotoFragment";
	private final String FRAGMENT_FAILURE = "FailureFragment";
	private final String STATE_PHOTO_PATH = "photoPath";
	private final String STATE_TAG_ID = "nfcCardSerial";
	/**
	 * Sentinel for organisationId until onCreate resolves the real organisation.
	 */
	private final int NO_DATA = -1;
	private final int TAKE_PHOTO_REQUEST = 1000;
	private final int FULL_NAME_ENTRY_REQUEST = 1001;
	
	private ImageView imagePersonPhoto;
	private Button buttonTakePhoto;
	private Button buttonRegisterPerson;
	private TextView textFirstName;
	private TextView textLastName;
    private RegisterPersonAsyncTask registerTask;
    private List<PersonRoleType> personRoles;
	private Spinner spinnerPersonRoles;

    private PersonRoleType userRole;
	private PersonCurrentStatusInfo pcs;
	private String photoPath = null;
    private int organisationId = NO_DATA;
    private String firstName;
	private String lastName;
	private boolean photoTaken;
	private boolean nameTaken;
    private String PHOTOS_DIRECTORY = "PHOTOS";
	/**
	 * Target width and height used both to scale the photo preview and to resize the stored copy;
	 * replaced by the real display size in setupUI.
	 */
	private Point displaySize = new Point();

    protected OperationResult operationResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or keyboard activity leaves the name, photo and button state exactly
		// as they were.
		if (resultCode == RESULT_CANCELED) {
			if (requestCode == TAKE_PHOTO_REQUEST && !photoTaken) {
				photoTaken = false;
			}
			return;
		}
		
		switch (requestCode) {
		case TAKE_PHOTO_REQUEST:
			// The camera app has written its image to photoPath, set before launch; a null bitmap
			// means no usable image, so the placeholder returns and the photo flag stays false.
			Bitmap bitmap = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);
			if (bitmap == null) {
				photoTaken = false;
				imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
			} else {
				photoTaken = true;
				imagePersonPhoto.setImageBitmap(bitmap);
			}
			readyForRegistration();
			break;
		case FULL_NAME_ENTRY_REQUEST:
			if (data == null)
				return;
			// Caller echoes the tag of the touched name field sent by onTouch, so the keyboard
			// result is routed back to that field; any caller other than FIRSTNAME or LASTNAME, in
			// any letter case, is ignored.
			String caller = data.getStringExtra("Caller");
			String fullName = data.getStringExtra("EnteredText");
			switch (caller.toUpperCase()) {
				case "FIRSTNAME":
					firstName = fullName;
					textFirstName.setText(fullName);
					break;
				case "LASTNAME":
					lastName = fullName;
					textLastName.setText(fullName);
					break;
			}
			readyForRegistration();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_person);
        // Prefers the logged-in user's organisation and falls back to the stored preference; this
        // id selects the role list and the organisation row written at registration.
        organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId() : PreferencesHelper.getUserOrganisationID();
        nameTaken = false;
        photoTaken = false;
        setupUI();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the views built by setupUI already exist when text and images
        // are restored here.
        photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        nameTaken = savedInstanceState.getBoolean(STATE_NAME_TAKEN);
        // Names are saved every time but restored only when they had already passed validation.
        if (nameTaken) {
            firstName = savedInstanceState.getString(INTENT_EXTRA_FIRST_NAME);
            lastName = savedInstanceState.getString(INTENT_EXTRA_LAST_NAME);
            textFirstName.setText(firstName);
            textLastName.setText(lastName);
        }
        photoTaken = savedInstanceState.getBoolean(STATE_PHOTO_TAKEN);
        // The length check skips trivially short or missing paths before trying to decode the file
        // again.
        if (photoTaken && photoPath != null && photoPath.length() > 3)
            updatePhoto();
        // Re-derives nameTaken and the register button state from the restored names and photo
        // flag.
        readyForRegistration();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_PHOTO_PATH, photoPath);
        outState.putString(INTENT_EXTRA_FIRST_NAME, firstName);
        outState.putString(INTENT_EXTRA_LAST_NAME, lastName);
        outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken);
        outState.putBoolean(STATE_NAME_TAKEN, nameTaken);
        super.onSaveInstanceState(outState);
    }

    private void setupUI() {
		displaySize = WindowManagerHelper.getDisplaySize(this);
        buttonTakePhoto = (Button) findView(R.id.button_take_photo_register_person);
        buttonRegisterPerson = (Button) findView(R.id.button_register_register_person);
        imagePersonPhoto = (ImageView) findView(R.id.image_person_photo_register_person);
		textFirstName = (TextView) findView(R.id.text_first_name_register_person);
		textLastName = (TextView) findView(R.id.text_last_name_register_person);

		textFirstName.setOnTouchListener(this);
		textLastName.setOnTouchListener(this);

		spinnerPersonRoles = (Spinner) findViewById(R.id.spinner_person_role_register_person);

        // Roles are loaded for the resolved organisationId, so onCreate must set that id before
        // calling setupUI.
        if (personRoles == null)
            personRoles = GApplication.getDataSource().getPersonRoleTypes(organisationId);
        RoleTypesAdapter roleTypesAdapter = new RoleTypesAdapter(this, personRoles);
        spinnerPersonRoles.setAdapter(roleTypesAdapter);
        spinnerPersonRoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // userRole is read later by the background task to set the new person's role, so a
                // spinner selection must have happened before registering.
                userRole = (PersonRoleType) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

	public void onTakePersonPhotoButtonClick(View view) {
		try {
			// Every capture uses the same temporary file name, so a new photo replaces the
			// previous one at photoPath; the final named copy is made only at registration.
			String fileName = "temp.jpg";
			File photoFile = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, fileName);
			photoPath = photoFile.getAbsolutePath();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, TAKE_PHOTO_REQUEST);
		} catch (Exception e) {
			// If the file cannot be created or the camera cannot be launched, the path and flag
			// are cleared so that no stale image is used for registration.
			e.printStackTrace();
			logger.error(e.getStackTrace().toString());
			photoPath = null;
			photoTaken = false;
		}
	}
	
	public void onRegisterPersonButtonClick(View view) {
    	// The button is normally enabled only when readyForRegistration sees both flags set; this
    	// check shows a warning only when neither flag is set.
    	if (nameTaken == false &&  photoTaken == false) {
			ToastManager.showWarning(this, "Please enter the full name and take a photo first");
    		return;
    	}
    	// Ignores repeated taps while a registration task is still pending or running, so that a
    	// second person record is not created.
    	if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED)
    		return;

		// Both buttons stay disabled for the whole task; onPostExecute re-enables them only on
		// failure.
		buttonTakePhoto.setEnabled(false);
		buttonRegisterPerson.setEnabled(false);
    	
    	registerTask = new RegisterPersonAsyncTask(this);
    	registerTask.execute();
	}
	
	@Override
	public void onAcceptButtonClick() {
		// While a dialog tagged as the failure fragment is still found, such as the too-short
		// dialog from readyForRegistration, accepting stays on this screen instead of going to the
		// main menu.
		OneButtonDialogFragment dlg = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_FAILURE);
		if (dlg != null)
			return;
		
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
		overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);		
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger-up event opens the keyboard, passing the field's current text, tag and
		// hint so the keyboard can pre-fill it and report which field it edited.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(this, FullScreenKeyboard.class);
			TextView textView = (TextView) v;
			String enteredText = textView.getText().toString();
			String caller = textView.getTag().toString();
			String hint = textView.getHint().toString();
			intent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
			intent.putExtra("Caller", caller);
			intent.putExtra("OriginalText", enteredText);
			intent.putExtra("Hint", hint);
			startActivityForResult(intent, FULL_NAME_ENTRY_REQUEST);
			overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            return false;
		}
		// Returning true for other actions consumes them, so the TextView's own touch handling
		// does not run for down or move events.
		return true;
	}

	/**
	 * Shares the same decode and fallback logic as the camera result path, and keeps photoTaken in
	 * step with whether a bitmap could be built.
	 */
	private void updatePhoto() {
		Bitmap bitmap = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);
		if (bitmap == null) {
			photoTaken = false;
			imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
		} else {
			photoTaken = true;
			imagePersonPhoto.setImageBitmap(bitmap);
		}
	}

	private void readyForRegistration() {
		// Clears the flag and disables the button first, so every early return leaves registration
		// blocked.
		nameTaken = false;
		buttonRegisterPerson.setEnabled(false);
		// Null means the field has not been returned from the keyboard yet, so no dialog is shown.
		if (firstName == null || lastName == null)
			return;

		// names shorter than 3 characters are rejected
		if (!TextUtils.isEmpty(firstName) && firstName.length() < 3
				|| !TextUtils.isEmpty(lastName) && lastName.length() < 3) {
			// For example "Al" (2 characters) opens this dialog, while "Ann" (3) passes; an empty
			// name skips the length test because isEmpty short-circuits it.
			OneButtonDialogFragment.newInstance("Too Short", "One of the names is too short.", "OK").show(getFragmentManager(), "FailureFragment");
			return;
		}
		nameTaken = true;
		// With valid names the button now depends only on the photo having loaded.
		buttonRegisterPerson.setEnabled(nameTaken && photoTaken);
	}

    /**
     * Writes the new person in the background and returns the new key, or null when key creation
     * or the person row fails.
     */
    private class RegisterPersonAsyncTask extends AsyncTask<Void, Void, Long> {
        private Context context;

        private RegisterPersonAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Long doInBackground(Void... params) {
            long primaryKey = 0;
            try {
                GApplication.getDataSource();
                // Every following row uses this key, so a failure here aborts the whole
                // registration.
                primaryKey = DataService.getDatabaseHelper().getPrimaryKey("Person");
            } catch (Exception ex) {
                ex.printStackTrace();
                logger.error("Could not create the primary key for the new person");
                return null;
            }


            // The person row is the only write whose failure aborts; the organisation, status and
            // photo writes below only log and let registration continue.
            if (!savePersonToDatabase(primaryKey)) {
                logger.error("Could not insert a new person to PersonForUpload table");
                return null;
            }

            if (!savePersonOrganisation(primaryKey))
                logger.error("Failed to assign the new person to the primary organisation " + organisationId);

            if (!savePersonCurrentStatus(primaryKey))
                logger.error("Could not save person's current status for some reason. \nIt is not a show-stopper as a security guard can always use Check Person");

            if (!savePhotoToDatabase(primaryKey))
                logger.error("it is probably ok to fail saving the photo as security staff can take the photo again??");

            // log creation of new person in mobile events table
			if (primaryKey > 0)
				addHandheldEvent(primaryKey);
            return primaryKey;
        }

		private void addHandheldEvent(long primaryKey) {
			String message = "New person with ID=" + primaryKey + " has been created";
			new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.NEW_PERSON_ADDED, message).saveToDatabase();
		}

		@Override
        protected void onPostExecute(Long id) {
            // Null means registration failed; the photo button is re-enabled and
            // readyForRegistration recomputes the register button from the current names and
            // photo.
            if (id == null) {
                ToastManager.showError(RegisterPersonActivity.this, "Oops, could not create the new person");
                buttonTakePhoto.setEnabled(true);
                readyForRegistration();
                return;
            }

			// Uploads are queued only after the local rows exist, and before moving to the tag
			// screen.
			requestReplicationUpdates();

			Intent intent = new Intent(RegisterPersonActivity.this, RegisterPersonTagActivity.class);
            intent.putExtra("PersonId", id);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            // pcs is the status object built in savePersonCurrentStatus on the background thread;
            // AsyncTask makes that write visible here.
            intent.putExtra("PersonCurrentStatus", pcs);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }

        private boolean savePersonToDatabase(long id) {
            PersonInfo person = PersonInfo.newInstance(id, true);
            person.setFirstName(firstName);
            person.setLastName(lastName);
            return person.savePerson();
        }

        private boolean savePersonCurrentStatus(long id) {
            // Stored in the activity field so onPostExecute can pass it to the tag screen.
            pcs = PersonCurrentStatusInfo.newInstance(id);
			pcs.setRoleId(userRole.getTypeId());
        	return pcs.savePersonCurrentStatus();
        }

        private boolean savePersonOrganisation(long id) {
            return GApplication.getDataSource().insertPersonOperation(id, organisationId);
        }

        private boolean savePhotoToDatabase(long id) {
            PersonPhotoUpload photoUpload = new PersonPhotoUpload();
            photoUpload.setPersonId(id);

            // The resized copy is named after the person, for example "Ann" and "Lee" give
            // Ann_Lee.jpg in the photos directory, and is read back as bytes for the upload row.
            String fileName = firstName + "_" + lastName + ".jpg";
            File photoFile = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), fileName);
            PhotoManager.saveResizedPhoto(photoPath, photoFile.getAbsolutePath(), displaySize.x, displaySize.y);
            try {
                File photo = new File(photoFile.getAbsolutePath());
                byte[] bytes = FileHelper.readFileToByteArray(photo);
                photoUpload.setPhoto(bytes);
                photoUpload.setFileName(photo.getName());
                photoUpload.setIsPrimary(true);
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable resized file fails only the photo step; the caller logs it and
                // continues.
                return false;
            }
            return GApplication.getDataSource().insertPersonPhotoUpload(photoUpload);
        }

		/**
		 * Asks the replication manager to upload the four upload tables covering the person,
		 * photo, current status and organisation records written by this task.
		 */
		private void requestReplicationUpdates() {
			ReplicationManager replication = ReplicationManager.getInstance();
			replication.requestUpload("PersonForUpload");
			replication.requestUpload("PersonPhotoForUpload");
			replication.requestUpload("PersonCurrentStatusForUpload");
			replication.requestUpload("PersonOrganisationsForUpload");
		}
    }
}
