/*
 * Callback contract reporting a login attempt's outcome as a boolean.
 */
package com.jalteVik.HiMaster.listener;

public interface LoginListener {
    public void loginResultCallback(boolean result);
}
