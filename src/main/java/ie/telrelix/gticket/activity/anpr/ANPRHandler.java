/*
 * Moves camera frames through OCR and routes the outcome back to the activity, using a small state
 * enum to gate capture. A decode message carries raw preview bytes. These become a greyscale
 * bitmap, are rotated by 90 degrees and are handed to an OCR task together with this handler.
 * Integer-coded messages then deliver a recognised result to handleOcrDecode, report a failed
 * decode, store a fetched license key or show a key error.
 */
package ie.telrelix.gticket.activity.anpr;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.data.PreferencesHelper;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
final class ANPRHandler extends Handler {

	private final AnprBaseActivity activity;

	private final CameraManager cameraManager;

	/**
	 * Single-frame captures start only in PREVIEW. quitSynchronously sets DONE.
	 */
	private State state;

	private enum State {
		PREVIEW, PREVIEW_PAUSED, SUCCESS, DONE
	}

	/**
	 * Starts in SUCCESS so that restartOcrPreview moves the state to PREVIEW and redraws the
	 * viewfinder.
	 */
	ANPRHandler(AnprBaseActivity anpractivity, CameraManager cameramanager, boolean add) {
		activity = anpractivity;
		cameraManager = cameramanager;
		cameraManager.startPreview();
		state = State.SUCCESS;
		activity.setButtonVisibility(true);
		restartOcrPreview();
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case R.id.quit:
				Looper.myLooper().quit();
				break;
			case R.id.ocr_decode:
				ocrDecodeContinuous((byte [])message.obj, message.arg1, message.arg2);
				break;
			case 9999:
				// Message to store the licensekey
				PreferencesHelper.setTalvarenAnprLicenseKey((String) message.obj);

				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "License key obtained and verified.", Toast.LENGTH_LONG).show();
					}
				});
				break;
			case 7777:
				final String errorText;
				String errorString = (String) message.obj;
				// A server reply of 0 or 1 character is treated as empty and replaced by a
				// connectivity hint.
				if (errorString != null && errorString.length() > 1) {
					errorText = "Error getting key. Server responded: " + errorString;
				} else {
					errorText = "Error getting key. Please make sure WiFi Internet access is working.";
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
					}
				});
				break;
			case 1111:
				// Re-enables the shutter before handing the result over, because handleOcrDecode
				// may request the next frame straight away.
				state = State.SUCCESS;
				activity.setShutterButtonClickable(true);
				OcrResult ocrResult = (OcrResult) message.obj;
				activity.handleOcrDecode(ocrResult);
				break;
			case 2222:
				// We got a failed decode on the engine, show a toast...
				state = State.PREVIEW;
				activity.setShutterButtonClickable(true);
				Toast dialog = Toast.makeText(activity.getBaseContext(), "OCR failed. Please try again.", Toast.LENGTH_SHORT);
				// Place the toast to the top
				dialog.setGravity(Gravity.TOP, 0, 0);
				dialog.show();
				break;
			case R.id.restart_preview:
				restartOcrPreview();
				break;
		}
	}

	/**
	 * Only drops pending decode messages. It leaves the state and the preview as they are.
	 */
	void stop() {
		removeMessages(R.id.ocr_decode);
	}

	void quitSynchronously() {
		state = State.DONE;
		if (cameraManager != null)
			cameraManager.stopPreview();
		removeMessages(R.id.ocr_decode);
	}

	/**
	 * Has an effect only after SUCCESS, so repeated restarts do not reset a capture in progress.
	 */
	private void restartOcrPreview() {
		// Put up our own UI components now.
		activity.setButtonVisibility(true);

		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			// Draw the viewfinder.
			activity.invalidateViewfinder();
		}
	}

	private void acquireImage() {
		state = State.PREVIEW_PAUSED;
		cameraManager.requestOcrDecode(this, R.id.ocr_decode);
	}

	private void acquireImageContinuous() {
		state = State.PREVIEW_PAUSED;
		cameraManager.requestOcrDecodeContinuous(this, R.id.ocr_decode);
	}

	/**
	 * A single capture is refused while another is pending, because PREVIEW_PAUSED blocks it.
	 */
	void hardwareShutterButtonClick() {
		// Ensure we have a valid licensekey to do anything else.
		if (activity.checkLicenseKey() && state == State.PREVIEW)
			acquireImage();
	}

	/**
	 * Has no state check, because continuous mode asks for each frame from handleOcrDecode after
	 * the previous result.
	 */
	void shutterButtonClick() {
		// Ensure we have a valid licensekey to do anything else.
		if(activity.checkLicenseKey()) {
			acquireImageContinuous();
		}
	}

	/**
	 * Reads only the first w*h bytes, one luminance byte per pixel. Any failure, such as a short
	 * array, returns null.
	 */
	Bitmap createGreyscaleBitmapFromYUV(byte data[], int w, int h) {
		try {
			// One ARGB pixel per luminance byte
			int bitmapPixels[] = new int[w*h];

			int i, j;
			byte Y;
			int offY;
			int matI, matJ;

			offY = 0;
			for (i=0;i<h;i++) {
				matI = i*w;
				for(j=0;j<w;j++)
				{
					matJ = j;
					Y = data[offY + j];
					// Masking removes the sign of the byte, and multiplying by 65793 (0x010101)
					// copies the value into R, G and B. A luminance byte of 0x80 becomes
					// 0xFF808080.
					bitmapPixels[matI+matJ] = 0xff000000 | ( (Y & 0xff) * 65793 );
				}
				offY += w;
			}

			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bmp.setPixels(bitmapPixels, 0 , w, 0, 0, w, h );
			return bmp;
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Failures are swallowed, so a bad frame produces no message and no further frame is
	 * requested.
	 */
	private void ocrDecodeContinuous(byte data[], int width, int height) {
		try {
			activity.getCameraManager().getPreviewSize();
			Bitmap imageSrc = createGreyscaleBitmapFromYUV(data, width, height);
			if (imageSrc != null) {
				Matrix rotMatrix = new Matrix();
				rotMatrix.postRotate(90);
				// After the rotation the bitmap is height wide and width tall.
				imageSrc = Bitmap.createBitmap(imageSrc, 0, 0, width, height, rotMatrix, true);

				TalvarenOCRTask OCRtask = new TalvarenOCRTask(activity, this, activity.getProgressDialog(), imageSrc, activity.anprLicenseKey);
				OCRtask.execute();
			}
		} catch (Throwable t) {

		}
	}
}
