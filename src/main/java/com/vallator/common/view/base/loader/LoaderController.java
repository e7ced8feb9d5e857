/*
 * Passes each loader call to the current CustomLoader. It starts with a built-in loader that shows
 * a plain dialog with the message while loading, closes it on success or failure, and shows the
 * result message as a short toast. setCustomLoader swaps the built-in loader for a screen's own.
 */
package com.vallator.common.view.base.loader;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a screen's loading, success and failure states through its custom loader, or through a
 * plain dialog and toasts when none is set.
 */
public class LoaderController {

    private final Context context;
    private CustomLoader loader;

    public LoaderController(Context context) {
        this.context = context;
        // The built-in loader is set up front, so calls work before setCustomLoader.
        this.loader = new DefaultLoader();
    }

    public void setCustomLoader(CustomLoader customLoader) {
        // Closing the old loader first keeps its dialog from staying on screen; a null
        // customLoader makes later calls throw NullPointerException.
        loader.closeLoader();
        loader = customLoader;
    }

    public void showLoader(String msg) {
        loader.showLoader(msg);
    }

    public void showSuccess(String msg, OnLoaderFinishListener after) {
        loader.showSuccess(msg, after);
    }

    public void showFailed(String msg) {
        loader.showFailed(msg);
    }

    public void closeLoader() {
        loader.closeLoader();
    }

    /**
     * A dialog with the message while loading; results are toasts.
     */
    private class DefaultLoader implements CustomLoader {

        /**
         * At most one dialog is held; null while none is showing.
         */
        private Dialog dialog;

        @Override
        public void showLoader(String msg) {
            // Repeated showLoader calls replace the dialog instead of stacking a new one.
            closeLoader();
            TextView text = new TextView(context);
            // 24 dp in pixels: density 2.0 gives 48, density 1.5 gives 36; the cast drops any
            // fraction.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            // A null or empty message falls back to the default text.
            text.setText(TextUtils.isEmpty(msg) ? "Loading..." : msg);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(text);
            dialog.show();
        }

        @Override
        public void showSuccess(String msg, OnLoaderFinishListener after) {
            closeLoader();
            toast(msg);
            // after runs right away, while the toast is still showing.
            if (after != null) {
                after.onLoaderFinished();
            }
        }

        @Override
        public void showFailed(String msg) {
            closeLoader();
            toast(msg);
        }

        @Override
        public void closeLoader() {
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the field makes a second closeLoader do nothing.
                dialog = null;
            }
        }

        private void toast(String msg) {
            // An empty message shows no toast, but the dialog has already been closed.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
