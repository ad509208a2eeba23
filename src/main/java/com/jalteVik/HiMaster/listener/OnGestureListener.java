/*
 * Callback contract for fling, drag and scale gestures, each reported with float values.
 */
package com.jalteVik.HiMaster.listener;

public interface OnGestureListener {
	void onFling(float startX, float startY, float velocityX, float velocityY);
	void onDrag(float distanceX, float distanceY);
	void onScale(float scaleFactor, float focusX,float focusY);
}
