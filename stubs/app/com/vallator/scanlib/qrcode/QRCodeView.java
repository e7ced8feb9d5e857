/*
 * Stand-in for the maker's scanner library view (com.vallator.scanlib), which cannot be had. The
 * camera preview is a device, so this view shows nothing and its camera and flashlight calls do
 * nothing; decoding a picture file is real (see ZXingView).
 */
package com.vallator.scanlib.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;

public abstract class QRCodeView extends View {

    /**
     * Receives what the scanner finds.
     */
    public interface Delegate {
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /**
         * result is null when nothing could be decoded.
         */
        void onScanQRCodeSuccess(String result, BarcodeFormat format);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
    }

    public void startSpotAndShowRect() {
    }

    public void stopCamera() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        delegate = null;
    }
}
