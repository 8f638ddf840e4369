/*
 * Shows a live camera preview and asks the ANPR handler for a capture every 5 seconds, showing
 * each decoded plate on screen, coloured by OCR confidence, instead of returning it to a caller.
 * The camera is opened and the handler created either in surfaceCreated or in onResume when the
 * surface survived a pause, and both paths then start the capture loop one second later. onPause
 * and surfaceDestroyed remove the loop. onPause also quits the handler, so a new one is built on
 * the next resume.
 */
package ie.telrelix.gticket.activity.anpr;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.anpr.CustomViewfinder;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnprContinuousScan extends AnprBaseActivity implements SurfaceHolder.Callback {

    private static final Logger logger = LoggerFactory.getLogger(AnprContinuousScan.class);

    private CustomViewfinder cameraViewfinder;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private TextView textAnprOcrResult;

    /**
     * Each run asks the handler for a capture on the UI thread, then reposts itself 5000 ms later.
     * Captures therefore repeat every 5 s until onPause or surfaceDestroyed removes this runnable.
     */
    private Runnable pictureCaptureRunnable  = new Runnable() {
        @Override
        public void run() {
            // The click runs on the UI thread through runOnUiThread, while the repost below
            // happens straight away on the handler, so the 5 s interval counts from posting, not
            // from when a decode ends.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AnprContinuousScan.this.anprHandler != null) {
                        AnprContinuousScan.this.anprHandler.shutterButtonClick();
                    }
                }
            });
            // This repost keeps the loop alive, and removing pictureCaptureRunnable from the
            // handler is what ends it.
            anprHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_anpr_continuous_scan);

        cameraViewfinder = (CustomViewfinder) findViewById(R.id.anprCameraViewfinder);
        surfaceView = (SurfaceView) findViewById(R.id.anprSurfaceView);
        textAnprOcrResult = (TextView) findViewById(R.id.textAnprOcrResult);

        // The viewfinder is given the same CameraManager the handler will use later; the driver
        // itself is only opened in initCamera once a surface exists.
        cameraManager = new CameraManager(GApplication.getContext(), this);
        cameraViewfinder.setCameraManager(cameraManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Make sure that we show the viewfinder view.
        cameraViewfinder.setVisibility(View.VISIBLE);

        // Only the stored result is dropped; the text view keeps showing the last plate until a
        // new decode arrives.
        ocrResult = null;

        // The activity was paused but not stopped, so the surface still exists. Therefore
        // surfaceCreated() won't be called, so init the camera and restart the captures here.
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
            if (anprHandler != null) {
                // The first capture comes 1000 ms after the camera is opened, and later ones every
                // 5000 ms through the runnable's own repost.
                anprHandler.postDelayed(pictureCaptureRunnable, 1000);
            }
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (anprHandler != null) {
            // The runnable is removed before the handler is quit so that it cannot post itself
            // again; initCamera replaces this handler on the next resume.
            anprHandler.removeCallbacks(pictureCaptureRunnable);
            anprHandler.quitSynchronously();
        }

        // A live surface keeps the callback, so its destruction while stopped still clears hasSurface.
        if (!hasSurface) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public Handler getAnprHandler() {
        return anprHandler;
    }

    @Override
    public void invalidateViewfinder() {
        cameraViewfinder.invalidate();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // A null holder throws here, while a failure in openDriver or the handler constructor
            // is logged, toasted and closes the screen, leaving anprHandler unchanged.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview and draws the viewfinder.
            anprHandler = new ANPRHandler(this, cameraManager, false);
        } catch (Exception e) {
            logger.error("Could not initialise camera", e);
            ToastManager.showToast(this, "Could not open the camera.");
            finish();
        }
    }

    @Override
    public boolean handleOcrDecode(OcrResult result) {
        ocrResult = result;

        String plate = ocrResult.getText();
        int confidenceLevel = ocrResult.getMeanConfidence();

        int colour = getResources().getColor(R.color.green3);
        // Confidence bands: below 75 is red with the plate replaced by "WHAT?", 75 to 89 is
        // yellow, and 90 and above stays green. For example, a read at 82 shows the plate in
        // yellow, and one at 60 shows "WHAT?" in red. The screen stays open and the method returns
        // true for every result.
        if (confidenceLevel < 75) {
            colour = getResources().getColor(R.color.red2);
            plate = "WHAT?";
        } else if (confidenceLevel >= 75 && confidenceLevel < 90) {
            colour = getResources().getColor(R.color.yellow2);
        }
        textAnprOcrResult.setTextColor(colour);
        textAnprOcrResult.setText(plate);

        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // initCamera runs only on the first surfaceCreated after the flag was cleared, so a
        // repeated callback does not open the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

        hasSurface = true;

        // Starts the capture loop once the surface is ready; it is skipped only while no handler
        // has ever been created.
        if (anprHandler != null) {
            anprHandler.postDelayed(pictureCaptureRunnable, 1000);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop as soon as the surface goes; the handler itself is left for onPause to
        // quit.
        hasSurface = false;

        if (anprHandler != null) {
            anprHandler.removeCallbacks(pictureCaptureRunnable);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

}
