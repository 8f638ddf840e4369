package ie.telrelix.clientlib.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, scaling and compressing of photos and other images.
 */
public class BitmapHelper {

	private BitmapHelper() {
	}

	/**
	 * Decodes image bytes (JPEG, PNG, ...); null for null or undecodable data.
	 */
	public static Bitmap convertToBitmap(byte[] data) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Decodes Base64 image text (as the logo is stored); null for null or undecodable data.
	 */
	public static Bitmap convertBase64StringToImage(String base64) {
		if (base64 == null) {
			return null;
		}
		return convertToBitmap(Base64.decode(base64, Base64.DEFAULT));
	}

	/**
	 * The image as lossless PNG bytes.
	 */
	public static byte[] convertImageToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * The image as JPEG bytes of the given quality (0 to 100).
	 */
	public static byte[] convertToByteArray(Bitmap bitmap, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		return stream.toByteArray();
	}

	/**
	 * Decodes an image file, keeping one pixel in sampleSize each way (2 gives a quarter of the
	 * pixels); null when the file cannot be decoded.
	 */
	public static Bitmap getBitmapFromLocalPath(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes an image file to fit within width x height (aspect ratio kept, never enlarged) and
	 * turns it upright as its EXIF orientation says. Null when the file cannot be decoded.
	 */
	public static Bitmap scaleAndRotateImage(String path, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}

		int rotation = exifRotation(path);
		// The target box is compared with the image as it will stand after rotation.
		boolean sideways = rotation == 90 || rotation == 270;
		int imageWidth = sideways ? bounds.outHeight : bounds.outWidth;
		int imageHeight = sideways ? bounds.outWidth : bounds.outHeight;

		// Decode at the largest power-of-two reduction that still covers the target box
		int sampleSize = 1;
		while (imageWidth / (sampleSize * 2) >= width && imageHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		Bitmap bitmap = getBitmapFromLocalPath(path, sampleSize);
		if (bitmap == null) {
			return null;
		}

		float scale = Math.min(1f, Math.min((float) width / (imageWidth / sampleSize),
				(float) height / (imageHeight / sampleSize)));
		if (scale == 1f && rotation == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Degrees clockwise that the image at path must be turned to stand upright; 0 when unknown.
	 */
	private static int exifRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Writes the image as a JPEG of the given quality (0 to 100) to file, replacing it.
	 */
	public static void saveCompressedImage(Bitmap bitmap, File file, int quality) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				throw new IOException("Could not compress image to " + file);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the image as a JPEG to the file filename in the folder path.
	 */
	public static void saveCompressedImage(Bitmap bitmap, String path, String filename, int quality) throws IOException {
		saveCompressedImage(bitmap, new File(path, filename), quality);
	}

	/**
	 * Reads the image file at sourcePath, scales and turns it as scaleAndRotateImage does, and
	 * writes it as a JPEG to targetPath.
	 */
	public static void saveScaledCompressedImage(String sourcePath, String targetPath, int width, int height, int quality)
			throws IOException {
		Bitmap bitmap = scaleAndRotateImage(sourcePath, width, height);
		if (bitmap == null) {
			throw new IOException("Could not decode image " + sourcePath);
		}
		saveCompressedImage(bitmap, new File(targetPath), quality);
	}
}
