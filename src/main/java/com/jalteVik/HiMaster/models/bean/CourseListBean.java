/*
 * Holds one course row of the list by adding a card type, a subtitle and the master to
 * CollectCourseBean, so it also carries courseId and the SpecialCourseBean fields. The nested
 * SuperUserList here is also the poster type of CommentBean.
 */
package com.jalteVik.HiMaster.models.bean;

/** A course row of the course list: a collected-course row plus card type, subtitle and its master. */
public class CourseListBean extends CollectCourseBean {
    /**
     * An int, so an absent card type reads as 0.
     */
    private int cardType;
    private String subtitle;
    private SuperUserList superUserList;

    public int getCardType() {
        return cardType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SuperUserList getSuperUserList() {
        return superUserList;
    }

    /**
     * Unlike CourseCardList.SuperUserList, this one has a uid, so it can identify the user.
     */
    public static class SuperUserList {
        private String uid;
        private String nickName;
        private String imgTop;
        private String categoryName;

        public String getUid() {
            return uid;
        }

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
