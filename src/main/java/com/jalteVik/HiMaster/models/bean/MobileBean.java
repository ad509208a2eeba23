/*
 * Holds one mobile string, returned unchanged by its getter.
 */
package com.jalteVik.HiMaster.models.bean;

public class MobileBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
