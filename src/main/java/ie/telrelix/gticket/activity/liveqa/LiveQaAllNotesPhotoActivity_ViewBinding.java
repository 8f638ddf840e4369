/*
 * Connects LiveQaAllNotesPhotoActivity to its layout: it fills the preview and carousel fields and
 * routes the back and next buttons to their handler methods. unbind undoes all of this once.
 */
package ie.telrelix.gticket.activity.liveqa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LiveQaAllNotesPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private LiveQaAllNotesPhotoActivity target;

  /**
   * Both button views are kept so unbind can detach their click listeners.
   */
  private View view2131296355;

  private View view2131296356;

  @UiThread
  public LiveQaAllNotesPhotoActivity_ViewBinding(LiveQaAllNotesPhotoActivity target) {
    // The window's decor view is used as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaAllNotesPhotoActivity_ViewBinding(final LiveQaAllNotesPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the required lookup throw, so layout and
    // fields must match.
    target.surfacePreview = Utils.findRequiredViewAsType(source, R.id.previewLiveQaTakePhotos, "field 'surfacePreview'", SurfaceView.class);
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carouselLiveQaTakePhotos, "field 'carousel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonLiveQaTakePhotosBack, "method 'onGoBackButtonClick'");
    view2131296355 = view;
    // The debouncing listener drops a repeated click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoBackButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLiveQaTakePhotosNext, "method 'onGoNextButtonClick'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoNextButtonClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQaAllNotesPhotoActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfacePreview = null;
    target.carousel = null;

    // Detaching the listeners stops the buttons from keeping a reference to the activity.
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
