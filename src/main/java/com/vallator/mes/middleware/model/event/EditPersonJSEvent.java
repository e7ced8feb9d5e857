package com.vallator.mes.middleware.model.event;

/**
 * A web page asks to edit the headcount of a permit; built by Gson from the page's param JSON,
 * with the numbers as text.
 */
public class EditPersonJSEvent extends BaseEvent {

    public String id;

    public String appointmentNum;

    public String remainNum;
}
