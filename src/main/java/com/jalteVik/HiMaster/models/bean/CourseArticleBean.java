/*
 * Wraps the article list of a course; each row is a nested CourseArticleListBean of six strings,
 * each returned unchanged by its getter.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** Experience articles of a course. */
public class CourseArticleBean {
    /**
     * Null until filled, so code that loops over getList() needs a null check first.
     */
    private List<CourseArticleListBean> list;

    public List<CourseArticleListBean> getList() {
        return list;
    }

    /**
     * Static nested, so rows can exist without an outer CourseArticleBean.
     */
    public static class CourseArticleListBean {
        private String id;
        private String title;
        private String content;
        private String cover;
        private String nikename;
        private String imgTop;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getNikename() {
            return nikename;
        }

        public String getImgTop() {
            return imgTop;
        }
    }
}
