/*
 * Runs a single-shot plate capture. The camera preview starts once a surface is available, and
 * each shutter press asks the ANPR handler to capture and decode. A usable decode is handed back
 * to the calling activity as plain plate text under OCR_RESULT_EXTRA with RESULT_OK, while the
 * back key or a camera that fails to open finishes with RESULT_CANCELED. Empty or weak reads only
 * show a toast and leave the screen open for another try. hasSurface and the surface callbacks
 * decide whether onResume opens the camera at once or waits for surfaceCreated.
 */
package ie.telrelix.gticket.activity.anpr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.anpr.CustomViewfinder;
import ie.telrelix.clientui.widgets.ShutterButton;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnprScan extends AnprBaseActivity implements SurfaceHolder.Callback {

    private static final Logger logger = LoggerFactory.getLogger(AnprScan.class);

    private CustomViewfinder cameraViewfinder;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Tracks whether the preview surface currently exists; it is set in surfaceCreated and cleared
     * in surfaceDestroyed.
     */
    private boolean hasSurface;
    private ShutterButton shutterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_anpr_scan);

        shutterButton = (ShutterButton) findViewById(R.id.buttonAnprScanShutter);
        shutterButton.setOnShutterButtonListener(new ShutterButton.OnShutterButtonListener() {
            @Override
            public void onShutterButtonClick(ShutterButton s) {
                // Presses made before initCamera has built the handler are ignored.
                if (anprHandler != null) {
                    anprHandler.shutterButtonClick();
                }
            }
        });

        // The viewfinder is given the CameraManager before any surface exists; the driver itself
        // is only opened in initCamera.
        cameraManager = new CameraManager(GApplication.getContext(), this);
        cameraViewfinder = (CustomViewfinder) findViewById(R.id.cameraViewfinder);
        cameraViewfinder.setCameraManager(cameraManager);
        surfaceView = (SurfaceView) findViewById(R.id.previewSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Any result from an earlier visit is dropped so that this visit starts fresh.
        ocrResult = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (anprHandler != null) {
            // The handler is quit on every pause, and initCamera builds a fresh one on resume,
            // either directly or through surfaceCreated.
            anprHandler.quitSynchronously();
        }

        // A live surface keeps the callback, so its destruction while stopped still clears hasSurface.
        if (!hasSurface) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back sets RESULT_CANCELED explicitly and finishes, returning true so the event is
            // consumed; all other keys fall through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_CANCELED);
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void stopHandler() {
        // Stops the handler only if one was ever created, the same as the inherited version.
        if (anprHandler != null) {
            anprHandler.stop();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // A null holder throws, whereas a camera or handler failure below cancels and closes
            // the screen.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview and draws the viewfinder.
            anprHandler = new ANPRHandler(this, cameraManager, false);
        } catch (Exception e) {
            logger.error("Could not initialise camera", e);
            ToastManager.showToast(this, "Could not open the camera.");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void invalidateViewfinder() {
        cameraViewfinder.invalidate();
    }

    @Override
    public boolean handleOcrDecode(OcrResult result) {
        ocrResult = result;
        String plate = ocrResult.getText();
        // An empty read and a mean confidence under 50 are both rejected with a toast and a false
        // return, keeping the screen open for another press. Exactly 50 passes: a plate read at 49
        // gives a toast, while the same read at 50 goes back to the caller.
        if (TextUtils.isEmpty(plate)) {
            ToastManager.showToast(this, "Not a valid plate number. Please try again.");
            return false;
        } else if (ocrResult.getMeanConfidence() < 50) {
            ToastManager.showToast(this, "Plate Number was not recognised correctly. Please try again.");
            return false;
        }

        // Only the plate text goes back, not the whole OcrResult, and finish() follows so that the
        // caller receives it at once.
        Intent intent = new Intent();
        intent.putExtra(OCR_RESULT_EXTRA, plate);
        setResult(Activity.RESULT_OK, intent);
        finish();

        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // initCamera runs only when the surface was not already known, so the camera is not opened
        // twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

        hasSurface = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the handler is quit in onPause.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

}
