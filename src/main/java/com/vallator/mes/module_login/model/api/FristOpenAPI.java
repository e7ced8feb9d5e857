package com.vallator.mes.module_login.model.api;

/**
 * Reports the app being opened.
 */
public interface FristOpenAPI {

    void fristOpen();
}
