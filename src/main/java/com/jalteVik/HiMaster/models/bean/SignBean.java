/*
 * Stores one sign record's fields exactly as set, with no null substitution. getUid may return
 * null, and sign_time is a boxed Long, so getSign_time can return null and unboxing it to long
 * would throw NullPointerException.
 */
package com.jalteVik.HiMaster.models.bean;

public class SignBean {
    private int id;
    private String uid;
    private int sign_count;
    private int get;
    private int days;
    /**
     * Boxed, so an absent value stays null rather than becoming 0.
     */
    private Long sign_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSign_count() {
        return sign_count;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
    }

    public int getGet() {
        return get;
    }

    public void setGet(int get) {
        this.get = get;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public Long getSign_time() {
        return sign_time;
    }

    public void setSign_time(Long sign_time) {
        this.sign_time = sign_time;
    }
}
