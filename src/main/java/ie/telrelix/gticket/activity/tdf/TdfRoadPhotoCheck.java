/*
 * Runs a camera screen for road photos: a touch on the preview takes a picture, which is rotated
 * and saved into the shared roadPhotoStore while a thumbnail is added to a carousel. Thumbnails
 * for photos already stored are rebuilt on creation, and clicking one asks for confirmation before
 * removing both the view and the stored photo. The camera is opened in onCreate or onResume, bound
 * to the surface in surfaceCreated and released in onStop. The store index of a photo is found
 * through imageTags, which must stay in the same order as the store.
 */
package ie.telrelix.gticket.activity.tdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdfRoadPhotoCheck extends GActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PictureCallback,
        OnTwoButtonDialogClickListener{

    private static final Logger logger = LoggerFactory.getLogger(TdfRoadPhotoCheck.class);

    private TextView textViewPhotoCount;
    private SurfaceHolder surfaceHolder;
    SurfaceView surfaceBadgePicture;

    private Camera camera;
    private LinearLayout carousel;
    /**
     * One tag object per thumbnail, in carousel order; position i is taken to be photo i in
     * roadPhotoStore.
     */
    private Vector imageTags = new Vector();
    private TextView textViewDeletePhoto;
    private View currentView;

    private String photoPath;
    private int thumbnailSize;
    private String DIALOG_DELETE_PHOTO = "DIALOG_DELETE_PHOTO";
    private List<Bitmap> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_take_photos);

        carousel = (LinearLayout) findViewById(R.id.SecureDriveCarousel);
        textViewDeletePhoto = (TextView) findView(R.id.textViewDeletePhoto);

        photos = new ArrayList<>();

        // Rebuild thumbnails for the stored photos. Tags are unique per thumbnail.
        if (MainMenuActivity.roadPhotoStore.getPhotosCount() > 0) {
            textViewDeletePhoto.setVisibility(View.VISIBLE);

            for (int photoCount = 0; photoCount < MainMenuActivity.roadPhotoStore.getPhotosCount(); photoCount++) {
                addImage(photoCount, MainMenuActivity.roadPhotoStore.getPhoto(photoCount));
                // Stored photos are already rotated, so their thumbnails are shown unrotated.
                carousel.getChildAt(carousel.getChildCount() - 1).setRotation(0);
            }
        }

        surfaceBadgePicture = (SurfaceView)findViewById(R.id.securedriveDetailsBadgePicture);
        surfaceBadgePicture.setOnTouchListener(this);
        surfaceHolder = surfaceBadgePicture.getHolder();
        surfaceHolder.addCallback(this);
        // May leave camera null when no back-facing camera exists, which touchEvents and
        // surfaceCreated must handle.
        configureCamera();
    }

    @Override
    protected void onResume() {
        // onStop releases the camera and sets it to null, so coming back reopens it here.
        if(camera == null)
        {
            configureCamera();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onStop();
    }

    private void configureCamera(){
        int cameraId = findFrontFacingCamera();
        // With no back-facing camera the method returns early and camera stays null.
        if (cameraId == -1) {
            return;
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // The 300x300 preview is used only when the device supports it. setParameters throws a
        // RuntimeException for unsupported sizes.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == 300 && size.height == 300) {
                parameters.setPreviewSize(300, 300);
                break;
            }
        }
        // Parameters are applied whether or not the 300x300 preview was found.
        camera.setParameters(parameters);
        // Turns only the on-screen preview; the JPEG data is rotated separately in onPictureTaken.
        camera.setDisplayOrientation(90);
    }

    @Override
    public void touchEvents(View v, MotionEvent event) {
        switch(v.getId()){
            case R.id.securedriveDetailsBadgePicture:
                // Skips the capture when configureCamera found no camera.
                if (camera != null) {
                    camera.takePicture(null, null, this);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View arg0) {

        // Saved for onConfirmButtonClick, since the dialog callback does not receive the clicked
        // view.
        currentView = arg0;
        TwoButtonsDialogFragment twoButtonsDialogFragment = TwoButtonsDialogFragment.newInstance("Delete", "Are you sure you want to delete this?", getString(R.string.no), getString(R.string.yes));
        twoButtonsDialogFragment.show(getFragmentManager(), DIALOG_DELETE_PHOTO);
    }

    @Override
    public void onConfirmButtonClick() {
        carousel.removeView(currentView);

        for (int count = 0; count < imageTags.size(); count++) {
            // Identity match with the tag object set in addImage; the matching index is also the
            // store index of the photo.
            if (imageTags.elementAt(count) == currentView.getTag()) {
                MainMenuActivity.roadPhotoStore.removePhoto(count);
                imageTags.removeElementAt(count);
                break;
            }
        }

        // Hides the delete label once the store is empty.
        if(MainMenuActivity.roadPhotoStore.getPhotosCount() == 0)
        {
            textViewDeletePhoto.setVisibility(View.INVISIBLE);
        }
        else
        {
            textViewDeletePhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelButtonClick() {

    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        textViewDeletePhoto.setVisibility(View.VISIBLE);

        Vibrator vib = (Vibrator) GApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(500);
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // The tag is appended before addPhoto, so its index equals the store count at that moment,
        // which is the index the new photo takes if addPhoto appends.
        addImage(MainMenuActivity.roadPhotoStore.getPhotosCount(), originalBitmap);

        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // The stored copy is turned 90 degrees; the thumbnail shows the unrotated bitmap turned by
        // the view rotation in addImage.
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        MainMenuActivity.roadPhotoStore.addPhoto(rotatedBitmap);

        // takePicture stops the preview, so it is restarted here for the next shot.
        camera.startPreview();
    }

    @SuppressLint("NewApi")
    private void addImage(int photoCount, Bitmap bitmap){
        ImageButton imageButtonView =  new ImageButton(this);

        // Every thumbnail is scaled to a fixed 180x180, whatever the photo's aspect ratio.
        imageButtonView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 180, 180, true));
        Object tag = new Object();
        imageButtonView.setTag(tag);
        imageTags.addElement(tag);
        // A fresh capture is unrotated, so the view turns it; onCreate resets this to 0 for stored
        // photos.
        imageButtonView.setRotation(90);
        imageButtonView.setOnClickListener(this);
        carousel.addView(imageButtonView);
    }

    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Returns the first back-facing camera, or -1 if none
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any exception here, including a null camera, ends the callback with no preview shown.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }catch (Exception e) {
            return;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void mainButtonClick(View aView) {
        switch (aView.getId()) {
            case R.id.ibBack:
                finish();
                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                break;

            case R.id.ibNext:
                // This activity stays on the back stack; its camera is released in onStop while
                // the next screen is shown.
                Intent intent = new Intent(this, TdfRoadPhotoGpsCheck.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
                break;
        }
    }
}
