package com.vallator.mes.middleware.controller;

import android.content.Context;
import android.webkit.URLUtil;

import com.vallator.common.view.base.controller.BaseDataController;
import com.vallator.mes.middleware.util.DownloadUtil;

/**
 * Downloads the files a web page offers through Android's DownloadManager.
 */
public class DownloadController extends BaseDataController {

    public DownloadController(Context context) {
        super(context);
    }

    /**
     * The file name comes from the server's Content-Disposition, else from the address.
     */
    public void downloadBySystem(String url, String contentDisposition, String mimeType) {
        DownloadUtil.enqueue(context, url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType);
    }
}
