/*
 * Runs a camera screen for QA photos: a touch on the preview takes a picture, and each shot is
 * rotated and saved into the shared qaPhotoStore while a thumbnail is added to a carousel. On
 * creation, thumbnails are rebuilt from photos already in the store, and clicking one opens a
 * delete dialog whose confirm callback removes both the view and the stored photo. The camera is
 * opened in onCreate or onResume, bound to the surface in surfaceCreated and released in onStop.
 * The store index of a photo is found through imageTags, which must stay in the same order as the
 * store. A nested task copies the stored photos into a list and passes it to the data source for
 * upload.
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
import android.os.AsyncTask;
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
import ie.telrelix.gticket.activity.liveqa.LiveQaGeneralQaGpsActivity;
import ie.telrelix.gticket.activity.liveqa.LiveQaGeneralQaPhotoActivity;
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

public class TdfQaCheck2 extends GActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PictureCallback,
        OnTwoButtonDialogClickListener{

    private static final Logger logger = LoggerFactory.getLogger(LiveQaGeneralQaPhotoActivity.class);

    private TextView textViewPhotoCount;
    private SurfaceHolder surfaceHolder;
    SurfaceView surfaceBadgePicture;

    private Camera camera;
    private LinearLayout carousel;
    /**
     * One tag object per thumbnail, in carousel order; position i is taken to be photo i in
     * qaPhotoStore, which is how onConfirmButtonClick finds the store entry to delete.
     */
    private Vector imageTags = new Vector();
    private TextView textViewDeletePhoto;
    /**
     * Thumbnail last clicked; set by onClick and read when the delete dialog is confirmed.
     */
    private View currentView;

    private Point screenResolution;
    /**
     * Set by findBestPreviewSizeValue in configureCamera, matched against screenResolution.
     */
    private Point cameraPreviewResolution;

    /**
     * Candidates outside 307,200 to 480,000 pixels are skipped by findBestPreviewSizeValue.
     */
    private final static int MIN_PREVIEW_PIXELS = 640 * 480;
    private final static int MAX_PREVIEW_PIXELS = 800 * 600;

    private String photoPath;
    private int thumbnailSize;
    private View resultView;
    private SavePhotosAsyncTask savePhotosTask;
    private String DIALOG_DELETE_PHOTO = "DIALOG_DELETE_PHOTO";
    /**
     * Filled by SavePhotosAsyncTask from qaPhotoStore and passed to the upload.
     */
    private List<Bitmap> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tdf_surface_activity);

        carousel = (LinearLayout) findViewById(R.id.SecureDriveCarousel);
        textViewDeletePhoto = (TextView) findView(R.id.textViewDeletePhoto);
        resultView = findViewById(R.id.result_view);

        photos = new ArrayList<>();

        // Thumbnails are rebuilt in store order so that imageTags index i matches stored photo i.
        if(MainMenuActivity.qaPhotoStore.getPhotosCount() > 0)
        {
            textViewDeletePhoto.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.VISIBLE);

            for (int photoCount = 0; photoCount < MainMenuActivity.qaPhotoStore.getPhotosCount(); photoCount++) {
                addImage(photoCount, MainMenuActivity.qaPhotoStore.getPhoto(photoCount));
                // Stored photos are already rotated, so their thumbnails are shown unrotated.
                carousel.getChildAt(carousel.getChildCount() - 1).setRotation(0);
            }
        }

        surfaceBadgePicture = (SurfaceView)findViewById(R.id.securedriveDetailsBadgePicture);
        surfaceBadgePicture.setOnTouchListener(this);
        surfaceHolder = surfaceBadgePicture.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces are required for camera preview on older Android versions; newer
        // versions ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Opening the camera here means onResume finds it non-null on first launch and does not
        // open it twice.
        configureCamera();
    }

    @Override
    protected void onResume() {
        // onStop releases the camera and sets it to null, so returning to the screen reopens it
        // here.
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
        camera = Camera.open(findFrontFacingCamera());
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("orientation", "portrait");
        // Turns only the on-screen preview for a portrait display; the JPEG data is not rotated by
        // this, so onPictureTaken rotates the bitmap itself.
        camera.setDisplayOrientation(90);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        screenResolution = new Point(width, height);
        cameraPreviewResolution = findBestPreviewSizeValue(parameters, screenResolution);
    }

    /**
     * Scans supported preview sizes from largest to smallest pixel count and returns an exact
     * screen match if one is in range, otherwise the in-range size whose landscape aspect ratio is
     * closest to the screen's.
     */
    private Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {

        List<Camera.Size> rawSupportedSizes = new ArrayList<Camera.Size>(parameters.getSupportedPreviewSizes());

        // Largest sizes first
        Collections.sort(rawSupportedSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                // Descending order by pixel count, so larger sizes are examined first.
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
        float screenAspectRatio = (float) screenResolution.x / (float) screenResolution.y;
        // Starting at infinity makes the first in-range candidate always become bestSize.
        float diff = Float.POSITIVE_INFINITY;

        for (Camera.Size supportedPreviewSize : rawSupportedSizes) {
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;
            int pixels = realWidth * realHeight;
            if (pixels >= MIN_PREVIEW_PIXELS && pixels <= MAX_PREVIEW_PIXELS) {
                boolean isCandidatePortrait = realWidth < realHeight;
                // Candidates are compared in landscape form: a 480x640 size is read as 640x480.
                int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
                int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
                if (maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
                    // The returned point keeps the camera's own width and height, not the flipped
                    // ones.
                    Point exactPoint = new Point(realWidth, realHeight);
                    return exactPoint;
                }

                float aspectRatio = (float) maybeFlippedWidth / (float) maybeFlippedHeight;
                float newDiff = Math.abs(aspectRatio - screenAspectRatio);
                // Strict less-than keeps the earlier, larger size on a tie. Example: a 1080x1920
                // screen gives ratio 0.5625; 800x480 differs by 1.104, 720x480 by 0.9375 and
                // 640x480 by 0.771, so 640x480 is chosen.
                if (newDiff < diff) {
                    bestSize = new Point(realWidth, realHeight);
                    diff = newDiff;
                }
            }
        }

        // If no size falls in range, the preview size already held by the parameters is used.
        if (bestSize == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            bestSize = new Point(defaultSize.width, defaultSize.height);
        }
        return bestSize;
    }

    @Override
    public void touchEvents(View v, MotionEvent event) {
        switch(v.getId()){
            case R.id.securedriveDetailsBadgePicture:
                // This activity is the JPEG callback, so the captured image arrives in
                // onPictureTaken.
                camera.takePicture(null, null, this);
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
        // Removes the view first, then searches imageTags by identity with the view's tag to find
        // the matching store index.
        carousel.removeView(currentView);

        for (int count = 0; count < imageTags.size(); count++) {
            if (imageTags.elementAt(count) == currentView.getTag()) {
                MainMenuActivity.qaPhotoStore.removePhoto(count);
                // Removing the tag at the same index as the photo keeps the two sequences aligned
                // for later deletions.
                imageTags.removeElementAt(count);
                break;
            }
        }

        // Hides the delete label once the store is empty.
        if(MainMenuActivity.qaPhotoStore.getPhotosCount() == 0)
        {
            textViewDeletePhoto.setVisibility(View.INVISIBLE);
        }
        else
        {
            textViewDeletePhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancelling leaves both the thumbnail and the stored photo in place.
     */
    @Override
    public void onCancelButtonClick() {

    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        textViewDeletePhoto.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.VISIBLE);

        Vibrator vib = (Vibrator) GApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(500);
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // The tag is appended before addPhoto, so its index equals the store count at that moment,
        // which is the index the new photo takes if addPhoto appends.
        addImage(MainMenuActivity.qaPhotoStore.getPhotosCount(), originalBitmap);

        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // The stored copy is turned 90 degrees with filtering; the thumbnail uses the unrotated
        // bitmap and relies on the view rotation in addImage instead.
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        MainMenuActivity.qaPhotoStore.addPhoto(rotatedBitmap);

        // takePicture stops the preview, so it is restarted here to allow another shot.
        camera.startPreview();
    }

    @SuppressLint("NewApi")
    private void addImage(int photoCount, Bitmap bitmap){
        ImageButton imageButtonView =  new ImageButton(this);

        // Every thumbnail is scaled to a fixed 180x180, whatever the photo's aspect ratio.
        imageButtonView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 180, 180, true));
        // A distinct tag per thumbnail, so the identity match in onConfirmButtonClick is unique.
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
                // the GPS screen is shown.
                Intent intent = new Intent(this, LiveQaGeneralQaGpsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
                break;
        }
    }

    /**
     * Copies the stored photos off the main thread, then starts the upload from onPostExecute on
     * the main thread.
     */
    class SavePhotosAsyncTask extends AsyncTask<Void, Void, String>{

        private Context context;

        SavePhotosAsyncTask(Context context){
            this.context = context;
        }

        protected String doInBackground(Void... params) {


            // Appends each photo from qaPhotoStore to the activity's photos list.
            for (int count = 0; count < MainMenuActivity.qaPhotoStore.getPhotosCount(); count++) {
                photos.add(MainMenuActivity.qaPhotoStore.getPhoto(count));
            }


            return "success";
        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);


            // doInBackground always returns "success", so the upload runs whenever the task
            // completes.
            if(result.equals("success")){
                GApplication.getDataSource().uploadQaCheckPhotos(photos, 0L);
            }
        }
    }
}
