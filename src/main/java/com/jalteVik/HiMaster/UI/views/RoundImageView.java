/*
 * Clips the image to a rounded rectangle the size of the view. The path is rebuilt on every size
 * change and applied before the image draws.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (8dp).
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // Corner radius is 8dp in pixels; at density 2 it is 16px.
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Clipping must come before super.onDraw so the picture itself is cut.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
