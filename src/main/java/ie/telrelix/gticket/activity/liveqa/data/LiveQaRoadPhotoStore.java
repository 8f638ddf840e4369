/*
 * Road photos live in a static Vector common to every instance. Creating an instance discards the
 * current list for a new empty one, and setPhotos installs the given Vector for all holders.
 * Indexes must lie in 0 to count minus 1, or Vector throws.
 */
package ie.telrelix.gticket.activity.liveqa.data;

import android.graphics.Bitmap;

import java.util.Vector;

public class LiveQaRoadPhotoStore {

	private static LiveQaRoadPhotoStore dataSingleton = null;
	private static Vector RoadPhotos;

	/**
	 * Creates the store and resets the shared photo list
	 */
	public LiveQaRoadPhotoStore() {
		super();
			RoadPhotos = new Vector();
	}


	public int getPhotosCount() {
		return RoadPhotos.size();
	}

	public Bitmap getPhoto(int index) {
		return (Bitmap)RoadPhotos.elementAt(index);
	}
	public void removePhoto(int index){
		RoadPhotos.removeElementAt(index);
	}
	public void setPhotos(Vector RoadPhotos) {
		this.RoadPhotos = RoadPhotos;
	}
	public void addPhoto(Bitmap Photos) {
		this.RoadPhotos.addElement(Photos);
	}

	public void clearArray()
    {
        RoadPhotos.clear();
    }


}
