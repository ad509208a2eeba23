/*
 * Read-only detail of one card, with its share content, share address and share picture. It has
 * getters only and, unlike CardBean, carries no price, dates or counts.
 */
package com.jalteVik.HiMaster.models.bean;

public class CardDetailBean {
    private String cardId;
    private String cardName;
    private String intro;
    private String picUrl;
    private String shareContent;
    private String shareUrl;
    private String share_pic;

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShare_pic() {
        return share_pic;
    }
}
