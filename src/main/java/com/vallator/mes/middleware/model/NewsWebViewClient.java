/*
 * Extends the bridge's web view client so that page start, first visible commit and page finish
 * reach the hosting screen. Each callback first runs the base client's handling, then looks up the
 * WebView's context. When that context is a BaseWebViewActivity, the callback forwards the same
 * arguments to the activity's matching method. A WebView hosted by anything else gets only the
 * base handling.
 */
package com.vallator.mes.middleware.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.vallator.common.view.base.activity.BaseWebViewActivity;
import com.vallator.common.view.view.js.BaseBridgeWebViewClient;
import com.vallator.common.view.view.js.BridgeWebView;

/**
 * The web screen's client: the bridge's routing, plus the page events passed on to the
 * BaseWebViewActivity that shows the page.
 */
public class NewsWebViewClient extends BaseBridgeWebViewClient {

    public NewsWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    private static BaseWebViewActivity host(WebView view) {
        Context context = view.getContext();
        // Returns null when the view's context is not itself a BaseWebViewActivity, for example
        // when the activity is wrapped in another context.
        return context instanceof BaseWebViewActivity ? (BaseWebViewActivity) context : null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (host(view) != null) {
            host(view).onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        if (host(view) != null) {
            host(view).onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (host(view) != null) {
            host(view).onPageFinished(view, url);
        }
    }
}
