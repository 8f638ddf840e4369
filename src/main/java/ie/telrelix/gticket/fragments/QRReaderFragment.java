/*
 * Shows a camera-based QR code reader with an animated scanning line and hands the first decoded
 * text to the host activity. The activity must implement OnQRCodeReadSuccessListener. The fragment
 * registers itself as the decoder view's read listener, runs the camera preview between onResume
 * and onPause, and stops it when a code is read or back is pressed.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import ie.telrelix.clientui.barcodes.QRBarcodeView;
import ie.telrelix.gticket.R;

public class QRReaderFragment extends Fragment implements QRBarcodeView.OnQRCodeReadListener {
    private final static String LOG_TAG = QRBarcodeView.class.getSimpleName();
    private OnQRCodeReadSuccessListener listener;
    private QRBarcodeView decoderView;
    private ImageView imageScanningLine;
    private TranslateAnimation mAnimation;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_barcode_reader_qr, container, false);

        decoderView = (QRBarcodeView) rootView.findViewById(R.id.view_barcode_reader_qr);
        decoderView.setOnQRCodeReadListener(this);
        imageScanningLine = (ImageView) rootView.findViewById(R.id.image_barcode_scanner_line);

        // Moves the line vertically from the top of its parent to 90% of the parent's height, with
        // no horizontal movement.
        mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);

        mAnimation.setDuration(1000);
        // A repeat count of -1 repeats without end and reverse mode sends the line back up, so it
        // sweeps down and up every two seconds at constant speed.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        imageScanningLine.setAnimation(mAnimation);

        return rootView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Attaching fails with a message naming the interface if the activity does not
            // implement it.
            listener = (OnQRCodeReadSuccessListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnQRCodeReadSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onQRCodeRead finds no listener and ignores reads.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the camera preview
        decoderView.getCameraManager().startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScanning();
    }

    private void stopScanning() {
        // Stop the camera preview
        decoderView.getCameraManager().stopPreview();
    }

    @Override
    public void QRCodeNotFound() {
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (listener != null) {
            // The preview is stopped before the callback, so scanning has ended by the time the
            // activity acts on the text.
            stopScanning();
            listener.onQRCodeReadSuccess(text);
            //Release the listener once the barcode retrieved
            //This is to prevent multiple reads of the same barcode
            listener = null;
        }
    }

    @Override
    public void cameraNotFound() {
    }

    /**
     * For the host activity to call on back press; it stops the camera preview.
     */
    public void onBackPressed() {
        stopScanning();
    }

    public interface OnQRCodeReadSuccessListener {
        void onQRCodeReadSuccess(String barcode);
    }
}
