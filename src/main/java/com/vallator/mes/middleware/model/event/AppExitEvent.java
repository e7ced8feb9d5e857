package com.vallator.mes.middleware.model.event;

/**
 * Asks the main screen to end the app.
 */
public class AppExitEvent extends BaseEvent {
}
