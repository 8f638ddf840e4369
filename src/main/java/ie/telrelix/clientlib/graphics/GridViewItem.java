package ie.telrelix.clientlib.graphics;

import android.graphics.Bitmap;

/**
 * One cell of an image grid: a picture and its title.
 */
public class GridViewItem {

	private final Bitmap image;
	private final String title;

	public GridViewItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
