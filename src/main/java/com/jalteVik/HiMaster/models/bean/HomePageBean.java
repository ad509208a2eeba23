package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** The home page: search box text, ad groups and the course feed. */
public class HomePageBean {
    private String title;
    private String intro;
    private List<AdvertiseGroupBean> advertiseGroup;
    private List<CourseAndUserBean> course;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public List<AdvertiseGroupBean> getAdvertiseGroup() {
        return advertiseGroup;
    }

    public List<CourseAndUserBean> getCourse() {
        return course;
    }
}
