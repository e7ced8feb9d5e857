package com.vallator.mes.middleware.model.listener;

/**
 * Called when a task has finished.
 */
public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
