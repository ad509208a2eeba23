package com.jalteVik.HiMaster.models;

/** The newest app version; isNeed 1 means an update is offered. */
public class AppVersionModel {
    private int isNeed;
    private String versionUrl;
    private String versionNum;
    private String versionContent;

    public int getIsNeed() {
        return isNeed;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getVersionContent() {
        return versionContent;
    }
}
