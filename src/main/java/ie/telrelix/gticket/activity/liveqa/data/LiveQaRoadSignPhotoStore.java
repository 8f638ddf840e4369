/*
 * Holds Bitmaps in a static Vector, so every instance reads and changes the same list. The
 * constructor always starts a new empty list, dropping earlier photos, and setPhotos makes the
 * passed Vector the shared one. getPhoto and removePhoto throw when the index is outside the list.
 */
package ie.telrelix.gticket.activity.liveqa.data;

import android.graphics.Bitmap;

import java.util.Vector;

public class LiveQaRoadSignPhotoStore {

	private static LiveQaRoadSignPhotoStore dataSingleton = null;
	private static Vector QAPhotos;

	/**
	 * Creates the store and resets the shared photo list
	 */
	public LiveQaRoadSignPhotoStore() {
		super();
			QAPhotos = new Vector();
	}


	public int getPhotosCount() {
		return QAPhotos.size();
	}

	public Bitmap getPhoto(int index) {
		return (Bitmap) QAPhotos.elementAt(index);
	}
	public void removePhoto(int index){
		QAPhotos.removeElementAt(index);
	}
	public void setPhotos(Vector QAPhotos) {
		this.QAPhotos = QAPhotos;
	}
	public void addPhoto(Bitmap QAPhotos) {
		this.QAPhotos.addElement(QAPhotos);
	}

    public void clearArray()
    {
        QAPhotos.clear();
    }


}
