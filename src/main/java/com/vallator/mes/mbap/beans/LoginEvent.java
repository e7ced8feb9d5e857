package com.vallator.mes.mbap.beans;

/**
 * EventBus event about the login.
 */
public class LoginEvent {
}
