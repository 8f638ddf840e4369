/*
 * Runs a camera preview where each touch on the preview takes a picture, and keeps the photos in
 * the shared static store MainMenuActivity.aqAllPhotoStore with a tappable thumbnail for each one
 * in a horizontal carousel. onCreate first rebuilds thumbnails from whatever the store already
 * holds, then creates the camera helper and registers for surface callbacks. The camera opens in
 * onResume, previews once the surface exists, stops previewing in onPause and is released in
 * onStop. Tapping a thumbnail remembers it in currentView and asks for confirmation, and
 * confirming deletes both the thumbnail and the store photo at the same position.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.clientlib.camera.CameraHelper;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;

import java.util.Vector;

public class LiveQaAllNotesPhotoActivity extends GActivity implements
		View.OnClickListener, SurfaceHolder.Callback,
		Camera.PictureCallback, OnTwoButtonDialogClickListener {

	@BindView(R.id.carouselLiveQaTakePhotos) LinearLayout carousel;
	@BindView(R.id.previewLiveQaTakePhotos) SurfaceView surfacePreview;

    /**
     * The thumbnail last tapped, held between onClick and onConfirmButtonClick so the confirmation
     * knows which photo to delete.
     */
    private View currentView;
	/**
	 * Thumbnails in the order they were added, so position i here lines up with photo index i
	 * in the store.
	 */
	private Vector imageTags = new Vector();

	private SurfaceHolder surfaceHolder;
	/**
	 * Null before setupCamera and after closeCamera, so the methods that use it either check for
	 * null or recreate it.
	 */
	private CameraHelper cameraHelper;
	/**
	 * Tag under which the delete confirmation dialog is shown.
	 */
	private String DIALOG_DELETE_PHOTO = "DIALOG_DELETE_PHOTO";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_qa_take_photos);
		ButterKnife.bind(this);

		// Thumbnails are rebuilt from the store first, so photos taken on an earlier visit show
		// again.
		loadPhotos();
		setupCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop nulls the helper, so coming back after a stop needs a new helper and a new
		// surface callback.
		if (cameraHelper == null) setupCamera();
		boolean wasOpen = cameraHelper.getCamera() != null;
		// openCamera opens the device only when no camera is held, but always reapplies preview
		// size and orientation.
		openCamera();
		// A pause without a stop keeps the surface and the camera, so surfaceCreated will not
		// restart the preview.
		if (wasOpen) {
			cameraHelper.startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cameraHelper != null) cameraHelper.stopPreview();
	}

	@Override
	protected void onStop() {
		// The camera is released on every stop so it is not held while the screen is hidden;
		// onResume builds a new helper.
		this.closeCamera();
		super.onStop();
	}

	@OnClick(R.id.buttonLiveQaTakePhotosBack)
	public void onGoBackButtonClick(View view) {
		finish();
		overrideTransitionReverse();
	}

	@OnClick(R.id.buttonLiveQaTakePhotosNext)
	public void onGoNextButtonClick(View view) {
		startActivity(new Intent(this, LiveQaAllNotesGpsCheckActivity.class));
		// The camera is released as soon as the next screen is started; the later onStop then
		// finds a null helper and does nothing.
		this.closeCamera();
		overrideTransition();
	}

	@Override
	public void touchEvents(View v, MotionEvent e) {
		// No picture is requested when the helper is gone or the camera failed to open.
		if (v.getId() == R.id.previewLiveQaTakePhotos && cameraHelper != null
				&& cameraHelper.getCamera() != null) {
			// With the shutter and raw callbacks null, only the JPEG callback fires, which is
			// onPictureTaken below.
			cameraHelper.getCamera().takePicture(null, null, this);
			// touchFlag is cleared when a shot is requested and set again in addThumbnail once a
			// thumbnail is added.
			touchFlag = false;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
        currentView = v;
		// Only a confirmed answer changes anything: onConfirmButtonClick deletes the photo and
		// onCancelButtonClick does nothing.
		TwoButtonsDialogFragment.newInstance(
                "Delete",
                "Are you sure you want to delete this photo?",
                getString(R.string.no),
                getString(R.string.yes)).show(getFragmentManager(), DIALOG_DELETE_PHOTO);
	}

	@Override
	public void onConfirmButtonClick() {
		carousel.removeView(currentView);
        // The position of the matching thumbnail, not its tag value, is the store index to remove, so
        // later photos keep lining up after one is deleted.
        for (int i = 0; i < imageTags.size(); i++) {
            // Views are matched by reference, so the index found is the view's position: with
            // thumbnails A, B and C, deleting B removes store photo 1, and C moves to position 1
            // in both lists.
            if (imageTags.elementAt(i) == currentView) {
				MainMenuActivity.aqAllPhotoStore.removePhoto(i);
                imageTags.removeElementAt(i);
                break;
            }
        }
	}

	private void loadPhotos() {
		int count = MainMenuActivity.aqAllPhotoStore.getPhotosCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Bitmap bmp = MainMenuActivity.aqAllPhotoStore.getPhoto(i);
				// The tag is the store index the photo was read from.
				addThumbnail(i, bmp);
			}
		}
	}

	@SuppressLint("NewApi")
	private void addThumbnail(int tag, Bitmap bmp) {
		ImageButton imageButton = new ImageButton(this);
		// Only a 180 by 180 scaled copy is shown, so the original bitmap's size does not matter
		// here.
		imageButton.setImageBitmap(Bitmap.createScaledBitmap(bmp, 180, 180, true));
		imageButton.setTag(tag);
		// The view is turned 90 degrees because thumbnails are made from the unrotated camera
		// image, while the stored photo is rotated in onPictureTaken.
		imageButton.setRotation(90);
		imageButton.setOnClickListener(this);
		// Appending keeps imageTags in the same order as the carousel and the store.
		imageTags.addElement(imageButton);
		carousel.addView(imageButton);
		touchFlag = true;
	}

	private void setupCamera() {
		cameraHelper = new CameraHelper(this);
		surfacePreview.setOnTouchListener(this);
		surfaceHolder = surfacePreview.getHolder();
		// Registering the callback means surfaceCreated starts the preview once the surface is
		// ready.
		surfaceHolder.addCallback(this);
	}

	private void openCamera() {
		try {
			if (cameraHelper.getCamera() == null){
				cameraHelper.openCameraSafely(surfaceHolder);
			}
			Camera.Size cameraSize = cameraHelper.getWidestPreviewSize();
			cameraHelper.setPreviewSize(cameraSize);
			cameraHelper.setDisplayOrientation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (cameraHelper != null) {
			cameraHelper.closeCameraSafely();
			// Nulling the helper makes a second close a no-op and tells onResume to build a new
			// one.
			cameraHelper = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// set the preview the surface view to show the camera preview
			cameraHelper.setPreview(holder);
			cameraHelper.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the preview stops here; the camera itself is released in onStop.
		if (cameraHelper != null) {
			cameraHelper.stopPreview();
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Play vibration
		VibratorHelper.vibrate(this, 500);
		// Bitmap the byte array
		Bitmap bmp = BitmapHelper.convertToBitmap(data);
		// The tag is the store count before addPhoto runs, and the thumbnail comes from the
		// unrotated bitmap.
		addThumbnail(MainMenuActivity.aqAllPhotoStore.getPhotosCount(), bmp);
		// Set the rotation of the image
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// Add the rotation matrix to the Bitmap
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		// Resize if needed
		bmp = Bitmap.createScaledBitmap(bmp, Consts.QA_PHOTO_WIDTH, Consts.QA_PHOTO_HEIGHT, true);
		// Add it to the bitmap array
		MainMenuActivity.aqAllPhotoStore.addPhoto(bmp);
		// Continue taking pictures
		camera.startPreview();
	}

	@Override
	public void onCancelButtonClick() {}
}
