package com.jalteVik.HiMaster.widget.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter showing the items of an array as centred text lines. Subclasses may restyle the
 * lines in configureTextView.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	protected Context context;
	private T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** In sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(Color.DKGRAY);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
	}

	protected CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText(getItemText(index));
		return view;
	}

	/** A blank line as tall as an item. */
	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText("");
		return view;
	}

	private TextView textView(View cachedView) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		configureTextView(view);
		return view;
	}

	/** The items never change, so observers have nothing to hear. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
