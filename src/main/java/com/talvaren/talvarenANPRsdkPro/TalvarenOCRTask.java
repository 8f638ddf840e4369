package com.talvaren.talvarenANPRsdkPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the licence key, converts the image to grey, runs native OCR on it, and posts an
 * OcrResult to the handler.
 */
public final class TalvarenOCRTask extends AsyncTask<Void, Void, Boolean> 
{
	private Context androidAppContext;
	private Handler handler;
	private ProgressDialog progressDialog;
	private Bitmap image;
	private OcrResult ocrResult;
	private long timeRequired;
	private String licensekey;
	
	private static final Logger logger = LoggerFactory.getLogger(TalvarenOCRTask.class);

	static 
	{
		// Runs on first use of the class. The native methods, including those TalvarenLicenseServer
		// calls, fail until this library has loaded.
		System.loadLibrary("talvarenANPRsdkPro");
	}

	//==========================================================================
	// native methods 
	//==========================================================================
	protected static native String doOCR(Bitmap b, int[] conf, Context con, String key);
	protected static native void converttogray(Bitmap b1, Bitmap b2, Context con, String key);
	protected static native String getUniqueDeviceID(Context context, int[] status);
	public static native float version();
	public static native int verifyLicenseKey(Context context, String key);

	public final static int OCR_SUCCEEDED = 1111;
	public final static int OCR_FAILED = 2222;
	
	//==========================================================================
	// ctor
	//==========================================================================
	public TalvarenOCRTask(Context context, Handler handlerObj, 
			ProgressDialog progressDialogObj, Bitmap image, String license) 
	{
		
		this.androidAppContext = context;
		this.handler = handlerObj;
		this.progressDialog = progressDialogObj;
		this.image = image;
		this.licensekey = license;
 	}

    @Override
    protected void onPreExecute() 
    {
        super.onPreExecute();
    }
         
	//==========================================================================
	// Verifies the license key and runs the OCR on the image; runs on a
	// background thread
	//==========================================================================
	@Override
	protected Boolean doInBackground(Void... params) 
	{
		ocrResult = new OcrResult();
		int res;
		String plateNumber = null;
		// One-element out-parameter that doOCR fills with the confidence.
		int confidence[] = {0};
		Boolean isKeyValid;
		
		// security to check license key
		if ((this.licensekey != null) && (this.licensekey.length() == TalvarenLicenseServer.VALID_KEY_LENGTH))
        {
        	// call talvaren native code method to check license key
			res = TalvarenOCRTask.verifyLicenseKey(this.androidAppContext, this.licensekey);
			// A native result below 1 rejects the key, and OCR is not attempted.
			if (res < 1)
			{
				this.licensekey = null;
				isKeyValid = false;
			}
			else
			{
				isKeyValid = true;
			}
        }
		else
			isKeyValid = false;
		
		if (isKeyValid)
		{
			logger.debug("TalvarenOCRTask: OCR run STARTED, LICENSE VALID");
		
		try
		{
			// ALPHA_8 stores one byte per pixel at the input size. A null image throws here and is
			// caught below.
			Bitmap greyImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ALPHA_8);

			converttogray(image, greyImage, this.androidAppContext, licensekey);
			
			// update progressBar
			if(progressDialog != null)
			{
				progressDialog.setProgress(25);
				// thread simply increments the progress of the progress bar
				new Thread(new Runnable() {
					// Each pass sleeps 300 ms and then adds 15. Extra sleeps apply at 60, 75 and
					// 90. Starting at 25, the steps 25, 40, 55, 70, 85 take 300+300+300+600+900 =
					// 2400 ms to reach 100.
					private final int timeDelay = 300;
					private final int progressIncrement = 15;
			
					@Override
					public void run() 
					{
						// Stops when the dialog is hidden or progress reaches 100, whether or not
						// OCR has finished.
						while((progressDialog != null) 
							&& (progressDialog.isShowing()) 
							&& (progressDialog.getProgress() < 100) ) 
						{
							try
							{
								Thread.sleep(timeDelay);
								if(progressDialog.getProgress() >= 60)
								{
									Thread.sleep(timeDelay);
									if(progressDialog.getProgress() >= 75)
									{
										Thread.sleep(timeDelay);
									}
									if(progressDialog.getProgress() >= 90)
									{
										Thread.sleep(timeDelay);
									}
								}
							}
							catch (InterruptedException e) {}
							progressDialog.setProgress(progressDialog.getProgress() + progressIncrement);
						}
					}
				}).start();
			}
	
			// do OCR on the bitmap
			plateNumber = doOCR(greyImage, confidence, androidAppContext, licensekey);
		}
		catch(Throwable t)
		{
			// Throwable also covers errors raised from native code. ocrResult is then sent without
			// text.
			return false;
		}

		// set results object
		ocrResult.setBitmap(image);
		ocrResult.setText(plateNumber);
		ocrResult.setMeanConfidence(confidence[0]);
		logger.debug("TalvarenOCRTask: OCR run COMPLETE:");
		logger.debug("Plate Number: " + plateNumber + " Confidence: " + confidence[0]);
		return true;
		}
		else
		{
			return false;
		}
	} // doInBackground(Void... params)

    //==========================================================================
	// Once the image processing task has completed and 
	// control has been returned to the UI thread this method
	// is used to send the message containing the results of the 
	// image processing operation to the Android handler object.
	//==========================================================================
    @Override
    protected void onPostExecute(Boolean result) 
    {
    	super.onPostExecute(result);

    	if(handler != null)
    	{
    		if(result == true)
    		{
    			Message.obtain(handler, OCR_SUCCEEDED, ocrResult).sendToTarget();
    		}
    		else
    		{
    			// ocrResult is sent on failure too, possibly with nothing set on it.
    			Message.obtain(handler, OCR_FAILED, ocrResult).sendToTarget();
    		}
    		
    		// dismiss progress bar
    		if(progressDialog != null)
    			progressDialog.dismiss();
    	}
  
    } 	//end onPostExecute(Boolean result)

} // end TalvarenOCRTask class definition
