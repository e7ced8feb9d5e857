package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Whether the policy dialog is to be shown, and its message.
 */
public class ShowPolicyEntity extends BaseEntity {

    private boolean showPolicy;

    private String message;

    public boolean isShowPolicy() {
        return showPolicy;
    }

    public String getMessage() {
        return message;
    }
}
