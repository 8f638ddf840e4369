package ie.telrelix.clientui.graphics;

import android.graphics.Bitmap;

/**
 * Makes a new image from an image.
 */
public interface ImageTransformation {

    /**
     * @param source the image to transform; it is left as it is
     * @return the transformed image
     */
    Bitmap transform(Bitmap source);
}
