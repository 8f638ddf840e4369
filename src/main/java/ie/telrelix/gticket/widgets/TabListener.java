package ie.telrelix.gticket.widgets;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Tab Listener for the action bar.
 * 
 * 
 * @param <T>
 *            An extension of {@link Fragment}
 */

public class TabListener<T extends Fragment> implements ActionBar.TabListener {

	/**
	 * Null until the first selection, unless a fragment with this tag already existed when the
	 * listener was built.
	 */
	private Fragment fragment;
	private final Activity activity;
	private final String tag;
	private final Class<T> theClass;
	private final Bundle args;

	public TabListener(Activity activity, String tag, Class<T> theClass) {
		this(activity, tag, theClass, null);
	}

	public TabListener(Activity activity, String tag, Class<T> theClass, Bundle args) {
		this.activity = activity;
		this.tag = tag;
		this.theClass = theClass;
		this.args = args;

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state. If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		fragment = activity.getFragmentManager().findFragmentByTag(tag);
		// A fragment found by tag is kept and reattached in onTabSelected rather than recreated,
		// so args only reach a freshly instantiated fragment.
		if (fragment != null && !fragment.isDetached()) {
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			ft.detach(fragment);
			// Committed separately from the action bar's transactions, since none is available in
			// the constructor.
			ft.commit();
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment == null) {
			// If not, instantiate and add it to the activity
			fragment = Fragment.instantiate(activity, theClass.getName(), args);
			// The tag must match the constructor's lookup so the fragment is found again after the
			// activity is recreated.
			ft.add(android.R.id.content, fragment, tag);
		} else {
			// If it exists, simply attach it in order to show it
			ft.attach(fragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment != null) {
			// Detach the fragment, because another one is being attached
			ft.detach(fragment);
		}
	}

	/**
	 * The shown fragment is left as it is; reselecting only shows a toast.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// User selected the already selected tab.
		Toast.makeText(activity, "Reselected!", Toast.LENGTH_SHORT).show();
	}
}
