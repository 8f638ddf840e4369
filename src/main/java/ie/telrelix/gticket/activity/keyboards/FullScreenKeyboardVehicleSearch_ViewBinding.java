/*
 * Binds the title and top-info views of FullScreenKeyboardVehicleSearch by id and clears them
 * again on unbind. The one-argument constructor looks the views up under the activity window's
 * decor view.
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

public class FullScreenKeyboardVehicleSearch_ViewBinding implements Unbinder {
	private FullScreenKeyboardVehicleSearch target;

	@UiThread
	public FullScreenKeyboardVehicleSearch_ViewBinding(FullScreenKeyboardVehicleSearch target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FullScreenKeyboardVehicleSearch_ViewBinding(FullScreenKeyboardVehicleSearch target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent from the layout or has another view
		// type, naming the field in the message.
		target.textSearchBy = Utils.findRequiredViewAsType(source, R.id.text_keyboard_search_title,
			"field 'textSearchBy'", PrettyTextView.class);
		target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_keyboard_search_top_info,
			"field 'textTopInfo'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FullScreenKeyboardVehicleSearch target = this.target;
		// target is cleared before the fields are nulled, so a second unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textSearchBy = null;
		target.textTopInfo = null;
	}
}
