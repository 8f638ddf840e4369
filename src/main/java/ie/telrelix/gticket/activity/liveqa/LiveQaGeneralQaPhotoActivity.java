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

/*
 * Take pictures with camera and add them to the QA photo store
 */
public class LiveQaGeneralQaPhotoActivity extends GActivity
        implements View.OnClickListener, SurfaceHolder.Callback, Camera.PictureCallback, OnTwoButtonDialogClickListener {

    @BindView(R.id.previewLiveQaTakePhotos)
    SurfaceView surfacePreview;
    @BindView(R.id.carouselLiveQaTakePhotos)
    LinearLayout carousel;

    private CameraHelper cameraHelper;
    private SurfaceHolder surfaceHolder;
    private View currentView;
    /**
     * Kept parallel to the photo store: element j is the thumbnail for store photo j,
     * so a removal must happen at the same position in both.
     */
    private Vector imageTags = new Vector<>();
    private String DIALOG_DELETE_PHOTO="DIALOG_DELETE_PHOTO";

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_qa_take_photos);

        ButterKnife.bind(this);
        loadPhotos();
        setupCamera();
    }

    @Override
    protected void onResume(){

        super.onResume();

        // closeCamera in onStop sets cameraHelper to null, so returning to this screen rebuilds
        // the helper before opening the camera.
        if (cameraHelper == null){

            setupCamera();
        }

        openCamera();
    }

    @Override
    protected void onPause(){

        super.onPause();

        if (cameraHelper != null){

            cameraHelper.stopPreview();
        }
    }

    @Override
    protected void onStop(){

        // Releases the camera before the activity stops; cameraHelper becomes null so onResume
        // sets it up again.
        closeCamera();
        super.onStop();
    }

    // When back is clicked, finish the current activity and display transition
    @OnClick(R.id.buttonLiveQaTakePhotosBack)
    public void onGoBackButtonClick(View view) {

        finish();
        overrideTransitionReverse();
    }

    // When next is clicked, launch next activity, close the camera and display transition
    @OnClick(R.id.buttonLiveQaTakePhotosNext)
    public void onGoNextButtonClick(View view) {

        Intent intent = new Intent(this, LiveQaGeneralQaGpsActivity.class);
        startActivity(intent);
        // Camera is released as soon as the next screen starts; onResume rebuilds it if the user
        // comes back.
        closeCamera();
        overrideTransition();
    }

    @Override
    public void touchEvents(View v, MotionEvent event){

        // When touched, pull trigger and take picture from camera
        if (v.getId() == R.id.previewLiveQaTakePhotos
                && cameraHelper != null) {

            // The photo arrives asynchronously in onPictureTaken. touchFlag stays false until
            // addThumbnail sets it again for that photo.
            cameraHelper.getCamera().takePicture(null, null, this);
            touchFlag = false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

        // Remembered so onConfirmButtonClick knows which thumbnail to remove.
        currentView = view;

        // When photo thumbnail is clicked, show the delete photo dialog
        TwoButtonsDialogFragment dialogFragment = TwoButtonsDialogFragment.newInstance(
                "Delete",
                "Are you sure you want to delete this photo?",
                getString(R.string.no),
                getString(R.string.yes)
        );

        dialogFragment.show(getFragmentManager(), DIALOG_DELETE_PHOTO);
    }

    @Override
    public void onConfirmButtonClick() {

        carousel.removeView(currentView);

        // When photo thumbnail is deleted, delete photo too
        for (int j = 0; j < imageTags.size(); j++){

            // Elements are the thumbnail views, so equals matches the clicked view itself; only the
            // first match is removed and the loop stops.
            if (imageTags.elementAt(j).equals(currentView)){

                // The store is updated by position j in imageTags, not by the tag value.
                MainMenuActivity.qaPhotoStore.removePhoto(j);
                imageTags.removeElementAt(j);
                break;
            }
        }
    }

    @Override
    public void onCancelButtonClick() {
    }


    private void loadPhotos(){

        int photoCount = MainMenuActivity.qaPhotoStore.getPhotosCount();

        if (photoCount > 0){

            for (int i = 0; i < photoCount; i++){

                addThumbnail(i, MainMenuActivity.qaPhotoStore.getPhoto(i));
            }
        }
    }
    /*
     * Add photo thumbnail to the carousel for the given photo store index
     */

    @SuppressLint("NewApi")
    private void addThumbnail(int index, Bitmap bitmap){

        ImageButton thumbnail = new ImageButton(this);
        // The thumbnail is always 180x180 whatever the photo size; the 90 degree turn is applied
        // to the view, not to this bitmap.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 180, 180, true);
        thumbnail.setImageBitmap(scaledBitmap);
        // The tag is the store index at the time the thumbnail was added.
        thumbnail.setTag(index);
        thumbnail.setRotation(90);
        thumbnail.setOnClickListener(this);
        imageTags.addElement(thumbnail);
        carousel.addView(thumbnail);
        touchFlag = true;
    }
    /*
     * Initialize camera with CameraHelper
     */
    private void setupCamera(){
        cameraHelper = new CameraHelper(this);
        surfacePreview.setOnTouchListener(this);
        surfaceHolder = surfacePreview.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Opens the camera only if it is not already open. Any failure is printed and the screen stays
     * without a preview.
     */
    private void openCamera(){

        try {

            // If camera is not opened yet, try to open the camera safely
            boolean wasOpen = cameraHelper.getCamera() != null;
            if (!wasOpen){
                cameraHelper.openCameraSafely(surfaceHolder);
            }

            Camera.Size bestSize = cameraHelper.getWidestPreviewSize();
            cameraHelper.setPreviewSize(bestSize);
            cameraHelper.setDisplayOrientation();

            // Preview stopped in onPause with the surface still alive is restarted here.
            if (wasOpen){
                cameraHelper.startPreview();
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void closeCamera(){

        if (cameraHelper != null){

            cameraHelper.closeCameraSafely();
            cameraHelper = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // The preview can only start once the surface exists, so it is attached and started
            // here.
            cameraHelper.setPreview(holder);
            cameraHelper.startPreview();
        }

        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (cameraHelper != null){

            // Null check needed because closeCamera may already have cleared the helper.
            cameraHelper.stopPreview();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        VibratorHelper.vibrate(this, 500);
        Bitmap bitmap = BitmapHelper.convertToBitmap(data);

        // The count before adding is the index the new photo will get, e.g. with photos 0..2
        // stored the new one is 3.
        int colCount = MainMenuActivity.qaPhotoStore.getPhotosCount();
        // The thumbnail is built from the unrotated bitmap; its rotation comes from the view.
        addThumbnail(colCount, bitmap);

        Matrix m = new Matrix();
        m.postRotate(90);

        // A 90 degree turn swaps the sides, e.g. 1600x1200 becomes 1200x1600, before scaling to
        // the stored QA size.
        Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, Consts.QA_PHOTO_WIDTH, Consts.QA_PHOTO_HEIGHT, true);
        MainMenuActivity.qaPhotoStore.addPhoto(scaledBitmap);
        // The camera stops its preview after takePicture, so it is restarted to allow further
        // shots.
        camera.startPreview();
    }
}
