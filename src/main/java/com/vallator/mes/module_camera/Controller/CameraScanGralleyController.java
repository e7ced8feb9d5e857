package com.vallator.mes.module_camera.Controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.vallator.common.view.base.controller.BaseViewController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture to scan: opens the system picture picker and hands the picked
 * picture's file path to the listener. The host forwards its onActivityResult here.
 */
public class CameraScanGralleyController extends BaseViewController {

    private static final int REQUEST_GALLERY = 1001;

    private CameraScanResultGralleyListener listener;

    public CameraScanGralleyController(View rootView) {
        super(rootView);
    }

    public void startGralley(CameraScanResultGralleyListener listener) {
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * A picked picture reaches the listener as a file path. It is first copied to a cache file,
     * since a content provider need not expose a path; null when it cannot be read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || listener == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(context.getCacheDir(), "gallery_scan");
        String path = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            path = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.scanResult(path);
    }

    public interface CameraScanResultGralleyListener {
        void scanResult(String result);
    }
}
