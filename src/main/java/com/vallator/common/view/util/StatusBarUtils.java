/*
 * Sets the status bar colour of an activity's window from a colour resource.
 */
package com.vallator.common.view.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The window paints the system bar background only with this flag, which setStatusBarColor
        // needs to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
