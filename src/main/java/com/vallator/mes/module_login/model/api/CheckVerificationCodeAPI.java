package com.vallator.mes.module_login.model.api;

import com.vallator.mes.module_login.model.bean.CheckVerificationCodeBean;

/**
 * Checks an SMS code before the password is reset.
 */
public interface CheckVerificationCodeAPI {

    void CheckVerificationCodeAPI(CheckVerificationCodeBean bean);
}
