/*
 * A touch listener that compares the down and up positions of a touch and, when the horizontal
 * change exceeds 100 pixels, calls swipeRight or swipeLeft on the given SwipeDetection.
 */
package ie.telrelix.clientlib.gestures;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

	private static final String TAG = "SwipeDetectore";
	  
	  private static final int MIN_DISTANCE = 100;
	  private float downX, downY, upX, upY;
	  private SwipeDetection activity;
	  
	  public SwipeDetector(SwipeDetection activity) {
	    this.activity = activity;
	  }
	  
	  // Implement onTouchListener
	  public boolean onTouch(View v, MotionEvent event) {
	    switch(event.getAction()) {
	    // Returning true here keeps the view sending this listener the later events of the touch,
	    // including ACTION_UP.
	    case MotionEvent.ACTION_DOWN: {
	      downX = event.getX();
	      downY = event.getY();
	      return true;
	    }
	    case MotionEvent.ACTION_UP: {
	      upX = event.getX();
	      upY = event.getY();
	      
	      // Example: down at x=50 and up at x=200 give deltaX -150. Since |-150| > 100 and the
	      // value is negative, swipeRight fires.
	      float deltaX = downX - upX;
	      float deltaY = downY - upY;           
	      
	      // swipe horizontal?
	      if(Math.abs(deltaX) > MIN_DISTANCE){
	        // left or right
	        if(deltaX < 0) { 
	          activity.swipeRight(v);
	          Log.i(TAG, "LeftToRightSwipe!");
	          return true; 	          
	        }
	        if(deltaX > 0) { 
	          activity.swipeLeft(v);          
	          Log.i(TAG, "RightToLeftSwipe!");
	          return true; 
	        }	        
	      }
	      // Short moves and every other action report false.
	      break;
	    }
	    }
	    return false;
	  }
	}
