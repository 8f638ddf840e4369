/*
 * Contract for a view that can supply the Android Context it runs in.
 */
package ie.telrelix.gticket.activity.views;

import android.content.Context;

public interface MvpView {
    Context getContext();
}
