/*
 * Connects ListOfWristBandFoundActivity's title, info, list and progress bar fields to their
 * layout views, and routes list item clicks to onVehicleListItemClick with the clicked position.
 * The list view is also kept in a field of this class so that unbind can remove the click
 * listener. unbind nulls every bound field and can run once; a second call throws
 * IllegalStateException.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.FastScrollListView;

public class ListOfWristBandFoundActivity_ViewBinding implements Unbinder {
  private ListOfWristBandFoundActivity target;

  private View listOfFoundAssetsView;

  @UiThread
  public ListOfWristBandFoundActivity_ViewBinding(ListOfWristBandFoundActivity target) {
    // The activity's window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfWristBandFoundActivity_ViewBinding(final ListOfWristBandFoundActivity target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_list_of_found_assets_title, "field 'textTitle'", TextView.class);
    target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_list_of_found_assets_top_info, "field 'textTopInfo'", TextView.class);
    // The list view is fetched untyped first because it serves both the scrollListView field and
    // the click listener; castView then checks that it is a FastScrollListView.
    View view = Utils.findRequiredView(source, R.id.listview_list_of_found_assets, "field 'scrollListView' and method 'onVehicleListItemClick'");
    target.scrollListView = Utils.castView(view, R.id.listview_list_of_found_assets, "field 'scrollListView'", FastScrollListView.class);
    listOfFoundAssetsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onVehicleListItemClick(p2);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_of_found_vehicles, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfWristBandFoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a second unbind throws instead of running
    // again.
    this.target = null;

    // The fields are nulled first; then the click listener is removed from the list view saved in
    // the constructor, and that reference is dropped too.
    target.textTitle = null;
    target.textTopInfo = null;
    target.scrollListView = null;
    target.progressBar = null;

    ((AdapterView<?>) listOfFoundAssetsView).setOnItemClickListener(null);
    listOfFoundAssetsView = null;
  }
}
