package com.vallator.common.view.view.js;

/**
 * Answers the page that called a {@link BridgeHandler}.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
