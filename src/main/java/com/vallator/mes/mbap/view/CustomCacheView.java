package com.vallator.mes.mbap.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A settings row that shows the cache size as its value.
 */
public class CustomCacheView extends CustomArrowView {

    public CustomCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCacheSize(String size) {
        valueView.setText(size);
    }
}
