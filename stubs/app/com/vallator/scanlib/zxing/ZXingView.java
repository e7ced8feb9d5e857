/*
 * Stand-in for the maker's scanner library view (com.vallator.scanlib), which cannot be had. The
 * camera preview is a plain stand-in (see QRCodeView); decodeQRCode decodes a picture file for
 * real with ZXing core.
 */
package com.vallator.scanlib.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vallator.scanlib.qrcode.QRCodeView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the picture at path off the main thread and reports onScanQRCodeSuccess on the main
     * thread, with the text and format, or null and null when the file holds no readable code.
     */
    public void decodeQRCode(String path) {
        Maybe.fromCallable(() -> decode(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> report(result.getText(), result.getBarcodeFormat()),
                        error -> report(null, null),
                        () -> report(null, null));
    }

    private void report(String text, BarcodeFormat format) {
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(text, format);
        }
    }

    /**
     * Returns null when the file is no picture or holds no code; throws when it cannot be read.
     */
    private static Result decode(String path) throws IOException {
        Bitmap bitmap = null;
        if (path != null) {
            // A buffered stream, not decodeFile, so the decoder reads bytes, not a file descriptor.
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(binaryBitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
