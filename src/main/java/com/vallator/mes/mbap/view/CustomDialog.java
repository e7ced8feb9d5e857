package com.vallator.mes.mbap.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A dialog built fluently from a layout: texts and click listeners are bound to the layout's
 * views by id.
 */
public class CustomDialog {

    private final Dialog dialog;

    public CustomDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog layout(int layoutRes) {
        dialog.setContentView(layoutRes);
        return this;
    }

    /** The layout in a window of the given size in pixels (or a LayoutParams size constant). */
    public CustomDialog layout(int layoutRes, int width, int height) {
        dialog.setContentView(layoutRes);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
        return this;
    }

    /** Lets the layout's own rounded background show by making the window's transparent. */
    public CustomDialog optimizeCorners() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /** An alert over an image: the layout's message (id msgText) gets the text. */
    public CustomDialog imageViewActivityAlertDialog(String text) {
        Context context = dialog.getContext();
        int msgText = context.getResources().getIdentifier("msgText", "id", context.getPackageName());
        return bindView(msgText, text);
    }

    public CustomDialog bindView(int viewId, String text) {
        TextView view = dialog.findViewById(viewId);
        view.setText(text);
        return this;
    }

    /** The listener may be null; with dismiss the click also closes the dialog. */
    public CustomDialog bindClickListener(int viewId, final View.OnClickListener listener, final boolean dismiss) {
        dialog.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
