/*
 * Registers a new person from a name, a wrist band number, a role and a camera photo. Touching
 * either text field opens a full-screen keyboard activity, and the camera is launched with a
 * temporary output file; their results come back through onActivityResult. readyForRegistration
 * recomputes the nameTaken flag and enables the register button only when nameTaken and photoTaken
 * are both true. Registration runs in RegisterPersonAsyncTask, which takes a new Person key,
 * writes the person, organisation, status and photo rows plus a handheld event, then requests
 * replication uploads and opens RegisterPersonTagActivity.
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
import android.widget.EditText;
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
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardWristBandSearch;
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
 * Acts as the touch listener for both text fields and as the callback for OneButtonDialogFragment,
 * whose OK button calls onAcceptButtonClick.
 */
public class RegisterPersonActivity2 extends GActivity implements View.OnTouchListener, OnOneButtonDialogClickListener {

    /**
	*  responsibility:
	 * 1. take the new person's photo
	 * 2. obtain the primary key for the new person
	 * 3. save the key, full name, wrist band and the photo for upload.
	*  Linked to
	*  activity_person_register2.xml					- main layout
	* */
    private static final Logger logger = LoggerFactory.getLogger(RegisterPersonActivity2.class);
	
	private final String FRAGMENT_PERSON_PHOTO = "PersonPhotoFragment";
	private final String FRAGMENT_FAILURE = "FailureFragment";

	private final String STATE_PHOTO_PATH = "photoPath";
	private final String STATE_TAG_ID = "nfcCardSerial";
	
	public static final String INTENT_EXTRA_CARD_TAG = "attachedTag";	
	
	private ImageView imagePersonPhoto;
	
	private TagStatus tagStatus;
	private final int NO_DATA = -1;	
	/**
	 * Both keyboard activities are started with FULL_NAME_ENTRY_REQUEST; onActivityResult tells
	 * the two fields apart by the returned Caller extra, not by request code.
	 */
	private final int TAKE_PHOTO_REQUEST = 1000;
	private final int FULL_NAME_ENTRY_REQUEST = 1001;
	private String photoPath = null;
	private Button buttonTakePhoto;
	private Button buttonRegisterPerson;	
	private RegisterPersonAsyncTask registerTask;
	private Spinner spinnerPersonRoles;
	private PersonRoleType userRole;
	
	private List<PersonRoleType> personRoles;
	private TextView textPersonFullName;
	private EditText textWristBand;
	/**
	 * nameTaken is set true only by readyForRegistration after both texts pass its checks;
	 * photoTaken only after the camera file decodes into a bitmap.
	 */
	private boolean nameTaken;
	private boolean photoTaken;
	private String fullName;
	private String wristBand;
	public static final String INTENT_EXTRA_FULL_NAME = "FULL_NAME";
	public static final String INTENT_EXTRA_WRIST_BAND = "WRIST_BAND";
	
	protected OperationResult operationResult;	
	/**
	 * Filled in onCreate from the logged-in user, falling back to the organisation stored in
	 * preferences; used to load roles and to link the new person.
	 */
	private int organisationId = -1;
	private String PHOTOS_DIRECTORY = "PHOTOS";
	private PersonCurrentStatusInfo pcs;
	/**
	 * Target size for both the on-screen preview and the resized photo saved for upload.
	 */
	private Point displaySize = new Point();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_person_register2);
		organisationId = GApplication.getCurrentUser() != null ?
				GApplication.getCurrentUser().getOrganisationId() : PreferencesHelper.getUserOrganisationID();
		nameTaken = false;
		photoTaken = false;
		setupUI();
	}
	
	public static final  String STATE_NAME_TAKEN = "NAME_TAKEN";
	public static final  String STATE_PHOTO_TAKEN = "PHOTO_TAKEN";
	
	@Override
	protected void  onRestoreInstanceState(Bundle savedState)
	{
		super.onRestoreInstanceState(savedState);
		// Runs after onCreate, so the views found in setupUI already exist and can be filled
		// directly.
		photoPath = savedState.getString (STATE_PHOTO_PATH);
		nameTaken = savedState.getBoolean(STATE_NAME_TAKEN);
		// The name and wrist band are restored only when nameTaken was saved as true, even though
		// onSaveInstanceState always writes them.
		if(nameTaken) {
			fullName = savedState.getString(INTENT_EXTRA_FULL_NAME);
			wristBand = savedState.getString(INTENT_EXTRA_WRIST_BAND);
			textPersonFullName.setText(fullName);
			textWristBand.setText(wristBand);
		}
		photoTaken = savedState.getBoolean(STATE_PHOTO_TAKEN);
		// The photo is redrawn only for a restored path longer than three characters; updatePhoto
		// may still reset photoTaken if the file no longer decodes.
		if(photoTaken && photoPath != null && photoPath.length() > 3) {
			updatePhoto();
		}
		// Recomputes nameTaken and the register button from the restored texts, so the restored
		// nameTaken value does not survive on its own.
		readyForRegistration();
	}
	
	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		outState.putString(STATE_PHOTO_PATH, photoPath);
		outState.putString(INTENT_EXTRA_WRIST_BAND, wristBand);
		outState.putString(INTENT_EXTRA_FULL_NAME, fullName);
		outState.putString(INTENT_EXTRA_WRIST_BAND, wristBand);
		outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken);
		outState.putBoolean(STATE_NAME_TAKEN, nameTaken);
		super.onSaveInstanceState(outState);
	}
	
	private void setupUI(){
		displaySize = WindowManagerHelper.getDisplaySize(this);
		buttonTakePhoto = (Button) findView(R.id.button_take_photo_register_person);
		buttonRegisterPerson = (Button) findView(R.id.button_register_register_person);
		imagePersonPhoto = (ImageView) findView(R.id.image_person_photo_register_person);
		textPersonFullName = (TextView) findView(R.id.text_full_name_register_person);
		textWristBand = (EditText) findView(R.id.text_wrist_band_register_person);
		textPersonFullName.setOnTouchListener(this);
		textWristBand.setOnTouchListener(this);
		spinnerPersonRoles = (Spinner) findViewById(R.id.spinner_person_role_register_person);
		// Roles are read from the data source for the current organisation only when the list is
		// still null.
		if (personRoles == null) {
			personRoles = GApplication.getDataSource().getPersonRoleTypes(organisationId);
		}
		RoleTypesAdapter adapter = new RoleTypesAdapter(this, personRoles);
		this.spinnerPersonRoles.setAdapter(adapter);		
		spinnerPersonRoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // userRole stays null until the spinner reports a selection;
                // savePersonCurrentStatus reads its type id.
                userRole = (PersonRoleType)(parent.getItemAtPosition(position));
           }

            //  not used...
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }       
        });		
	}
	
	/*
	* Launches the camera, writing the photo to a temporary file.
	*/
	public void onTakePersonPhotoButtonClick(View v) {
		try {
			// The camera writes to this file, and photoPath keeps its absolute path for decoding
			// in onActivityResult and for resizing during registration.
			File file = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
			photoPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // EXTRA_OUTPUT is added only when a camera activity resolves; if none does,
	        // startActivityForResult throws ActivityNotFoundException and the catch block resets
	        // the photo state.
	        if (intent.resolveActivity(getPackageManager()) != null) {	        	
	        	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	        }
	        startActivityForResult(intent, TAKE_PHOTO_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Could not start the camera", e);
			photoPath = null;
			photoTaken = false;
			ToastManager.showError(this, "Could not start the camera");
		}
	}
	
	public  void onRegisterPersonButtonClick(View v) {
		// The warning is shown only when both flags are false; if one of them is true,
		// registration goes ahead.
		if (!nameTaken && !photoTaken) {
			ToastManager.showWarning(this, "Please enter the full name and take a photo first");
			return;
		}
		// Ignores repeated clicks while an earlier task is pending or running.
		if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		// Both buttons stay disabled until onPostExecute re-enables them on failure; on success
		// the activity finishes.
		buttonTakePhoto.setEnabled(false);
		buttonRegisterPerson.setEnabled(false);
		registerTask = new RegisterPersonAsyncTask(this);  
		registerTask.execute();
	}
	
	@Override 
	public void onAcceptButtonClick() {
        // While a fragment tagged FRAGMENT_FAILURE (the "Too Short" dialog) is still registered,
        // accepting does nothing; otherwise the user goes back to the main menu.
        if (((OneButtonDialogFragment)getFragmentManager().findFragmentByTag(FRAGMENT_FAILURE)) != null) {
        	return;
        }
		Intent intentWristBandRegistration = new Intent(this, MainMenuActivity.class);
		startActivity(intentWristBandRegistration);
		finish();
		overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

	
	private class RegisterPersonAsyncTask extends AsyncTask<Void, Void, Long> {
		private Context context;
        private RegisterPersonAsyncTask(Context context) {
            this.context = context;
        }

		@Override
		protected Long doInBackground(Void... args) {
			// Returns null, which onPostExecute treats as failure, only if the key cannot be
			// obtained or the person row cannot be saved.
			long personID = -1;			
			try {
				GApplication.getDataSource();
				personID = DataService.getDatabaseHelper().getPrimaryKey("Person");
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("Could not create the primary key for the new person");
				return null;
			}
			if (!savePersonToDatabase(personID)) {
				logger.error("Could not insert a new person to PersonForUpload table");
				return null;
			}

			// Failures of the organisation link, status and photo are only logged, and the task
			// still returns the new ID.
			if (!savePersonOrganisation(personID)) {
				logger.error("Failed to assign the new person to the primary organisation " + organisationId);
			}
			
			if (!savePersonCurrentStatus(personID)) {
				logger.error("Could not save person's current status for some reason. \n" +
							"It is not a show-stopper as a security guard can always use Check Person");
			}						
			if (!savePhotoToDatabase(personID)) {
				logger.error("it is probably ok to fail saving the photo as security staff can take the photo again??");
			}
			// The event is logged only for a positive key, e.g. ID 57 logs "New person with ID=57
			// has been created".
			if (personID > 0) {
				addHandheldEvent(personID);
			}
			return personID;
		}
		
		private void addHandheldEvent(long personID) {
            String logMessage = "New person with ID=" + personID + " has been created";
            new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.NEW_PERSON_ADDED, logMessage).saveToDatabase();
		}
		@Override
		protected void onPostExecute(Long personID) {
			// On failure the photo button is re-enabled, and the register button is re-enabled
			// only if both flags are still true.
			if (personID == null) {
				ToastManager.showError(RegisterPersonActivity2.this, "Oops, could not create the new person");					
				buttonTakePhoto.setEnabled(true);
				buttonRegisterPerson.setEnabled(nameTaken && photoTaken);
			}else {
				// Queues uploads of the four ...ForUpload tables written by the task before moving
				// on.
				requestReplicationUpdates();		
				Intent next = new Intent (RegisterPersonActivity2.this, RegisterPersonTagActivity.class);
				next.putExtra("PersonId", personID);
				// The full name is passed as FirstName and the wrist band as LastName, matching
				// how savePersonToDatabase stored them; pcs is the status object built in the
				// background.
				next.putExtra("FirstName", fullName);
				next.putExtra("LastName", wristBand);
				next.putExtra("PersonCurrentStatus", pcs);
				startActivity (next);
				finish();
				overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
			}
		}
		
		private boolean savePersonToDatabase(long personID){
			// The full name goes into the first name field and the wrist band into the last name
			// field of the new person.
			PersonInfo person = PersonInfo.newInstance(personID, true);
			person.setFirstName(fullName);
			person.setLastName(wristBand);
			return person.savePerson();
		}
		
		private boolean savePersonCurrentStatus(long personID){
			// Kept in the activity field so onPostExecute can pass the saved status to the next
			// activity.
			pcs = PersonCurrentStatusInfo.newInstance(personID);
			pcs.setRoleId(userRole.getTypeId());
			return pcs.savePersonCurrentStatus();
		}
		
		private boolean savePersonOrganisation(long personID) {
			return GApplication.getDataSource().insertPersonOperation(personID, organisationId);
		}

		private boolean savePhotoToDatabase(long personID){
			PersonPhotoUpload ppu = new PersonPhotoUpload();
			ppu.setPersonId(personID);
			// The saved file name joins name and band, e.g. "Ann Lee" and "1234" give "Ann
			// Lee_1234.jpg" in the photos directory.
			String uniqueName = fullName + "_" + wristBand + ".jpg";
			File file = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), uniqueName);
			// Writes a copy of the camera photo resized to the display size; the bytes sent for
			// upload are read back from that copy.
			PhotoManager.saveResizedPhoto(photoPath, file.getAbsolutePath(), displaySize.x, displaySize.y);
			try {
				File photoFile = new File (file.getAbsolutePath());
				ppu.setPhoto(FileHelper.readFileToByteArray(photoFile));
				ppu.setFileName(photoFile.getName());
				ppu.setIsPrimary(true);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}		
			return  GApplication.getDataSource().insertPersonPhotoUpload(ppu);
		}	
		
		private void requestReplicationUpdates() {
	        ReplicationManager manager = ReplicationManager.getInstance();
	        manager.requestUpload("PersonForUpload");
	        manager.requestUpload("PersonPhotoForUpload");
	        manager.requestUpload("PersonCurrentStatusForUpload");
	        manager.requestUpload("PersonOrganisationsForUpload");
		}

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		 // Only ACTION_UP opens a keyboard, and it returns false; every other action returns true
		 // and is consumed here.
		 final int action = ev.getActionMasked();
		 String enteredText;
		 String caller;
		 String hint;
		 Intent nextIntent;
		 if (action == MotionEvent.ACTION_UP) {
			 if (v.getId() == R.id.text_full_name_register_person) {
				 TextView textField = (TextView)v; 
				 enteredText = textField.getText().toString();
				 // The view's tag becomes the Caller extra, and onActivityResult matches it in
				 // upper case against "FULLNAME".
				 caller = textField.getTag().toString();
				 hint = textField.getHint().toString();
				 nextIntent = new Intent(this, FullScreenKeyboard.class);				 
				 nextIntent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
				 nextIntent.putExtra("Caller", caller);
				 nextIntent.putExtra("OriginalText", enteredText);
				 nextIntent.putExtra("Hint", hint);
				 startActivityForResult(nextIntent, FULL_NAME_ENTRY_REQUEST);
				 overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
			 }else {
				 EditText textField = (EditText)v; 
				 // The wrist band field's tag is upper-cased before it is sent, to match
				 // "WRISTBAND" in onActivityResult.
				 caller = textField.getTag().toString().toUpperCase();
				 hint = textField.getHint().toString().toUpperCase();
				 nextIntent = new Intent(this, FullScreenKeyboardWristBandSearch.class);	
				 nextIntent.putExtra("Caller", caller);
				 nextIntent.putExtra("Hint", hint);
				 nextIntent.putExtra("SearchByTitle", "WRIST BAND");
				 nextIntent.putExtra("SearchTopInformation", "Enter any digits");
				 nextIntent.putExtra("AlphaMode", false);
				 startActivityForResult(nextIntent, FULL_NAME_ENTRY_REQUEST);
				 overrideTransition();
				 overrideTransition();				 
			 }
			 return false;
		 }
		 return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or keyboard leaves the current photo, texts and flags as they were.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {
		case TAKE_PHOTO_REQUEST:			
			Bitmap temp = null; 
			// Decodes the photo at photoPath scaled to the display; a null result shows the
			// placeholder and clears photoTaken.
			temp = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);
			if (temp == null) {
				photoTaken = false;
				imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
			}else {
				photoTaken = true;
				imagePersonPhoto.setImageBitmap(temp);
			}
			readyForRegistration();	
			break;
		case FULL_NAME_ENTRY_REQUEST:
			// A keyboard result without data is ignored and the register state is not recomputed.
			if (data == null) {
				return;
			}
			String enteredText, caller;
			caller = data.getStringExtra("Caller");
			enteredText = data.getStringExtra("EnteredText");
			// A caller matching neither name only recomputes readiness; the entered text is
			// dropped.
			switch(caller.toUpperCase()) {
			case "FULLNAME":
				fullName = enteredText;
				textPersonFullName.setText(fullName);
				break;
			case "WRISTBAND":
				wristBand = enteredText;
				textWristBand.setText(wristBand);
				break;
			}
			
			readyForRegistration();
			break;
		}
	}
	
	/**
	 * Same decode-and-show logic as the camera result, used when restoring state.
	 */
	private void updatePhoto() {
		Bitmap temp = null; 
		temp = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);
		if (temp == null) {
			photoTaken = false;
			imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
		}else {
			photoTaken = true;
			imagePersonPhoto.setImageBitmap(temp);
		}			
	}
	private void readyForRegistration() {
		// Starts from "not ready" so every call re-derives nameTaken and the button state from the
		// current texts.
		nameTaken = false;
		buttonRegisterPerson.setEnabled(false);
		// Until both keyboards have returned text, nothing is validated and no dialog appears.
		if (fullName == null || wristBand == null) {
			return;
		}
		 // Only non-empty texts are length-checked: "Al" (2 characters) shows the dialog and
		 // leaves nameTaken false, while "Ann" passes; an empty text passes as well.
		 if ((!TextUtils.isEmpty(fullName) && fullName.length() < 3) || (!TextUtils.isEmpty(wristBand) && wristBand.length() < 3)){
			OneButtonDialogFragment dialogFragment = OneButtonDialogFragment.newInstance(
	                "Too Short", "One of the names is too short.", "OK"); 
			dialogFragment.show(getFragmentManager(), FRAGMENT_FAILURE);
			return;
		}

		nameTaken = true;
		// The button needs the photo too, so entering texts before taking the photo keeps it
		// disabled until onActivityResult calls this method again.
		buttonRegisterPerson.setEnabled(nameTaken && photoTaken);
	}
	
}
