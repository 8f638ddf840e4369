/*
 * Manages one static progress dialog shared across callers: initialize creates it, update changes
 * its message, and dismiss closes it and clears the field. One initialize overload can inflate a
 * custom layout whose progressDialogMessageText view shows the given text. The dialog is created
 * on the calling thread, while show, layout and text changes are posted to the activity's UI
 * thread. update and dismiss act on whatever initialize last stored.
 */
package ie.telrelix.gticket.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.TextView;

import ie.telrelix.gticket.R;

public class ProgressDialogHelper {

   private static ProgressDialog progressDialog;

   private ProgressDialogHelper() {
      //Prevent instantiation
   }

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

   public static void initialize(final Activity activity, final String str, final int layoutResourceId) {
      if (activity == null) {
         return;
      }
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCancelable(false);

      activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            progressDialog.show();
            // setContentView runs after show(), and the message view is then looked up in the
            // inflated layout, so the layout passed in must contain
            // R.id.progressDialogMessageText.
            progressDialog.setContentView(layoutResourceId);
            TextView progressDialogMessage = (TextView) progressDialog.findViewById(R.id.progressDialogMessageText);
            progressDialogMessage.setText(str);
         }
      });
   }

   public static void update(final Activity activity, final String msg) {
      if (activity == null) {
         return;
      }

      activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            progressDialog.setMessage(msg);
         }
      });
   }

   public static void dismiss() {
      if (progressDialog != null) {
         progressDialog.dismiss();
         progressDialog = null;
      }
   }
}
