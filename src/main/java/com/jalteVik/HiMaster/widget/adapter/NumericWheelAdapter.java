/*
 * Feeds a wheel the integers minValue through maxValue, computing each label from its index
 * instead of storing an array.
 */
package com.jalteVik.HiMaster.widget.adapter;

import android.content.Context;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<Integer> {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		// The null array is never read, because both methods that use it are overridden below.
		super(context, null);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}
}
