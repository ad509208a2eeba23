/*
 * JSON shape of a user query response: a code, then data with a total, a focus flag and a list of
 * users, each with profile fields, linked WeChat, Weibo and QQ ids, mobile number and a list of
 * posts.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class QueryAddFriendsBean {

    public int code;
    public Data data;

    public static class Data {
        public int total;
        public int isFocus;
        public List<MyList> list;

        public static class MyList {
            public int uid;
            public String isFocus;
            public int sex;
            public String nikename;
            public String job;
            public String img_top;
            public String intro;
            public String weixin_id;
            public String weibo_id;
            public String qq_id;
            public String mobile;
            public List<Post> post;

            public static class Post {
                public int pid;
                public String title;
                public String ipath;
                public int ctime;
            }
        }
    }
}
