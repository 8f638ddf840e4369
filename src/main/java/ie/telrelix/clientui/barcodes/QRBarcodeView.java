package ie.telrelix.clientui.barcodes;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import ie.telrelix.clientui.camera.CameraManager;

import java.io.IOException;

/**
 * Shows the camera preview and looks for a QR code in every preview frame. Each frame gives its
 * listener either the code read or a "not found"; a camera that can't be opened is reported once
 * when the view's surface appears.
 */
public class QRBarcodeView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Told of what the view reads.
     */
    public interface OnQRCodeReadListener {

        /**
         * @param text the text of the QR code
         * @param points where the code's finder patterns lie in the preview frame
         */
        void onQRCodeRead(String text, PointF[] points);

        /**
         * A preview frame held no readable QR code.
         */
        void QRCodeNotFound();

        /**
         * The camera could not be opened.
         */
        void cameraNotFound();
    }

    private final QRCodeReader reader = new QRCodeReader();
    private CameraManager cameraManager;
    private OnQRCodeReadListener listener;

    public QRBarcodeView(Context context) {
        super(context);
        init();
    }

    public QRBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        cameraManager = new CameraManager(getContext());
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            cameraManager.closeDriver();
            if (listener != null) {
                listener.cameraNotFound();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        cameraManager.stopPreview();
        cameraManager.setPreviewCallback(this);
        cameraManager.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener == null) {
            return;
        }

        Point size = cameraManager.getPreviewSize();
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, size.x, size.y, 0, 0, size.x, size.y, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        Result result;
        try {
            result = reader.decode(bitmap);
        } catch (ReaderException e) {
            listener.QRCodeNotFound();
            return;
        } finally {
            reader.reset();
        }

        ResultPoint[] resultPoints = result.getResultPoints();
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
        }
        listener.onQRCodeRead(result.getText(), points);
    }
}
