package com.vallator.mes.mbap.view;

import android.util.AttributeSet;
import android.content.Context;
import android.widget.TextView;

/**
 * A text that shows its label (android:text) followed by a value.
 */
public class CustomTextView extends TextView {

    private final CharSequence label;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void setValue(String value) {
        setText(label + value);
    }
}
