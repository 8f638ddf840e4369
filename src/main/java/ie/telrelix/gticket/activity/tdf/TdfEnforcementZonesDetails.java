/*
 * Collects one location's road status and attendance count. On Next it saves them, copies the
 * photos and opens either the next location or the close screen. The current position is kept in
 * Consts.SECTOR_COUNT: onCreate adds one, finish subtracts one, and Next compares it with the size
 * of TdfEnforcementLocations.locations to detect the last location. Photos come from the static
 * holder on TdfEnforcementLocations. Each Next leaves this screen on the back stack and stacks a
 * new instance for the following location.
 */
package ie.telrelix.gticket.activity.tdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.TdfPersonAttendAdapter;
import ie.telrelix.gticket.adapters.TdfStatusAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.TdfPersonAttend;
import ie.telrelix.gticket.models.TdfStatus;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdfEnforcementZonesDetails extends GActivity implements
		SwipeDetection {

	private static final Logger logger = LoggerFactory
			.getLogger(TdfEnforcementZonesDetails.class);

	private Button buttonBack, buttonNext, buttonList;
	private TextView textViewRoadClosuresName,
			textViewLocationCode, textViewTiming, textViewPhotoCount;
	/**
	 * RoadStatus and SelectedStatus start as the entry with id 1; the status listener replaces
	 * both.
	 */
	private String ZoneSectorName, LocationCode, RoadStatus = "Road Still Open";
	private Spinner StatusSpinner, PersonSpinner;
	/**
	 * PersoneAttended holds the chosen person value, where 100 marks the placeholder entry and
	 * blocks Next. SectorId is the location id from the intent and keys every data source call.
	 */
	private int PersoneAttended, SelectedStatus = 1, SectorId,
			Sector_photo_count;
	/**
	 * Filled by SavePhotosAsyncTask from the photo holder and passed as a whole to the data source
	 * upload.
	 */
	private List<Bitmap> photos;
	private SavePhotosAsyncTask savePhotosTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enforcement_locations_details);

		// Both extras are put by every start of this screen in this code: Start, a row tap and the
		// previous location's Next.
		Bundle extras = getIntent().getExtras();

		this.ZoneSectorName = extras.getString("SectorName");
		this.SectorId = extras.getInt("SectorId");
		// Skipped when the activity is recreated from saved state, since the earlier instance
		// already counted this location.
		if (savedInstanceState == null) {
			Consts.SECTOR_COUNT++;
		}
		Consts.PHOTO_COUNT = 0;
		setupUi();

	}

	@Override
	protected void onResume() {
		// After the photo screen, the count is taken from the in-memory holder and the flag is
		// reset, so the next resume reads the saved count from the data source instead.
		if (Consts.is_surface) {
			textViewPhotoCount.setText(String
					.valueOf(TdfEnforcementLocations.Tdfdatasingleton
							.getLocationPhotosCount()));
			this.Sector_photo_count = TdfEnforcementLocations.Tdfdatasingleton
					.getLocationPhotosCount();
			System.out.println("on Resume() from SingleTon: "
					+ Sector_photo_count);
			Consts.is_surface = false;
		} else {
			textViewPhotoCount.setText(String.valueOf(
					GApplication.getDataSource().getTdfEnforcementLocationPhotoTaken(SectorId)));
			this.Sector_photo_count = GApplication.getDataSource().getTdfEnforcementLocationPhotoTaken(SectorId);
			System.out.println("on Resume() from DB: " + Sector_photo_count);
		}
		super.onResume();
	}

	/**
	 * Every way of leaving finishes here, stepping SECTOR_COUNT back by the increment of onCreate.
	 */
	@Override
	public void finish() {
		Consts.SECTOR_COUNT--;
		super.finish();
	}

	private void setupUi() {

		buttonBack = (Button) findView(R.id.ibBack);
		buttonNext = (Button) findView(R.id.ibNext);		
		buttonList = (Button) findView(R.id.ibList);
		textViewPhotoCount = (TextView) findView(R.id.textViewPhotoCount);
		textViewRoadClosuresName = (TextView) findView(R.id.textViewRoadClosuresName);
		textViewLocationCode = (TextView) findView(R.id.textViewLocationCode);
		textViewRoadClosuresName.setText(ZoneSectorName);
		textViewTiming = (TextView) findView(R.id.textViewTiming);
		photos = new ArrayList<Bitmap>();

		// Shows the stored photo count for this location, or 0 when none is stored; onResume sets
		// the same view again before the screen appears.
		if (GApplication.getDataSource().getTdfEnforcementLocationPhotoTaken(
				SectorId) != 0) {
			textViewPhotoCount.setText(String.valueOf(GApplication
					.getDataSource()
					.getTdfEnforcementLocationPhotoTaken(SectorId)));

		} else {
			textViewPhotoCount.setText("0");
		}

		StatusSpinner = (Spinner) findViewById(R.id.spinnerStatus);
		List<TdfStatus> status = new ArrayList<TdfStatus>();
		// Spinners status data
		status.add(new TdfStatus(0, "Choose......"));
		status.add(new TdfStatus(1, "Road Still Open"));
		status.add(new TdfStatus(2, "Road Fully Closed"));
		status.add(new TdfStatus(3, "Road Closed - Major Issues"));
		status.add(new TdfStatus(4, "Road Closed - Minor Issues"));

		// Creating adapter for spinner
		TdfStatusAdapter adapterSpinner = new TdfStatusAdapter(this, status);
		StatusSpinner.setAdapter(adapterSpinner);
		StatusSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// On selecting a spinner item
						TdfStatus stat = (TdfStatus) parent
								.getItemAtPosition(pos);
						SelectedStatus = stat.getStatusId();
						System.out.println("selected status ID: "
								+ SelectedStatus);
						RoadStatus = stat.getStatusName();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// For example, a stored status id of 2 selects position 2, "Road Fully Closed".
		StatusSpinner.setSelection(GApplication.getDataSource()
				.getTdfEnforcementLocationRoadStatusId(SectorId));

		PersonSpinner = (Spinner) findViewById(R.id.spinnerPerson);
		List<TdfPersonAttend> person = new ArrayList<TdfPersonAttend>();
		// Spinners person data
		person.add(new TdfPersonAttend(0, 100));
		person.add(new TdfPersonAttend(1, 0));
		person.add(new TdfPersonAttend(2, 1));
		person.add(new TdfPersonAttend(3, 2));
		person.add(new TdfPersonAttend(4, 3));
		person.add(new TdfPersonAttend(5, 4));

		// Creating adapter for spinner
		TdfPersonAttendAdapter adapterSpinner1 = new TdfPersonAttendAdapter(
				this, person);
		PersonSpinner.setAdapter(adapterSpinner1);
		int selected_value = GApplication.getDataSource()
				.getTdfEnforcementLocationPersonAttended(SectorId);
		System.out.println("selected_value: " + selected_value);
		// A stored value v selects position v + 1, so a stored 3 selects the entry whose value is
		// 3; a stored 0 selects position 0.
		if (selected_value == 0) {
			PersonSpinner.setSelection(0);
		} else {
			PersonSpinner.setSelection(selected_value + 1);
		}

		PersonSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// On selecting a spinner item
						TdfPersonAttend per = (TdfPersonAttend) parent
								.getItemAtPosition(pos);
						PersoneAttended = per.getPersonValue();
						System.out
								.println("selected PersoneAttended: "
										+ PersoneAttended);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Shows the time the screen was built, in 12-hour form with an am/pm marker; this code
		// does not refresh it.
		textViewTiming.setText((String) DateFormat.format("hh:mm aaa", Calendar
				.getInstance().getTime()));

		LocationCode = GApplication.getDataSource().getTdfEnforcementLocationCode(SectorId);
		textViewLocationCode.setText(LocationCode);
	}

	public void mainButtonClick(View view) {
		switch (view.getId()) {
		case R.id.ibBack:
			logger.info("Tdf Enforcement Zones Location Details",
					"back pressed:");
			// Drops the photos not yet submitted for this location before leaving.
			TdfEnforcementLocations.Tdfdatasingleton.clearArray();
			finish();
			overridePendingTransition(R.anim.activity_slide_in_left,
					R.anim.activity_slide_out_left);
			break;

		case R.id.ibNext:
			logger.info("Tdf Enforcement Zones Location Details",
					"Next pressed:");
			
			Consts.TOTAL_PHOTO_COUNT = Consts.TOTAL_PHOTO_COUNT + TdfEnforcementLocations.Tdfdatasingleton.getLocationPhotosCount();
			
			// Both dropdowns must be off their placeholders; a status id of 0 or a person value of
			// 100 is refused with a short toast.
			if (SelectedStatus != 0 && PersoneAttended != 100) {
				// onPostExecute, and with it the upload, is delivered afterwards through the main
				// thread's message queue, once this click handler has returned.
				savePhotosTask = new SavePhotosAsyncTask(this);
				// The photos are copied before they are cleared below: on this thread, not in a race with it.
				savePhotosTask.executeOnExecutor(Runnable::run);
				
				// SECTOR_COUNT equals this location's 1-based position, so equality with the list
				// size marks the last location: with 3 locations, the third screen sees 3 == 3.
				if (Consts.SECTOR_COUNT == TdfEnforcementLocations.locations
						.size()) {

					// The event and the stored location details both use Sector_photo_count as
					// read in onResume, not the holder's live count.
					GApplication.getDataSource().insertHandheldEvent2(
							MobileEventDesc.QA_LOCATION_TESTED,
							"Road closure to " + ZoneSectorName + " completed",
							SectorId, PersoneAttended, SelectedStatus,
							RoadStatus, Sector_photo_count);

					GApplication.getDataSource()
							.updateEnforcementLocationDetails(SectorId,
									SelectedStatus, PersoneAttended,
									Sector_photo_count);

					/*
					 * Upload data to the server after last sector/location
					 */
					if (NetworkHelper
							.connectedToWiFiOrMobileNetwork(getApplicationContext())) {
						ReplicationManager mgr = ReplicationManager
								.getInstance();
						// An upload is requested only when a network is connected and a user is
						// signed in; otherwise nothing is requested here.
						if (GApplication.getCurrentUser() != null) {
							mgr.requestUpload("HandheldEvent");
						}
					}
					// Cleared after the task has copied the photos, so the next screen starts with
					// an empty holder.
					TdfEnforcementLocations.Tdfdatasingleton.clearArray();
					startActivity(new Intent(this, TdfEnforcementLocationClose.class));	
					overridePendingTransition(R.anim.slide_activity_in_right,
							R.anim.slide_activity_out_right);

				} else {
					
					GApplication.getDataSource().insertHandheldEvent2(
							MobileEventDesc.QA_LOCATION_TESTED,
							"Road closure to " + ZoneSectorName + " completed",
							SectorId, PersoneAttended, SelectedStatus,
							RoadStatus, Sector_photo_count);

					Boolean update = GApplication.getDataSource()
							.updateEnforcementLocationDetails(SectorId,
									SelectedStatus, PersoneAttended,
									Sector_photo_count);
					System.out.println("update status: " + update);

					if (NetworkHelper
							.connectedToWiFiOrMobileNetwork(getApplicationContext())) {
						ReplicationManager mgr = ReplicationManager
								.getInstance();
						if (GApplication.getCurrentUser() != null) {
							mgr.requestUpload("HandheldEvent");
						}
					}
					Consts.TOTAL_PHOTO_COUNT = Consts.TOTAL_PHOTO_COUNT	+ Sector_photo_count;
					TdfEnforcementLocations.Tdfdatasingleton.clearArray();

					// SECTOR_COUNT is 1-based here, so get(SECTOR_COUNT) is the following
					// location; that screen's onCreate then raises the count by one to match.
					startActivity(new Intent(this,
							TdfEnforcementZonesDetails.class)
							.putExtra(
									"SectorName",
									TdfEnforcementLocations.locations.get(
											Consts.SECTOR_COUNT)
											.getLocationName())
							.putExtra(
									"SectorId",
									TdfEnforcementLocations.locations.get(
											Consts.SECTOR_COUNT)
											.getLocationID()));
					overridePendingTransition(R.anim.slide_activity_in_right,
							R.anim.slide_activity_out_right);
				}
			} else {
				// A Handler on the main thread cancels the toast after 500 ms.
				final Toast toast = ToastManager.showToast2(this,
						"Choose any option from Drop Down");
				toast.show();
				// Cancel the Toast after 500 milliseconds
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						toast.cancel();
					}
				}, 500);
			}
			break;
		case R.id.ibList:
			Intent newActivity = new Intent(this, TdfEnforcementLocations.class);
			// Any screens above an existing list screen are closed. A list screen created by this
			// start runs onCreate, which reloads the locations and zeroes the counters.
			newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newActivity);
			overridePendingTransition(R.anim.slide_activity_in_right,
					R.anim.slide_activity_out_right);

			break;
		case R.id.ibPhoto:
			// On return, onResume reads the count from the holder only if Consts.is_surface has
			// been set.
			startActivity(new Intent(this, TdfPhotoSurfaceView.class));
			overridePendingTransition(R.anim.slide_activity_in_right,
					R.anim.slide_activity_out_right);
			break;
		}
	}

	/**
	 * Leaves through the finish override, so SECTOR_COUNT is stepped back as with Back.
	 */
	private void goToNextActivity() {
		finish();
		overridePendingTransition(R.anim.slide_activity_in_right,
				R.anim.slide_activity_out_right);
	}

	@Override
	public void swipeLeft(View v) {
		goToNextActivity();
	}

	@Override
	public void swipeRight(View v) {
		finish();
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_left);
	}

	/**
	 * Copies the holder's photos into the outer photos list, then uploads them for SectorId once
	 * the copy reports success.
	 */
	class SavePhotosAsyncTask extends AsyncTask<Void, Void, String> {

		private Context context;

		SavePhotosAsyncTask(Context context1) {
			this.context = context1;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The loop bound is read from the holder on each pass, and each index below the
			// holder's count is copied in order.
			for (int i=0; i < TdfEnforcementLocations.Tdfdatasingleton.getLocationPhotosCount(); i++) {		
				photos.add(TdfEnforcementLocations.Tdfdatasingleton.getLocationPhoto(i));
			}

			return "success";
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// doInBackground only ever returns "success", so the upload runs for each task that
			// completes.
			if (s.equals("success"))
				GApplication.getDataSource().uploadLocationPhoto(SectorId, photos );
		}

	} 
}
