/*
 * Converts density-independent sizes to whole pixels for the display density of a context.
 */
package com.vallator.common.view.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public class DisplayUtil {

    public static int dip2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
