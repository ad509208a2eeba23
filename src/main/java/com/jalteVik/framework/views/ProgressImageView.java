package com.jalteVik.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that dims the part of the image still loading: a progress of 0 to 100 percent
 * uncovers it from the top down; at 100 nothing is dimmed.
 */
public class ProgressImageView extends ImageView {
    private final Paint coverPaint = new Paint();
    private int progress = 100;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(0x88000000);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            canvas.drawRect(0, getHeight() * progress / 100f, getWidth(), getHeight(), coverPaint);
        }
    }
}
