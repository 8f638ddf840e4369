/*
 * Connects ListOfVehiclesFoundActivity to its layout. The constructor finds the two title views,
 * the list, the progress bar and the add-new button, assigns them to the activity's fields, and
 * routes list item clicks and button clicks to the activity's handlers. The list and button are
 * also kept here so unbind can remove their listeners. unbind then nulls every field it set and
 * throws if called a second time.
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

public class ListOfVehiclesFoundActivity_ViewBinding implements Unbinder {
  private ListOfVehiclesFoundActivity target;

  /**
   * Held only so unbind can detach the item-click listener from the list.
   */
  private View view2131296833;

  private View view2131296330;

  @UiThread
  public ListOfVehiclesFoundActivity_ViewBinding(ListOfVehiclesFoundActivity target) {
    // The window decor view is used as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfVehiclesFoundActivity_ViewBinding(final ListOfVehiclesFoundActivity target,
      View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_list_of_found_assets_title, "field 'textTitle'", TextView.class);
    target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_list_of_found_assets_top_info, "field 'textTopInfo'", TextView.class);
    // The text names the field and handler, and appears in the exception thrown when the id is
    // missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.listview_list_of_found_assets, "field 'scrollListView' and method 'onVehicleListItemClick'");
    target.scrollListView = Utils.castView(view, R.id.listview_list_of_found_assets, "field 'scrollListView'", FastScrollListView.class);
    view2131296833 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onVehicleListItemClick(position);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_of_found_vehicles, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.buttonAddNewVehicle, "field 'addNewButton' and method 'addNewVehicleButtonClick'");
    target.addNewButton = Utils.castView(view, R.id.buttonAddNewVehicle, "field 'addNewButton'", Button.class);
    view2131296330 = view;
    // The debouncing listener drops repeat taps that arrive before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewVehicleButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfVehiclesFoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTopInfo = null;
    target.scrollListView = null;
    target.progressBar = null;
    target.addNewButton = null;

    ((AdapterView<?>) view2131296833).setOnItemClickListener(null);
    // Detaching the listeners releases their captured reference to the activity.
    view2131296833 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
