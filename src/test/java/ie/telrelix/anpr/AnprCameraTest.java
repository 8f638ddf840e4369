/*
 * Drives the ANPR camera manager and shutter button under Robolectric. The first test registers a
 * back-facing shadow camera, opens the driver on a surface and pushes preview frames through the
 * shadow camera. Only a frame asked for after the preview starts should reach the handler,
 * carrying its width, its height and the same byte array. The second test checks that a click
 * reaches the shutter listener.
 */
package ie.telrelix.anpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import ie.telrelix.anpr.AnprCamera.CameraManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnprCameraTest {

    /**
     * Message code given to the manager; the test checks that it comes back as the message's what.
     */
    private static final int OCR_DECODE = 42;

    @After
    public void tearDown() {
        // Camera info added through the shadow is static, so it is cleared here and the next test
        // starts without it.
        ShadowCamera.clearCameraInfo();
    }

    private static Camera cameraOf(CameraManager manager) throws Exception {
        // The field is looked up on the clientui CameraManager class, so field.get works only
        // while the ANPR manager is that class or a subclass of it.
        Field field = ie.telrelix.clientui.camera.CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(manager);
    }

    @Test
    public void aRequestedPreviewFrameReachesTheHandlerWithItsSize() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraManager manager = new CameraManager(RuntimeEnvironment.getApplication(), activity);
        manager.openDriver(new SurfaceView(activity).getHolder());

        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a message once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };

        // No frame is asked for while the preview is stopped.
        manager.requestOcrDecodeContinuous(handler, OCR_DECODE);
        // A one-byte frame; had it been delivered, the count checked below would be two instead of
        // one.
        shadowOf(cameraOf(manager)).invokePreviewCallback(new byte[1]);

        manager.startPreview();
        manager.requestOcrDecode(handler, OCR_DECODE);
        // 640 by 480 pixels at 1.5 bytes each, which is 460,800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(cameraOf(manager)).invokePreviewCallback(frame);
        // Runs the messages queued on the main looper, so handleMessage has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        Message message = messages.get(0);
        assertEquals(OCR_DECODE, message.what);
        assertEquals(640, message.arg1);
        assertEquals(480, message.arg2);
        // The handler receives the frame array itself, not a copy.
        assertSame(frame, message.obj);
    }

    @Test
    public void aClickOnTheAnprShutterButtonReachesItsListener() {
        final List<ShutterButton> clicked = new ArrayList<>();
        ShutterButton button = new ShutterButton(RuntimeEnvironment.getApplication());
        button.setOnShutterButtonListener(new ShutterButton.OnShutterButtonListener() {
            @Override
            public void onShutterButtonClick(ShutterButton b) {
                clicked.add(b);
            }
        });

        // The click should call the listener once and pass it the button that was clicked.
        button.performClick();

        assertEquals(1, clicked.size());
        assertSame(button, clicked.get(0));
    }
}
