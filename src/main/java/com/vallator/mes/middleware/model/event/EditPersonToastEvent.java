package com.vallator.mes.middleware.model.event;

/**
 * The headcount change was accepted by the server.
 */
public class EditPersonToastEvent extends BaseEvent {
}
