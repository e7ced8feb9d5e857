package com.vallator.common.view.base.loader;

/**
 * Runs once a loader has finished showing its success message.
 */
public interface OnLoaderFinishListener {
    void onLoaderFinished();
}
