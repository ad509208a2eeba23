/*
 * Holds one posted comment or reply as plain data: its type code, title, content, two time strings
 * and images, each returned unchanged by a getter.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A comment or reply (type "1" or "2") a user posted. */
public class CommentInfo {
    /**
     * Stored as text, so codes must be compared as strings, not ints.
     */
    private String type;
    private String title;
    private String content;
    private String timeMark;
    private String addTime;
    private List<String> images;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimeMark() {
        return timeMark;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<String> getImages() {
        return images;
    }
}
