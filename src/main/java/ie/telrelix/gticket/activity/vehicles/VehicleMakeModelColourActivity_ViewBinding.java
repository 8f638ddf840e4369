/*
 * Connects the activity's title and list fields to the views with those ids and sends list item
 * clicks to onVehicleListItemClicked with the tapped position. The one-argument constructor
 * searches the window's decor view. unbind clears both fields and the listener and may run only
 * once.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.FastScrollListView;

public class VehicleMakeModelColourActivity_ViewBinding implements Unbinder {
    private VehicleMakeModelColourActivity target;

    /**
     * Holds the list view so that unbind can still remove its click listener after the target's
     * field has been cleared.
     */
    private View view2131296937;

    @UiThread
    public VehicleMakeModelColourActivity_ViewBinding(VehicleMakeModelColourActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VehicleMakeModelColourActivity_ViewBinding(final VehicleMakeModelColourActivity target, View source) {
        this.target = target;

        View view;
        target.activityTitle = Utils.findRequiredViewAsType(source, R.id.vehicle_details_selection_title, "field 'activityTitle'", TextView.class);
        // The list view is looked up once and serves both the scrollList field and the click
        // listener; the text names both uses in the error raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.scroll_vehicle_details_selection, "field 'scrollList' and method 'onVehicleListItemClicked'");
        target.scrollList = Utils.castView(view, R.id.scroll_vehicle_details_selection, "field 'scrollList'", FastScrollListView.class);
        view2131296937 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is forwarded; the parent, row view and row id are dropped.
                target.onVehicleListItemClicked(p2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VehicleMakeModelColourActivity target = this.target;
        // A second call fails here, because the first call nulled the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityTitle = null;
        target.scrollList = null;

        ((AdapterView<?>) view2131296937).setOnItemClickListener(null);
        view2131296937 = null;
    }
}
