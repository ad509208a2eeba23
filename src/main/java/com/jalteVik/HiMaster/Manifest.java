/*
 * Exposes the name of this app's custom permission as a string constant.
 */
package com.jalteVik.HiMaster;

public final class Manifest {

    public static final class permission {

        public static final String HiMaster = "getui.permission.GetuiService.com.jalteVik.HiMaster";
    }
}
