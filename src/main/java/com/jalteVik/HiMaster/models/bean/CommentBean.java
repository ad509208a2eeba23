/*
 * Holds one course comment as plain data: its id, sort, text, two time strings, image list, the
 * poster and the replies. Nothing in the class assigns a field, so each getter returns whatever
 * the object was filled with, and any unset field reads as null.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A course comment with its replies. */
public class CommentBean {
    private String id;
    private String sort;
    private String content;
    private String addTime;
    private String currentTime;
    private List<String> images;
    /**
     * Reuses the poster type of CourseListBean, so a comment author has the same uid, nickName,
     * imgTop and categoryName fields as a course row's master.
     */
    private CourseListBean.SuperUserList superUserList;
    /**
     * Each Reply is a separate object with no link to this comment except its own commentId
     * string.
     */
    private List<Reply> replyList;

    public String getId() {
        return id;
    }

    public String getSort() {
        return sort;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public List<String> getImages() {
        return images;
    }

    public CourseListBean.SuperUserList getSuperUserList() {
        return superUserList;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    /**
     * Static nested, so a Reply can be built or read on its own without an enclosing CommentBean.
     */
    public static class Reply {
        private String id;
        private String commentId;
        private String myUid;
        private String nickName;
        private String content;
        private String addTime;

        public String getId() {
            return id;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getMyUid() {
            return myUid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
