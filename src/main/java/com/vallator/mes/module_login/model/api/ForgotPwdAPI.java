package com.vallator.mes.module_login.model.api;

/**
 * Sets a new password with the SMS code checked before.
 */
public interface ForgotPwdAPI {

    void ForgotPwd(String newPassword, String verificationCode);
}
