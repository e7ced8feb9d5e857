package com.vallator.mes.module_login.model.api;

/**
 * Logs the current account out.
 */
public interface LogoutAPI {

    void logout();
}
