package com.vallator.common.view.view.js;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vallator.common.view.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call app handlers by name. A page-side call arrives as a bridge URL
 * (see {@link BridgeUtil#BRIDGE_URL}) through {@link BaseBridgeWebViewClient}; the handler's
 * answer goes back by running {@code WebViewJavascriptBridge._callback(id, data)} in the page.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Runs the handler that a bridge URL names, with its data, and answers its callback id. */
    void handleBridgeUrl(String url) {
        Map<String, String> query = BridgeUtil.parseQuery(url);
        BridgeHandler handler = handlers.get(query.get("handler"));
        if (handler == null) {
            LogUtil.e("no bridge handler for " + url);
            return;
        }
        final String callbackId = query.get("callbackId");
        String data = query.get("data");
        handler.handler(data == null ? "" : data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null) {
                    evaluateJavascript("WebViewJavascriptBridge._callback(" + JSONObject.quote(callbackId)
                            + "," + JSONObject.quote(answer) + ");", null);
                }
            }
        });
    }
}
