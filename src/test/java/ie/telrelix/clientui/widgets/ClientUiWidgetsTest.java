/*
 * Checks three clientui widgets under Robolectric by their visible results: the pixels of a
 * circle-cropped bitmap, whether a locked LockableScrollView takes a touch, and where
 * FloatingActionButton.Builder attaches its button and with what layout parameters.
 */
package ie.telrelix.clientui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ie.telrelix.clientui.images.CircleImageTranformation;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientUiWidgetsTest {

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which the getPixel checks depend
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCircleTransformKeepsTheMiddleAndClearsTheCorners() {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);

        Bitmap circle = new CircleImageTranformation(2).transform(photo);

        // The 120 × 80 photo is cropped to a square of its shorter side, 80, so the centre pixel
        // is (40, 40).
        assertEquals(80, circle.getWidth());
        assertEquals(80, circle.getHeight());
        assertEquals(Color.RED, circle.getPixel(40, 40));
        // The corner (1, 1) is about 55 pixels from the centre (40, 40), outside the circle of
        // radius 40, so it must be transparent.
        assertEquals(Color.TRANSPARENT, circle.getPixel(1, 1));
    }

    @Test
    public void aLockedScrollViewTakesNoTouches() {
        LockableScrollView scrollView = new LockableScrollView(RuntimeEnvironment.getApplication());
        scrollView.setScrollingEnabled(false);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

        // A locked view must refuse the touch both when intercepting it from children and when
        // handling it itself, so neither path can scroll.
        assertFalse(scrollView.onInterceptTouchEvent(down));
        assertFalse(scrollView.onTouchEvent(down));
    }

    @Test
    public void theBuilderPutsTheButtonOnTheActivityContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;

        FloatingActionButton button = new FloatingActionButton.Builder(activity)
                .withDrawable(new ColorDrawable(Color.BLACK))
                .withButtonSize(92)
                .withButtonColor(Color.WHITE)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 10, 8, 0)
                .create();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, button.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Builder sizes are in dp and layout parameters are in pixels, hence the rounding by
        // density; for example, 92 dp at density 1.5 is 138 px.
        assertEquals(Math.round(92 * density), params.width);
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(Math.round(10 * density), params.topMargin);
    }
}
