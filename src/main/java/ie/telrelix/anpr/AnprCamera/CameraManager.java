package ie.telrelix.anpr.AnprCamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * The camera of the ANPR screens. On request it hands the next preview frame to a handler as
 * Message(what, arg1 = width, arg2 = height, obj = the NV21 frame as byte[]).
 */
public class CameraManager extends ie.telrelix.clientui.camera.CameraManager {

    /**
     * @param context the application context
     * @param activity the screen showing the preview; its display sets the preview's orientation
     */
    public CameraManager(Context context, Activity activity) {
        super(activity);
    }

    /**
     * Sends the next preview frame to the handler under the given message code.
     */
    public void requestOcrDecode(Handler handler, int message) {
        requestPreviewFrame(new FrameCallback(handler, message));
    }

    /**
     * Sends the next preview frame to the handler under the given message code. Continuous
     * scanning calls it again for each frame it wants.
     */
    public void requestOcrDecodeContinuous(Handler handler, int message) {
        requestPreviewFrame(new FrameCallback(handler, message));
    }

    private class FrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int message;

        FrameCallback(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Point size = getPreviewSize();
            handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
        }
    }
}
