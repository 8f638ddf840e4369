// Stand-in for the ANPR SDK's OCR result holder: the plate text, its mean confidence and the
// image it was read from.
package com.talvaren.talvarenANPRsdkPro;

import android.graphics.Bitmap;

public class OcrResult {

	private String text;
	private int meanConfidence;
	private Bitmap bitmap;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getMeanConfidence() {
		return meanConfidence;
	}

	public void setMeanConfidence(int meanConfidence) {
		this.meanConfidence = meanConfidence;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
