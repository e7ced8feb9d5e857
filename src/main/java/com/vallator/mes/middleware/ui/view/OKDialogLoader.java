/*
 * Shows loader states in one reused Dialog made in code, with a message text above an OK button. A
 * result either waits for the button or, with needBtn false, posts finish on rootView after
 * AUTO_CLOSE_DELAY. Each state change first removes any pending finish, so an old timer cannot
 * close a newer message. finish takes the stored listener, closes the dialog, then calls the
 * listener, so it runs at most once per result.
 */
package com.vallator.mes.middleware.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallator.common.view.base.loader.CustomLoader;
import com.vallator.common.view.base.loader.OnLoaderFinishListener;

/**
 * Loader dialog. It shows the loading message; a success or failure message then either waits
 * for the OK button (setNeedBtn(true)) or closes by itself after a short delay, and after closing
 * runs the finish listener.
 */
public class OKDialogLoader implements CustomLoader {

    /**
     * Milliseconds a result stays on screen when there is no button.
     */
    private static final long AUTO_CLOSE_DELAY = 1500L;

    private final View rootView;
    private final Dialog dialog;
    private final TextView msgText;
    private final Button okBtn;
    private boolean needBtn;
    private OnLoaderFinishListener after;
    /**
     * One fixed Runnable, so removeCallbacks can match and cancel the one posted earlier; a new
     * method reference each time would not match.
     */
    private final Runnable finish = this::finish;

    public OKDialogLoader(Context context, View rootView) {
        this.rootView = rootView;
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        msgText = new TextView(context);
        okBtn = new Button(context);
        okBtn.setText(android.R.string.ok);
        // With needBtn true this is the only closing path, and it runs the same finish as the
        // timer.
        okBtn.setOnClickListener(v -> finish());
        layout.addView(msgText);
        layout.addView(okBtn);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }

    public void setNeedBtn(boolean needBtn) {
        // Read when the next result is shown, so it must be set before showSuccess or showFailed;
        // a result already on screen keeps its mode.
        this.needBtn = needBtn;
    }

    @Override
    public void showLoader(String msg) {
        rootView.removeCallbacks(finish);
        // A loading state has no listener, so one left from an earlier result will not run.
        after = null;
        show(TextUtils.isEmpty(msg) ? "Loading..." : msg, false);
    }

    @Override
    public void showSuccess(String msg, OnLoaderFinishListener after) {
        showResult(msg, after);
    }

    @Override
    public void showFailed(String msg) {
        showResult(msg, null);
    }

    @Override
    public void closeLoader() {
        rootView.removeCallbacks(finish);
        // Closing from outside clears the listener, so it is skipped.
        after = null;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showResult(String msg, OnLoaderFinishListener after) {
        rootView.removeCallbacks(finish);
        this.after = after;
        show(msg, needBtn);
        // For example, with needBtn false the message shows and finish closes it 1500 ms later,
        // then calls after.
        if (!needBtn) {
            rootView.postDelayed(finish, AUTO_CLOSE_DELAY);
        }
    }

    private void show(String msg, boolean withBtn) {
        msgText.setText(msg);
        okBtn.setVisibility(withBtn ? View.VISIBLE : View.GONE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void finish() {
        // Copied before closeLoader clears the field, so the listener still runs after the dialog
        // is gone.
        OnLoaderFinishListener listener = after;
        closeLoader();
        if (listener != null) {
            listener.onLoaderFinished();
        }
    }
}
