/*
 * Runs a camera screen that takes a photo each time the preview is touched and keeps the photos in
 * the shared store on MainMenuActivity, showing each one as a thumbnail in a horizontal carousel.
 * On creation it first fills the carousel from photos already in the store, then opens the first
 * back-facing camera; onStop releases the camera and onResume opens it again. A new shot is shown
 * in the carousel unrotated but turned 90 degrees on screen, while a copy rotated 90 degrees in
 * its pixels goes into the store. Tapping a thumbnail asks for confirmation, and on confirm the
 * thumbnail and the store entry at the same index are removed, which depends on imageTags staying
 * in the same order as the store.
 */
package ie.telrelix.gticket.activity.tdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.liveqa.LiveQaAllNotesGpsCheckActivity;
import ie.telrelix.gticket.activity.liveqa.LiveQaAllNotesPhotoActivity;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdfQAAllPhoto2 extends GActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PictureCallback, OnTwoButtonDialogClickListener { 

    private static final Logger logger = LoggerFactory.getLogger(LiveQaAllNotesPhotoActivity.class);
    
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One tag object per carousel thumbnail, added in the same order as the store's photos, so
     * position i here is position i in the store.
     */
    private Vector imageTags = new Vector();
    private LinearLayout carousel;
    private String photoPath;
    private View currentView;

    private int thumbnailSize;
    private TextView textViewDeletePhoto;
    // LiveQA Photo: Photo vars
    private TextView textViewPhotoCount;
    private List<Bitmap> photos;
    private View resultView;

    private String DIALOG_DELETE_PHOTO = "DIALOG_DELETE_PHOTO"; 
	
	/**
	 * Preview sizes are only considered when their pixel count lies between 307200 and 480000,
	 * both bounds included.
	 */
	private static final int MIN_PREVIEW_PIXELS = 640 * 480;
	private static final int MAX_PREVIEW_PIXELS = 800 * 600;
	private Point screenResolution;

	private Point cameraPreviewResolution;

	SurfaceView surfaceBadgePicture;
    

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tdf_surface_activity);
        carousel = (LinearLayout) findViewById(R.id.SecureDriveCarousel);
        this.textViewDeletePhoto = (TextView) findView(R.id.textViewDeletePhoto); 
        resultView = findViewById(R.id.result_view);
		photos = new ArrayList<Bitmap>();

		// run through the current data store for photos
        
         if (MainMenuActivity.aqAllPhotoStore.getPhotosCount() > 0) 
         {
		    //if photos are available then they must be added to carousel and add images
		    this.textViewDeletePhoto.setVisibility(View.VISIBLE);
	
		    resultView.setVisibility(View.VISIBLE);
		    for (int iii = 0; iii < MainMenuActivity.aqAllPhotoStore.getPhotosCount(); iii++)
		    {
		            addImage(iii, MainMenuActivity.aqAllPhotoStore.getPhoto(iii));
		            // Stored photos already have the 90 degree turn applied to their pixels.
		            carousel.getChildAt(carousel.getChildCount() - 1).setRotation(0);
		    }
         }

		surfaceBadgePicture = (SurfaceView) findViewById(R.id.securedriveDetailsBadgePicture);
		surfaceBadgePicture.setOnTouchListener(this);

		// get current surface view held for camera
		surfaceHolder = surfaceBadgePicture.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// set up the camera
		configureCamera();

	}



	// ////////////////////////////////////Activity Events of on create, on stop,
	// on resume//////////////////////////////////////////////
	@Override
	protected void onResume() {

		// The camera is null here only after onStop released it; on first start onCreate has
		// already opened it, so this does not open it a second time.
		if (camera == null) {
			configureCamera();
		}

		super.onResume();

	}

	@Override
	protected void onStop() {
		if (camera != null) {
			// Releasing frees the device camera while the activity is not visible, and setting the
			// field to null tells onResume to reopen it.
			camera.release();
			camera = null;

		}
		super.onStop();

	}

	// ////////////////////////////////////Camera
	// Task//////////////////////////////////////////////
	// This is the method which sets up the camera.
	private void configureCamera() {
		// this opens a back facing camera

		camera = Camera.open(findFrontFacingCamera());
		Camera.Parameters parameters = camera.getParameters();
		parameters.set("orientation", "portrait");
		// Turns the preview 90 degrees so it appears upright in the portrait layout.
		camera.setDisplayOrientation(90);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();
		screenResolution = new Point(width, height);

		// The chosen size is kept in cameraPreviewResolution; the parameters object is not passed
		// back to the camera here.
		cameraPreviewResolution = findBestPreviewSizeValue(parameters, screenResolution);

	}

	// method which finds the best sizes for the preview screen.

	private Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
		// Copied so that sorting does not reorder the list held by the parameters object.
		List<Camera.Size> rawSupportedSizes = new ArrayList<Camera.Size>(parameters.getSupportedPreviewSizes());

		// largest sizes first
		Collections.sort(rawSupportedSizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				int aPixels = a.height * a.width;
				int bPixels = b.height * b.width;
				if (bPixels < aPixels) {
					return -1;
				}
				if (bPixels > aPixels) {
					return 1;
				}
				return 0;
			}
		});
		Point bestSize = null;
		// Width over height of the screen as reported, which every candidate's aspect ratio is
		// compared against.
		float screenAspectRatio = (float) screenResolution.x / (float) screenResolution.y;
		float diff = Float.POSITIVE_INFINITY;
		for (Camera.Size rawSize : rawSupportedSizes) {
			int realWidth = rawSize.width;
			int realHeight = rawSize.height;
			int resolution = realWidth * realHeight;
			// Sizes outside the pixel range are skipped, e.g. 1280x720 at 921600 pixels or 320x240
			// at 76800.
			if (resolution < MIN_PREVIEW_PIXELS || resolution > MAX_PREVIEW_PIXELS) {
				continue;
			}
			// Each candidate is put in landscape order, wider side first, before it is compared
			// with the screen, so 480x640 is treated as 640x480.
			boolean isCandidatePortrait = realWidth < realHeight;
			int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
			int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
			// An exact match returns at once; because the list is sorted largest first, any larger
			// sizes have already been passed over.
			if (maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
				Point exactPoint = new Point(realWidth, realHeight);
				return exactPoint;
			}
			float aspectRatio = (float) maybeFlippedWidth / (float) maybeFlippedHeight;
			float newDiff = Math.abs(aspectRatio - screenAspectRatio);
			// Only a strictly smaller difference replaces the best, so on a tie the larger size
			// seen first is kept; for an 800x480 screen (ratio 1.667), 800x600 (1.333) is taken
			// first, then 720x480 (1.5) replaces it, and 640x480 (1.333) does not.
			if (newDiff < diff) {
				bestSize = new Point(realWidth, realHeight);
				diff = newDiff;
			}
		}
		// Reached when no supported size falls inside the pixel range.
		if (bestSize == null) {
			// no suitable size, use the camera's default
			Camera.Size defaultSize = parameters.getPreviewSize();
			bestSize = new Point(defaultSize.width, defaultSize.height);
		}
		return bestSize;
	}

	// ////////////////////////////////////Handle Touch
	// Events//////////////////////////////////////////////
	@Override
	public void touchEvents(View view, MotionEvent motionEvent) {
		if (view.getId() == R.id.securedriveDetailsBadgePicture) {
			// Only the JPEG callback is given, so onPictureTaken receives the compressed image
			// bytes.
			camera.takePicture(null, null, this);
		}
	}

	// ////////////////////////////////////View On Click Handling Event for
	// Carousel////////////////////////////////////
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Remembers which thumbnail was tapped, because the dialog's confirm callback carries no
		// view.
		currentView = v;
		TwoButtonsDialogFragment.newInstance("Delete", "Are you sure you want to delete this?", getString(R.string.no), getString(R.string.yes)).show(getFragmentManager(), DIALOG_DELETE_PHOTO);
	}

	@Override
	public void onConfirmButtonClick() {
		carousel.removeView(currentView);
		// remove photo from data container

		for (int i = 0; i < imageTags.size(); i++) {
			// Tags are compared by identity; each tag is a distinct Object created in addImage, so
			// only the tapped thumbnail's tag matches.
			if (imageTags.elementAt(i) == currentView.getTag()) {
				// The same index is used in the store because imageTags and the store are added to
				// and removed from in step.
				MainMenuActivity.aqAllPhotoStore.removePhoto(i);
				imageTags.removeElementAt(i);
				break;
			}
		}
		// The delete hint stays visible only while the store still holds at least one photo.
		if (MainMenuActivity.aqAllPhotoStore.getPhotosCount() == 0) {
			textViewDeletePhoto.setVisibility(View.INVISIBLE);
		} else {
			textViewDeletePhoto.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCancelButtonClick() {
	}
	
	// - method takes the photo taken from the camera and displays it on the
	// carousel

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		textViewDeletePhoto.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.VISIBLE);
		Vibrator vibrator = (Vibrator) GApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
		// Decodes the JPEG bytes into a full-size bitmap, which is used both for the thumbnail and
		// for the stored copy.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The count before the add is the index this photo takes in the store.
		addImage(MainMenuActivity.aqAllPhotoStore.getPhotosCount(), bitmap);

		Matrix mtx = new Matrix();
		mtx.postRotate(90);
		// Rotating by 90 degrees swaps width and height, so a 640x480 capture is stored as
		// 480x640.
		Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		MainMenuActivity.aqAllPhotoStore.addPhoto(rotatedBMP);
		// The camera stops its preview after taking a picture, so it is restarted here to allow
		// the next shot.
		camera.startPreview();

	}

	// method which adds images taken to the carousel.

	@SuppressLint("NewApi")
	private void addImage(int iii, Bitmap bitmap) {
		ImageButton imagePreview = new ImageButton(this);
		// The thumbnail is always 180 by 180 pixels, whatever the aspect ratio of the source.
		imagePreview.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 180, 180, true));
		// A new Object for each thumbnail gives a tag equal only to itself, which
		// onConfirmButtonClick uses to find its index.
		Object tag = new Object();
		imagePreview.setTag(tag);
		imageTags.addElement(tag);
		// Turns the unrotated capture on screen to match the stored copy; onCreate sets this back
		// to 0 for photos from the store, whose pixels are already rotated.
		imagePreview.setRotation(90);
		imagePreview.setOnClickListener(this);
		carousel.addView(imagePreview);
	}

	// ////////////////////////////////////Camera Photo Handling
	// Task//////////////////////////////////////////////

	// finds the first back facing camera, -1 if there is none

	private int findFrontFacingCamera() {
		// Stays -1 when no camera reports facing back.
		int cameraIndex = -1;
		int cameraCount = Camera.getNumberOfCameras();

		for (int iii = 0; iii < cameraCount; iii++) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(iii, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraIndex = iii;
				break;
			}
		}
		return cameraIndex;
	}

	// ////////////////////////////////////Surface Actions For
	// Camera//////////////////////////////////////////////

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Preview can start only once the surface exists; any exception thrown here is caught
			// and nothing further is done.
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	public void mainButtonClick(View view) {
		// ibNext opens the GPS check screen with a slide to the right, while ibBack closes this
		// screen with a slide to the left.
		switch(view.getId()) {
		case R.id.ibNext:
			startActivity(new Intent(this,LiveQaAllNotesGpsCheckActivity.class));
			overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
			break;
		case R.id.ibBack:
			finish();
			overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
			break;
		}
	}

}
