/*
 * Keeps location photos as Bitmaps in a static Vector that every instance shares. Each new
 * instance resets the list to empty, so two instances always see the most recent list, never
 * separate ones. setgetLocationPhotos replaces it with the caller's Vector, and an out-of-range
 * index makes get or remove throw.
 */
package ie.telrelix.gticket.activity.liveqa.data;

import android.graphics.Bitmap;

import java.util.Vector;

public class TdfDataSingleton {

	private static TdfDataSingleton dataSingleton = null;
	private static Vector locationPhotos;

	/**
	 * Creates the store and resets the shared location photo list
	 */
	public TdfDataSingleton() {
		super();
			locationPhotos = new Vector();
	}


	public int getLocationPhotosCount() {
		return locationPhotos.size();
	}

	public Bitmap getLocationPhoto(int index) {
		return (Bitmap)locationPhotos.elementAt(index);
	}
	public void removegetLocationPhoto(int index){
		locationPhotos.removeElementAt(index);
	}
	public void setgetLocationPhotos(Vector locationPhotos) {
		this.locationPhotos = locationPhotos;
	}
	public void addgetLocationPhoto(Bitmap locationPhotos) {
		this.locationPhotos.addElement(locationPhotos);
	}

    public void clearArray()
    {
        locationPhotos.clear();
    }


}
