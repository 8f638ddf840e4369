package ie.telrelix.gticket.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera under Robolectric: a picture taken is the JPEG the host put before the lens
 * (PhoneHost.photo), handed to the app a moment later on the main thread, as a camera does.
 */
@Implements(Camera.class)
public class PhoneCameraShadow extends ShadowCamera {

	/** What the lens sees, as JPEG bytes; null gives Robolectric's empty picture. */
	static volatile byte[] scene;

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		final byte[] picture = scene;
		if (picture == null) {
			super.takePicture(shutter, raw, jpeg);
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(picture.clone(), camera);
			}
		});
	}
}
