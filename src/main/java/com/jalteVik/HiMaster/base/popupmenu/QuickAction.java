/*
 * Builds a PopupWindow whose content is a single LinearLayout, the track. Each addActionItem call
 * appends an ActionItem to the items list and a matching TextView to the track, so list index and
 * child position stay in step. Each row's click handler captures its index. On a tap it looks up
 * the listener, reports to it, then dismisses the popup. Because the listener is read only at tap
 * time, setOnActionItemClickListener may be called before or after the items are added, but it
 * must be called before show to catch the first tap.
 */
package com.jalteVik.HiMaster.base.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of ActionItems dropped below the view it is shown for. Orientation 1 lists the items
 * one under another, 0 side by side. A tap reports the item's index and id and closes the menu;
 * setOnDismissListener (from PopupWindow) hears every close.
 */
public class QuickAction extends PopupWindow {
	private final Context context;
	private final LinearLayout track;
	/**
	 * Grows in insertion order only; nothing removes entries, so an index handed out by
	 * addActionItem stays valid for this popup's life.
	 */
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	/**
	 * orientation goes straight to LinearLayout.setOrientation, where LinearLayout.HORIZONTAL is 0
	 * and VERTICAL is 1.
	 */
	public QuickAction(Context context, int orientation) {
		super(context);
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		setContentView(track);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Alpha 0xEE is 238 of 255, so the dark grey fill is about 93% opaque.
		setBackgroundDrawable(new ColorDrawable(Color.argb(0xEE, 0x33, 0x33, 0x33)));
		// Focusable lets the popup take key events such as Back, and outside-touchable lets a tap
		// outside it close the menu.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		// The size is read before the add, so it equals the new item's index: the first item gets
		// 0, the second 1.
		final int pos = items.size();
		items.add(item);
		// Converts 10 dp into pixels for the current screen. At density 2.0 pad is 20 px, which
		// gives 20 px padding on left, top and bottom, 40 px on the right, and 20 px between icon
		// and title.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(pad, pad, pad * 2, pad);
		view.setCompoundDrawablePadding(pad);
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The id is read from the list at tap time, not from the captured item, so
					// both refer to the same entry as long as the list is never reordered.
					listener.onItemClick(QuickAction.this, pos, items.get(pos).getActionId());
				}
				// Runs whether or not a listener is set, so every tap closes the menu.
				dismiss();
			}
		});
		track.addView(view);
	}

	/**
	 * Plain ArrayList access; an index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public ActionItem getActionItem(int index) {
		return items.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// Places the popup just below the anchor, aligned to its left edge.
		showAsDropDown(anchor);
	}
}
