package com.vallator.mes.middleware.model.bean;

/**
 * The visitor code entered in the dialog, to be verified.
 */
public class ConfirmVerCodeEvent {

    public String code;

    public ConfirmVerCodeEvent(String code) {
        this.code = code;
    }
}
