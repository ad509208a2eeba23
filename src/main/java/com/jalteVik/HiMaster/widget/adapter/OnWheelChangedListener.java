package com.jalteVik.HiMaster.widget.adapter;

/**
 * Interface 'Wheel changed' listener. Should be implemented by everybody who
 * wants to react on wheel changing events
 *
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
