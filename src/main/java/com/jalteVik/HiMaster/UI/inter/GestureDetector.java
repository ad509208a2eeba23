/*
 * Takes MotionEvents, reports gestures to a set listener, and tells whether scaling is in
 * progress.
 */
package com.jalteVik.HiMaster.UI.inter;

import android.view.MotionEvent;

import com.jalteVik.HiMaster.listener.OnGestureListener;

public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent ev);

    public void setOnGestureListener(OnGestureListener listener);

    public boolean isScaling();
}
