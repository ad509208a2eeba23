/*
 * Holds a user's introduction page, with text fields and a list of modes. Only getters exist, and
 * the values are set reflectively.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

public class UserIntroduceBean {
    private String uid;
    private String nickName;
    private String company;
    private String cover;
    private String introduce;
    private String superUserMweb;
    private String weiboContent;
    /**
     * Reuses CourseDetailBean.Mode, so a change to that nested type changes this list's elements.
     * The list is returned uncopied and may be null.
     */
    private List<CourseDetailBean.Mode> modeList;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCompany() {
        return company;
    }

    public String getCover() {
        return cover;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSuperUserMweb() {
        return superUserMweb;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public List<CourseDetailBean.Mode> getModeList() {
        return modeList;
    }
}
