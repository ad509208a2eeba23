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

    public static class CourseCardList {
        private String courseId;
        private String title;
        private String subtitle;
        private String desc;
        private String cover;
        private String mark;
        private String store;
        private String distance;
        private String viewCount;
        private String collectCount;
        private String commentCount;
        private int isOnlyM;
        private String price;
        private String mprice;
        private SuperUserList superUserList;

        public String getCourseId() {
            return courseId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDesc() {
            return desc;
        }

        public String getCover() {
            return cover;
        }

        public String getMark() {
            return mark;
        }

        public String getStore() {
            return store;
        }

        public String getDistance() {
            return distance;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getCollectCount() {
            return collectCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public int getIsOnlyM() {
            return isOnlyM;
        }

        public String getPrice() {
            return price;
        }

        public String getMprice() {
            return mprice;
        }

        public SuperUserList getSuperUserList() {
            return superUserList;
        }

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
