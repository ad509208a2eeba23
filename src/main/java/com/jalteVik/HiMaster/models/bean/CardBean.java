/*
 * Read-only card data with getters only. Dates and remainNum are kept as text, so any date or
 * count arithmetic has to parse them first. price and validNum are already numbers.
 */
package com.jalteVik.HiMaster.models.bean;

/** An interest card, in the card shop or among my cards. */
public class CardBean {
    private String id;
    private String cardId;
    private String cardName;
    private String intro;
    private String picUrl;
    /**
     * A double, so it is 0.0 when absent.
     */
    private double price;
    private String beginDate;
    private String validDate;
    private int validNum;
    /**
     * remainNum is text while validNum is an int, so comparing the two needs parsing.
     */
    private String remainNum;
    private String tag;
    private String shareUrl;
    /**
     * Its getter is getShare_pic, matching the underscore field name.
     */
    private String share_pic;

    public String getId() {
        return id;
    }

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

    public double getPrice() {
        return price;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public int getValidNum() {
        return validNum;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public String getTag() {
        return tag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShare_pic() {
        return share_pic;
    }
}
