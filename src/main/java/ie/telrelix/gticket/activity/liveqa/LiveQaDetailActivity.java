/*
 * Shows one QA record passed in through intent extras: its id, type and status, sync state,
 * reformatted date and time, a map marker at its GPS position, and thumbnails of its stored
 * photos. onCreate reads the extras, fills the text views, and then counts the photos, starting a
 * background task to load them only when there are any. onResume asks for the map asynchronously,
 * and onMapReady keeps the map and places the marker.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LiveQaDetailActivity extends GActivity implements OnMapReadyCallback {
	
	@BindView(R.id.textLiveQaDetailQaId) TextView textQaId;
	@BindView(R.id.textLiveQaDetailDateTime) TextView DateTimetext;
	@BindView(R.id.textLiveQaDetail) TextView  textIsSynctext;
	@BindView(R.id.textLiveQaDetailStatus) TextView textStatustext;
	@BindView(R.id.carouselLiveQaDetail) LinearLayout carousel;
	@BindView(R.id.textPhototaken) TextView textPhototaken;
	@BindView(R.id.horizontalView) HorizontalScrollView horizontalView;
	
	/**
	 * A null or empty value marks the record as not synced.
	 */
	private String changeState; 
	private long qaid;
	private String qaStatus;
	private String qaTType;
	/**
	 * Expected in the form yyyy-MM-dd HH:mm:ss, which setupUI parses.
	 */
	private String DateTime;
	/**
	 * Parsed from string extras, so they are set only once getExtras has run.
	 */
	private Double Latitude;
	private Double Longitude;
	private int photosTotal;
	
	private GoogleMap googleMap;
	/**
	 * Replaced wholesale by the background task with the records read from the data source.
	 */
	private List<Bitmap> totalPhotos = new ArrayList<Bitmap>();
	private LoadPhotosAsyncTask savePhotosTask;
	/**
	 * Holds the integer tag of each thumbnail added.
	 */
	private Vector imageTags = new Vector();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_qa_details);
		ButterKnife.bind(this);

		// Extras must be read first, because setupUI and loadPhotos use the fields they fill.
		this.getExtras();
		this.setupUI();
		this.loadPhotos();
	}

	private void setupUI() {
		textQaId.setText((qaid+""));
		textStatustext.setText(qaTType+" / "+qaStatus);
		// A non-empty value leaves the label with the text and colour set in the layout.
		if(TextUtils.isEmpty(changeState)) {
			textIsSynctext.setText("NOT SYNCED");
			textIsSynctext.setTextColor(getResources().getColor(R.color.red));
		}

		DateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat readFormat = new SimpleDateFormat( "dd MMM yyyy HH:mm");
		try {
			String date = DateTime;
			String formattedDate = "";
			// The value is parsed with the stored pattern and written as dd MMM yyyy HH:mm, so the
			// seconds are dropped; a parse failure leaves the label as it was.
			formattedDate = readFormat.format(writeFormat.parse(date));
			DateTimetext.setText("DateTime Taken: "+formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private void getExtras() {
		// Without an intent every field keeps its default, and the id is 0.
		if (getIntent() == null) return;
		Bundle extras = getIntent().getExtras();
		this.qaid = extras.getLong("QAID");
		this.DateTime = extras.getString("DateTime");
		this.qaTType = extras.getString("QAType");
		this.qaStatus = extras.getString("QAStatus");
		this.changeState = extras.getString("ChangeState");
		// Both GPS extras must be decimal strings, or parseDouble throws and creation fails.
		this.Latitude = Double.parseDouble(extras.getString("GPS_Lat"));
		this.Longitude = Double.parseDouble(extras.getString("GPS_Long"));
	}
	
	@Override
	protected void onResume() {
        // The map is requested on every resume until onMapReady has stored it.
        this.setupMapIfNeeded();
        super.onResume();
    }

	private void goToNextActivity() {
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
		overrideTransition();
	}
	
	public void setupMapIfNeeded()  {
		if (googleMap == null) {
			MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapLiveQaDetail);
		    // The map arrives later on the main thread through onMapReady.
		    mapFragment.getMapAsync(this);
		}
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		this.setUpMap();
		
	}

	private void setUpMap() {
		try {
			// Without location permission this throws; the marker and camera move below still run.
			googleMap.setMyLocationEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			googleMap.addMarker(new MarkerOptions()
		    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red))
		    .position(new LatLng(Latitude, Longitude))
		    .title(String.valueOf(qaid))
	        .snippet(qaTType+" / "+qaStatus));
			// Zoom level 18 gives a close street-level view centred on the marker.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Latitude, Longitude), 18));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadPhotos() {
		// The count comes first, so the label is set and the strip is hidden without starting the
		// task when there are no photos.
		photosTotal = GApplication.getDataSource().countLiveQaPhotos(qaid);
		textPhototaken.setText("Photos Taken: "+photosTotal);
		if(photosTotal > 0){
			savePhotosTask = new LoadPhotosAsyncTask();
			savePhotosTask.execute();
		}
		else{
			horizontalView.setVisibility(View.GONE);
		}
	}
	private void addThumbnail(int tag, Bitmap bmp) {
		ImageButton imageButton = new ImageButton(this);
		imageButton.setPadding(5, 5, 5, 5);
		// Thumbnails are scaled to 290 by 290 pixels whatever the size of the stored photo.
		imageButton.setImageBitmap(Bitmap.createScaledBitmap(bmp, 290, 290, true));
		imageButton.setTag(tag);
		imageTags.addElement(tag);
		carousel.addView(imageButton);
	}
	/**
	 * The database read runs off the UI thread, and thumbnails are added to the carousel back on
	 * the UI thread in onPostExecute.
	 */
	private class LoadPhotosAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			totalPhotos = GApplication.getDataSource().getLiveQaPhotos(qaid);
				// This always returns success, so onPostExecute only has to check the list size.
				return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			if(result.equals("success") && totalPhotos.size() > 0){
					for(int i =0; i<totalPhotos.size(); i++){
						// Null or empty bitmaps are skipped, but the tag is still the list index,
						// so photos a, null and c give thumbnails tagged 0 and 2.
						if(totalPhotos.get(i) !=null && totalPhotos.get(i).getByteCount() >0) 
						addThumbnail(i, totalPhotos.get(i));
						
					}
				}
		}
	}

	
}
