// Part of the stand-in server replacement: follows, masters and users, collections, messages, news, sharing.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.RestApi.fail;
import static stubserver.RestApi.m;
import static stubserver.RestApi.page;

/** News types: 1 private letter (cid 1 text, 2 image), 2 comment, 3 reply, 4 system notice, 5 new fan. */
class SocialHandlers {
    static void register(Map<String, RestApi.Handler> routes) {
        routes.put("/iuser/atten.do", r -> follow(r, true));
        routes.put("/iuser/cancelAtten.do", r -> follow(r, false));
        routes.put("/iuser/getAtten.do", r -> {
            List<String> out = new ArrayList<>();
            for (String uid : r.list("uidList")) if (r.me != null && r.me.follows.containsKey(Integer.parseInt(uid))) out.add(uid);
            return out;
        });
        routes.put("/iuser/MyFans.do", r -> fans(r, true));
        routes.put("/iuser/MyFollows.do", r -> fans(r, false));
        routes.put("/iuser/queryUserList.do", SocialHandlers::masters);
        routes.put("/iuser/queryUserListTopTen.do", r -> {
            List<Map<String, Object>> all = users(r, masters(r.db, ""), "1");
            return all.subList(0, Math.min(10, all.size()));
        });
        routes.put("/iuser/querySpecialUser.do", SocialHandlers::searchUsers);
        routes.put("/iuser/otherUserCenter.do", SocialHandlers::otherCenter);
        routes.put("/iuser/queryUserDynamicList.do", SocialHandlers::dynamics);
        routes.put("/iuser/queryUserIntroduce.do", r -> {
            Store.User u = r.userArg("uid");
            return m("uid", u.uid, "nickName", u.nickName, "company", u.company, "cover", RestApi.photo(r.db, u, 0),
                    "introduce", u.intro, "superUserMweb", link(u), "weiboContent", u.nickName + " " + link(u), "modeList", u.modes);
        });
        routes.put("/iuser/postCourse.do", r -> CourseHandlers.rows(r, RestApi.cursor(r.db.coursesOf(r.userArg("fid").uid), r, c -> c.addTime)));
        routes.put("/iuser/postCourseV2.do", r -> CourseHandlers.withUser(r, page(r.db.coursesOf(r.userArg("fid").uid), r)));
        routes.put("/iuser/collectCourse.do", r -> CourseHandlers.rows(r, RestApi.cursor(collected(r), r, c -> r.userArg("fid").collects.get(c.id))));
        routes.put("/iuser/collectCourseV2.do", r -> CourseHandlers.withUser(r, page(collected(r), r)));
        routes.put("/iuser/OtherSignCourse.do", r -> CourseHandlers.rows(r, page(joined(r), r)));
        routes.put("/iuser/OtherSignCourseV2.do", r -> CourseHandlers.withUser(r, page(joined(r), r)));
        routes.put("/iuser/postComment.do", SocialHandlers::myComments);
        routes.put("/icourse/doCollect.do", r -> collect(r, true));
        routes.put("/icourse/doCancleCollect.do", r -> collect(r, false));
        routes.put("/iuser/getCollect.do", r -> {
            List<String> out = new ArrayList<>();
            for (String cid : r.list("cidList")) if (r.me != null && r.me.collects.containsKey(Integer.parseInt(cid))) out.add(cid);
            return out;
        });
        routes.put("/fileUpload/doSendMessage.do", SocialHandlers::sendMessage);
        routes.put("/iuser/queryPrivateUserMessage.do", SocialHandlers::messages);
        routes.put("/iuser/queryNewUserNewsList.do", SocialHandlers::newsList);
        routes.put("/iuser/deleteNews.do", r -> {
            r.db.news.removeIf(n -> n.uid == r.user().uid && ("" + n.id).equals(r.s("newsId")));
            return "";
        });
        routes.put("/iuser/resetNewsNum.do", r -> {
            for (Store.News n : r.db.news) if (n.uid == r.user().uid && ("" + n.id).equals(r.s("id"))) n.num = 0;
            return "";
        });
        routes.put("/iuser/notificationList.do", SocialHandlers::notices);
        routes.put("/iuser/shareSuccess.do", r -> {
            if ("1".equals(r.s("type"))) RestApi.taskDone(r, 6, r.s("cid"));
            r.msg = "分享成功";
            return "";
        });
    }

    private static String link(Store.User u) {
        return "http://m.app.example/master.html?uid=" + u.uid;
    }

    private static Object follow(RestApi.Req r, boolean on) {
        Store.User me = r.user(), other = r.userArg("fid");
        if (other == me) throw fail("不能关注自己");
        if (on && !me.follows.containsKey(other.uid)) {
            me.follows.put(other.uid, Store.now());
            r.db.notify(other.uid, 5, 0, me.uid, "新粉丝", me.imgTop, me.nickName + "关注了你");
        } else if (!on) {
            me.follows.remove(other.uid);
        }
        r.msg = on ? "关注成功" : "已取消关注";
        return "" + r.db.fans(other.uid);
    }

    private static Object fans(RestApi.Req r, boolean fans) {
        Store.User u = r.userArg("fid");
        List<long[]> pairs = new ArrayList<>();
        if (fans) {
            for (Store.User x : r.db.users) if (x.follows.containsKey(u.uid)) pairs.add(new long[]{x.uid, x.follows.get(u.uid)});
            if (u == r.me) for (Store.News n : r.db.news) if (n.uid == u.uid && n.type == 5) n.num = 0;
        } else {
            for (Map.Entry<Integer, Long> e : u.follows.entrySet()) pairs.add(new long[]{e.getKey(), e.getValue()});
        }
        pairs.sort((a, b) -> Long.compare(b[1], a[1]));
        List<Object> out = new ArrayList<>();
        for (long[] p : RestApi.cursor(pairs, r, p -> p[1])) {
            Map<String, Object> row = RestApi.userRow(r, r.db.user((int) p[0]));
            row.put("addTime", "" + p[1]);
            out.add(row);
        }
        return out;
    }

    private static List<Store.User> masters(Store db, String categoryId) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : db.users) if (u.identity == 2 && (categoryId.isEmpty() || categoryId.equals(u.categoryId))) out.add(u);
        return out;
    }

    /** flag (a daCondition id): 1 most fans, 2 most courses, else newest. */
    private static List<Map<String, Object>> users(RestApi.Req r, List<Store.User> list, String flag) {
        if ("1".equals(flag)) list.sort((a, b) -> r.db.fans(b.uid) - r.db.fans(a.uid));
        else if ("2".equals(flag)) list.sort((a, b) -> r.db.coursesOf(b.uid).size() - r.db.coursesOf(a.uid).size());
        else list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : list) out.add(RestApi.userRow(r, u));
        return out;
    }

    private static Object masters(RestApi.Req r) {
        return page(users(r, masters(r.db, r.s("cid")), r.s("flag")), r);
    }

    private static Object searchUsers(RestApi.Req r) {
        String key = r.s("key_words");
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : r.db.users) if (key.isEmpty() ? u.identity == 2 : u.nickName.contains(key)) list.add(u);
        RestApi.taskDone(r, 7, key);
        return page(users(r, list, "1"), r);
    }

    private static int commentCount(Store db, Store.User u) {
        int n = 0;
        for (Store.Comment c : db.comments) {
            if (c.uid == u.uid) n++;
            for (Store.Reply x : c.replies) if (x.uid == u.uid) n++;
        }
        return n;
    }

    private static Object otherCenter(RestApi.Req r) {
        Store.User u = r.userArg("fid");
        return m("uid", u.uid, "nickName", u.nickName, "imgTop", u.imgTop, "level", u.level, "identity", u.identity,
                "categoryName", RestApi.categoryName(r.db, u.categoryId), "intro", u.intro, "fans", r.db.fans(u.uid),
                "follows", u.follows.size(), "collects", u.collects.size(), "comments", commentCount(r.db, u),
                "isFollow", RestApi.follow(r, u.uid), "superUserMweb", link(u), "weiboContent", u.nickName + " " + link(u));
    }

    /** What the user did, newest first: 1 followed a master, 2 followed a user, 3 collected, 4 commented, 5 replied. */
    private static Object dynamics(RestApi.Req r) {
        Store.User u = r.userArg("uid");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : u.follows.entrySet()) {
            Store.User f = r.db.user(e.getKey());
            all.add(dynamic(u, f.identity == 2 ? 1 : 2, f.uid, "关注了" + (f.identity == 2 ? "达人" : "用户"), f.nickName, "", e.getValue(),
                    m("imgTop", f.imgTop, "level", f.level, "company", f.company.isEmpty() ? f.intro : f.company,
                            "firstPhoto", RestApi.photo(r.db, f, 0), "secondPhoto", RestApi.photo(r.db, f, 1), "thirdPhoto", RestApi.photo(r.db, f, 2))));
        }
        for (Map.Entry<Integer, Long> e : u.collects.entrySet()) {
            Store.Course c = r.db.course(e.getKey());
            all.add(dynamic(u, 3, c.id, RestApi.categoryName(r.db, c.categoryId), c.title, "", e.getValue(), m("imgTop", c.cover)));
        }
        for (Store.Comment c : r.db.comments) {
            Store.Course course = r.db.course(c.cid);
            if (c.uid == u.uid) all.add(dynamic(u, 4, c.cid, course.title, u.nickName, c.content, c.addTime, m()));
            for (Store.Reply x : c.replies)
                if (x.uid == u.uid) all.add(dynamic(u, 5, c.cid, course.title, r.db.user(x.otherUid).nickName, x.content, x.addTime, m()));
        }
        all.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        List<Map<String, Object>> out = page(all, r);
        for (Map<String, Object> d : out) d.remove("time");
        return out;
    }

    private static Map<String, Object> dynamic(Store.User u, int type, int other, String title, String nick, String content, long time, Map<String, Object> extra) {
        Map<String, Object> d = m("type", type, "uid", u.uid, "otherUid", other, "nickName", nick, "imgTop", "", "level", "",
                "company", "", "title", title, "content", content, "firstPhoto", "", "secondPhoto", "", "thirdPhoto", "",
                "addTime", Store.date(time), "time", time);
        d.putAll(extra);
        return d;
    }

    private static List<Store.Course> collected(RestApi.Req r) {
        Store.User u = r.userArg("fid");
        List<Store.Course> out = new ArrayList<>();
        for (int cid : u.collects.keySet()) if (r.db.course(cid) != null) out.add(0, r.db.course(cid));
        return out;
    }

    private static List<Store.Course> joined(RestApi.Req r) {
        Store.User u = r.userArg("fid");
        List<Store.Course> out = new ArrayList<>();
        for (Store.Order o : r.db.orders) {
            Store.Course c = r.db.course(o.cid);
            if (o.uid == u.uid && o.paid && c != null && !out.contains(c)) out.add(0, c);
        }
        return out;
    }

    /** The user's comments (type "1") and replies (type "2"), newest first, on the time cursor. */
    private static Object myComments(RestApi.Req r) {
        Store.User u = r.userArg("fid");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Comment c : r.db.comments) {
            String title = r.db.course(c.cid).title;
            if (c.uid == u.uid) all.add(m("type", "1", "title", title, "content", c.content, "timeMark", Store.date(c.addTime),
                    "addTime", "" + c.addTime, "images", c.images));
            for (Store.Reply x : c.replies)
                if (x.uid == u.uid) all.add(m("type", "2", "title", title, "content", x.content, "timeMark", Store.date(x.addTime),
                        "addTime", "" + x.addTime, "images", new ArrayList<>()));
        }
        all.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("addTime")), Long.parseLong((String) a.get("addTime"))));
        return RestApi.cursor(all, r, x -> Long.parseLong((String) x.get("addTime")));
    }

    private static Object collect(RestApi.Req r, boolean on) {
        Store.User me = r.user();
        Store.Course c = r.course("cid");
        if (on) {
            me.collects.putIfAbsent(c.id, Store.now());
            RestApi.taskDone(r, 5, "" + c.id);
        } else {
            me.collects.remove(c.id);
        }
        r.msg = on ? "收藏成功" : "已取消收藏";
        return "" + r.db.collectors(c.id);
    }

    private static Object sendMessage(RestApi.Req r) {
        Store.User me = r.user(), to = r.userArg("acceptUid");
        Store.Message msg = new Store.Message();
        msg.id = r.db.newId();
        msg.from = me.uid;
        msg.to = to.uid;
        msg.type = r.i("type", 1);
        msg.content = msg.type == 1 ? r.need("content") : Images.keep(r.db, r.need("content"));
        msg.time = Store.now();
        r.db.messages.add(msg);
        Store.News news = null;
        for (Store.News n : r.db.news) if (n.uid == to.uid && n.type == 1 && n.otherUid == me.uid) news = n;
        if (news == null) r.db.notify(to.uid, 1, msg.type, me.uid, me.nickName, me.imgTop, msg.content);
        else {
            news.num++;
            news.cid = msg.type;
            news.message = msg.content;
            news.addTime = msg.time;
            r.db.news.remove(news);
            r.db.news.add(0, news);
        }
        r.msg = "发送成功";
        return messages(r);
    }

    /** The conversation with acceptUid in time order; the cursor pages back (tag 3) and forward (tag 2). */
    private static Object messages(RestApi.Req r) {
        Store.User me = r.user(), other = r.userArg("acceptUid");
        List<Store.Message> all = new ArrayList<>();
        for (Store.Message x : r.db.messages)
            if ((x.from == me.uid && x.to == other.uid) || (x.from == other.uid && x.to == me.uid)) all.add(0, x);
        for (Store.News n : r.db.news) if (n.uid == me.uid && n.type == 1 && n.otherUid == other.uid) n.num = 0;
        List<Store.Message> page = RestApi.cursor(all, r, x -> x.time);
        Collections.reverse(page);
        List<Object> out = new ArrayList<>();
        for (Store.Message x : page) {
            Store.User from = r.db.user(x.from), to = r.db.user(x.to);
            out.add(m("type", x.type, "sendUid", "" + from.uid, "sendImgTop", from.imgTop, "acceptImgTop", to.imgTop,
                    "content", x.content, "currentTime", "" + x.time));
        }
        return out;
    }

    private static Object newsList(RestApi.Req r) {
        Store.User me = r.user();
        List<Object> all = new ArrayList<>();
        if (!r.db.notices.isEmpty()) {
            Store.Notice n = r.db.notices.get(0);
            all.add(m("newsId", "0", "type", 4, "cid", 0, "otherUid", "", "title", "系统消息", "cover", n.cover,
                    "message", n.title, "num", 0, "addTime", Store.date(n.addTime), "currentTime", "" + n.addTime));
        }
        for (Store.News n : r.db.news)
            if (n.uid == me.uid) all.add(m("newsId", "" + n.id, "type", n.type, "cid", n.cid, "otherUid", "" + n.otherUid,
                    "title", n.title, "cover", n.cover, "message", n.message, "num", n.num, "addTime", Store.date(n.addTime),
                    "currentTime", "" + n.addTime));
        return page(all, r);
    }

    private static Object notices(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Notice n : page(r.db.notices, r))
            out.add(m("title", n.title, "content", n.content, "cover", n.cover, "picUrl", n.picUrl, "url", n.url,
                    "addTime", "" + n.addTime, "targetType", n.targetType, "targetContent", n.targetContent));
        return out;
    }
}
