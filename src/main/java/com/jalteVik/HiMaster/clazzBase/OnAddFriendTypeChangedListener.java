/*
 * Callback interface whose single method receives an int type value.
 */
package com.jalteVik.HiMaster.clazzBase;

public interface OnAddFriendTypeChangedListener {
	public void onChanged(int type);
}
