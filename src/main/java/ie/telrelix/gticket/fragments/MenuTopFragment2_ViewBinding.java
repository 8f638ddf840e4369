/*
 * Binds the two header views of a MenuTopFragment2 into its fields and later clears them. The
 * constructor does the lookups from the given root view, and unbind may be called only once for
 * each binding.
 */
package ie.telrelix.gticket.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.PrettyTextView;

public class MenuTopFragment2_ViewBinding implements Unbinder {
    private MenuTopFragment2 target;

    @UiThread
    public MenuTopFragment2_ViewBinding(MenuTopFragment2 target, View source) {
        this.target = target;

        // Both lookups require a view under the given id that has the named type, otherwise the
        // binding fails while it is being constructed.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title, "field 'textTitle'", PrettyTextView.class);
        target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_menu_top_info, "field 'textTopInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuTopFragment2 target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.textTopInfo = null;
    }
}
