package com.vallator.mes.middleware.model.event;

/**
 * The login has become invalid (loginValid true) and the user must log in again.
 */
public class LoginValidEvent extends BaseEvent {

    private boolean loginValid;

    public LoginValidEvent(boolean loginValid, String msg) {
        this.loginValid = loginValid;
    }

    public boolean isLoginValid() {
        return loginValid;
    }
}
