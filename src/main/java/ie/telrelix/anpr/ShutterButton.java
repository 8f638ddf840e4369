package ie.telrelix.anpr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shutter button of the ANPR screens: the same widget as
 * {@link ie.telrelix.clientui.widgets.ShutterButton}, with a listener that is told of this type.
 */
public class ShutterButton extends ie.telrelix.clientui.widgets.ShutterButton {

    /**
     * Told when an ANPR shutter button is clicked.
     */
    public interface OnShutterButtonListener extends ie.telrelix.clientui.widgets.ShutterButton.OnShutterButtonListener {
        void onShutterButtonClick(ShutterButton button);

        @Override
        default void onShutterButtonClick(ie.telrelix.clientui.widgets.ShutterButton button) {
            onShutterButtonClick((ShutterButton) button);
        }
    }

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
