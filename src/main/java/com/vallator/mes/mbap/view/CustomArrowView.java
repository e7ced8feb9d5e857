/*
 * Builds a horizontal row of three TextViews in code: the label from the XML android:text
 * attribute, a value text and a " >" arrow.
 */
package com.vallator.mes.mbap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its label (android:text), an optional value and an arrow at the right.
 */
public class CustomArrowView extends LinearLayout {

    /**
     * Package-private so that subclasses such as CustomCacheView can set the value text.
     */
    final TextView valueView;

    public CustomArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Only android:text is read, and the TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();
        TextView labelView = new TextView(context);
        labelView.setText(label);
        // Width 0 with weight 1 gives the label all the space the value and arrow leave, pushing
        // them to the right.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        addView(valueView);
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        addView(arrow);
    }
}
