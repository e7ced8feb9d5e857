package com.vallator.mes.module_login.model.api;

/**
 * Whether the policy dialog is to be shown.
 */
public interface ShowPolicyAPI {

    void showPolicy();
}
