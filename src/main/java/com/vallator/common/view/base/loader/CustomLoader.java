package com.vallator.common.view.base.loader;

/**
 * A loading indicator that a screen can plug into its LoaderController.
 */
public interface CustomLoader {
    void showLoader(String msg);

    void showSuccess(String msg, OnLoaderFinishListener after);

    void showFailed(String msg);

    void closeLoader();
}
