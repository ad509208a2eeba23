package com.jalteVik.HiMaster.models.bean;

/** An emoji: its image file and the text code that stands for it. */
public class EmojiBean {
    private String fileName;
    private String text;

    public String getFileName() {
        return fileName;
    }

    public String getText() {
        return text;
    }
}
