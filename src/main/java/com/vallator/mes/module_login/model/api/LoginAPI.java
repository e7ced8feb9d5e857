package com.vallator.mes.module_login.model.api;

/**
 * Logs a user (type 0) or a facility operator in.
 */
public interface LoginAPI {

    void dologin(int type, String account, String password, String verificationCode);
}
