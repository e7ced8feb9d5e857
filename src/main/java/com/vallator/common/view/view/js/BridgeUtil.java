package com.vallator.common.view.view.js;

import android.webkit.WebView;

import com.vallator.common.view.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge's protocol and script loading. A page calls handler {@code name} by navigating to
 * {@code jsbridge://call?handler=<name>&callbackId=<id>&data=<data>} (values URL-encoded; callbackId
 * and data optional), which the page-side script {@link #BRIDGE_JS} does for
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)}.
 */
public class BridgeUtil {

    public static final String BRIDGE_URL = "jsbridge://call";
    public static final String BRIDGE_JS = "jsbridge.js";

    /**
     * Runs an asset script in the page through a javascript: URL. Such a URL loses its line breaks
     * and decodes percent signs, so the assets end their statements with semicolons, keep comments
     * on lines of their own (dropped here) and hold no percent sign.
     */
    public static void webViewLoadLocalJs(WebView view, String assetFile) {
        StringBuilder script = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(view.getContext().getAssets().open(assetFile), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//")) {
                    script.append(line).append(' ');
                }
            }
        } catch (IOException e) {
            LogUtil.e("cannot read " + assetFile + ": " + e);
            return;
        }
        view.loadUrl("javascript:" + script);
    }

    static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(BRIDGE_URL);
    }

    static Map<String, String> parseQuery(String url) {
        Map<String, String> query = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return query;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
