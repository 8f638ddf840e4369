/*
 * Stores Bitmaps in one static Vector that all instances share. Constructing any instance resets
 * it to empty, so a new store clears the photos an older one held. setPhotos replaces the shared
 * list outright, and get or remove with a bad index throws.
 */
package ie.telrelix.gticket.activity.liveqa.data;

import android.graphics.Bitmap;

import java.util.Vector;

public class LiveQaPhotoStore {

	private static LiveQaPhotoStore dataSingleton = null;
	private static Vector photos;

	/**
	 * Creates the store and resets the shared photo list
	 */
	public LiveQaPhotoStore() {
		super();
			photos = new Vector();
	}


	public int getPhotosCount() {
		return photos.size();
	}

	public Bitmap getPhoto(int index) {
		return (Bitmap)photos.elementAt(index);
	}
	public void removePhoto(int index){
		photos.removeElementAt(index);
	}
	public void setPhotos(Vector photos) {
		this.photos = photos;
	}
	public void addPhoto(Bitmap photos) {
		this.photos.addElement(photos);
	}

    public void clearArray()
    {
        photos.clear();
    }


}
