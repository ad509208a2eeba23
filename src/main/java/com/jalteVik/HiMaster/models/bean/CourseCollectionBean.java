/*
 * Holds a master's course collection: header strings (title, cover, card photo, nickname, view
 * count, share texts, link) and a list of course cards. Each card is a CourseCardList, which
 * extends CollectCourseBean and so carries courseId and every inherited field, plus its own
 * subtitle, desc and poster object. Getters return fields unchanged; unset ones read as null.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A master's course collection (course card). */
public class CourseCollectionBean {
    private String title;
    private String cover;
    private String cardPhoto;
    private String nickName;
    private String viewCount;
    private String commonContent;
    private String weiBoContent;
    private String mwebLink;
    /**
     * Null when the collection holds no cards and the field was not filled, so callers check
     * before looping.
     */
    private List<CourseCardList> list;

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

    public String getWeiBoContent() {
        return weiBoContent;
    }

    public String getMwebLink() {
        return mwebLink;
    }

    public List<CourseCardList> getList() {
        return list;
    }

    /**
     * Inherits getCourseId() and the SpecialCourseBean getters, so one card serves wherever a
     * collected-course row is expected.
     */
    public static class CourseCardList extends CollectCourseBean {
        private String subtitle;
        private String desc;
        /**
         * This SuperUserList is its own nested type, not CourseListBean.SuperUserList; it has no
         * uid, so the two cannot be swapped.
         */
        private SuperUserList superUserList;

        public String getSubtitle() {
            return subtitle;
        }

        public String getDesc() {
            return desc;
        }

        public SuperUserList getSuperUserList() {
            return superUserList;
        }

        /**
         * Static nested inside CourseCardList, so its full name is
         * CourseCollectionBean.CourseCardList.SuperUserList.
         */
        public static class SuperUserList {
            private String nickName;
            private String imgTop;
            private String categoryName;

            public String getNickName() {
                return nickName;
            }

            public String getImgTop() {
                return imgTop;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
