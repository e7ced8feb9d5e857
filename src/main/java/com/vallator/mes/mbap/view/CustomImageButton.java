/*
 * Builds a clickable, centred row holding an image followed by a text, both filled from the
 * layout's src and text attributes. setText shows the text view only when the text is non-empty,
 * so a button without text shows just its image.
 */
package com.vallator.mes.mbap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button with an image and a text beside it (android:src, android:text); the text is hidden
 * while empty.
 */
public class CustomImageButton extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
        // Attribute indexes follow this array's order: 0 reads src and 1 reads text. The
        // TypedArray is recycled as soon as both have been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        imageView.setImageDrawable(a.getDrawable(0));
        CharSequence text = a.getText(1);
        a.recycle();
        // A missing text attribute becomes "", which setText turns into a hidden text view.
        setText(text == null ? "" : text.toString());
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
