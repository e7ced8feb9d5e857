package com.vallator.common.view.view.js;

/**
 * An app-side handler that a page calls by name through {@link BridgeWebView}.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
