package com.vallator.mes.middleware.model.event;

/**
 * Base of the app's EventBus events.
 */
public class BaseEvent {
}
