/*
 * Saves a list of uploaded-photo records to the local data source on a background thread, building
 * one status line per photo. Once every insert has been tried, the main-thread callback asks the
 * ReplicationManager singleton to start a photo upload.
 */
package ie.telrelix.gticket.tasks.async;

import android.content.Context;
import android.os.AsyncTask;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.UploadedPhoto;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.util.ArrayList;

public class SavePhotosAsyncTask extends AsyncTask<ArrayList<UploadedPhoto>, Void, String> {

    private Context context;


    public SavePhotosAsyncTask(Context context) {
        this.context = context;

    }

    @Override
    protected String doInBackground(ArrayList<UploadedPhoto>... params) {
        // Only the first argument is read, so the caller must pass at least one list.
        ArrayList<UploadedPhoto> uploadedPhotoArray = params[0];

        StringBuilder responseBuilder = new StringBuilder();

        ReplicationManager.getInstance();

        for (UploadedPhoto uploadedPhoto : uploadedPhotoArray) {
            long id = GApplication.getDataSource().insertUploadedPhoto(uploadedPhoto);

            // An id of -1 is treated as a failed insert; the loop still goes on to the remaining
            // photos.
            if (id == -1) {
                responseBuilder.append("Photo " + uploadedPhoto.getPhotoId() + " could not be saved to the database\n");
            } else {
                responseBuilder.append("Photo " + uploadedPhoto.getPhotoId() + " saved successfully\n");
            }
        }

        return responseBuilder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread and requests the upload even if some inserts failed.
        ReplicationManager.getInstance().requestPhotoUpload();
    }
}
