/*
 * Full-screen keyboard that checks a new wrist band ID is not already in use and hands it back to
 * the calling activity. onCreate fills the header from extras, stores the originator and adds
 * KeyboardSearchFragment once. When the fragment accepts, the check runs only if the originator,
 * or the fallback title, is "WRISTBAND". A free ID finishes with RESULT_OK, carrying the entered
 * text and the originator. Empty input or an ID already in use only shows a toast and keeps the
 * keyboard open.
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

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.LocationAwareActivity;
import ie.telrelix.gticket.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.KeyboardSearchFragment;
import ie.telrelix.gticket.widgets.PrettyTextView;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullScreenKeyboardWristBandSearch extends LocationAwareActivity
	implements OnFullScreenKeyboardAcceptListener {

	private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardWristBandSearch.class);

	@BindView(R.id.text_keyboard_search_title) PrettyTextView textSearchBy;
	@BindView(R.id.text_keyboard_search_top_info) TextView textTopInfo;
	/**
	 * Taken from the caller extra exactly as received, not upper-cased, and returned unchanged in
	 * the result intent. It stays null when no extras came.
	 */
	private String originator;

	// We will receive
	public static final String EXTRA_ORIGINATOR = "Caller";
	public static final String EXTRA_SEARCH_BY = "SearchByTitle";
	public static final String EXTRA_TOP_INFO = "SearchTopInformation";
	public static final String EXTRA_ORIGINAL_TEXT = "OriginalText";
	public static final String EXTRA_HINT = "Hint";
	public static final String EXTRA_ALPHA_MODE = "AlphaMode";

	// We will send back these entered Text
	public static final String EXTRA_ENTERED_TEXT = "EnteredText";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_keyboard_search);

		ButterKnife.bind(this);

		Bundle extras = getIntent().getExtras();

		if (extras == null) {
			logger.error("No extras passed to FullScreenKeyboardSearch");
		} else {
			updateUI(extras);
			if (savedInstanceState == null) {
				displayKeyboardFragment(extras);
			}
		}

	}


	private void updateUI(Bundle params) {
		this.originator = params.getString(EXTRA_ORIGINATOR);
		String SearchByTitle = params.getString(EXTRA_SEARCH_BY);
		String SearchTopInfo = params.getString(EXTRA_TOP_INFO);

		if (!TextUtils.isEmpty(SearchByTitle)) {
			// For example, "WRIST BAND" shows "CHECK  WRIST BAND", with two spaces.
			textSearchBy.setText("CHECK  " + SearchByTitle);
		}

		if (!TextUtils.isEmpty(SearchTopInfo)) {
			textTopInfo.setText(SearchTopInfo);
		}

	}

	/**
	 * Runs only on first creation; getBoolean gives false when the alpha-mode extra is absent.
	 */
	private void displayKeyboardFragment(Bundle params) {
		String OriginalText = params.getString(EXTRA_ORIGINAL_TEXT);
		String Hint = params.getString(EXTRA_HINT);
		Boolean AlphaMode = params.getBoolean(EXTRA_ALPHA_MODE);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment keyboardFragment = new KeyboardSearchFragment();
		keyboardFragment = KeyboardSearchFragment.newInstance(OriginalText, Hint, AlphaMode);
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
		// Closes without calling setResult, so a caller waiting for a result gets the default
		// canceled result.
		finish();
		overrideTransitionReverse();
	}

	@Override
	public void onAcceptButtonClick(String enteredWristBand) {

		String SearchByActivity = getIntent().getStringExtra(EXTRA_ORIGINATOR);
		String KeyBoardType;

		// Without an originator, fall back to the search title
		if (TextUtils.isEmpty(SearchByActivity)) {
			KeyBoardType = getIntent().getStringExtra(EXTRA_SEARCH_BY);
		} else {
			KeyBoardType = SearchByActivity.toUpperCase();
		}

		// Only "WRISTBAND" triggers the check; any other type ignores the accept press.
		switch (KeyBoardType) {

			case "WRISTBAND":
				checkMatchingWristBandNumbers(enteredWristBand);
				break;

			default:
				break;

		}
	}

	private void checkMatchingWristBandNumbers(String enteredWristBand) {

		if (enteredWristBand.length() < 1) {
			ToastManager.showError(this, "Cannot search as you did not enter any digits!");
		} else {
			// Any existing match, even a single one, rejects the ID.
			int matchingWristBandCount = GApplication.getDataSource().countWristBandById2(enteredWristBand);

			if (matchingWristBandCount > 0) {
				ToastManager.showError(this, "Sorry, Wrist Band ID is already available.");
			} else {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_ENTERED_TEXT, enteredWristBand);
				intent.putExtra(EXTRA_ORIGINATOR, this.originator);
				// The result reaches the caller only if it started this activity for a result.
				setResult(RESULT_OK, intent);
				finish();
				overrideTransitionReverse();
			}
		}
	}


	public enum KeyboardType {
		SearchByPlate,
		SearchByPermit,
		SearchByPhone,
		SearchByName
	}

}
