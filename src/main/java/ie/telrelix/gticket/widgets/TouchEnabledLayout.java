/*
 * Turns horizontal drags across this frame layout into swipe calls on its context. The context
 * must implement SwipeDetection, or the cast in init fails with a ClassCastException.
 * onInterceptTouchEvent records where a gesture starts and takes the event stream from the
 * children once the finger moves far enough sideways. onTouchEvent then compares the lift-off
 * point with that start point and calls swipeRight or swipeLeft. The start point is set only in
 * onInterceptTouchEvent, so onTouchEvent measures against the last down event seen there.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import ie.telrelix.clientlib.gestures.SwipeDetection;

/**
 * A {@link FrameLayout} that detects horizontal swipes and reports them
 * to the hosting {@link SwipeDetection}.
 * 
 *
 */
public class TouchEnabledLayout extends FrameLayout 
{
	private static final String TAG = TouchEnabledLayout.class.getSimpleName();
	/**
	 * These are defaults that init replaces with the device's scaled ViewConfiguration values.
	 * They are static, so every instance shares whatever was set last.
	 */
	private static int SWIPE_MIN_DISTANCE = 120;
	private static int SWIPE_THRESHOLD_VELOCITY = 200;
	private static int SWIPE_MAX_OFF_PATH = 250;
	private float downX, downY, upX, upY;
	private SwipeDetection activity;
	
	public TouchEnabledLayout(Context context)
	{
		super(context);
		if(!isInEditMode())
		{
			init(context);
		}
	}

	public TouchEnabledLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(!isInEditMode())
		{
			init(context);
		}
	}

	public TouchEnabledLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if(!isInEditMode())
		{
			init(context);
		}
	}
	
	private void init(Context context)
	{
		this.activity = (SwipeDetection) context;
		final ViewConfiguration vc = ViewConfiguration.get(context);
		SWIPE_MIN_DISTANCE = vc.getScaledPagingTouchSlop();
		SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity();
		SWIPE_MAX_OFF_PATH = vc.getScaledTouchSlop();
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		// Masking strips the pointer index bits so the action can be compared with the plain
		// constants.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			return false;
		case MotionEvent.ACTION_MOVE:
			float movX = ev.getX();
			float movY = ev.getY();
			// Only horizontal distance counts. With a paging slop of 32 pixels, a sideways move of
			// 40 returns true and takes the gesture from the children; vertical motion never does.
			int xDiff = (int) Math.abs(movX - downX);
			if(xDiff > SWIPE_MIN_DISTANCE)
			{
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			// Claiming the down event makes the framework deliver the rest of the gesture here,
			// including the up event.
			return true;
		}
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();

			// A positive deltaX means the finger moved left. For example, down at 300 and up at
			// 100 gives 200, which is a left swipe once it exceeds the minimum distance.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// horizontal swipe detection
			if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE)
			{
				// left or right
				if (deltaX < 0)
				{
					activity.swipeRight(this);
					return true;
				}
				if (deltaX > 0)
				{
					Log.i(TAG, "RightToLeftSwipe!");
					activity.swipeLeft(this);

					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	
}
