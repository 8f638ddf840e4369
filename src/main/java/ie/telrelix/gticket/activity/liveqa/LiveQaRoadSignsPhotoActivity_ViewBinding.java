/*
 * Binds the photo screen's preview surface and thumbnail strip to the activity's fields, routes
 * the Back and Next buttons to its click handlers through debouncing listeners, and clears all of
 * it in unbind. The buttons have no fields of their own in the activity, so they are only kept
 * here for unbinding. Each required lookup fails when the view is missing, naming the field or
 * method in the message.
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

public class LiveQaRoadSignsPhotoActivity_ViewBinding implements Unbinder {
  private LiveQaRoadSignsPhotoActivity target;

  /**
   * Held only so unbind can detach the Back button's listener.
   */
  private View view2131296355;

  /**
   * Held only so unbind can detach the Next button's listener.
   */
  private View view2131296356;

  @UiThread
  public LiveQaRoadSignsPhotoActivity_ViewBinding(LiveQaRoadSignsPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaRoadSignsPhotoActivity_ViewBinding(final LiveQaRoadSignsPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    target.surfacePreview = Utils.findRequiredViewAsType(source, R.id.previewLiveQaTakePhotos, "field 'surfacePreview'", SurfaceView.class);
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carouselLiveQaTakePhotos, "field 'carousel'", LinearLayout.class);
    // Back is looked up only to attach its handler; no activity field keeps it.
    view = Utils.findRequiredView(source, R.id.buttonLiveQaTakePhotosBack, "method 'onGoBackButtonClick'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLiveQaTakePhotosNext, "method 'onGoNextButtonClick'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoNextButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQaRoadSignsPhotoActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfacePreview = null;
    target.carousel = null;

    // Detaching the listeners keeps the buttons from calling back into the activity after unbind.
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
