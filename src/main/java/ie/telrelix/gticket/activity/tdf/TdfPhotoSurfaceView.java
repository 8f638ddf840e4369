package ie.telrelix.gticket.activity.tdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.qos.logback.classic.Logger;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;

import java.util.Vector;

import org.slf4j.LoggerFactory;

/**
 * The Class TdfPhotoSurfaceView is the main TDF Secure Drive Photo activity.
 * This has the ability to take multiple photos which are shown in a carousel,
 * including the photos already stored when the activity starts up.
 * 
 */
public class TdfPhotoSurfaceView extends GActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PictureCallback, OnTwoButtonDialogClickListener
{

	/** The camera. This is the physical camera of the device  */
	private Camera camera;
	
	/** The surface holder. This is passed to the camera to enable for photos to be taken  */
	private SurfaceHolder surfaceHolder;

	/** The image tags list used for carousel purposes  */
	private Vector imageTags = new Vector();
	
	/** The carousel. Used for the placement of photos on main activity screen  */
	private LinearLayout carousel;
	
	/** The current photo path */
	private String photoPath;
	
	/** The current View */
	private View currentView;

	/** The thumbnail size. */
	private int thumbnailSize;
	
	/** The text view delete photo. */
	private TextView textViewDeletePhoto;
	private String DIALOG_DELETE_PHOTO = "DIALOG_DELETE_PHOTO";

	/**  The logger instance for debug statements  */
	private Logger logger = (Logger) LoggerFactory.getLogger(TdfPhotoSurfaceView.class);

	// ////////////////////////////////////Activity Events of on create, on stop,
	// on resume//////////////////////////////////////////////

	/**
	 * On create. This is main on create method which is called upon activity
	 * start up.
	 **/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Restoring the saved state first keeps any fragments the base activity restores, such as
		// an open delete dialog.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surface_test);
		carousel = (LinearLayout) findViewById(R.id.SecureDriveCarousel);
		this.textViewDeletePhoto = (TextView) findView(R.id.textViewDeletePhoto);

		// run through the current data store for photos
		if (TdfEnforcementLocations.Tdfdatasingleton.getLocationPhotosCount() > 0)
		{
			// The delete hint appears only when at least one stored photo exists;
			// onConfirmButtonClick hides it again once the store is empty.
			textViewDeletePhoto.setVisibility(View.VISIBLE);
			// if photos are available then they must be added to the carousel
			for (int iii = 0; iii < TdfEnforcementLocations.Tdfdatasingleton.getLocationPhotosCount(); iii++)
			{
				// Each thumbnail's tag is its store index at startup, so carousel order and store
				// order begin the same.
				addImage(iii, TdfEnforcementLocations.Tdfdatasingleton.getLocationPhoto(iii));
			}
		}

		// This counts only pictures taken during this visit; onPictureTaken increments it, and
		// stored photos loaded above are not included.
		Consts.PHOTO_COUNT = 0;

		SurfaceView surfaceBadgePicture = (SurfaceView) findViewById(R.id.securedriveDetailsBadgePicture);
		// Touching the preview takes a picture; see touchEvents.
		surfaceBadgePicture.setOnTouchListener(this);

		// get current surface view held for camera
		surfaceHolder = surfaceBadgePicture.getHolder();
		// The preview is started from surfaceCreated, because the camera cannot display before the
		// surface exists.
		surfaceHolder.addCallback(this);

		// set up the camera
		configureCamera();

	}

	/**
	 * On secure drive photos finished, closes the activity.
	 * 
	 * @param view
	 *            the view
	 */
	public void onSecureDrivePhotosFinished(View view)
	{
		this.finish();
		overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
		Consts.is_surface = true;
	}



	/**
	 * On resume.
	 */
	@Override
	protected void onResume()
	{

		// onStop releases and clears the camera, so a return to this activity must open it again
		// here.
		if (camera == null)
		{
			configureCamera();
		}
		super.onResume();
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop() This ensures there is not a currently
	 * opened camera and if there is it is released
	 */
	@Override
	protected void onStop()
	{
		if (camera != null)
		{
			// Releasing on stop frees the device camera for other apps, and clearing the field
			// tells onResume to reopen it.
			camera.release();
			camera = null;
		}
		super.onStop();

	}

	// ////////////////////////////////////Camera
	// Task//////////////////////////////////////////////

	/**
	 * this method initialises a back facing camera and sets the preview size
	 */
	private void configureCamera()
	{
		// This opens the first back-facing camera chosen by findFrontFacingCamera.
		camera = Camera.open(findFrontFacingCamera());
		Camera.Parameters parameters = camera.getParameters();
		for (Camera.Size size : parameters.getSupportedPreviewSizes())
		{
			if (size.width == 300 && size.height == 300)
			{
				parameters.setPreviewSize(300, 300);
			}
		}
		camera.setParameters(parameters);
		// The preview is turned 90 degrees so it appears upright on a portrait screen.
		camera.setDisplayOrientation(90);
	}

	// ////////////////////////////////////Handle Touch
	// Events//////////////////////////////////////////////
	@Override
	public void touchEvents(View view, MotionEvent motionEvent)
	{
		if (view.getId() == R.id.securedriveDetailsBadgePicture)
		{
			// The result arrives in onPictureTaken; the shutter and raw callbacks are not used.
			camera.takePicture(null, null, this);
		}
	}

	// ////////////////////////////////////View On Click Handling Event for
	// Carousel////////////////////////////////////
	
	/**
	 * On click. This asks to confirm the removal of a photo from the carousel
	 * 
	 * @param v
	 *            the view
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		currentView = v;
		TwoButtonsDialogFragment.newInstance("Delete", "Are you sure you want to delete this?", getString(R.string.no), getString(R.string.yes)).show(getFragmentManager(), DIALOG_DELETE_PHOTO);
	}

	/**
	 * This handles what happens when the user presses yes on the delete dialog.
	 */
	@Override
	public void onConfirmButtonClick()
	{
		carousel.removeView(currentView);
		// remove photo from data container
		for (int i = 0; i < imageTags.size(); i++)
		{
			// The match's position in imageTags, not the tag value, is the store index removed.
			// Both lists drop that entry together so positions stay aligned.
			if (imageTags.elementAt(i) == currentView)
			{
				TdfEnforcementLocations.Tdfdatasingleton.removegetLocationPhoto(i);
				imageTags.removeElementAt(i);
				break;
			}
		}
		// The hint follows the store count, so it vanishes when the last photo is deleted.
		if (TdfEnforcementLocations.Tdfdatasingleton.getLocationPhotosCount() == 0)
		{
			textViewDeletePhoto.setVisibility(View.INVISIBLE);
		}
		else
		{
			textViewDeletePhoto.setVisibility(View.VISIBLE);
		}
	}

	// ////////////////////////////////////Camera Photo Handling
	// Task//////////////////////////////////////////////
	/**
	 * On picture taken. Vibrates, adds the photo to the carousel and stores a
	 * rotated copy of it.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		textViewDeletePhoto.setVisibility(View.VISIBLE);
		Vibrator vibrator = (Vibrator) GApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The count before the add is the index this photo takes in the store, and it becomes the
		// thumbnail's tag.
		addImage(TdfEnforcementLocations.Tdfdatasingleton.getLocationPhotosCount(), bitmap);
		Matrix mtx = new Matrix();
		// The thumbnail is rotated by its view, but the stored copy has the 90 degree turn applied
		// to its pixels.
		mtx.postRotate(90);
		Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		TdfEnforcementLocations.Tdfdatasingleton.addgetLocationPhoto(rotatedBMP);
		Consts.PHOTO_COUNT++;
		// The preview stops after a picture is taken, so it must be restarted before the next
		// shot.
		camera.startPreview();

	}

	/**
	 * Adds the image.
	 */
	@SuppressLint("NewApi")
	private void addImage(int iii, Bitmap bitmap)
	{
		ImageButton imagePreview = new ImageButton(this);
		// Thumbnails are always 180x180 whatever the source aspect ratio; the rotation below is
		// applied to the button, not the bitmap.
		imagePreview.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 180, 180, true));
		imagePreview.setTag(iii);
		imageTags.addElement(imagePreview);
		imagePreview.setRotation(90);
		imagePreview.setOnClickListener(this);
		carousel.addView(imagePreview);
	}

	/**
	 * Finds the first back facing camera.
	 * 
	 * @return the camera index, or -1 if there is none
	 */
	private int findFrontFacingCamera()
	{
		int cameraIndex = -1;
		int cameraCount = Camera.getNumberOfCameras();

		// The loop stops at the first back-facing camera and returns -1 when the device has none.
		for (int iii = 0; iii < cameraCount; iii++)
		{
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(iii, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				cameraIndex = iii;
				break;
			}
		}
		return cameraIndex;
	}

	// ////////////////////////////////////Surface Actions For
	// Camera//////////////////////////////////////////////
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

	}

	@Override
	public void onCancelButtonClick() {
		
	}

}
