package com.vallator.mes.middleware.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts in the middle of the screen; durations up to 2000 ms are short, longer ones long.
 */
public class MyToast {

    public static void showCenter(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, length(duration));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * A toast whose view is a centred text, for messages of several lines.
     */
    public static void showCenterView(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, length(duration));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC000000);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static int length(int duration) {
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
