/*
 * Camera screen of the live QA road-sign flow: it shows a live preview, takes a picture on each
 * touch of the preview, and keeps the pictures in the shared photo store in MainMenuActivity. A
 * thumbnail strip shows each picture, and any of them can be deleted after a confirmation. On
 * create the strip is rebuilt from the store and the camera helper is set up. The camera opens on
 * resume, the preview starts once its surface exists, and the camera is released on stop or before
 * moving on to the GPS check. imageTags keeps the thumbnails' tags in the same order as the
 * store's photos, which maps a tapped thumbnail back to a store index.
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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

public class LiveQaRoadSignsPhotoActivity extends GActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PictureCallback, OnTwoButtonDialogClickListener {

    @BindView(R.id.carouselLiveQaTakePhotos)
    LinearLayout carousel;

    @BindView(R.id.previewLiveQaTakePhotos)
    SurfaceView surfacePreview;

    private SurfaceHolder surfaceHolder;
    private CameraHelper cameraHelper;
    /**
     * Thumbnail tapped last; the confirm handler removes this one, since the dialog answer arrives
     * after the tap.
     */
    private View currentView;

    private String DIALOG_DELETE_PHOTO = "DIALOG_DELETE_PHOTO";

    /**
     * Integer tags of the current thumbnails, kept position for position with the photo store, so
     * element i here is photo i there.
     */
    private Vector imageTags = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_take_photos);
        ButterKnife.bind(this);

        loadPhotos();
        setupCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // closeCamera nulls the helper on stop, so a return from the GPS screen or from the
        // background builds a new one before opening.
        if (cameraHelper == null)
            setupCamera();

        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cameraHelper != null)
            cameraHelper.stopPreview();
    }

    @Override
    protected void onStop() {
        // The camera is released on every stop; onResume recreates the helper and reopens it.
        closeCamera();
        super.onStop();
    }

    @OnClick(R.id.buttonLiveQaTakePhotosBack)
    public void onGoBackButtonClick(View view) {
        finish();
        overrideTransitionReverse();
    }

    @OnClick(R.id.buttonLiveQaTakePhotosNext)
    public void onGoNextButtonClick(View view) {
        // The camera is released before the GPS screen starts; this screen stays underneath, and
        // coming back reopens the camera in onResume.
        closeCamera();
        Intent intent = new Intent(this, LiveQaRoadSignsGpsCheckActivity.class);
        startActivity(intent);
        overrideTransition();
    }

    @Override
    public void touchEvents(View view, MotionEvent event) {
        if (view.getId() == R.id.previewLiveQaTakePhotos) {
            // Touches before the camera is open are ignored. touchFlag is cleared after a shot and
            // set again in addThumbnail once the picture has been added.
            if (cameraHelper != null && cameraHelper.getCamera() != null) {
                cameraHelper.getCamera().takePicture(null, null, this);
                touchFlag = false;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        currentView = v;
        TwoButtonsDialogFragment.newInstance("Delete",
                "Are you sure you want to delete this photo?",
                getString(R.string.no), getString(R.string.yes))
                .show(getFragmentManager(), DIALOG_DELETE_PHOTO);
    }

    @Override
    public void onConfirmButtonClick() {
        carousel.removeView(currentView);
        // Example: with tags [0, 1, 2] and thumbnail 1 deleted, i is 1, so photo 1 leaves the
        // store and the tags become [0, 2], still lining up with the store's two remaining photos.
        for (int i = 0; i < imageTags.size(); i++) {
            if (imageTags.elementAt(i) == currentView.getTag()) {
                MainMenuActivity.qaRoadSignPhotoStore.removePhoto(i);
                imageTags.removeElementAt(i);
                break;
            }
        }
    }

    @Override
    public void onCancelButtonClick() {

    }

    private void loadPhotos() {

        int photos = MainMenuActivity.qaRoadSignPhotoStore.getPhotosCount();

        if (photos > 0) {
            // On load the tags equal the store indexes 0 to n-1.
            for (int i = 0; i < photos; i++) {
                Bitmap bmp = MainMenuActivity.qaRoadSignPhotoStore.getPhoto(i);
                addThumbnail(i, bmp);
            }
        }
    }

    @SuppressLint("NewApi")
    private void addThumbnail(int i, Bitmap bmp) {
        ImageButton img = new ImageButton(this);
        // The thumbnail is a 180x180 copy turned 90 degrees only on screen; the stored photo gets
        // its own rotation in onPictureTaken.
        img.setImageBitmap(Bitmap.createScaledBitmap(bmp, 180, 180, true));
        img.setTag(i);
        img.setRotation(90);
        img.setOnClickListener(this);
        imageTags.addElement(i);
        carousel.addView(img);

        touchFlag = true;
    }

    private void setupCamera() {
        cameraHelper = new CameraHelper(this);
        surfacePreview.setOnTouchListener(this);
        surfaceHolder = surfacePreview.getHolder();
        surfaceHolder.addCallback(this);
    }

    private void openCamera() {
        try {
            // An already open camera is reused, the preview size and orientation are applied
            // again and its preview is restarted.
            boolean reused = cameraHelper.getCamera() != null;
            if (!reused)
                cameraHelper.openCameraSafely(surfaceHolder);

            Camera.Size previewSize = cameraHelper.getWidestPreviewSize();

            cameraHelper.setPreviewSize(previewSize);
            cameraHelper.setDisplayOrientation();
            // This method starts the preview only for a reused camera; surfaceCreated starts it
            // when the surface appears.
            if (reused)
                cameraHelper.startPreview();
        }
        catch (Exception e) {
            // Cannot open camera.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void closeCamera() {
        if (cameraHelper != null) {
            cameraHelper.closeCameraSafely();
            // With the helper null, onPause and surfaceDestroyed skip it and onResume builds a new
            // one.
            cameraHelper = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // Set the surface on the camera preview area.
            cameraHelper.setPreview(holder);

            // Start the surface preview.
            cameraHelper.startPreview();
        }
        catch (Exception e) {
            // Failed to set camera preview.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraHelper != null) {
            cameraHelper.stopPreview();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        VibratorHelper.vibrate(this, 500);
        Bitmap bitmap = BitmapHelper.convertToBitmap(data);
        // The tag is one more than the last thumbnail's tag, so it differs from every other tag.
        int tag = imageTags.isEmpty() ? 0 : (Integer) imageTags.lastElement() + 1;
        addThumbnail(tag, bitmap);

        // The stored photo is rotated first and then scaled, so the QA width and height apply to
        // the rotated image.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, Consts.QA_PHOTO_WIDTH, Consts.QA_PHOTO_HEIGHT, true);

        MainMenuActivity.qaRoadSignPhotoStore.addPhoto(rotatedBitmap);

        // Taking a picture stops the camera preview, so it is restarted here for the next shot.
        camera.startPreview();
    }
}
