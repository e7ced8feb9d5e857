package com.vallator.common.view.view.js;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes the bridge URLs of a {@link BridgeWebView} to its handlers and hands every other URL to
 * {@link #dealUrl}. When a page finishes loading it gets the page-side bridge script.
 */
public class BaseBridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BaseBridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (BridgeUtil.isBridgeUrl(url)) {
            webView.handleBridgeUrl(url);
            return true;
        }
        return dealUrl(view, url);
    }

    /** Returns true when the URL was handled here instead of being loaded. */
    protected boolean dealUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeUtil.webViewLoadLocalJs(view, BridgeUtil.BRIDGE_JS);
    }
}
