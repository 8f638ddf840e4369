package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ie.telrelix.clientui.graphics.FontsHelper;

/**
 * An extension of {@link android.widget.TextView} to control the font used for the text.
 * The font is loaded through {@link ie.telrelix.clientui.graphics.FontsHelper}
 * and is Roboto Regular TTF.
 *
 */
public class PrettyTextView extends AppCompatTextView {
	
	public PrettyTextView(Context context) {
		super(context);
		
		// Skipped in the layout editor preview, so the font is only loaded when running on a
		// device.
		if (!this.isInEditMode()) {
			init();
		}
	}
	
	public PrettyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (!this.isInEditMode()) {
			init();
		}
	}
	
	public PrettyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			init();
		}
	}
	
	@Override 
	public void setTypeface(Typeface tf) { 
		super.setTypeface(tf); 
	} 
	
	private void init() {
		final Context context = getContext();
		
		// Runs after the super constructor, so this font replaces any typeface applied from XML
		// attributes.
		Typeface tf = FontsHelper.loadFont(context, "roboto_regular.ttf");

        setTypeface(tf);
	}
}
