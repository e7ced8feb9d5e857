package com.vallator.mes.middleware.model.listener;

/**
 * Result of an asynchronous call: a value or a failure message.
 */
public interface OnAPIResultListener<T> {

    void onSuccess(T result);

    void onFail(String message);
}
