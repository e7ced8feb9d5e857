package com.vallator.mes.middleware.model.event;

/**
 * A message for the web screen's dialog.
 */
public class WebDiaToastEvent extends BaseEvent {

    public String msg;

    public WebDiaToastEvent(String msg) {
        this.msg = msg;
    }
}
