package com.vallator.mes.module_login.model.api;

/**
 * Requests an SMS code before login (type 0 by user name, else by national id).
 */
public interface VeriCodeAPI {

    void getCode(int type, String userName, String password);
}
