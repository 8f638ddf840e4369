package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list used for long indexed lists (people, vehicles, wrist bands). Its screens turn fast
 * scrolling on; with a SectionIndexer adapter such as SectionIndexedArrayAdapter the thumb then
 * shows the section of the rows being passed.
 */
public class FastScrollListView extends ListView {

	public FastScrollListView(Context context) {
		super(context);
	}

	public FastScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FastScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
