package ie.telrelix.clientui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button with an icon, floating over an activity's content. Made with {@link Builder},
 * which adds it to the activity's content frame.
 */
public class FloatingActionButton extends View {

    private static final long ANIMATION_DURATION = 200;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;

    public FloatingActionButton(Context context) {
        super(context);
        setClickable(true);
    }

    public void setColor(int color) {
        buttonPaint.setColor(color);
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        canvas.drawCircle(centreX, centreY, Math.min(centreX, centreY), buttonPaint);

        if (drawable != null) {
            // The icon keeps its proportions and fits in half of the button.
            int box = Math.min(getWidth(), getHeight()) / 2;
            int iconWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : box;
            int iconHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : box;
            float scale = Math.min((float) box / iconWidth, (float) box / iconHeight);
            int width = Math.round(iconWidth * scale);
            int height = Math.round(iconHeight * scale);
            int left = Math.round(centreX - width / 2f);
            int top = Math.round(centreY - height / 2f);
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
        }
    }

    /**
     * Shrinks the button away; it can't be clicked while hidden.
     */
    public void hideFloatingActionButton() {
        setClickable(false);
        animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Brings a hidden button back.
     */
    public void showFloatingActionButton() {
        setVisibility(View.VISIBLE);
        setClickable(true);
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION);
    }

    /**
     * Builds a button and places it on an activity's content.
     */
    public static class Builder {

        private final Activity activity;
        private final float density;
        private Drawable drawable;
        private int color;
        private int size;
        private int gravity;
        private int marginLeft, marginTop, marginRight, marginBottom;

        public Builder(Activity activity) {
            this.activity = activity;
            this.density = activity.getResources().getDisplayMetrics().density;
        }

        public Builder withDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /**
         * @param color the button's colour, as an ARGB int
         */
        public Builder withButtonColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * @param size the button's width and height, in dp
         */
        public Builder withButtonSize(int size) {
            this.size = Math.round(size * density);
            return this;
        }

        /**
         * @param gravity where the button sits on the content, e.g. Gravity.TOP | Gravity.RIGHT
         */
        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Margins from the content's edges, in dp.
         */
        public Builder withMargins(int left, int top, int right, int bottom) {
            this.marginLeft = Math.round(left * density);
            this.marginTop = Math.round(top * density);
            this.marginRight = Math.round(right * density);
            this.marginBottom = Math.round(bottom * density);
            return this;
        }

        /**
         * @return the button, already added to the activity's content
         */
        public FloatingActionButton create() {
            FloatingActionButton button = new FloatingActionButton(activity);
            button.setColor(color);
            button.setDrawable(drawable);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            root.addView(button, params);
            return button;
        }
    }
}
