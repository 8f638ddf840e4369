/*
 * Collects a ticket's photos and, on save, registers each selected photo's file for upload, then
 * gives the resulting attachment records to a background task that writes them to the database.
 * Unselected photos have their files deleted during the save, and each attachment pairs its photo
 * with the current ticket as set at that moment.
 */
package ie.telrelix.gticket.handler;

import android.os.AsyncTask;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.Ticket;
import ie.telrelix.gticket.models.TicketPhoto;
import ie.telrelix.gticket.models.UploadedPhoto;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.tasks.async.SavePhotosAsyncTask;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.ArrayList;

public class GenericPhotoHandler extends GHandler {

	private ArrayList<TicketPhoto> availablePhotos; 
	private String referenceNumber;
	private Ticket currentTicket;
	private SavePhotosAsyncTask savePhotosTask;
	
	public GenericPhotoHandler(String referenceNumber){
		super();
		this.availablePhotos = new ArrayList<TicketPhoto>();
		this.referenceNumber = referenceNumber;
	}
	
	/**
	 * Every photo not marked selected has its file deleted here, so calling this before the user
	 * has finished choosing loses those files.
	 */
	public ArrayList<TicketPhoto> getSelectedPhotos(){
		ArrayList<TicketPhoto> retVal = new ArrayList<TicketPhoto>();
		for(int i = 0; i < this.availablePhotos.size(); i++){
			if(this.availablePhotos.get(i).isSelected()){
				retVal.add(this.availablePhotos.get(i));
			} else {
				FileHelper.deleteFile(this.availablePhotos.get(i).getFilePath());
			}
		}
		return retVal;
	}
	
	public ArrayList<TicketPhoto> getAvailablePhotos(){
		// Returns the live list, not a copy, so callers that change selection on its items change
		// what gets saved.
		return this.availablePhotos;
	}

	public void addPhoto(TicketPhoto photo){
		this.availablePhotos.add(photo);
	}
	
	public void clearPhotos(){
		this.availablePhotos.clear();
	}
	
	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public Ticket getCurrentTicket() {
		return currentTicket;
	}

	public void setCurrentTicket(Ticket currentTicket) {
		this.currentTicket = currentTicket;
	}
	
	public void saveSelectedPhotos(){
		
		// Don't allow multiple AsyncTasks at the same time
		if(savePhotosTask == null || savePhotosTask.getStatus() == AsyncTask.Status.FINISHED){
			
			StringBuilder sbMessageBuilder = new StringBuilder();
			
			ReplicationManager replicationManager = ReplicationManager.getInstance();
			
			ArrayList<TicketPhoto> availablePhotos = getSelectedPhotos();
			
			ArrayList<UploadedPhoto> attachments = new ArrayList<UploadedPhoto>();
			for(TicketPhoto photo : availablePhotos){
				
				try
				{
					// If there is any problem here we want to keep the file so the user can try again
					// when the problem is fixed
					String metaDataFileName = photo.getPhotoId() + ".jpg";
					// The upload is registered under the photo id plus .jpg in the folder of the
					// photo's path, not under the path's own file name.
					replicationManager.addFileForUpload(metaDataFileName, FileHelper.getFileFolder(photo.getFilePath()));
				} catch (Exception ex){
					sbMessageBuilder.append("File " + photo.getFilePath() + " could not be recorded for upload.\n");
					// A photo that fails is skipped, so it gets no database record, but its file
					// stays on disk.
					continue;
				}	
				
				UploadedPhoto uploadedPhoto = new UploadedPhoto(photo, this.currentTicket);
				attachments.add(uploadedPhoto);
			}
			
			if(sbMessageBuilder.length() > 0){
				ToastManager.showToast(GApplication.getContext(), sbMessageBuilder.toString());
			}
			
			// Save the photo details to the database
			this.savePhotosTask = new SavePhotosAsyncTask(GApplication.getContext());
			// Runs even when attachments is empty, for example when nothing was selected or every
			// registration failed.
			savePhotosTask.execute(new ArrayList[]{attachments});			
		} else {
			ToastManager.showToast(GApplication.getContext(), "Photos are being saved to the database. Please wait...");
		}
	}
}
