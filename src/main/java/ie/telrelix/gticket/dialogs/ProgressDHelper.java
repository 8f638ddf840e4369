/*
 * Holds one shared progress dialog in a static field. initialize builds a non-cancelable spinner
 * dialog themed with R.style.MyTheme and posts its show() to the activity's UI thread. dismiss
 * hides it and clears the field, so the next initialize starts fresh.
 */
package ie.telrelix.gticket.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

import ie.telrelix.gticket.R;

public class ProgressDHelper {

    private static ProgressDialog progressDialog;

    public static void initialize(final Activity activity) {
        if (activity == null) {
            return;
        }
        progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_Holo_ProgressBar_Large);
        progressDialog.setCancelable(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    public static void initialize(final Activity activity, final String str) {
        if (activity == null) {
            return;
        }

        progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_Holo_ProgressBar_Large);
        progressDialog.setCancelable(false);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }


    public static void dismiss() {
        // The field is cleared only while the dialog is showing, so a dialog whose posted show()
        // has not yet run keeps its reference after dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
