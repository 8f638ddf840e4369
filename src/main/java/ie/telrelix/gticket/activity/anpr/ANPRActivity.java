/*
 * Runs a camera preview that reads number plates and returns the confirmed plate text to the
 * calling activity as a result extra. Once the preview surface exists, the camera is opened and an
 * ANPRHandler is created; a shutter click then switches on continuous mode, in which each OCR
 * result passed to handleOcrDecode asks the handler for another frame. Repeated equal reads raise
 * confirmCount until the required count is reached, and then the activity finishes. Each capture
 * request first passes checkLicenseKey, which can open a dialog that fetches a new key.
 */
package ie.telrelix.gticket.activity.anpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvaren.talvarenANPRsdkPro.TalvarenLicenseServer;
import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.anpr.CustomViewfinder;
import ie.telrelix.anpr.ShutterButton;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ANPRActivity extends AnprBaseActivity implements SurfaceHolder.Callback,
		ShutterButton.OnShutterButtonListener {

	private static final Logger logger = LoggerFactory.getLogger(ANPRActivity.class);

	public static final String OCR_RESULT_EXTRA = "ocr_result";

	protected ANPRHandler handler;

	private Button selectButton;

	private ShutterButton shutterButton;

	private boolean hardwareMenuButton = false;

	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;

	private CameraManager cameraManager;

	protected final boolean useViewfinder = true;

	private CustomViewfinder viewfinderView;

	/**
	 * The read currently being confirmed. Null means there is nothing to return, which makes Back
	 * cancel the activity.
	 */
	private OcrResult lastResult;

	private Bitmap lastBitmap;

	/**
	 * Counts consecutive accepted reads of the same text. Each rejected read lowers it by one, and
	 * it stops at zero.
	 */
	private int confirmCount;

	private ProgressDialog progressDialog;

	private ToneGenerator toneGenerator;

	static final String EULA_ACCEPTED = "talvarenEULAaccepted";

	protected boolean continuousMode = false;

	/**
	 * Millisecond timestamp set by startContinuous and read by continuousTimeout.
	 */
	protected long continuousModeStart = (long) 0;

	/**
	 * Oldest entries come first, so trimming in updateBestScanResults drops the oldest. Access
	 * there is synchronized on this vector.
	 */
	protected Vector<OcrResult> bestScanResults = new Vector<OcrResult>();

	private SurfaceHolder surfaceHolder;

	private SurfaceView surfaceView;

	/**
	 * Leaves continuous mode first, so frame requests stop chaining while the user decides whether
	 * to fetch a key.
	 */
	protected void displayInvalidLicenseKeyDialog() {

		shutterButton.setBackgroundResource(R.drawable.shutter);
		// Turn continuous mode off and reset the button to normal
		continuousMode = false;
		final ANPRActivity caller = this;

		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("License Verification Problem")
				.setCancelable(false).setMessage(
						"License key missing or invalid. Please ensure that your device's WiFi "
								+ "adapter is enabled and has Internet access, then click <"
								+ getString(android.R.string.ok)
								+ "> to "
								+ "(re)generate a valid license key from our server.").setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The handler is passed to the license task, so the task can
								// report back to the same handler that drives capture.
								new TalvarenLicenseServer(caller, handler, Consts.TALVAREN_ANPR_LICENSE_TYPE).execute();
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).show();
	}

	/**
	 * Returns false in two ways. A 32-character key that fails verification is cleared silently. A
	 * missing key or one of any other length shows the dialog on the UI thread, because callers
	 * such as the handler may not be on it.
	 */
	protected boolean checkLicenseKey() {
		// Obtain license key from SharedPreferences
		anprLicenseKey = PreferencesHelper.getTalvarenAnprLicenseKey();
		if (anprLicenseKey != null && anprLicenseKey.length() == 32 && TalvarenOCRTask.verifyLicenseKey(this, anprLicenseKey) < 1) {
			anprLicenseKey = null;
			return false;
		}
		if (anprLicenseKey == null || anprLicenseKey.length() != 32) {
			runOnUiThread(new Runnable() {
				public void run() {
					displayInvalidLicenseKeyDialog();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Synchronized like handleOcrDecode, which replaces lastResult. Returns "" when there is no
	 * result, so the caller always gets a non-null extra.
	 */
	private synchronized String getPlateNumber() {
		if (lastResult == null)
			return "";

		String plateNumber = lastResult.getText();

		return plateNumber;
	}

	Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		logger.debug("ANPRActivity: onCreate START");
		
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must come before setContentView, because Android rejects window features that are
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.capture);

		viewfinderView = (CustomViewfinder) findViewById(R.id.viewfinder_view);

		viewfinderView.setDrawViewfinder(true);

		handler = null;
		lastResult = null;
		confirmCount = 0;
		hasSurface = false;

		PreferenceManager.getDefaultSharedPreferences(this);

		shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
		shutterButton.setOnShutterButtonListener(this);

		selectButton = (Button) findViewById(R.id.ocr_select_button);

		// Built with the application context, so its lifetime is not tied to this activity. It is
		// closed in onPause and reopened through initCamera.
		cameraManager = new CameraManager(GApplication.getContext(), this);
		viewfinderView.setCameraManager(cameraManager);

		logger.debug("ANPRActivity: onCreate END");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The text is copied to the clipboard as soon as the menu is built, not when the item is
		// chosen. The cast assumes the view is a TextView.
		int copyid = v.getId();
		menu.add(0, copyid, 0, "Copy to clipboard");

		TextView textView = (TextView) v;
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(textView.getText());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("ANPRActivity: onResume START");

		resetStatusView();

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);

		surfaceHolder = surfaceView.getHolder();
		// On the first resume the surface is not ready, so only the callback is registered. After
		// a pause with the surface still alive, the camera is reopened directly.
		if (!hasSurface) {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		if (hasSurface)
			initCamera(surfaceHolder);

		logger.debug("ANPRActivity: onResume END");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		logger.debug("ANPRActivity: surfaceCreated START");

		if (!hasSurface)
			initCamera(holder);

		hasSurface = true;
		logger.debug("ANPRActivity: surfaceCreated END");

		// Start continuous scanning
		continuousMode = false;
		// continuousMode is forced false before the click so that, when the click reaches
		// onShutterButtonClick, the toggle there switches it on and starts scanning.
		shutterButton.performClick();

		shutterButton.setVisibility(View.INVISIBLE);

	}

	/**
	 * A null holder is a programming error and throws. Camera failures are caught and shown as a
	 * dialog, leaving handler as it was before.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		logger.debug("ANPRActivity: initCamera START");
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		try {
			cameraManager.openDriver(surfaceHolder);

			// The handler constructor starts the preview and puts the capture state into PREVIEW.
			handler = new ANPRHandler(this, cameraManager, false);
		} catch (Exception e) {
			showErrorMessage("Error", "Could not initialise camera. Please restart.");
		}
		logger.debug("ANPRActivity: initCamera END");
	}

	protected void stopHandler() {
		if (handler != null) {
			handler.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no pending result, Back cancels the activity. Otherwise it discards the result and
		// restarts the preview instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lastResult == null) {
				setResult(RESULT_CANCELED);
				finish();
				return true;
			} else {
				resetStatusView();
				if (handler != null) {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Handle this event so it doesn't launch the Camera app
			if (handler != null)
				handler.hardwareShutterButtonClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stops the preview and drops queued decode messages before the driver is closed, so
			// no decode runs on a released camera.
			handler.quitSynchronously();
		}

		cameraManager.closeDriver();

		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}

		// When the surface is already gone, the callback is removed so a later surfaceCreated is
		// not delivered twice after re-registration in onResume.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Writes a JPEG at quality 95 to the external storage root, named prefix + yyyy_MM_dd_HH_mm_ss
	 * + "_" + format + ".jpg". Any failure is swallowed, and the stream is closed when it was
	 * opened.
	 */
	void saveImage(String prefix, String format, Bitmap image) {
		FileOutputStream fos = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			Date date = new Date();
			String myFile;
			myFile = prefix + df.format(date) + "_" + format + ".jpg";

			File root = Environment.getExternalStorageDirectory();

			final String imagePath = root.toString() + File.separator;

			fos = new FileOutputStream(imagePath + myFile);
			image.compress(Bitmap.CompressFormat.JPEG, 95, fos);

		} catch (Exception ex) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * With displayResult true this returns the current plate and finishes the activity.
	 */
	void stopContinuous(boolean displayResult) {
		continuousMode = false;
		if (displayResult) {
			displayResults(true);
			if (handler != null)
				handler.quitSynchronously();
		}
	}

	void startContinuous() {
		bestScanResults.clear();
		continuousModeStart = System.currentTimeMillis();
		continuousMode = true;
	}

	/**
	 * getScanTimeout returns 25, so this is true once more than 25000 ms have passed since
	 * startContinuous.
	 */
	boolean continuousTimeout() {
		long now = System.currentTimeMillis();
		long diff = now - continuousModeStart;
		if (diff > getScanTimeout(this) * 1000)
			return true;
		return false;
	}

	/**
	 * Strings of different length never match. A case-insensitive equal pair matches at once.
	 * Otherwise the character-by-character count is case-sensitive and ignores O/0 and I/1 swaps.
	 * For example, "AB1O" against "ABI0" gives 0 differences.
	 */
	boolean almostPerfectStringMatch(String a, String b, int mismatches) {
		int sz1 = a.length();
		int sz2 = b.length();
		if (sz1 != sz2)
			return false;

		if (a.equalsIgnoreCase(b))
			return true;

		int diffCount = 0;
		char thisChar;
		char thatChar;

		for (int i = 0; i < sz1; i++) {
			thisChar = a.charAt(i);
			thatChar = b.charAt(i);
			// Because this check is case-sensitive, "ab1" against "ABI" counts 2 differences (a/A
			// and b/B), while the 1/I pair is forgiven.
			if (thisChar != thatChar) {
				if (!isO0(thisChar, thatChar) && !isI1(thisChar, thatChar))
					diffCount++;
			}
		}

		return (diffCount <= mismatches);
	}

	boolean isI1(char a, char b) {
		if ((a == '1' || a == 'I') && (b == '1' || b == 'I'))
			return true;
		return false;
	}

	boolean isO0(char a, char b) {
		if ((a == '0' || a == 'O') && (b == '0' || b == 'O'))
			return true;
		return false;
	}

	/**
	 * Slides the shorter string over every same-length window of the longer one. For "12D345" and
	 * "D345", the windows are "12D3", "2D34" and "D345", and the third one matches.
	 */
	boolean partialStringMatch(String a, String b) {

		if (a == null || b == null || a.length() <= 0 || b.length() <= 0)
			return false;

		int sz1;
		int sz2;
		String szString;
		String lgString;

		if (a.length() > b.length()) {
			sz1 = a.length();
			sz2 = b.length();
			szString = b;
			lgString = a;
		} else {
			sz1 = b.length();
			sz2 = a.length();
			szString = a;
			lgString = b;
		}

		for (int i = 0; i <= sz1 - sz2; i++) {
			// Short strings of fewer than 5 characters must match exactly, up to O/0 and I/1.
			// Longer ones may differ in one character.
			if (almostPerfectStringMatch(lgString.substring(i, sz2 + i), szString, sz2 < 5 ? 0 : 1))
				return true;
		}

		return false;
	}

	/**
	 * The tone generator is created on first use at 85% of maximum volume and reused until onPause
	 * releases it.
	 */
	void playAnnoyingBeep() {
		if (toneGenerator == null)
			toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME * 85 / 100);
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
	}

	// Merge the new result with matching earlier results, keeping the better
	// text and the highest confidence
	boolean updateBestScanResults(OcrResult ocrResult, int max) {

		// Every earlier entry that matches the new result is removed and folded into it, and the
		// new result is then appended. Equal lengths match with up to 2 differences, and the text
		// with the higher confidence wins. Different lengths use partialStringMatch, and the
		// longer text wins. For example, stored "12D345" at 70 and new "12D3A5" at 80 give one
		// entry "12D3A5" at 80, and the method returns true.
		synchronized (bestScanResults) {
			Iterator<OcrResult> it = bestScanResults.iterator();

			boolean sameStringExists = false;

			OcrResult newResult;
			String newText;
			String bestText;
			String thisText;
			newText = ocrResult.getText();
			bestText = newText;
			int newConf = ocrResult.getMeanConfidence();
			int szNew = newText.length();

			while (it.hasNext()) {
				newResult = it.next();
				thisText = newResult.getText();
				int szThis = thisText.length();
				boolean match;

				if (szNew == szThis && almostPerfectStringMatch(newResult.getText(), newText, 2)) {
					if (newConf >= newResult.getMeanConfidence())
						bestText = newText;
					else
						bestText = newResult.getText();
					match = true;
				} else if (szNew != szThis) {
					if (szNew > szThis)
						bestText = newText;
					else
						bestText = newResult.getText();

					// bestText is also set here when there is no match, but it is only applied to
					// ocrResult when match is true.
					match = partialStringMatch(newText, newResult.getText());
				} else {
					match = false;
				}

				if (match) {
					ocrResult.setMeanConfidence(Math.max(newConf, newResult.getMeanConfidence()));
					ocrResult.setText(bestText);
					it.remove();
					sameStringExists = true;
				}
			}

			bestScanResults.add(ocrResult);

			// Remove from list and recycle bitmap if greater than max
			if (bestScanResults.size() > max) {
				// Trims the oldest entries down to max, recycling their bitmaps before removal.
				int count = bestScanResults.size() - max;
				it = bestScanResults.iterator();
				while (it.hasNext() && count-- > 0) {
					OcrResult nextResult = it.next();
					nextResult.recycleBitmap();
					it.remove();
				}
			}

			return sameStringExists;
		}

	}

	// Return the plate number to the caller and finish
	void displayResults(boolean success) {

		// The success flag is not read. The result code is always RESULT_OK, with "" as the plate
		// when nothing was confirmed.
		Intent resultIntent = new Intent();
		resultIntent.putExtra(OCR_RESULT_EXTRA, getPlateNumber());
		this.setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Synchronized so that lastResult and confirmCount change as one step.
	 */
	public synchronized boolean handleOcrDecode(OcrResult ocrResult) {

		// Debug info
		String txt = ocrResult.getText();
		logger.debug("ANPRActivity Decode Result: " + txt + " Conf: "	+ ocrResult.getMeanConfidence());

		// Outside continuous mode, the first result is returned as is and the activity finishes,
		// whatever the checks below decide.
		if (!continuousMode) {
			lastResult = ocrResult;
			stopContinuous(true);
		}

		// A read is accepted only if its text is longer than 3 characters and its mean confidence
		// reaches the threshold.
		if ((txt != null && txt.length() > 3) && ocrResult.getMeanConfidence() >= Consts.ANPR_CONFIDENCE_THRESHOLD) {
			// Example: "ABC123" with no earlier result gives a count of 1, the same text again
			// gives 2, and "ABC128" resets the count to 1. The activity finishes when the count
			// equals ANPR_REPEAT_READS_REQUIRED.
			if ((lastResult != null) && (!txt.equals(lastResult.getText()))) {
				confirmCount = 1;
				lastResult = ocrResult;
			} else {
				confirmCount++;
				lastResult = ocrResult;

				if (confirmCount == Consts.ANPR_REPEAT_READS_REQUIRED)
					stopContinuous(true);
			}

			// Each result requests the next frame, so continuous scanning keeps going while this
			// flag stays set.
			if (continuousMode) {
				handler.shutterButtonClick();
				shutterButton.setVisibility(View.INVISIBLE);
			}

			updateSelectButton(txt, confirmCount);
			return true;
		} else {

			// A rejected read weakens the current candidate by one step without clearing it,
			// unless the count falls below 1.
			confirmCount = confirmCount - 1;
			if (confirmCount < 1) {
				confirmCount = 0;
				lastResult = null;
			}

			if (continuousMode) {
				handler.shutterButtonClick();
				shutterButton.setVisibility(View.INVISIBLE);
			}

			return false;
		}
	}

	/**
	 * Colours the button by confidence: 0 dark red, 1 dark orange, 2 green, 3 or more dark green.
	 */
	private void updateSelectButton(String text, int confirmCount) {
		selectButton.setText(text);
		int color;

		switch (confirmCount) {
			case 0:
				color = getResources().getColor(R.color.darkred);
				break;
			case 1:
				color = getResources().getColor(R.color.darkorange);
				break;
			case 2:
				color = getResources().getColor(R.color.green);
				break;
			default:
				color = getResources().getColor(R.color.darkgreen);
		}

		selectButton.setBackgroundColor(color);
	}

	public void onSelectButtonClick(View view) {
		// A confirmed result is returned at once. Otherwise the click asks the handler for a
		// single capture.
		if (confirmCount > 0 && lastResult != null) {
			stopContinuous(true);
		} else if (handler != null) {
			handler.hardwareShutterButtonClick();
		}

	}

	/**
	 * Clearing lastResult here means a following Back press cancels the activity.
	 */
	private void resetStatusView() {
		viewfinderView.setVisibility(View.VISIBLE);
		shutterButton.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	void setButtonVisibility(boolean visible) {
		if ((shutterButton != null) && visible) {
			shutterButton.setVisibility(View.VISIBLE);
		} else if (shutterButton != null) {
			shutterButton.setVisibility(View.GONE);
		}
	}

	void setShutterButtonClickable(boolean clickable) {
		shutterButton.setClickable(clickable);
	}

	public void invalidateViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * These settings ignore the context and return fixed values.
	 */
	static int getConfGoodRead(Context ctx) {
		return 80;
	}

	static int getNumScanresults(Context ctx) {
		return 5;
	}

	static int getScanTimeout(Context context) {
		return 25;
	}

	/**
	 * Toggles continuous mode. Leaving it returns the current plate and finishes. Entering it
	 * clears the best results, restarts the timeout clock and requests the first frame.
	 */
	public void onShutterButtonClick(ShutterButton b) {

		if (R.id.shutter_button == b.getId()) {

			shutterButton.setVisibility(View.VISIBLE);

			// Set to opposite of current value
			boolean isContinuous = continuousMode;
			continuousMode = !continuousMode;

			if (isContinuous) {

				// We are coming from a continuous mode state
				shutterButton.setBackgroundResource(R.drawable.shutter);
				stopContinuous(true);
			} else {

				shutterButton.setBackgroundResource(R.drawable.shutter_pressed);
				startContinuous();
			}

			if (continuousMode && handler != null)
				handler.shutterButtonClick();
		}

	}

	/**
	 * getProgressDialog returns null until this has run. The handler passes that value to each OCR
	 * task it starts.
	 */
	public void displayProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please wait");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setMessage("Performing Automated\n Number Plate Recognition...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	void showErrorMessage(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setOnCancelListener(
				null).setPositiveButton("OK", null).show();
	}

	/**
	 * Size changes need no action, because the camera is opened in surfaceCreated or onResume.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}
}
