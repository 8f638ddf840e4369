/*
 * Drives QRBarcodeView under Robolectric much as the camera would. setUp attaches a listener that
 * records each callback as text in events. openBackCamera registers a shadow back camera and runs
 * the surface callbacks. Each test then feeds a synthetic NV21 frame to onPreviewFrame and
 * compares the recorded events. The camera info added to ShadowCamera is static, so tearDown
 * clears it before the next test.
 */
package ie.telrelix.clientui.barcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.PointF;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRBarcodeViewTest {

    // The preview size Robolectric's camera reports.
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private final List<String> events = new ArrayList<>();
    private QRBarcodeView view;

    @Before
    public void setUp() {
        view = new QRBarcodeView(RuntimeEnvironment.getApplication());
        view.setOnQRCodeReadListener(new QRBarcodeView.OnQRCodeReadListener() {
            @Override
            public void onQRCodeRead(String text, PointF[] points) {
                events.add("read:" + text);
            }

            @Override
            public void QRCodeNotFound() {
                events.add("not found");
            }

            @Override
            public void cameraNotFound() {
                events.add("no camera");
            }
        });
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    private void openBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Runs the surface callbacks as the system would once the holder's surface exists; the
        // frames built below assume a WIDTH by HEIGHT preview.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, WIDTH, HEIGHT);
    }

    /** An NV21 frame: a white luminance plane with the code drawn in it, then grey chroma. */
    private static byte[] nv21Frame(String qrText) throws Exception {
        // NV21 has a full-size luminance plane followed by interleaved chroma at a quarter of the
        // resolution, so 640 × 480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        if (qrText != null) {
            BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
            // Centres the code: for a 300 × 300 matrix, left = (640 − 300) / 2 = 170 and top =
            // (480 − 300) / 2 = 90.
            int left = (WIDTH - matrix.getWidth()) / 2;
            int top = (HEIGHT - matrix.getHeight()) / 2;
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    if (matrix.get(x, y)) {
                        // Writes only luminance bytes, as a row-major index into the first plane;
                        // dark modules become 0 on the white 255 background.
                        frame[(top + y) * WIDTH + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void aPreviewFrameHoldingAQRCodeIsRead() throws Exception {
        openBackCamera();

        // The text holds a newline, so the decoded text must come back whole; the camera argument
        // is null, so reading the frame must not depend on it.
        view.onPreviewFrame(nv21Frame("PERMIT-4711\nsecond line"), null);

        assertEquals(Arrays.asList("read:PERMIT-4711\nsecond line"), events);
    }

    @Test
    public void aBlankFrameIsReportedAsNotFound() throws Exception {
        openBackCamera();

        view.onPreviewFrame(nv21Frame(null), null);

        assertEquals(Arrays.asList("not found"), events);
    }

    @Test
    public void aDeviceWithoutABackCameraReportsCameraNotFound() {
        // No camera info was added, so creating the surface must report cameraNotFound and leave
        // the preview size unset.
        view.surfaceCreated(view.getHolder());

        assertEquals(Arrays.asList("no camera"), events);
        assertNull(view.getCameraManager().getPreviewSize());
    }
}
