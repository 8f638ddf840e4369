/*
 * Queues replication work for ReplicationService and sends it one request at a time. The request
 * methods add an update, upload, resync or photo-upload request, skip one already queued under the
 * same key, and send the head of the queue only when no earlier request is outstanding.
 * replicationComplete marks the manager ready again and sends the next one. A resync can be
 * cancelled while queued by removing it, or while running by raising a flag that
 * isResyncCancelRequested reports for that event id. Every public method that touches the queue or
 * flags holds one shared lock.
 */
package ie.telrelix.gticket.replication;

import android.content.Intent;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.ReplicationService;
import ie.telrelix.replication.client.IReplicationControl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationManager implements IReplicationControl {
	
	private static final Logger logger = LoggerFactory.getLogger(ReplicationManager.class);
	
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ReplicationManager sInstance;
	/**
	 * Cleared when sendNextRequest sends a queued request and set again by replicationComplete, so
	 * each queued request waits for the previous one to finish.
	 */
	private boolean replicationReady = true;
	/**
	 * Set to false when a photo upload is sent, and while it stays false, each call of
	 * sendNextRequest on an empty queue starts another photo upload.
	 */
	private boolean photoUploadComplete;
	private boolean cancelResyncFlag = false;
	/**
	 * Event id of the resync most recently sent. replicationComplete resets it to "", and after
	 * that cancelResync for that id no longer raises the flag.
	 */
	private String resyncMode = "";
	private Queue<ReplicationRequest> requestQueue;
	/**
	 * A name is added when it is queued and removed when it is sent, so a repeat request for a
	 * name already waiting is dropped but can be queued again once it has gone out.
	 */
	private Set<String> updateTables;
	private Set<String> uploadTables;
	private Set<String> uploadPhotos;
	/**
	 * Maps an event id to its queued resync request. The value is set to null when the request is
	 * sent or cancelled, so a later requestResync for that id queues a new one.
	 */
	private HashMap<String, ReplicationRequest> resyncMap;
	private static Object sLock = new Object();
	private Object lock = new Object();
	
	public static ReplicationManager getInstance() {

	    if (sInstance == null) {
	      synchronized (sLock) {
	    	  if (sInstance == null)
	        sInstance = new ReplicationManager();
	      }
	    }

	    return sInstance;
	  }
	
	private ReplicationManager() {
		replicationReady = true;
		photoUploadComplete = true;
		requestQueue = new ConcurrentLinkedQueue<ReplicationRequest>() ;
		updateTables = new HashSet<String>();
		uploadTables = new HashSet<String>();
		uploadPhotos = new HashSet<String>();
		resyncMap = new HashMap<String, ReplicationRequest>();
	}
	
	/**
	 * Every caller holds lock, which keeps the queue, the sets and replicationReady consistent. On
	 * an empty queue only the photo fallback below can run.
	 */
	private void sendNextRequest() {
		if (!requestQueue.isEmpty()) {
			ReplicationRequest request = 
					requestQueue.remove();
			
			switch (request.action) {
			
			case "ie.telrelix.liveqa.action.UPDATE_TABLE":
				Intent updateIntent = new Intent(GApplication.getContext(), ReplicationService.class);
				updateIntent.setAction("ie.telrelix.liveqa.action.UPDATE_TABLE");
				updateIntent.putExtra("tablename", request.tableName);
				updateTables.remove(request.tableName);
				GApplication.getContext().startService(updateIntent);
				break;
			case "ie.telrelix.liveqa.action.UPLOAD_TABLE":
				Intent uploadIntent = new Intent(GApplication.getContext(), ReplicationService.class);
				uploadIntent.setAction("ie.telrelix.liveqa.action.UPLOAD_TABLE");
				uploadIntent.putExtra("tablename", request.tableName);
				uploadTables.remove(request.tableName);
				GApplication.getContext().startService(uploadIntent);
				break;
			case "ie.telrelix.liveqa.action.SYNCHRONIZE":
				// Marks the id as no longer queued, so cancelResync for it takes the flag path
				// while it runs.
				resyncMap.put(request.tableName, null);
				resyncMode = request.tableName;
				Intent resyncIntent = new Intent(GApplication.getContext(), ReplicationService.class);
				resyncIntent.setAction("ie.telrelix.liveqa.action.SYNCHRONIZE");
				resyncIntent.putExtra("SYNCMODE", request.tableName);
				resyncIntent.putExtra("FILTERID", request.filterId);
				GApplication.getContext().startService(resyncIntent);
				break;
			case "ie.telrelix.liveqa.action.UPLOAD_PHOTOS":
				photoUploadComplete = false;
				Intent uploadPhotoIntent = new Intent(GApplication.getContext(), ReplicationService.class);
				uploadPhotoIntent.setAction("ie.telrelix.liveqa.action.UPLOAD_PHOTOS");
				uploadPhotos.remove(request.tableName);
				GApplication.getContext().startService(uploadPhotoIntent);
				break;
			}
			
			synchronized (lock) {
				replicationReady = false;
			}
			
			return;
		}
		
		// send any pending photos
		if (!photoUploadComplete) {
			// Runs only when the queue is empty, and this send leaves replicationReady unchanged.
			Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
			intent.setAction("ie.telrelix.liveqa.action.UPLOAD_PHOTOS");
			GApplication.getContext().startService(intent);
		}
	}
	
	/**
	 * For example, if requestUpdate("A") is called twice while another request is running, "A" is
	 * queued once and is sent when replicationComplete runs.
	 */
	public void requestUpdate(String tableName) {
		// add request to queue
		// if replicationReady true send next request
		// else return
		
		synchronized (lock) {
			if ( !updateTables.contains(tableName)) {
				updateTables.add(tableName);
				
				// create new request, add to request queue
				ReplicationRequest request = new ReplicationRequest();
				request.action = "ie.telrelix.liveqa.action.UPDATE_TABLE";
				request.tableName = tableName;
				requestQueue.add(request);
			}
			
			if (replicationReady) {
				sendNextRequest();
			} 
		}
	}
	
	/**
	 * Deduplicated per event id through resyncMap, and filterId is passed on as the FILTERID
	 * extra.
	 */
	public void requestResync(String eventId, long filterId) {
		synchronized (lock) {
			// add request to queue
			if (resyncMap.get(eventId) == null) {				
				ReplicationRequest request = new ReplicationRequest();
				request.action = "ie.telrelix.liveqa.action.SYNCHRONIZE";
				request.tableName = eventId;
				request.filterId = filterId;
				requestQueue.add(request);
				resyncMap.put(eventId, request);
			}
			
			if (replicationReady) {
				sendNextRequest();
			}
		}
	}
	
	/**
	 * If the id's resync is still queued, it is removed without ever running. If that resync is
	 * the one currently running, matched case-insensitively against resyncMode, the cancel flag is
	 * raised instead. Otherwise nothing changes.
	 */
	public void cancelResync(String eventId) {
		synchronized (lock) {
			// remove resync request from queue
			ReplicationRequest request = resyncMap.get(eventId);
			if ( request != null) {
				requestQueue.remove(request);
				resyncMap.put(eventId, null);
			} else { // if running set cancel flag
				if (resyncMode.equalsIgnoreCase(eventId)) {
					cancelResyncFlag = true;
				}
			}
		}
	}
	
	/**
	 * True only when the flag is raised and eventId is the resync currently running.
	 */
	@Override
	public boolean isResyncCancelRequested(String eventId) {
		synchronized (lock) {
			return cancelResyncFlag == true && eventId.equalsIgnoreCase(resyncMode);
		}
	}
	
	/**
	 * Clearing for an id other than the running resync does nothing.
	 */
	@Override
	public void clearResyncCancelRequest(String eventId) {
		synchronized (lock) {
			if (eventId.equalsIgnoreCase(resyncMode)) {
				cancelResyncFlag = false;
			}
		}
	}
	
	public void requestUpload(String tableName) {
		synchronized (lock) {
			if ( !uploadTables.contains(tableName)) {	
				// create new request, add to request queue
				ReplicationRequest request = new ReplicationRequest();
				request.action = "ie.telrelix.liveqa.action.UPLOAD_TABLE";
				request.tableName = tableName;
				requestQueue.add(request);
				uploadTables.add(tableName);
			}
			
			if (replicationReady) {
				sendNextRequest();
			} 
		}
	}
	
	/**
	 * The fixed key "UploadPhotos" allows at most one queued photo-upload request.
	 */
	public void requestPhotoUpload() {
		synchronized (lock) {
			if ( !uploadPhotos.contains( "UploadPhotos" )) {	
				// create new request, add to request queue
				ReplicationRequest request = new ReplicationRequest();
				request.action = "ie.telrelix.liveqa.action.UPLOAD_PHOTOS";
				request.tableName = "UploadPhotos";
				requestQueue.add(request);
				uploadPhotos.add("UploadPhotos");
			}

			if (replicationReady) {
				sendNextRequest();
			}
		}
	}

	public void setPhotoUploadComplete(boolean value) {
		synchronized(lock) {
			photoUploadComplete = value;
		}
	}

	/**
	 * Skips the queue and the lock and hands the file to a newly constructed ReplicationService
	 * instance.
	 */
	public void addFileForUpload(String fileName, String fullPathToFile) throws Exception {
		ReplicationService replicationService = new ReplicationService();
		
		replicationService.addFileForUpload(fileName, fullPathToFile);
	}

	/**
	 * The tableName argument is not read. The next queued request, if any, is sent straight away.
	 */
	public void replicationComplete(String tableName) {
		synchronized (lock) {
			replicationReady = true;
			resyncMode = "";
			sendNextRequest();
		}
	}
	
	/**
	 * tableName holds the event id for a resync and "UploadPhotos" for a photo upload, and
	 * filterId is set only for resyncs.
	 */
	private class ReplicationRequest {
		public String action;
		public String tableName;
		public long filterId; 
	}
}
