package com.vallator.mes.middleware.model.event;

/**
 * Asks the web screens to refresh.
 */
public class RefreshEvent extends BaseEvent {
}
