package com.vallator.mes.middleware.model.bean;

/**
 * A web page asks for the visitor-code dialog.
 */
public class OpenVerCodeEvent {
}
