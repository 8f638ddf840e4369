package ie.telrelix.clientlib.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Opens, configures and releases the back-facing camera for a preview on a SurfaceView. The
 * camera is null until openCameraSafely succeeds and again after closeCameraSafely.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

	private static final String TAG = CameraHelper.class.getSimpleName();

	private final Context context;
	private Camera camera;
	private int cameraId = -1;

	public CameraHelper(Context context) {
		this.context = context;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Opens the first back-facing camera (or the first camera of all when none faces back) and
	 * attaches the preview surface when it already exists. A camera that is missing or in use by
	 * another app is logged and leaves getCamera() null.
	 */
	public void openCameraSafely(SurfaceHolder holder) {
		try {
			cameraId = findBackFacingCamera();
			camera = Camera.open(cameraId);
			if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
				camera.setPreviewDisplay(holder);
			}
		} catch (RuntimeException | IOException e) {
			Log.e(TAG, "Could not open camera " + cameraId, e);
			closeCameraSafely();
		}
	}

	private static int findBackFacingCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The supported preview size with the greatest width (the greater height among equals).
	 */
	public Camera.Size getWidestPreviewSize() {
		Camera.Size widest = null;
		for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
			if (widest == null || size.width > widest.width
					|| (size.width == widest.width && size.height > widest.height)) {
				widest = size;
			}
		}
		return widest;
	}

	/**
	 * Must be called while the preview is stopped.
	 */
	public void setPreviewSize(Camera.Size size) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(size.width, size.height);
		camera.setParameters(parameters);
	}

	/**
	 * Turns the preview so it stands upright for the screen's current rotation.
	 */
	public void setDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int degrees = 0;
		switch (windowManager.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
		}

		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front camera's preview is mirrored
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	public void setPreview(SurfaceHolder holder) throws IOException {
		camera.setPreviewDisplay(holder);
	}

	public void startPreview() {
		camera.startPreview();
	}

	/**
	 * Does nothing when no camera is open.
	 */
	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * Stops the preview and releases the camera for other apps; does nothing when none is open.
	 */
	public void closeCameraSafely() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
