/*
 * Holds a card page, with its header images, text and link, plus a list of user entries. Each
 * UserCardInfo describes one person with up to three photos. Only getters exist in both classes,
 * and the fields are set by reflection. The nested entries share no state with the header.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A master's user card (collection of masters). */
public class UserCardDetailBean {
    private String title;
    private String cover;
    private String cardPhoto;
    private String nickName;
    private String viewCount;
    private String commonContent;
    private String weiboContent;
    /**
     * A String, and this class does not check or format the link.
     */
    private String mwebLink;
    /**
     * Returned as is, not copied, and may be null.
     */
    private List<UserCardInfo> userCardInfo;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getCommonContent() {
        return commonContent;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public String getMwebLink() {
        return mwebLink;
    }

    public List<UserCardInfo> getUserCardInfo() {
        return userCardInfo;
    }

    /**
     * Static, so entries can be created without a UserCardDetailBean.
     */
    public static class UserCardInfo {
        private String uid;
        /**
         * Spelled nikename, unlike the outer nickName. The two are unrelated fields.
         */
        private String nikename;
        private String imgTop;
        private String level;
        private String company;
        private String desc;
        /**
         * Three fixed photo slots, not a list. Any of them may be null.
         */
        private String firstPhoto;
        private String secondPhoto;
        private String thirdPhoto;

        public String getUid() {
            return uid;
        }

        public String getNikename() {
            return nikename;
        }

        public String getImgTop() {
            return imgTop;
        }

        public String getLevel() {
            return level;
        }

        public String getCompany() {
            return company;
        }

        public String getDesc() {
            return desc;
        }

        public String getFirstPhoto() {
            return firstPhoto;
        }

        public String getSecondPhoto() {
            return secondPhoto;
        }

        public String getThirdPhoto() {
            return thirdPhoto;
        }
    }
}
