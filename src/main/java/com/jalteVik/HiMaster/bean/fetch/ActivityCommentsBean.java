/*
 * JSON shape of an activity's comment list: a code, then data holding a total and the comments,
 * each with its author's id, name and avatar, text, score and times.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class ActivityCommentsBean {

    public String code;
    public Data data;

    public static class Data {
        public String total;
        public List<MyList> list;

        public static class MyList {
            public String commentId;
            public String content;
            public String score;
            public int course_id;
            public int activity_id;
            public String uid;
            public String timeintro;
            public String ctime;
            public String nikename;
            public String img_top;

            public int parent_id;
            public String uid1;//对别人评论后，对面的uid
            public String nikename1;
            public String img_top1;
        }
    }
}
