/*
 * Connects ListOfVehiclesActivity to its layout. The constructor finds each required view in the
 * source view, casts it into the activity's field and attaches listeners that forward clicks and
 * item clicks to the activity's handler methods. The views that carry listeners are also kept in
 * this object so unbind can detach them. unbind clears every field it set and may run only once;
 * the activity must not use its view fields afterwards.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.FastScrollListView;

public class ListOfVehiclesActivity_ViewBinding implements Unbinder {
  private ListOfVehiclesActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other view fields below
   * serve the same purpose.
   */
  private View view2131296406;

  private View view2131296407;

  private View view2131296834;

  private View view2131296330;

  @UiThread
  public ListOfVehiclesActivity_ViewBinding(ListOfVehiclesActivity target) {
    // Without an explicit source view, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfVehiclesActivity_ViewBinding(final ListOfVehiclesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is missing from the layout or the view
    // has the wrong type, quoting the given text that names the field or method. A layout change
    // therefore fails at bind time rather than later.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_list_of_vehicles_title, "field 'textTitle'", TextView.class);
    target.textTitleLocation = Utils.findRequiredViewAsType(source, R.id.text_list_of_vehicles_title_location, "field 'textTitleLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_list_of_vehicles_extra_action, "field 'buttonExtraAction' and method 'onExtraActionButtonClick'");
    target.buttonExtraAction = Utils.castView(view, R.id.button_list_of_vehicles_extra_action, "field 'buttonExtraAction'", Button.class);
    view2131296406 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onExtraActionButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_list_of_vehicles_show_her_or_all, "field 'buttonShowVehicles' and method 'onShowVehiclesToggleClick'");
    target.buttonShowVehicles = Utils.castView(view, R.id.button_list_of_vehicles_show_her_or_all, "field 'buttonShowVehicles'", Button.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowVehiclesToggleClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.listview_list_of_vehicles, "field 'scrollListView' and method 'onVehicleListItemClick'");
    target.scrollListView = Utils.castView(view, R.id.listview_list_of_vehicles, "field 'scrollListView'", FastScrollListView.class);
    view2131296834 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onVehicleListItemClick(position);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_of_vehicles, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.buttonAddNewVehicle, "field 'addNewButton' and method 'addNewVehicleButtonClick'");
    target.addNewButton = Utils.castView(view, R.id.buttonAddNewVehicle, "field 'addNewButton'", Button.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewVehicleButtonClick();
      }
    });
    // The same two title views also fill headerViews, which the toggle handler animates together.
    target.headerViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.text_list_of_vehicles_title, "field 'headerViews'"), 
        Utils.findRequiredView(source, R.id.text_list_of_vehicles_title_location, "field 'headerViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfVehiclesActivity target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTitleLocation = null;
    target.buttonExtraAction = null;
    target.buttonShowVehicles = null;
    target.scrollListView = null;
    target.progressBar = null;
    target.addNewButton = null;
    target.headerViews = null;

    // The anonymous listeners capture the activity, so clearing them stops these views from
    // keeping it reachable.
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    ((AdapterView<?>) view2131296834).setOnItemClickListener(null);
    view2131296834 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
