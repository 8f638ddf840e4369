/*
 * Full-screen search screen that takes text from a keyboard fragment and looks up vehicles by
 * plate, permit, phone or owner surname, or persons by wrist band, within the current enforcement
 * event. onCreate fills the header from intent extras and adds KeyboardSearchFragment. The
 * fragment then reports back through onAcceptButtonClick or onCancelButtonClick. On accept, the
 * upper-cased caller extra picks a search, which checks a minimum length and counts matches in the
 * application data source. Depending on the count it records the outcome through
 * insertHandheldEvent and either opens a results screen and finishes, or shows an error toast. A
 * plate search with no match instead opens a yes/no dialog under DIALOG_PLATE_FRAGMENT, and
 * onCancelButtonClick checks that tag before closing.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckPersonDutyRoster;
import ie.telrelix.gticket.activity.dutyroster.ListOfWristBandFoundActivity;
import ie.telrelix.gticket.activity.vehicles.ListOfVehiclesFoundActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.LocationAwareActivity;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.KeyboardSearchFragment;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.widgets.PrettyTextView;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is the listener for both the keyboard fragment and the plate dialog, which is why
 * onCancelButtonClick checks the dialog before closing.
 */
public class FullScreenKeyboardVehicleSearch extends LocationAwareActivity
	implements OnFullScreenKeyboardAcceptListener, OnTwoButtonDialogClickListener {

	private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardVehicleSearch.class);
	@BindView(R.id.text_keyboard_search_title) PrettyTextView textSearchBy;
	@BindView(R.id.text_keyboard_search_top_info) TextView textTopInfo;
	/**
	 * The same tag is used to show the plate dialog and to look it up again in
	 * onCancelButtonClick.
	 */
	private final String DIALOG_PLATE_FRAGMENT = "PlateDialogFragment";
	/**
	 * Set to the entered plate at the start of checkMatchingPlateNumbers, before the length check.
	 */
	private String plateNumher = "";

	/**
	 * EXTRA_ORIGINATOR, upper-cased, selects the search in onAcceptButtonClick; EXTRA_SEARCH_BY is
	 * both the title suffix and the fallback selector when no originator is given.
	 */
	public static final String EXTRA_ORIGINATOR = "Caller";
	public static final String EXTRA_SEARCH_BY = "SearchByTitle";
	public static final String EXTRA_TOP_INFO = "SearchTopInformation";
	public static final String EXTRA_ORIGINAL_TEXT = "OriginalText";
	public static final String EXTRA_HINT = "Hint";
	public static final String EXTRA_ALPHA_MODE = "AlphaMode";
	public static final String EXTRA_ENTERED_TEXT = "EnteredText";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_keyboard_search);

		ButterKnife.bind(this);

		Bundle extras = getIntent().getExtras();

		// Without extras the header keeps the layout's text and no keyboard fragment is added.
		if (extras == null) {
			logger.error("No extras passed to FullScreenKeyboardSearch");
		} else {
			updateUI(extras);
			// Only on first creation: after recreation the fragment manager restores the fragment
			// it already holds, and adding another would stack a second keyboard.
			if (savedInstanceState == null) {
				displayKeyboardFragment(extras);
			}
		}

	}


	/**
	 * Runs on every creation because the bound views are new each time; a missing or empty value
	 * leaves the layout's text in place. For example, SearchByTitle "PLATE" shows "SEARCH BY
	 * PLATE".
	 */
	private void updateUI(Bundle params) {
		String SearchByTitle = params.getString(EXTRA_SEARCH_BY);
		String SearchTopInfo = params.getString(EXTRA_TOP_INFO);

		if (!TextUtils.isEmpty(SearchByTitle)) {
			textSearchBy.setText("SEARCH BY " + SearchByTitle);
		}

		if (!TextUtils.isEmpty(SearchTopInfo)) {
			textTopInfo.setText(SearchTopInfo);
		}

	}


	private void displayKeyboardFragment(Bundle params) {
		String OriginalText = params.getString(EXTRA_ORIGINAL_TEXT);
		String Hint = params.getString(EXTRA_HINT);
		// getBoolean gives false when the alpha-mode extra is absent.
		Boolean AlphaMode = params.getBoolean(EXTRA_ALPHA_MODE);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment keyboardFragment = new KeyboardSearchFragment();
		keyboardFragment = KeyboardSearchFragment.newInstance(OriginalText, Hint, AlphaMode);
		// The tag lets the keyboard fragment be found by name later; the container comes from
		// activity_fullscreen_keyboard_search.
		ft.add(R.id.fragment_container_full_keyboard_search, keyboardFragment, "KeyboardSearchFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		overrideTransitionReverse();
	}


	@Override
	public void onCancelButtonClick() {
		// While the plate dialog is showing this call does nothing and the screen stays open;
		// otherwise it finishes with the reverse transition.
		TwoButtonsDialogFragment dialog =
			(TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_PLATE_FRAGMENT);
		if (dialog == null || !dialog.isVisible()) {
			finish();
			overrideTransitionReverse();
		}
	}

	@Override
	public void onAcceptButtonClick(String enteredText) {
		String SearchByActivity = getIntent().getStringExtra(EXTRA_ORIGINATOR);
		String KeyBoardType;

		// Without an originator, fall back to the search title
		if (TextUtils.isEmpty(SearchByActivity)) {
			// The title is used as given, not upper-cased, so it selects a case only if it already
			// matches one exactly.
			KeyBoardType = getIntent().getStringExtra(EXTRA_SEARCH_BY);
		} else {
			// For example, a caller of "Plate" becomes "PLATE".
			KeyBoardType = SearchByActivity.toUpperCase();
		}

		// A type matching none of the five cases falls to default, and the accept press has no
		// effect.
		switch (KeyBoardType) {

			case "PLATE":
				checkMatchingPlateNumbers(enteredText, KeyBoardType);
				break;
			case "PERMIT":
				checkMatchingPermitNumbers(enteredText, KeyBoardType);
				break;
			case "WRISTBAND":
				checkMatchingWristBandNumbers(enteredText, KeyBoardType);
				break;
			case "PHONE":
				checkMatchingPhoneNumbers(enteredText, KeyBoardType);
				break;
			case "NAME":
				checkMatchingOwnerLastName(enteredText, KeyBoardType);
				break;
			default:
				break;

		}


	}


	/**
	 * Needs at least 2 characters: "1" only shows a toast, while "12D" is counted against the
	 * current enforcement event. A positive count records a successful event and opens the vehicle
	 * list. Zero opens the add-plate dialog and records no event.
	 */
	private void checkMatchingPlateNumbers(String enteredPlate, String keyBoardType) {
		this.plateNumher = enteredPlate;
		if (enteredPlate.length() < 2) {
			ToastManager.showError(this, "Enter minimum 2 or 3 characters from the registration number");
		} else {
			int matchingVehiclesByPlateCount = GApplication.getDataSource().countVehiclesByPlateNumber(
				PreferencesHelper.getEnforcementEventId(), enteredPlate);

			if (matchingVehiclesByPlateCount > 0) {
				insertHandheldEvent(keyBoardType, enteredPlate, "Found " + matchingVehiclesByPlateCount + " plate number(s) starting with " + enteredPlate,true);
				goToListOfFoundVehicles(keyBoardType, enteredPlate);
			} else {
				TwoButtonsDialogFragment.newInstance(
					"CHECK VEHICLE",
					"No Vehicle found starting with that Reg number. Do you want to add this Reg Number?",
					getString(R.string.no),
					getString(R.string.yes)
				).show(getFragmentManager(), DIALOG_PLATE_FRAGMENT);
			}
		}
	}

	/**
	 * There are three outcomes by count. More than one opens the wrist band list. Exactly one
	 * opens that person's duty roster directly, with no event recorded. Zero shows a toast and
	 * records a failed search. The event type passed is "WRISTBAND", so insertHandheldEvent keeps
	 * its plate event code and the plain "SEARCH" label.
	 */
	private void checkMatchingWristBandNumbers(String enteredWristBand, String keyBoardType) {
		if (enteredWristBand.length() < 1) {
			ToastManager.showError(this, "Cannot search as you did not enter any digits!");
		} else {
			int matchingWristBandCount = GApplication.getDataSource().countWristBandById(enteredWristBand);
			logger.debug("wristbandCount" + matchingWristBandCount);
			if (matchingWristBandCount > 1) {
				insertHandheldEvent(keyBoardType, enteredWristBand, "Found " + matchingWristBandCount + " wrist band containing " + enteredWristBand,true);
				goToListOfWristBand(keyBoardType, enteredWristBand);
			} else if (matchingWristBandCount == 1) {
				long mPersonId = GApplication.getDataSource().getPersonId(enteredWristBand);
				String mWristBandId = GApplication.getDataSource().getWristBandId(enteredWristBand);
				Intent intent = new Intent(FullScreenKeyboardVehicleSearch.this, CheckPersonDutyRoster.class);
				intent.putExtra("PersonId", mPersonId);
				intent.putExtra("WristBandId", mWristBandId);
				// With CLEAR_TOP, if CheckPersonDutyRoster is already in the task, the activities
				// above it are closed rather than a new copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// finish() takes this keyboard off the back stack, so Back from the next screen
				// does not return here; each forward navigation in this class does the same.
				finish();
				overrideTransition();
			} else {
				ToastManager.showError(this, "No Person found containing this Band ID");
				insertHandheldEvent(keyBoardType, enteredWristBand, "No Person found containing this Band ID",false);
			}
		}
	}

	/**
	 * Passes a fixed title and column header plus the caller type and entered text to the list
	 * screen, then closes this keyboard.
	 */
	private void goToListOfWristBand(String keyBoardType, String enteredWristBand){
		Intent intent = new Intent(this, ListOfWristBandFoundActivity.class);
		intent.putExtra("FoundActivityTitle", "WRIST BAND FOUND");
		intent.putExtra("FoundTopInformation", "WRIST BAND ID ");
		intent.putExtra("ActivityCaller", keyBoardType);
		intent.putExtra("EnteredSearchCriteria", enteredWristBand);
		startActivity(intent);
		finish();
		overrideTransition();
	}

	/**
	 * Any non-empty input is counted against the current enforcement event. Unlike the plate path,
	 * zero matches both toast and record a failed search.
	 */
	private void checkMatchingPermitNumbers(String enteredPermit, String keyBoardType) {
		if (enteredPermit.length() < 1) {
			ToastManager.showError(this, "Cannot search as you did not enter any digits!");
		} else {
			int matchingPermitsCount = GApplication.getDataSource().countVehiclesByPermitNumber(
				PreferencesHelper.getEnforcementEventId(), enteredPermit);
			if (matchingPermitsCount > 0) {
				insertHandheldEvent(keyBoardType, enteredPermit,"Found " + matchingPermitsCount + " permit(s) containing " + enteredPermit,true);
				goToListOfFoundVehicles(keyBoardType, enteredPermit);
			} else {
				ToastManager.showError(this, "No Permit found containing that number.");
				insertHandheldEvent(keyBoardType, enteredPermit,"No Permit found containing that number.",false);
			}
		}
	}


	/**
	 * Needs at least 4 characters: "123" only toasts, while "1234" is counted. With zero matches
	 * the toast and the failed event carry the same message.
	 */
	private void checkMatchingPhoneNumbers(String enteredPhoneNumber, String keyBoardType) {
		if (enteredPhoneNumber.length() < 4) {
			ToastManager.showError(this, "Enter at least 4 last digits!");
		} else {
			int matchingPhoneNumbersCount = GApplication.getDataSource().countVehiclesByPhoneNumber(
				PreferencesHelper.getEnforcementEventId(), enteredPhoneNumber);
			if (matchingPhoneNumbersCount > 0) {
				insertHandheldEvent(keyBoardType, enteredPhoneNumber,"Found " + matchingPhoneNumbersCount + " phone number(s) ending in " + enteredPhoneNumber,true);
				goToListOfFoundVehicles(keyBoardType, enteredPhoneNumber);
			} else {
				ToastManager.showError(this, "No phone number found ending in those 4 digits.");
				insertHandheldEvent(keyBoardType, enteredPhoneNumber,"No phone number found ending in those 4 digits.",false);
			}
		}
	}


	/**
	 * Needs at least 3 characters, so "Li" is rejected with a toast and "Lin" is counted.
	 */
	private void checkMatchingOwnerLastName(String enteredName, String keyBoardType) {
		if ( enteredName.length() < 3 ) {
			ToastManager.showError(this, "Name is too short");
		} else {
			int matchingOwnerNamesCount = GApplication.getDataSource().countVehiclesByOwnerLastName(
				PreferencesHelper.getEnforcementEventId(), enteredName);
			if (matchingOwnerNamesCount > 0) {
				insertHandheldEvent(keyBoardType, enteredName,"Found " + matchingOwnerNamesCount + " surname(s) containing " + enteredName,true);
				goToListOfFoundVehicles(keyBoardType, enteredName);
			} else {
				ToastManager.showError(this, "No Name found containing those letters.");
				insertHandheldEvent(keyBoardType, enteredName,"No Name found containing those letters.", false);
			}
		}
	}


	private void goToListOfFoundVehicles(String keyBoardType, String enteredName) {
		Intent intent = new Intent(this, ListOfVehiclesFoundActivity.class);
		// PHONE and NAME share one header. An unmatched type adds no title or header, only the
		// caller and criteria extras.
		switch (keyBoardType) {

			case "PLATE":
				intent.putExtra("FoundActivityTitle", "VEHICLES FOUND");
				intent.putExtra("FoundTopInformation", "Reg Number - Permit Number");
				break;
			case "PERMIT":
				intent.putExtra("FoundActivityTitle", "PERMITS FOUND");
				intent.putExtra("FoundTopInformation", "Permit Number - Reg Number");
				break;
			case "PHONE":
				intent.putExtra("FoundActivityTitle", "VEHICLES FOUND");
				intent.putExtra("FoundTopInformation", "Last Name - Reg Number");
				break;
			case "NAME":
				intent.putExtra("FoundActivityTitle", "VEHICLES FOUND");
				intent.putExtra("FoundTopInformation", "Last Name - Reg Number");
				break;
			default:
				break;
		}
		intent.putExtra("ActivityCaller", keyBoardType);
		intent.putExtra("EnteredSearchCriteria", enteredName);
		startActivity(intent);
		finish();
		overrideTransition();
	}


	/**
	 * Upper-cases the type and maps it to an event code and label. Types outside the four cases
	 * keep VEHICLE_SEARCH_BY_PLATE with "SEARCH". searchResult marks success in the notes, and
	 * result holds the message text.
	 */
	private void insertHandheldEvent(String searchType, String entered, String result, boolean searchResult) {
		MobileEventDesc eventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PLATE;
		String searchEvent = "SEARCH";

		switch( searchType.toUpperCase() ) {
			case "PLATE":
				eventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PLATE;
				searchEvent = "SEARCH BY PLATE";
				break;
			case "PERMIT":
				eventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PERMIT;
				searchEvent = "SEARCH BY PERMIT";
				break;
			case "PHONE":
				eventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PHONE;
				searchEvent = "SEARCH BY PHONE";
				break;
			case "NAME":
				eventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_NAME;
				searchEvent = "SEARCH BY NAME";
				break;
		}

		HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes(searchEvent, searchResult);
		notes.setSearchTerm(entered);
		notes.setSearchResult(result);
		// The location is attached only when one is known; otherwise the notes carry no
		// geolocation.
		if (getLastLocation() != null) {
			notes.setGeoLocation(getLastLocation());
		}

		HandheldEventInfo eventInfo = new HandheldEventInfoFactory().createEventInfo(eventDesc,
			"User performed search", notes);
		// Upload is requested only after a successful local save, so an event that fails to save
		// is not uploaded by this method.
		if (eventInfo.saveToDatabase()) {
			eventInfo.requestReplicationUpload();
		}
	}


	@Override
	public void onConfirmButtonClick() {
		// empty
	}

	/**
	 * Lists the four vehicle search kinds; the switches in this class select by the strings
	 * "PLATE", "PERMIT", "PHONE" and "NAME" instead.
	 */
	public enum KeyboardType {
		SearchByPlate,
		SearchByPermit,
		SearchByPhone,
		SearchByName
	}

}
