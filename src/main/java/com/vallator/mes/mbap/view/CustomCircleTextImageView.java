/*
 * Clips an ImageView's drawing to the largest circle centred in the view, and fills that circle
 * light grey while no drawable is set.
 */
package com.vallator.mes.mbap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown in a circle; a grey disc while it has no image.
 */
public class CustomCircleTextImageView extends ImageView {

    private final Path circle = new Path();
    private final Paint placeholder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side: a 200x100 view gets a radius of 50, centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reused across frames, so the previous circle must be cleared first.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore limit the clip to this draw, so it does not affect later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipPath(circle);
        if (getDrawable() == null) {
            canvas.drawPath(circle, placeholder);
        }
        // The image is drawn after the clip is set, which keeps it inside the circle.
        super.onDraw(canvas);
        canvas.restore();
    }
}
