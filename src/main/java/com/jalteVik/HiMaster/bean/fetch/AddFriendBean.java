/*
 * Row model for an add-friend list, where type and layoutType tell which kind of row to draw. A
 * section header row is built with the three-argument constructor and carries only sectionName. A
 * user row is built with the longer constructor for introduction, name and photo id; uid, phone
 * number, focus flag and postList are filled through setters or direct assignment.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.ArrayList;

public class AddFriendBean {

    private int type;
    private int uid;
    private int layoutType;
    private String sectionName;
    private String introduce;
    private String username;
    private String userPhotoID;
    private String phoneNumber;
    /**
     * Kept as a String, matching the isFocus of each user in QueryAddFriendsBean.
     */
    private String isFocus;

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public AddFriendBean() {

    }

    /**
     * Used for section header rows; every user field stays null or 0.
     */
    public AddFriendBean(int type, int layoutType, String sectionName) {
        this.type = type;
        this.layoutType = layoutType;
        this.sectionName = sectionName;
    }

    public AddFriendBean(int type, int layoutType, String introduce, String username, String userPhotoID,
                         String imageID_1, String imageID_2, String imageID_3, String imageID_4) {
        this.type = type;
        this.layoutType = layoutType;
        this.introduce = introduce;
        this.username = username;
        this.userPhotoID = userPhotoID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPhotoID() {
        return userPhotoID;
    }

    public void setUserPhotoID(String userPhotoID) {
        this.userPhotoID = userPhotoID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Public and null until a caller assigns it; it reuses the post type of the query response.
     */
    public ArrayList<QueryAddFriendsBean.Data.MyList.Post> postList;
}
