/*
 * Shows the end-of-run screen after the last location of a zone is submitted, with the zone name
 * and the number of photos the data source counts for the shared location list. Back zeroes the
 * running photo total and returns to the details screen beneath it. Finish opens the main menu and
 * closes this screen.
 */
package ie.telrelix.gticket.activity.tdf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdfEnforcementLocationClose extends GActivity implements SwipeDetection{

	private static final Logger logger = LoggerFactory
			.getLogger(TdfEnforcementLocationClose.class);

	private Button buttonBack;
	private Button buttonFinish;
	private TextView textViewPhotoTaken, textViewRoadClosure;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enforcement_locations_road_closure_finished);

		setupUi();

	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	private void setupUi() {
		buttonBack = (Button) findView(R.id.ibBack);
		buttonFinish = (Button) findView(R.id.ibFinish);
		textViewRoadClosure = (TextView) findView(R.id.textViewRoadClosure);
		textViewPhotoTaken = (TextView) findView(R.id.textViewPhotoTaken);
		textViewPhotoTaken.setText(String.valueOf(Consts.TOTAL_PHOTO_COUNT));

		// The count comes from the data source for every location in the static list filled by
		// TdfEnforcementLocations, so that screen must have loaded the list first.
		textViewPhotoTaken.setText(String.valueOf(GApplication.getDataSource().
				getTdfEnforcementLocationPhotoTakenCount(TdfEnforcementLocations.locations)));
		String zone = PreferencesHelper.getEnforcementZoneName();
		textViewRoadClosure.setText("Road closures for " + zone + " Finished");
	}

	public void mainButtonClick(View view) {
		switch (view.getId()) {
		case R.id.ibBack:
			logger.info("Tdf Enforcement Zone Location close",
					"back pressed:");
			// Zeroes the running total kept in Consts before returning to the details screen,
			// whose Next adds to it again if pressed.
			Consts.TOTAL_PHOTO_COUNT = 0;
			finish();
			overridePendingTransition(R.anim.activity_slide_in_left,
					R.anim.activity_slide_out_left);
			break;

		case R.id.ibFinish:
			logger.info("Tdf Enforcement Zone Locclose",
					"Next pressed:");
			// Starts the main menu from the application context, then finishes this screen; this
			// code does not close the screens opened before it.
			startActivity(new Intent(GApplication.getContext(), MainMenuActivity.class));
			finish();
			overrideTransition();
			break;

		}
	}
	
	/**
	 * Finishes this screen with the right-slide animation, where Back and swipe right use the
	 * left-slide one.
	 */
	private void goToNextActivity() {
		finish();
		overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
	}
	@Override
	public void swipeLeft(View v) {
		goToNextActivity();
		
	}

	@Override
	public void swipeRight(View v) {
		finish();
		overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
		
	}

	
	
}
