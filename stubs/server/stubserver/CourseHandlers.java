// Part of the stand-in server replacement: course lists, detail, classes and dates, comments, articles, albums.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.RestApi.courseAndUser;
import static stubserver.RestApi.courseRow;
import static stubserver.RestApi.fail;
import static stubserver.RestApi.m;
import static stubserver.RestApi.page;

class CourseHandlers {
    static void register(Map<String, RestApi.Handler> routes) {
        routes.put("/icourse/courseList.do", r -> rows(r, page(RestApi.select(r, "", r.s("cid"), "", r.s("flag")), r)));
        routes.put("/icourse/queryHomePage.do", CourseHandlers::homePage);
        routes.put("/icourse/queryCourseDetail.do", CourseHandlers::detail);
        routes.put("/icourse/doNewQueryCourseDetail.do", CourseHandlers::newDetail);
        routes.put("/icourse/doQueryCourseSpecInfo.do", CourseHandlers::specInfo);
        routes.put("/icourse/doQueryCourseTimeInfo.do", r -> timeInfo(r.db, group(r.db, r.need("id"))));
        routes.put("/icourse/querySpecialCourse.do", r -> rows(r, page(search(r, ""), r)));
        routes.put("/icourse/querySpecialCourseV2.do", r -> {
            RestApi.taskDone(r, 7, r.s("keyWords"));
            return withUser(r, page(search(r, r.s("cityCode")), r));
        });
        routes.put("/icourse/doQueryCourseTopTen.do", CourseHandlers::topTen);
        routes.put("/icourse/queryRecommendCourse.do", r -> withUser(r, page(RestApi.select(r, r.s("cityCode"), "", "", "2"), r)));
        routes.put("/icourse/queryFreeCourse.do", CourseHandlers::free);
        routes.put("/icourse/doQueryCourseArticleList.do", CourseHandlers::articles);
        routes.put("/icourse/doQueryCourseArticleDetail.do", CourseHandlers::article);
        routes.put("/icourse/queryCourseComment.do", CourseHandlers::comments);
        routes.put("/fileUpload/doCourseComment.do", CourseHandlers::addComment);
        routes.put("/icourse/doCourseReply.do", CourseHandlers::reply);
        routes.put("/iuser/deleteComment.do", CourseHandlers::deleteComment);
        routes.put("/iuser/deleteRely.do", CourseHandlers::deleteReply);
        routes.put("/icourse/queryCardDetail.do", CourseHandlers::courseAlbum);
        routes.put("/iuser/queryUserCardDetail.do", CourseHandlers::masterAlbum);
        routes.put("/iuser/queryUserSignList.do", CourseHandlers::learners);
    }

    static List<Map<String, Object>> rows(RestApi.Req r, List<Store.Course> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Course c : list) out.add(courseRow(r, c));
        return out;
    }

    static List<Map<String, Object>> withUser(RestApi.Req r, List<Store.Course> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Course c : list) out.add(courseAndUser(r, c));
        return out;
    }

    /** Courses whose title, subtitle, store or category holds keyWords, or that carry interest interesttagId. */
    private static List<Store.Course> search(RestApi.Req r, String cityCode) {
        String key = r.s("keyWords"), interest = r.s("interesttagId");
        List<Store.Course> out = new ArrayList<>();
        for (Store.Course c : RestApi.select(r, cityCode, "", "", "2")) {
            String text = c.title + " " + c.subtitle + " " + c.store + " " + RestApi.categoryName(r.db, c.categoryId);
            if ((key.isEmpty() || text.contains(key)) && (interest.isEmpty() || c.interests.contains(interest))) out.add(c);
        }
        return out;
    }

    /** The city's top ten by flag (TopBoardActivity's tabs): 1 most sold, 2 parent-child courses (script 2), else most viewed. */
    private static Object topTen(RestApi.Req r) {
        String flag = r.s("flag");
        List<Store.Course> list = RestApi.select(r, r.s("cityCode"), "", "2".equals(flag) ? "2" : "", "2");
        if ("1".equals(flag)) list.sort((a, b) -> sold(r.db, b) - sold(r.db, a));
        return withUser(r, list.subList(0, Math.min(10, list.size())));
    }

    private static int sold(Store db, Store.Course c) {
        int n = 0;
        for (Store.Order o : db.orders) if (o.cid == c.id && o.paid) n += o.num;
        return n;
    }

    private static Object homePage(RestApi.Req r) {
        List<Store.Course> list = RestApi.select(r, r.s("cityCode"), r.s("cid"), r.s("filter"), r.s("flag"));
        return m("title", r.db.home.get("title"), "intro", r.db.home.get("intro"),
                "advertiseGroup", r.i("pageNo", 1) <= 1 ? r.db.advertiseGroups : new ArrayList<>(),
                "course", withUser(r, page(list, r)));
    }

    /** Courses that cost no money: free ones and those paid in M points (the app's "M点课程" and "兑换课程" lists too). */
    private static Object free(RestApi.Req r) {
        List<Store.Course> out = new ArrayList<>();
        for (Store.Course c : RestApi.select(r, r.s("cityCode"), "", "", "3")) if (c.isOnlyM == 1 || c.price == 0) out.add(c);
        return withUser(r, page(out, r));
    }

    static int maxPrice(Store.Course c) {
        int max = c.isOnlyM == 1 ? c.mprice : c.price;
        for (Store.Group g : c.groups) max = Math.max(max, g.price);
        return max;
    }

    private static Map<String, Object> share(Store.Course c) {
        String link = "http://m.app.example/course.html?cid=" + c.id;
        return m("commonContent", c.subtitle.isEmpty() ? c.title : c.subtitle, "weiboContent", c.title + " " + link, "mwebLink", link);
    }

    private static Object detail(RestApi.Req r) {
        Store.Course c = r.course("cid");
        Store.User u = r.db.user(c.uid);
        List<Object> modes = new ArrayList<>();
        for (Object section : c.modes) modes.addAll((List<?>) section);
        Map<String, Object> d = m("courseId", c.id, "title", c.title, "subtitle", c.subtitle, "cover", c.cover,
                "mark", RestApi.mark(r.db, c.id), "address", c.address, "store", c.store,
                "distance", RestApi.distance(c, r), "timePeriod", c.timePeriod, "description", c.description,
                "collectCount", r.db.collectors(c.id), "commentCount", r.db.commentsOn(c.id).size(),
                "isCollect", r.me != null && r.me.collects.containsKey(c.id) ? 1 : 0, "isGroup", c.groups.isEmpty() ? 0 : 1,
                "isOnlyM", c.isOnlyM, "isSign", c.isSign, "status", c.status, "price", c.price, "mprice", c.mprice,
                "maxPrice", maxPrice(c), "modeList", modes,
                "userInfo", m("uid", u.uid, "nickName", u.nickName, "imgTop", u.imgTop, "level", u.level,
                        "identity", u.identity, "isFollow", RestApi.follow(r, u.uid)));
        d.putAll(share(c));
        return d;
    }

    private static Object newDetail(RestApi.Req r) {
        Store.Course c = r.course("cid");
        c.viewCount++;
        Store.User u = r.db.user(c.uid);
        boolean cardUsable = false;
        for (Store.Card k : r.db.cards) cardUsable |= k.courses.contains(c.id);
        List<String> ways = new ArrayList<>();
        if (cardUsable) ways.add("可使用兴趣卡");
        if (c.isOnlyM == 0 && c.price > 0) ways.add("可使用代金券");
        List<Object> joined = new ArrayList<>();
        boolean bought = false;
        for (Store.Order o : r.db.orders) {
            if (o.cid != c.id || !o.paid) continue;
            if (r.me != null && o.uid == r.me.uid) bought = true;
            Store.User b = r.db.user(o.uid);
            if (b != null && joined.size() < 8) joined.add(m("uid", b.uid, "nickName", b.nickName, "imgTop", b.imgTop));
        }
        List<Object> interests = new ArrayList<>();
        for (Map<String, Object> i : RestApi.list(r.db.client.get("interestList")))
            if (c.interests.contains(String.valueOf(i.get("id")))) interests.add(i);
        List<Store.Comment> comments = r.db.commentsOn(c.id);
        Object comment = null;
        if (!comments.isEmpty()) {
            Store.User cu = r.db.user(comments.get(0).uid);
            comment = m("content", comments.get(0).content, "superUserList", m("uid", cu.uid, "nickName", cu.nickName, "imgTop", cu.imgTop));
        }
        Map<String, Object> d = m("courseId", c.id, "title", c.title, "cover", c.cover, "tags", c.tags,
                "advanced", c.advanced, "store", c.store, "address", c.address, "description", c.description,
                "collectCount", r.db.collectors(c.id), "commentCount", comments.size(),
                "isCollect", r.me != null && r.me.collects.containsKey(c.id) ? 1 : 0,
                "isBuy", bought && c.price == 0 && c.isOnlyM == 0 ? 1 : 0, "isGroup", c.groups.isEmpty() ? 0 : 1,
                "isOnlyM", c.isOnlyM, "isSign", c.isSign, "isUseOther", cardUsable ? 1 : 0, "status", c.status,
                "userM", r.me == null ? 0 : r.me.mpoint, "price", minPrice(c, c.price), "mprice", minPrice(c, c.mprice),
                "maxPrice", maxPrice(c), "preferentialWay", ways, "modeList", c.modes, "joinCoursePerson", joined,
                "interests", interests, "userInfo", m("uid", u.uid, "nickName", u.nickName, "imgTop", u.imgTop, "level", u.level),
                "speak", m("imgTop", u.imgTop, "cover", c.cover, "desc", u.intro), "comment", comment);
        d.putAll(share(c));
        RestApi.taskDone(r, 1, "" + c.id);
        return d;
    }

    private static int minPrice(Store.Course c, int base) {
        int min = c.groups.isEmpty() ? base : Integer.MAX_VALUE;
        for (Store.Group g : c.groups) min = Math.min(min, g.price);
        return min;
    }

    private static Object specInfo(RestApi.Req r) {
        Store.Course c = r.course("cid");
        List<Object> attrs = new ArrayList<>(), groups = new ArrayList<>();
        for (Store.Attr a : c.attrs) {
            List<Object> specs = new ArrayList<>();
            for (String s : a.specs) specs.add(m("specName", s, "selected", false));
            attrs.add(m("attrId", a.attrId, "attrName", a.attrName, "specsList", specs));
        }
        for (Store.Group g : c.groups) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(g.specs);
            row.putAll(m("price", "" + g.price, "marketPrice", "" + g.marketPrice, "id", g.id, "size", "" + g.specs.size()));
            groups.add(row);
        }
        return m("attrsList", attrs, "groupsList", groups);
    }

    static Store.Group group(Store db, String id) {
        for (Store.Course c : db.courses) for (Store.Group g : c.groups) if (g.id.equals(id)) return g;
        throw fail("班级不存在");
    }

    static Store.Course courseOf(Store db, Store.Group g) {
        for (Store.Course c : db.courses) if (c.groups.contains(g)) return c;
        return null;
    }

    /** Seats taken in a time slot by paid orders. */
    static int booked(Store db, String slotId) {
        int n = 0;
        for (Store.Order o : db.orders) if (o.paid) for (Store.Sub s : o.subs) if (s.slotId.equals(slotId) && s.used != 3) n += s.num;
        return n;
    }

    /** The dates of a class: each of the next g.days days from tomorrow, with its time slots and free seats. */
    static Map<String, Object> timeInfo(Store db, Store.Group g) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        List<Object> dates = new ArrayList<>();
        long first = 0, last = 0;
        for (int d = 0; d < g.days; d++) {
            cal.add(Calendar.DATE, 1);
            long t = cal.getTimeInMillis();
            if (d == 0) first = t;
            last = t;
            List<Object> times = new ArrayList<>();
            boolean full = true;
            for (int i = 0; i < g.slots.size(); i++) {
                Store.Slot s = g.slots.get(i);
                String id = g.id + "-" + Store.fmt(t, "yyyyMMdd") + "-" + i;
                int remain = Math.max(0, s.capacity - booked(db, id));
                full &= remain == 0;
                times.add(m("id", id, "timtStr", s.start + "-" + s.end, "startTime", s.start, "endTime", s.end, "remainNum", remain));
            }
            dates.add(m("startDate", "" + t, "yearMonthDay", Store.day(t), "isFull", full ? 1 : 0, "timeList", times));
        }
        return m("startDate", "" + first, "endDate", "" + last, "dateList", dates);
    }

    private static Object articles(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        String city = r.s("cityCode"), cid = r.s("courseId");
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : r.db.articles)
            if ((city.isEmpty() || a.cityCode.isEmpty() || city.equals(a.cityCode)) && (cid.isEmpty() || cid.equals("" + a.courseId))) list.add(a);
        for (Store.Article a : page(list, r)) {
            Store.User u = r.db.user(a.uid);
            out.add(m("id", a.id, "title", a.title, "content", a.content, "cover", a.cover, "nikename", u.nickName, "imgTop", u.imgTop));
        }
        return m("list", out);
    }

    private static Object article(RestApi.Req r) {
        for (Store.Article a : r.db.articles) {
            if (a.id != r.i("id", -1)) continue;
            Store.User u = r.db.user(a.uid);
            Store.Course c = r.db.course(a.courseId);
            return m("id", a.id, "title", a.title, "cover", a.cover, "description", a.description, "nikename", u.nickName,
                    "courseId", a.courseId, "courseInfo", c == null ? null : m("title", c.title, "isOnlyM", c.isOnlyM, "price", c.price, "mPrice", c.mprice),
                    "superscriptInfo", m("tags", a.tags), "userInfo", m("uid", u.uid, "imgTop", u.imgTop));
        }
        throw fail("文章不存在");
    }

    private static Map<String, Object> commentView(Store db, Store.Comment c, int floor) {
        Store.User u = db.user(c.uid);
        List<Object> replies = new ArrayList<>();
        for (Store.Reply x : c.replies) {
            Store.User ru = db.user(x.uid), to = db.user(x.otherUid);
            replies.add(m("id", x.id, "commentId", c.id, "myUid", x.uid,
                    "nickName", ru.nickName + (to == null ? "" : " 回复 " + to.nickName), "content", x.content, "addTime", Store.date(x.addTime)));
        }
        return m("id", c.id, "sort", floor + "楼", "content", c.content, "addTime", Store.date(c.addTime),
                "currentTime", "" + c.addTime, "images", c.images, "superUserList", RestApi.superUser(db, u), "replyList", replies);
    }

    private static Object comments(RestApi.Req r) {
        List<Store.Comment> all = r.db.commentsOn(r.course("cid").id);
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : RestApi.cursor(all, r, x -> x.addTime)) out.add(commentView(r.db, c, all.size() - all.indexOf(c)));
        return out;
    }

    private static Object addComment(RestApi.Req r) {
        Store.User me = r.user();
        Store.Course course = r.course("cid");
        Store.Comment c = new Store.Comment();
        c.id = r.db.newId();
        c.cid = course.id;
        c.uid = me.uid;
        c.content = r.need("content");
        for (String img : r.list("images")) c.images.add(Images.keep(r.db, img));
        c.addTime = Store.now();
        r.db.comments.add(c);
        if (course.uid != me.uid) r.db.notify(course.uid, 2, course.id, me.uid, course.title, course.cover, c.content);
        r.msg = "评论成功";
        return comments(r);
    }

    private static Object reply(RestApi.Req r) {
        Store.User me = r.user();
        Store.Comment c = r.db.comment(r.id("commentId"));
        if (c == null) throw fail("评论不存在");
        int other = r.i("otherUid", c.uid);
        if (other == me.uid) throw new RestApi.Fail(8018, "不能回复自己");
        Store.Reply x = new Store.Reply();
        x.id = r.db.newId();
        x.uid = me.uid;
        x.otherUid = other;
        x.content = r.need("content");
        x.addTime = Store.now();
        c.replies.add(x);
        Store.Course course = r.db.course(c.cid);
        r.db.notify(other, 3, c.cid, me.uid, course.title, course.cover, x.content);
        r.msg = "回复成功";
        return m("id", x.id, "commentId", c.id, "content", x.content);
    }

    private static Object deleteComment(RestApi.Req r) {
        Store.Comment c = r.db.comment(r.id("commentId"));
        if (c == null || c.uid != r.user().uid) throw fail("只能删除自己的评论");
        r.db.comments.remove(c);
        r.msg = "删除成功";
        return "";
    }

    private static Object deleteReply(RestApi.Req r) {
        int id = r.id("commentId");
        for (Store.Comment c : r.db.comments)
            for (Store.Reply x : c.replies)
                if (x.id == id) {
                    if (x.uid != r.user().uid) throw fail("只能删除自己的回复");
                    c.replies.remove(x);
                    r.msg = "删除成功";
                    return "";
                }
        throw fail("回复不存在");
    }

    static Store.Album album(RestApi.Req r) {
        for (Store.Album a : r.db.albums)
            if (a.id == r.i("cardId", -1)) {
                a.viewCount++;
                return a;
            }
        throw fail("专辑不存在");
    }

    private static Object courseAlbum(RestApi.Req r) {
        Store.Album a = album(r);
        List<Store.Course> list = new ArrayList<>();
        for (int id : a.courses) if (r.db.course(id) != null) list.add(r.db.course(id));
        String link = "http://m.app.example/album.html?id=" + a.id;
        return m("title", a.title, "cover", a.cover, "cardPhoto", a.cardPhoto, "nickName", a.nickName, "viewCount", a.viewCount,
                "commonContent", a.content, "weiBoContent", a.title + " " + link, "mwebLink", link, "list", rows(r, list));
    }

    private static Object masterAlbum(RestApi.Req r) {
        Store.Album a = album(r);
        List<Object> users = new ArrayList<>();
        for (int id : a.users) {
            Store.User u = r.db.user(id);
            if (u != null) users.add(m("uid", u.uid, "nikename", u.nickName, "imgTop", u.imgTop, "level", u.level, "company", u.company,
                    "desc", u.intro, "firstPhoto", RestApi.photo(r.db, u, 0), "secondPhoto", RestApi.photo(r.db, u, 1),
                    "thirdPhoto", RestApi.photo(r.db, u, 2)));
        }
        String link = "http://m.app.example/album.html?id=" + a.id;
        return m("title", a.title, "cover", a.cover, "cardPhoto", a.cardPhoto, "nickName", a.nickName, "viewCount", a.viewCount,
                "commonContent", a.content, "weiboContent", a.title + " " + link, "mwebLink", link, "userCardInfo", users);
    }

    private static Object learners(RestApi.Req r) {
        Store.Course c = r.course("cid");
        List<Store.User> list = new ArrayList<>();
        for (Store.Order o : r.db.orders) {
            Store.User u = r.db.user(o.uid);
            if (o.cid == c.id && o.paid && !list.contains(u)) list.add(u);
        }
        List<Object> out = new ArrayList<>();
        for (Store.User u : page(list, r)) out.add(RestApi.userRow(r, u));
        return out;
    }
}
