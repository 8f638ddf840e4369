package ie.telrelix.clientlib.gestures;

import android.view.View;

/**
 * Receives the horizontal swipes that {@link SwipeDetector} recognises on a view.
 */
public interface SwipeDetection {

	/**
	 * The finger moved from right to left over the view.
	 */
	void swipeLeft(View view);

	/**
	 * The finger moved from left to right over the view.
	 */
	void swipeRight(View view);
}
