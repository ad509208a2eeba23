/*
 * Holds one uid, returned unchanged by its getter.
 */
package com.jalteVik.HiMaster.models.bean;

public class FindPasswordBean {
    private String uid;

    public String getUid() {
        return uid;
    }
}
