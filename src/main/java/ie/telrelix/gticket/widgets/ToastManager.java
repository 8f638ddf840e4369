/*
 * Builds custom toasts centered on screen, inflated from one of three layouts (orange for plain
 * messages and warnings, red for errors, green for success), with the message put into the
 * layout's toastMessage view. Every overload ends in createToast or showToast2. Both first cancel
 * whatever toast the shared static currentToast holds, so a new message replaces the previous one
 * instead of queueing behind it. The new toast is then stored back in currentToast, and touching
 * its text cancels it. showToast shows the toast at once, while showToast2 and createToast only
 * return it and leave the call to show() to the caller.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ie.telrelix.gticket.R;

public class ToastManager
{
	/**
	 * Displays the toast
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message)
	{
		showToast(context, message, Toast.LENGTH_LONG, R.layout.toast_large_orange);
	}
	
	public static Toast showToast2(Context context, String message)
	{
		return showToast2(context, message, Toast.LENGTH_LONG, R.layout.toast_large_orange);
	}
	
	public static void showToast(Context context, String message, int duration)
	{
		showToast(context, message, duration, R.layout.toast_large_orange);
	}
	
	/**
	 * Warnings use the same orange layout as plain messages, so on screen they look the same as
	 * showToast.
	 */
	public static void showWarning(Context context, String message, int duration)
	{
		showToast(context, message, duration);
	}
	
	public static void showWarning(Context context, String message)
	{
		showToast(context, message, Toast.LENGTH_LONG);
	}
	
	public static void showError(Context context, String message)
	{
		showToast(context, message, Toast.LENGTH_LONG, R.layout.toast_large_red);
	} 
	
	public static void showError(Context context, String message, int duration)
	{
		showToast(context, message,duration, R.layout.toast_large_red);
	}
	
	public static void showSuccess(Context context, String message)
	{
		showToast(context, message, Toast.LENGTH_LONG, R.layout.toast_large_green);
	}

	/**
	 * Holds the most recently built toast and is shared by every caller. Each touch listener reads
	 * it at touch time, so a listener always cancels the newest toast, not the one it was attached
	 * to.
	 */
	public static Toast currentToast;

	/**
	 * Delegates building to createToast, so any earlier toast is cancelled before this one is
	 * shown.
	 */
	public static void showToast(Context context, String message,
			int duration, int toastId)
	{
		Toast toast = createToast(context, message, duration, toastId);
		toast.show();
	}
	
	public static Toast createToast(Context context, String message)
	{
		return createToast(context, message, Toast.LENGTH_LONG, R.layout.toast_large_orange);
	}
	
	public static Toast showToast2(Context context, String message,
			int duration, int toastId)
	{
		if (currentToast != null) {  // There is a toast visible
	          currentToast.cancel();    //  Make sure to cancel it
	       }
		  
		// The layout is inflated with no parent, so its root view becomes the toast's whole view.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View layout = mInflater.inflate(toastId, null);
		
		currentToast = new Toast(context);
		
		currentToast.setDuration(duration);
		
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		
		currentToast.setView(layout);
		
		// Each layout passed as toastId must contain a TextView with id toastMessage, because the
		// message is written there.
		TextView textView =(TextView) layout.findViewById(R.id.toastMessage);
		
		textView.setText(message);
		
		if(layout != null)
		{
			textView.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Returning true consumes the touch once the toast is cancelled. When no toast
					// is recorded, false lets the event pass on.
					if(currentToast != null)
					{
						currentToast.cancel();
						return true;
					}
					return false;
				}
				
			});
		}
		return currentToast;
		
	}
	
	public static Toast createToast(Context context, String message,
			int duration, int toastId)
	{
		if (currentToast != null) {  // There is a toast visible
	          currentToast.cancel();    //  Make sure to cancel it
	       }
		  
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View layout = mInflater.inflate(toastId, null);
		
		currentToast = new Toast(context);
		
		currentToast.setDuration(duration);
		
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		
		currentToast.setView(layout);
		
		TextView textView =(TextView) layout.findViewById(R.id.toastMessage);
		
		textView.setText(message);
		
		if(layout != null)
		{
			textView.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(currentToast != null)
					{
						currentToast.cancel();
						return true;
					}
					return false;
				}
				
			});
		}
		return currentToast;
		
	}
}
