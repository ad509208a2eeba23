package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A detail block: modeId tells its kind, list holds its texts or images. */
public class Mode {
    private int modeId;
    private List<String> list;

    public int getModeId() {
        return modeId;
    }

    public List<String> getList() {
        return list;
    }
}
