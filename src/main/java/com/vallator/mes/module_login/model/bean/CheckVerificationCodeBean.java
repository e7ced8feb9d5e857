package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Body of the SMS code check: the user name and the code typed in.
 */
public class CheckVerificationCodeBean extends BaseEntity {

    private String userName;

    private String verificationCode;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
