/*
 * Classifies flings for an Android GestureDetector. A fling counts as a swipe when its
 * start-to-end distance on one axis is over 120 pixels and the speed on that axis is over 200, and
 * such flings are reported as handled. Directions are tested in order: right to left, left to
 * right, bottom to top, then top to bottom.
 */
package ie.telrelix.clientlib.gestures;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {	
	
	private int SWIPE_MAX_OFF_PATH = 250;	
	
	// minimum velocity to fire event
	private int SWIPE_THRESHOLD_VELOCITY = 200; 	 
    private static final String DEBUG_TAG = "Gestures";
	// minimum distance to consider a swipe event
	private static int SWIPE_MIN_DISTANCE = 120;
	private float downY;
	private float downX;
	private float upX;
	private float upY;
	
	/**
	 * Returning true marks the down event as consumed, so a touch listener that returns the
	 * detector's result keeps getting the rest of the gesture, including the fling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				
		
		// the motion events may be null
		if (e1 == null || e2 == null) {
			return false;
		}
		String direction = "";
		
		//determine direction
    	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    		// Example: a fling from x=300 to x=100 at velocityX -500 covers 200 > 120 pixels at
    		// speed 500 > 200, so this branch takes it. Because horizontal tests run first, a
    		// diagonal fling that passes on both axes counts as horizontal.
    		direction += "//From Right to Left";
    		
    		return true;
    	}        		
        else if (e2.getX()- e1.getX()  > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        	direction += "//From Left to Right";
    		
        	return true;
        }
        else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
        	direction += "//From Bottom to Top";
            
    		return true;
        }
        else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
        	direction += " //From Top to Bottom";
    		
        	return true;
        }
        else  {
        	Log.d(DEBUG_TAG, direction);
        	
        }
   
        
        // Reached only when no direction passed both the distance and the speed test, so the
        // parent's default result applies.
        return super.onFling(e1, e2, velocityX, velocityY);
	}		
}
