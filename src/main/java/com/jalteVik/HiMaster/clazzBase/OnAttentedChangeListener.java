/*
 * Callback interface whose single method receives a position, a boolean flag and the related View.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.view.View;

public interface OnAttentedChangeListener {
	public void onChange(int position,boolean isAttented,View view);
}
