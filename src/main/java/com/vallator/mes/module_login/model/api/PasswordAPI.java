package com.vallator.mes.module_login.model.api;

/**
 * Saves a new password (type 0 a user, else a facility operator).
 */
public interface PasswordAPI {

    void saveNewPwd(int type, String newPassword, String vcode);
}
