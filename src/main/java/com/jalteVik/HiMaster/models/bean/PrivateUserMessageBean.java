/*
 * Holds one message in a private chat, with the sender's id, both participants' avatars, the
 * content and a time string. Only getters exist, and all values are set from outside by
 * reflection.
 */
package com.jalteVik.HiMaster.models.bean;

/** A private message; type 1 is text. */
public class PrivateUserMessageBean {
    private int type;
    private String sendUid;
    private String sendImgTop;
    private String acceptImgTop;
    private String content;
    /**
     * Kept as text, so this class does no time parsing or ordering.
     */
    private String currentTime;

    public int getType() {
        return type;
    }

    public String getSendUid() {
        return sendUid;
    }

    public String getSendImgTop() {
        return sendImgTop;
    }

    public String getAcceptImgTop() {
        return acceptImgTop;
    }

    public String getContent() {
        return content;
    }

    public String getCurrentTime() {
        return currentTime;
    }
}
