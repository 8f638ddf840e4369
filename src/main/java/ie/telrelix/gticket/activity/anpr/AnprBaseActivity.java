package ie.telrelix.gticket.activity.anpr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.talvaren.talvarenANPRsdkPro.TalvarenLicenseServer;
import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.HandheldLicense;

/**
 * Base for the ANPR screens. It holds the camera manager, the last OCR result, the progress dialog
 * and the handler. Each subclass decides what a decoded result does.
 */
public abstract class AnprBaseActivity extends Activity {

    public static final String OCR_RESULT_EXTRA = "ocr_result";

    protected CameraManager cameraManager;
    protected OcrResult ocrResult;
    protected ProgressDialog progressDialog;
    protected ANPRHandler anprHandler = null;
    protected String anprLicenseKey = "YOUR_TALVAREN_ANPR_LICENSE_KEY";

    public Handler getAnprHandler() {
        return anprHandler;
    }

    abstract public void invalidateViewfinder();

    abstract public boolean handleOcrDecode(OcrResult result);

    protected void stopHandler() {
        if (anprHandler != null) {
            anprHandler.stop();
        }
    }

    /**
     * The handler's own check: the key for this screen is looked for and checked, and a missing
     * one is requested for the handler.
     */
    protected boolean checkLicenseKey() {
        return checkLicenseKey(anprHandler);
    }

    /**
     * The handler shows and enables the screen's own buttons through these. A screen without
     * such buttons keeps them as they are.
     */
    void setButtonVisibility(boolean visible) {}

    void setShutterButtonClickable(boolean clickable) {}

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * A new dialog is built on every call and replaces the field. It cannot be cancelled by the
     * user, so code elsewhere has to dismiss it.
     */
    public void displayProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Performing Automated Number Plate Recognition...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * A stored key is used only when it is exactly 32 characters. Otherwise the handheld licence
     * for this device's UUID is looked up. The result can be null, or a key of another length.
     */
    public String getLicenseKey() {
        String key = PreferencesHelper.getTalvarenAnprLicenseKey();
        if (key == null || key.length() != 32) {
            String deviceId = HardwareHelper.getDeviceUUID(GApplication.getContext());
            HandheldLicense license = GApplication.getDataSource().getHandheldLicense(deviceId, Consts.TALVAREN_ANPR_LICENSE_TYPE);
            if (license != null) {
                key = license.getLicenseKey();
            }
        }
        return key;
    }

    /**
     * Returns true only for a 32-character key that verifyLicenseKey accepts (result 1 or more). A
     * 32-character key that fails is cleared from preferences, and no new key is requested. A
     * missing or wrong-length key starts an TalvarenLicenseServer request that reports to the given
     * handler, and returns false.
     */
    public boolean checkLicenseKey(final ANPRHandler anprHandler) {
        anprLicenseKey = getLicenseKey();
        if (anprLicenseKey != null && anprLicenseKey.length() == 32 &&
                TalvarenOCRTask.verifyLicenseKey(this, anprLicenseKey) < 1) {
            anprLicenseKey = null;
            PreferencesHelper.setTalvarenAnprLicenseKey(anprLicenseKey);
            return false;
        }

        if (anprLicenseKey == null || anprLicenseKey.length() != 32) {
            new TalvarenLicenseServer(getApplicationContext(), anprHandler, Consts.TALVAREN_ANPR_LICENSE_TYPE).execute();
            return false;
        }

        return true;
    }
}
