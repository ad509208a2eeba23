/*
 * Holds three int values, oid, used and usedTime, with plain accessors and no validation; each
 * reads 0 until its setter is called.
 */
package com.jalteVik.HiMaster.models.bean;

public class StartLearnBean {
    private int oid;

    private int used;

    private int usedTime;

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }


}
