package com.vallator.mes.middleware.util;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves files: a web address through Android's DownloadManager, a picture as a PNG file in the
 * app's pictures folder.
 */
public class DownloadUtil {

    public static void downloadFile(Context context, String url) {
        enqueue(context, url, URLUtil.guessFileName(url, null, null), null);
    }

    /**
     * Queues the download into the public downloads folder, with a notification when done.
     */
    public static void enqueue(Context context, String url, String fileName, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        MyToast.showCenter(context, "Downloading " + fileName, 2000);
    }

    /**
     * Writes the picture (an image the page gave as data, not as a web address) to a PNG file.
     */
    public static void downloadBase64File(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            MyToast.showCenter(context, "Saved to " + file.getAbsolutePath(), 2000);
        } catch (IOException e) {
            MyToast.showCenter(context, "Saving failed: " + e.getMessage(), 2000);
        }
    }
}
