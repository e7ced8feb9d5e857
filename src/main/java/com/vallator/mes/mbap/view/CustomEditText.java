/*
 * Builds a label TextView and a single-line EditText in code from the XML android:text and
 * android:hint attributes, side by side by default. The package-private constructor also allows a
 * vertical layout, with the label above a full-width field. The getters and setters all act on the
 * inner EditText.
 */
package com.vallator.mes.mbap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input field with its label beside it (android:text is the label, android:hint the hint).
 */
public class CustomEditText extends LinearLayout {

    private final EditText editText;

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, HORIZONTAL);
    }

    /**
     * orientation is a LinearLayout constant; in HORIZONTAL the label and field are centred
     * vertically.
     */
    CustomEditText(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        setOrientation(orientation);
        setGravity(orientation == HORIZONTAL ? Gravity.CENTER_VERTICAL : Gravity.NO_GRAVITY);
        // getText indexes follow this array: 0 is the label, 1 the hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        CharSequence label = a.getText(0);
        CharSequence hint = a.getText(1);
        a.recycle();
        TextView labelView = new TextView(context);
        labelView.setText(label);
        // A missing or empty label is hidden with GONE, so it takes no space.
        labelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        addView(labelView);
        editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        // Horizontally, width 0 with weight 1 fills what the label leaves; vertically, the field
        // takes the full width.
        addView(editText, orientation == HORIZONTAL
                ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Exposes the inner field for listeners or settings that this class does not wrap.
     */
    public EditText editText() {
        return editText;
    }

    /**
     * getContent and getInput return the same text; an empty field gives "".
     */
    public String getContent() {
        return editText.getText().toString();
    }

    public String getInput() {
        return editText.getText().toString();
    }

    public void setInput(String input) {
        editText.setText(input);
    }

    /**
     * type is an InputType value, such as one for digits or a password.
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }
}
