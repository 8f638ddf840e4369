/*
 * Binds the title and top-info views of FullScreenKeyboardWristBandSearch by id and clears them
 * again on unbind. The one-argument constructor searches under the activity window's decor view.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.PrettyTextView;

public class FullScreenKeyboardWristBandSearch_ViewBinding implements Unbinder {
	private FullScreenKeyboardWristBandSearch target;

	@UiThread
	public FullScreenKeyboardWristBandSearch_ViewBinding(FullScreenKeyboardWristBandSearch target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FullScreenKeyboardWristBandSearch_ViewBinding(FullScreenKeyboardWristBandSearch target, View source) {
		this.target = target;

		// Throws if the id is missing from the layout or the view is not of the given type, naming
		// the field in the message.
		target.textSearchBy = Utils.findRequiredViewAsType(source, R.id.text_keyboard_search_title,
			"field 'textSearchBy'", PrettyTextView.class);
		target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_keyboard_search_top_info,
			"field 'textTopInfo'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FullScreenKeyboardWristBandSearch target = this.target;
		// target is nulled before the fields, so calling unbind twice fails on this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textSearchBy = null;
		target.textTopInfo = null;
	}
}
