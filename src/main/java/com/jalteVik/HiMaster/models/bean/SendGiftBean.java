/*
 * Holds the title, text, link and picture for a gift share, all as Strings with only getters.
 */
package com.jalteVik.HiMaster.models.bean;

/** What to share when giving away a gift. */
public class SendGiftBean {
    private String title;
    private String content;
    private String url;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
