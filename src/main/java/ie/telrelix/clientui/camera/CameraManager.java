package ie.telrelix.clientui.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens the first back-facing camera onto a surface and runs its preview. Preview frames come in
 * the camera's default format, NV21, at the size given by {@link #getPreviewSize()}.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point previewSize;

    /**
     * @param context a context whose display sets the orientation of the preview
     */
    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera, unless it is already open, and shows its preview on the given surface.
     *
     * @throws IOException when the device has no back-facing camera or the surface can't be used
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                throw new IOException("No back-facing camera");
            }

            Camera theCamera = Camera.open(cameraId);

            // Turn the preview by the camera's mounting angle less the display's rotation.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int degrees = 0;
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            theCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);

            // Frames are decoded as they come, so the camera has to keep itself in focus.
            Camera.Parameters parameters = theCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                theCamera.setParameters(parameters);
            }

            Camera.Size size = theCamera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
            camera = theCamera;
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * Releases the camera. Does nothing when it is not open.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * Starts drawing preview frames. Does nothing before {@link #openDriver} or while running.
     */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Stops drawing preview frames. Does nothing when the preview is not running.
     */
    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * @return width (x) and height (y) of the preview frames, or null before the camera opens
     */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    /**
     * Hands every preview frame to the callback while the preview runs; null removes it.
     */
    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Hands the next preview frame, once, to the callback. Does nothing when the preview is not
     * running.
     */
    protected synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }
}
