/*
 * Turns chosen ranges of a string into tappable links on a TextView. Both setSpan overloads feed
 * setSpans: the resource overload resolves the string first, and the single-range one wraps start
 * and end in one-element arrays and the listener in a singleton list. For every range, setSpans
 * adds a ClickableSpan for colour, underline and click, plus an AbsoluteSizeSpan for size. It then
 * sets the text and a LinkMovementMethod so taps reach the spans.
 */
package com.vallator.mes.middleware.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Sets a text with clickable parts (links) on a TextView.
 */
public class TextViewUtil {

    public static void setSpan(TextView textView, int textRes, boolean underline, int colorRes, int start, int end,
                               int textSize, View.OnClickListener listener) {
        setSpan(textView, textView.getContext().getString(textRes), underline, colorRes, start, end, textSize, listener);
    }

    /**
     * Makes [start, end) of the text a link: its colour, textSize in sp, underlined if asked, and a
     * click calls the listener.
     */
    public static void setSpan(TextView textView, String text, boolean underline, int colorRes, int start, int end,
                               int textSize, View.OnClickListener listener) {
        setSpans(textView, text, underline, colorRes, new int[]{start}, new int[]{end}, textSize,
                Collections.singletonList(listener));
    }

    /**
     * Like setSpan, for several parts: part i runs from starts[i] to ends[i] and calls listeners[i].
     */
    public static void setSpans(TextView textView, String text, boolean underline, int colorRes, int[] starts, int[] ends,
                                int textSize, List<View.OnClickListener> listeners) {
        // Resolved once before the loop, so every range shares one colour.
        int color = textView.getContext().getResources().getColor(colorRes);
        SpannableString spannable = new SpannableString(text);
        // The loop is driven by starts.length, so ends and listeners need at least as many
        // entries, and each range must lie inside the text; in "Read terms", start 5 and end 10
        // cover "terms".
        for (int i = 0; i < starts.length; i++) {
            View.OnClickListener listener = listeners.get(i);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A null listener still styles the range; only the click does nothing.
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // true makes textSize density-independent instead of raw pixels.
            spannable.setSpan(new AbsoluteSizeSpan(textSize, true), starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without this movement method the TextView never passes taps on to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Keeps the tapped range from flashing a highlight.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
