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

	/** The camera whose running preview hands frames to a callback, if any. */
	private static volatile PhoneCameraShadow previewing;

	@Implementation
	@Override
	protected void setPreviewCallback(Camera.PreviewCallback callback) {
		super.setPreviewCallback(callback);
		previewing = callback == null ? null : this;
	}

	/** A running preview's next frame shows the scene: its brightness as the NV21 frame's Y plane, no colour. */
	static void showScene() throws java.io.IOException {
		PhoneCameraShadow preview = previewing;
		if (preview == null || scene == null || !preview.isPreviewing()) {
			return;
		}
		Camera.Size size = preview.camera.getParameters().getPreviewSize();
		java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(scene));
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int rgb = picture.getRGB(x * picture.getWidth() / size.width, y * picture.getHeight() / size.height);
				frame[y * size.width + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
			}
		}
		preview.invokePreviewCallback(frame);
	}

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
