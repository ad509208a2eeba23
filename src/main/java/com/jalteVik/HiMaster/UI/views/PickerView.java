/*
 * Draws the list as centred rows spaced itemHeight apart. The selected row sits in the middle, and
 * offset shifts all rows while a finger drags. Touch moves change offset and step selected one row
 * whenever offset passes half a row. Release clears offset, turns a short move into a tap on the
 * row under the finger, and reports the result to the listener. Size, fading and dragging all rest
 * on the same itemHeight.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of strings: the selected one is shown large in the middle with its neighbours
 * fading above and below. Drag or tap to choose; the listener hears the choice on release. The
 * first item is selected after setData.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Default height: 5 rows of 40dp gives 200dp.
     */
    private static final int SHOWN_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float bigText;
    private final float smallText;
    private final int touchSlop;
    private onSelectListener listener;
    private int selected;
    /**
     * Drag distance not yet turned into a change of selected. After each move it stays within
     * ±half a row.
     */
    private float offset;
    private float downY;
    private float lastY;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        itemHeight = 40 * density;
        bigText = 20 * scaled;
        smallText = 14 * scaled;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        selected = 0;
        offset = 0;
        invalidate();
    }

    /** The selected text, or "" while there is nothing to choose. */
    public String getSelectedItem() {
        // The index is reset to 0 by setData, so it stays in range as data changes.
        return data.isEmpty() ? "" : data.get(selected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is five rows unless the parent fixes or caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * SHOWN_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Rows lie itemHeight apart around the middle. With selected 3 and offset 0, row 5 is
            // drawn two rows below the middle.
            float y = middle + offset + (i - selected) * itemHeight;
            // Rows more than a row outside the view are skipped. Rows just outside are still
            // drawn, so they slide in smoothly.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // distance runs from 0 at the middle to 1 at two rows away. One row away it is 0.5,
            // which gives 17sp text and alpha 178.
            float distance = Math.min(Math.abs(y - middle) / itemHeight, 2f) / 2f;
            paint.setTextSize(bigText - (bigText - smallText) * distance);
            // setColor also resets alpha to opaque, so setAlpha must come after it.
            paint.setColor(distance < 0.25f ? 0xFF333333 : 0xFF999999);
            paint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this shift puts the text's visual centre on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    // Keeps an enclosing scroll container from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half a row selects the previous item. For example, with a
                // 40-unit row and offset 50, selected drops by one and offset becomes 10.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // At the first or last item the loops stop, and this caps how far the rows can be
                // pulled.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within the touch slop of the press counts as a tap, not a drag.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap picks the row under the finger.
                    int row = selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    selected = Math.max(0, Math.min(data.size() - 1, row));
                }
                offset = 0;
                invalidate();
                // Cancel snaps back to the row without telling the listener.
                if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onSelect(data.get(selected));
                }
                break;
        }
        return true;
    }
}
