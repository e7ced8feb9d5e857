package com.vallator.mes.module_login.model.api;

/**
 * Requests an SMS code for a logged-in account (type 0 by user name, else by national id).
 */
public interface VeriCodeAfterLoginAPI {

    void sendVerificationCodeAfterLogin(int type, String userName, String password);
}
