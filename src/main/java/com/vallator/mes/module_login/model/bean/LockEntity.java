package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Lock alert: whether the permit page is locked, and the message shown instead.
 */
public class LockEntity extends BaseEntity {

    private boolean alert;

    private String message;

    public boolean isAlert() {
        return alert;
    }

    public String getMessage() {
        return message;
    }
}
