package ie.telrelix.clientui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A camera shutter button. A click, by touch or by {@link #performClick()}, is reported to its
 * {@link OnShutterButtonListener}.
 */
public class ShutterButton extends ImageView {

    /**
     * Told when the shutter button is clicked.
     */
    public interface OnShutterButtonListener {
        void onShutterButtonClick(ShutterButton button);
    }

    private OnShutterButtonListener listener;

    public ShutterButton(Context context) {
        super(context);
        setClickable(true);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null) {
            listener.onShutterButtonClick(this);
        }
        return result;
    }
}
