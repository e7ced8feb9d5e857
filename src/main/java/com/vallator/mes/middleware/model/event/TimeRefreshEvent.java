/*
 * Event type with no fields of its own, built on BaseEvent.
 */
package com.vallator.mes.middleware.model.event;

public class TimeRefreshEvent extends BaseEvent {
}
