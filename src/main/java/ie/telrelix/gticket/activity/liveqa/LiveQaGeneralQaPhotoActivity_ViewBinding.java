/*
 * Connects LiveQaGeneralQaPhotoActivity to its layout. It finds the preview surface and thumbnail
 * carousel by id and stores them in the activity's fields. It also routes the Back and Next
 * buttons to onGoBackButtonClick and onGoNextButtonClick. The button views are kept so unbind can
 * detach their listeners and drop the references, and unbind must run at most once.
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

public class LiveQaGeneralQaPhotoActivity_ViewBinding implements Unbinder {
  private LiveQaGeneralQaPhotoActivity target;

  /**
   * Back button, kept only so unbind can remove its listener.
   */
  private View view7f090063;

  private View view7f090064;

  @UiThread
  public LiveQaGeneralQaPhotoActivity_ViewBinding(LiveQaGeneralQaPhotoActivity target) {
    // Searches the whole window, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveQaGeneralQaPhotoActivity_ViewBinding(final LiveQaGeneralQaPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    target.surfacePreview = Utils.findRequiredViewAsType(source, R.id.previewLiveQaTakePhotos, "field 'surfacePreview'", SurfaceView.class);
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carouselLiveQaTakePhotos, "field 'carousel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonLiveQaTakePhotosBack, "method 'onGoBackButtonClick'");
    view7f090063 = view;
    // Debouncing drops repeat taps that arrive before the previous click is handled, so a double
    // tap does not finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLiveQaTakePhotosNext, "method 'onGoNextButtonClick'");
    view7f090064 = view;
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
    LiveQaGeneralQaPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfacePreview = null;
    target.carousel = null;

    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
  }
}
