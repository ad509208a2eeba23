package com.jalteVik.HiMaster.clazzBase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picture layout with text tags (words and places) laid over it. Tags keep the order they were
 * added in; a movable tag follows the finger. Positions are pixels from the top-left corner.
 */
public class TagImageView extends RelativeLayout {
	private ArrayList<TextView> tags = new ArrayList<TextView>();

	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTextTag(String text, int x, int y, boolean movable) {
		TextView tag = new TextView(getContext());
		tag.setText(text);
		tag.setTextColor(Color.WHITE);
		tag.setBackgroundColor(0x99000000);
		tag.setPadding(12, 6, 12, 6);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		addView(tag, lp);
		if (movable) {
			tag.setOnTouchListener(new DragListener());
		}
		tags.add(tag);
	}

	/** {x, y} of the index-th tag added. */
	public String[] getTagXY(int index) {
		LayoutParams lp = (LayoutParams) tags.get(index).getLayoutParams();
		return new String[] { String.valueOf(lp.leftMargin), String.valueOf(lp.topMargin) };
	}

	/** Puts every tag back inside the picture and above it. */
	public void refreshAllTag() {
		for (TextView tag : tags) {
			LayoutParams lp = (LayoutParams) tag.getLayoutParams();
			place(tag, lp.leftMargin, lp.topMargin);
			tag.bringToFront();
		}
	}

	private void place(View tag, int x, int y) {
		LayoutParams lp = (LayoutParams) tag.getLayoutParams();
		// Before the first layout the size is unknown and the position is kept as given.
		if (getWidth() > 0) {
			x = Math.max(0, Math.min(x, getWidth() - tag.getWidth()));
			y = Math.max(0, Math.min(y, getHeight() - tag.getHeight()));
		}
		lp.leftMargin = x;
		lp.topMargin = y;
		tag.setLayoutParams(lp);
	}

	private class DragListener implements OnTouchListener {
		private float lastX, lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				place(v, lp.leftMargin + (int) (event.getRawX() - lastX),
						lp.topMargin + (int) (event.getRawY() - lastY));
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		}
	}
}
