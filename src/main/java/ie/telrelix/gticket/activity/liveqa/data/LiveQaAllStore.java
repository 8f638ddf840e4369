/*
 * Keeps Bitmaps in a static Vector shared by every instance. Each constructor call replaces that
 * Vector with an empty one, and setPhotos swaps in the caller's Vector for all instances. Index
 * access follows Vector rules and throws for an out-of-range index.
 */
package ie.telrelix.gticket.activity.liveqa.data;

import android.graphics.Bitmap;

import java.util.Vector;

public class LiveQaAllStore {

	private static LiveQaAllStore dataSingleton = null;
	private static Vector Photos;

	/**
	 * Creates the store and resets the shared photo list
	 */
	public LiveQaAllStore() {
		super();
			Photos = new Vector();
	}


	public int getPhotosCount() {
		return Photos.size();
	}

	public Bitmap getPhoto(int index) {
		return (Bitmap)Photos.elementAt(index);
	}
	public void removePhoto(int index){
		Photos.removeElementAt(index);
	}
	public void setPhotos(Vector Photos) {
		this.Photos = Photos;
	}
	public void addPhoto(Bitmap Photos) {
		this.Photos.addElement(Photos);
	}

    public void clearArray()
    {
        Photos.clear();
    }


}
