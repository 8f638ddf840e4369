/*
 * Lists the enforcement locations of the zone stored in preferences and starts the per-location
 * details flow. Two static fields here are read by the other screens: the location list and the
 * photo holder. Each onCreate rebuilds both and zeroes the sector and photo counters in Consts.
 * Tapping a row or Start records a 0-based position in Consts.SECTOR_COUNT before opening the
 * details screen, which then raises the counter to that location's 1-based position.
 */
package ie.telrelix.gticket.activity.tdf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.liveqa.data.TdfDataSingleton;
import ie.telrelix.gticket.adapters.TdfEnforcementLocationsAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.TdfEnforcementLocation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdfEnforcementLocations extends GListActivity implements
		SwipeDetection {

	/**
	 * Shared with the details and close screens, which index it by Consts.SECTOR_COUNT; it is
	 * replaced on each onCreate, so it holds the locations of the zone chosen last.
	 */
	public static List<TdfEnforcementLocation> locations;
	/**
	 * Holds the photos of the location currently being worked on; each onCreate makes a fresh
	 * instance, and the details screen clears it after each submission.
	 */
	public static TdfDataSingleton Tdfdatasingleton;
	private static final Logger logger = LoggerFactory
			.getLogger(TdfEnforcementLocations.class);

	private Button buttonBack;
	private Button buttonStart;
	private TextView textPatrolZoneAndBeat;
	private TextView textZoneCount;

	private TdfEnforcementLocationsAdapter adapter;
	private int zoneId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enforcement_locations2);

		if (locations == null) {
			locations = new ArrayList<TdfEnforcementLocation>();
		} else {
			locations.clear(); 
		}

		zoneId = PreferencesHelper.getEnforcementZoneId();
		// Loads the locations of the zone that TdfEnforcementZones stored in preferences when a
		// row was tapped.
		locations = GApplication.getDataSource().getTdfEnforcementLocations(
				zoneId);
		
		// Both counters restart whenever this screen is created, including when the details
		// screen's List button brings it back with FLAG_ACTIVITY_CLEAR_TOP.
		Consts.SECTOR_COUNT = 0;
		Consts.TOTAL_PHOTO_COUNT = 0;

		setupUi();
		Tdfdatasingleton = new TdfDataSingleton();
		adapter = new TdfEnforcementLocationsAdapter(this, locations);

		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning here from a details screen drops the running photo total, so totals count only
		// the details screens visited since this list was last shown.
		Consts.TOTAL_PHOTO_COUNT = 0;
	}

	private void setupUi() {

		textPatrolZoneAndBeat = (TextView) findView(R.id.textViewZoneFsg);
		textZoneCount = (TextView) findView(R.id.totalCount);
		buttonBack = (Button) findView(R.id.ibBack);
		buttonStart = (Button) findView(R.id.ibStart);

		String zoneName = PreferencesHelper.getEnforcementZoneName();

		// With no locations, Start stays disabled, because its handler reads the first element of
		// the list.
		if (locations.size() == 0) {
			buttonStart.setEnabled(false);
		}
		// The location count is shown only when a zone name is stored; otherwise a fixed message
		// takes the place of the name.
		if (!TextUtils.isEmpty(zoneName)) {
			textPatrolZoneAndBeat.setText(zoneName);
			textZoneCount.setText(String.valueOf(locations.size()));
		} else {
			textPatrolZoneAndBeat.setText("No Zones Locations Found");
		}
	}

	@Override
	public void swipeLeft(View v) {
	}

	@Override
	public void swipeRight(View v) {
		finish();
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_left);
	}

	public void mainButtonClick(View view) {

		switch (view.getId()) {
		case R.id.ibBack:
			logger.info("Tdf Enforcement Locations", "back pressed:");
			finish();
			overridePendingTransition(R.anim.activity_slide_in_left,
					R.anim.activity_slide_out_left);
			break;

		case R.id.ibStart:
			logger.info("Tdf Enforcement Locations", "Next pressed:");
			// SECTOR_COUNT is reset here, so Start always begins from the first location.
			Consts.SECTOR_COUNT = 0;
			startActivity(new Intent(this, TdfEnforcementZonesDetails.class).putExtra("SectorName", locations.get(0).getLocationName()).putExtra("SectorId", locations.get(0).getLocationID()));
			overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
			break;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Stores the 0-based row, and the details screen's onCreate adds one. Tapping row 1 of 3
		// leaves SECTOR_COUNT at 2, so that screen's Next opens locations.get(2), which then
		// counts as the last location.
		Consts.SECTOR_COUNT = position;
		int sectorId = locations.get(position).getLocationID();
		String sectorName = locations.get(position).getLocationName();

		startActivity(new Intent(this, TdfEnforcementZonesDetails.class).putExtra("SectorName", sectorName).putExtra("SectorId", sectorId));
		overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);

	}

}
