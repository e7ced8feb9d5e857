package com.vallator.mes.mbap.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * An input field with its label above it (android:text is the label, android:hint the hint).
 */
public class CustomVerticalEditText extends CustomEditText {

    public CustomVerticalEditText(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }

    public void setMaxLength(int maxLength) {
        editText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
