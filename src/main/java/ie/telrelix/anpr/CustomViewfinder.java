package ie.telrelix.anpr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import ie.telrelix.anpr.AnprCamera.CameraManager;

/**
 * Laid over the camera preview: shades it outside a plate-shaped frame in the middle, to show
 * where the plate should be held. Nothing is drawn until a camera is given, or while drawing is off.
 */
public class CustomViewfinder extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private CameraManager cameraManager;
    private boolean drawViewfinder = true;

    public CustomViewfinder(Context context) {
        super(context);
    }

    public CustomViewfinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setDrawViewfinder(boolean drawViewfinder) {
        this.drawViewfinder = drawViewfinder;
        invalidate();
    }

    /**
     * Draws the viewfinder again.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null || !drawViewfinder) {
            return;
        }

        // A frame of 4 to 1, like a number plate, 80% of the view's width, in the middle.
        int width = getWidth();
        int height = getHeight();
        int frameWidth = width * 8 / 10;
        int frameHeight = frameWidth / 4;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }
}
