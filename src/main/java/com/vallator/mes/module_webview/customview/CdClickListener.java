package com.vallator.mes.module_webview.customview;

/**
 * Click callback of CenterDialogUtil; subclasses override what they need.
 */
public class CdClickListener {

    /**
     * The confirm button was pressed with this code text.
     */
    public void onConfirm(String text) {
    }
}
