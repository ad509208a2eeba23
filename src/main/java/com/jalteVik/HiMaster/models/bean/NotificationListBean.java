/*
 * Carries one notice's display text, images, links and target as plain strings. Only getters are
 * declared, with no constructor or setters, so every field stays null unless something sets it by
 * reflection, and nothing here checks or interprets targetType.
 */
package com.jalteVik.HiMaster.models.bean;

/** An official notice; targetType tells what targetContent opens. */
public class NotificationListBean {
    private String title;
    private String content;
    private String cover;
    private String picUrl;
    private String url;
    private String addTime;
    private String targetType;
    private String targetContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetContent() {
        return targetContent;
    }
}
