// Part of the stand-in server replacement: the old API (host api.service.example, success code 1).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.RestApi.m;

/**
 * Router and shared views of the old API. Replies are {code: 1, data} or {code, msg}, the codes being
 * those of the app's own table (util.AppUtils.errorMap): 1004 not logged in, the 2xxx-6xxx codes where
 * their conditions hold. Times are in seconds; pictures are relative paths served under /attms/.
 * The follow marks of lists (id, flag, isFocus) are "1" when the viewer follows; isFollow of postInfo and
 * queryUserCenterJyValue2 is "0" when the viewer follows, as PictureDetail and Personal_Fragment read it.
 * Seed: posts 200-204, events 300-302 (sign-ups close at the start), free invite codes A7K2P and B3M9Q
 * (王老师) and D4W6X (李大师).
 */
class OldApi implements ApiServer.Api {
    static final String HOST = "api.service.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, RestApi.Handler> routes = new HashMap<>();

    OldApi() {
        OldHandlers.register(routes);
    }

    @Override
    public ApiServer.Reply handle(Store db, String path, String body, Integer uid) {
        RestApi.Handler h = routes.get(path.replaceFirst("^/+", ""));
        if (h == null) return null;
        JsonElement parsed = body == null || body.trim().isEmpty() ? null : JsonParser.parseString(body);
        RestApi.Req r = new RestApi.Req(db, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(),
                uid == null ? null : db.user(uid));
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object data = h.run(r);
            env.put("code", 1);
            env.put("data", data == null ? "" : data);
        } catch (RestApi.Fail f) {
            env.put("code", f.code);
            env.put("msg", f.getMessage());
        }
        ApiServer.Reply reply = new ApiServer.Reply(GSON.toJson(env));
        reply.login = r.login;
        reply.logout = r.logout;
        return reply;
    }

    static RestApi.Fail err(int code, String msg) {
        return new RestApi.Fail(code, msg);
    }

    static Store.User me(RestApi.Req r) {
        if (r.me == null) throw err(1004, "未登录授权");
        return r.me;
    }

    /** The number sent under key; fails with code when it is missing or not a number. */
    static int id(RestApi.Req r, String key, int code) {
        try {
            return Integer.parseInt(r.s(key));
        } catch (NumberFormatException e) {
            throw err(code, "参数" + key + "有误");
        }
    }

    /** The user named by key, or the signed-in one when the key is empty or 0. */
    static Store.User userArg(RestApi.Req r, String key) {
        if (r.s(key).isEmpty() || "0".equals(r.s(key))) return me(r);
        Store.User u = r.db.user(r.i(key, -1));
        if (u == null) throw err(4010, "用户编号不存在");
        return u;
    }

    static long sec(long ms) {
        return ms / 1000;
    }

    static String ago(long ms) {
        long min = (Store.now() - ms) / 60000;
        return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : Store.day(ms);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Pictures as the JSON text the app unpacks: [{"path":..}, ...]. */
    static String paths(String cover, List<String> more) {
        List<Object> out = new ArrayList<>();
        if (!cover.isEmpty()) out.add(m("path", cover));
        for (String p : more) out.add(m("path", p));
        return GSON.toJson(out);
    }

    static Object money(double yuan) {
        return yuan == Math.floor(yuan) ? (Object) (long) yuan : yuan;
    }

    /** A course's price in yuan: M-point courses cost their points at 100 to one yuan. */
    static double unitPrice(Store.Course c) {
        return c.isOnlyM == 1 ? c.mprice / 100.0 : c.price;
    }

    static String province(Store db, String cityCode) {
        for (Map<String, Object> c : RestApi.list(db.client.get("cityList")))
            if (cityCode.equals(c.get("cityCode"))) return c.get("cityName") + "市";
        return "";
    }

    static String cityCode(Store db, String province) {
        for (Map<String, Object> c : RestApi.list(db.client.get("cityList")))
            if (province.startsWith(String.valueOf(c.get("cityName")))) return String.valueOf(c.get("cityCode"));
        return "-";
    }

    static double km(double lat, double lng, RestApi.Req r) {
        double la = r.d("lat"), ln = r.d("lng");
        if (Double.isNaN(la) || Double.isNaN(ln) || lat == 0) return Double.MAX_VALUE;
        double p = Math.PI / 180, a = Math.sin((lat - la) * p / 2), b = Math.sin((lng - ln) * p / 2);
        return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(la * p) * Math.cos(lat * p) * b * b));
    }

    static String follow(RestApi.Req r, int uid) {
        return r.me != null && r.me.follows.containsKey(uid) ? "1" : "0";
    }

    static Store.Hobby hobby(Store db, String cid) {
        for (Store.Hobby h : db.hobbies) if (h.cid.equals(cid)) return h;
        return null;
    }

    static int signs(List<Store.Order> orders, int cid) {
        int n = 0;
        for (Store.Order o : orders) if (o.cid == cid && o.paid) n += o.num;
        return n;
    }

    /** Distinct buyers of paid orders of cid, newest first. */
    static List<Store.User> buyers(Store db, List<Store.Order> orders, int cid) {
        List<Store.User> out = new ArrayList<>();
        for (Store.Order o : orders) if (o.cid == cid && o.paid && !out.contains(db.user(o.uid))) out.add(0, db.user(o.uid));
        return out;
    }

    /** Users of uid -> time, the newest first. */
    static List<Store.User> byTime(Store db, Map<Integer, Long> marks) {
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(marks.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Store.User> out = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : list) if (db.user(e.getKey()) != null) out.add(db.user(e.getKey()));
        return out;
    }

    /** A user row; the follow mark goes by each list's name for it. */
    static Map<String, Object> userRow(RestApi.Req r, Store.User u) {
        String f = follow(r, u.uid);
        return m("uid", u.uid, "id", f, "flag", f, "isFocus", f, "nikename", u.nickName, "name", u.name, "img_top", u.imgTop,
                "imgtop", u.imgTop, "img_path", u.imgTop, "intro", u.intro, "job", u.company, "company", u.company,
                "identity", "" + u.identity);
    }

    static List<Object> userRows(RestApi.Req r, List<Store.User> users) {
        List<Object> out = new ArrayList<>();
        for (Store.User u : RestApi.page(users, r)) out.add(userRow(r, u));
        return out;
    }

    /** A course row for every old list and detail (img_path is JSON text, offset "lng,lat"). */
    static Map<String, Object> courseRow(RestApi.Req r, Store.Course c) {
        Store.User u = r.db.user(c.uid);
        Object price = money(unitPrice(c));
        String province = province(r.db, c.cityCode);
        return m("course_id", c.id, "title", c.title, "uid", c.uid, "nikename", u.nickName, "img_top", u.imgTop,
                "company", u.company, "name", u.name, "img_path", paths(c.cover, c.images), "address", c.address,
                "offset", c.lng + "," + c.lat, "province", province, "city", province, "price", price, "market_price", price,
                "sign_count", signs(r.db.orders, c.id), "maxNum", c.maxNum, "like_count", r.db.collectors(c.id),
                "comment_count", r.db.commentsOn(c.id).size(), "ctime", sec(c.start != 0 ? c.start : c.addTime),
                "isAudit", c.status == 1 ? "1" : "2", "cover", 0, "img_q", 1 + c.images.size(), "intro", c.description,
                "is_hot", c.viewCount >= 300 ? 1 : 0, "flag", "1", "time", c.addTime);
    }

    static Map<String, Object> eventRow(RestApi.Req r, Store.Event e) {
        Store.User u = r.db.user(e.uid);
        String province = province(r.db, e.cityCode);
        return m("activity_id", e.id, "course_id", e.id, "title", e.title, "uid", e.uid, "nikename", u.nickName,
                "img_top", u.imgTop, "company", u.company, "name", u.name, "address", e.address, "province", province,
                "city", province, "offset", e.lng + "," + e.lat, "img_path", paths(e.cover, e.images), "intro", e.intro,
                "price", e.price, "market_price", "" + e.marketPrice, "sign_count", signs(r.db.eventOrders, e.id),
                "maxNum", e.maxNum, "like_count", e.likes.size(), "comment_count", on(r.db.eventComments, e.id).size(),
                "starttime", sec(e.start), "endtime", sec(e.end), "bm_end_time", sec(e.start), "fabu_time", sec(e.addTime),
                "ctime", sec(e.start), "is_audit", e.status == 1 ? 1 : 2, "sort", 0, "type", e.type, "view", e.view,
                "flag", "2", "time", e.addTime);
    }

    /** A post row for every feed (the author's fields beside the post's). */
    static Map<String, Object> postRow(Store db, Store.Post p) {
        Store.User u = db.user(p.uid);
        int comments = count(on(db.postComments, p.id));
        return m("pid", p.id, "post_id", p.id, "uid", u.uid, "fid", u.uid, "nikename", u.nickName, "name", u.name,
                "img_top", u.imgTop, "company", u.company, "peopleintro", u.intro, "title", p.title, "intro", p.intro,
                "postintro", p.intro, "img_path", p.ipath, "ipath", p.ipath, "linkurl", p.linkurl, "commentnum", comments,
                "comment_count", comments, "likenum", p.likes.size(), "like_count", p.likes.size(), "ctime", sec(p.addTime));
    }

    /** Rows of a list page; the sort key "time" is dropped. */
    static List<Object> rows(RestApi.Req r, List<Map<String, Object>> all) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : RestApi.page(all, r)) {
            row.remove("time");
            out.add(row);
        }
        return out;
    }

    static List<Store.Post> postsOf(Store db, int uid) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : db.posts) if (p.uid == uid) out.add(p);
        out.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return out;
    }

    /** Up to three of the user's posts, as the people lists show them. */
    static List<Object> postBriefs(Store db, int uid) {
        List<Object> out = new ArrayList<>();
        for (Store.Post p : postsOf(db, uid))
            if (out.size() < 3) out.add(m("pid", p.id, "title", p.title, "ipath", p.ipath, "ctime", sec(p.addTime)));
        return out;
    }

    /** The comments on cid, newest first. */
    static List<Store.Comment> on(List<Store.Comment> list, int cid) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : list) if (c.cid == cid) out.add(c);
        out.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return out;
    }

    static int count(List<Store.Comment> list) {
        int n = 0;
        for (Store.Comment c : list) n += 1 + c.replies.size();
        return n;
    }

    /** A thread page: each comment followed by its replies (parent_id its id, uid1 the one answered). */
    static Map<String, Object> thread(RestApi.Req r, List<Store.Comment> list, int courseId, int eventId) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Comment c : list) {
            all.add(commentRow(r.db, c.id, c.uid, 0, 0, c.content, c.addTime, courseId, eventId));
            for (Store.Reply x : c.replies) all.add(commentRow(r.db, x.id, x.uid, c.id, x.otherUid, x.content, x.addTime, courseId, eventId));
        }
        return m("total", "" + all.size(), "list", RestApi.page(all, r));
    }

    private static Map<String, Object> commentRow(Store db, int id, int uid, int parent, int other, String content, long time,
                                                  int courseId, int eventId) {
        Store.User u = db.user(uid), o = db.user(other);
        return m("commentId", "" + id, "post_comment_id", "" + id, "content", content, "score", "0", "course_id", courseId,
                "activity_id", eventId, "uid", "" + uid, "timeintro", ago(time), "ctime", "" + sec(time), "nikename", u.nickName,
                "img_top", u.imgTop, "img_path", u.imgTop, "parent_id", parent, "uid1", o == null ? "" : "" + o.uid,
                "nikename1", o == null ? "" : o.nickName, "img_top1", o == null ? "" : o.imgTop);
    }

    /** The part of a time-ordered thread a pull asks for: tag 2 after the anchor, 3 before it, else the newest (newest first). */
    static <T> List<T> window(List<T> asc, int tag, int at, int size) {
        if (tag == 2 || tag == 3) {
            if (at < 0) return new ArrayList<>();
            return new ArrayList<>(tag == 2 ? asc.subList(at + 1, Math.min(asc.size(), at + 1 + size)) : asc.subList(Math.max(0, at - size), at));
        }
        List<T> out = new ArrayList<>(asc.subList(Math.max(0, asc.size() - size), asc.size()));
        Collections.reverse(out);
        return out;
    }

    /** Adds to (or refreshes) the user's unread old message-centre row of this type and item. */
    static void oldNotify(Store db, int uid, int type, int cid, int actor, String title, String message) {
        for (Store.News n : db.oldNews)
            if (n.uid == uid && n.type == type && n.cid == cid) {
                db.oldNews.remove(n);
                db.oldNews.add(0, n);
                n.num++;
                n.otherUid = actor;
                n.message = message;
                n.addTime = Store.now();
                return;
            }
        Store.News n = new Store.News();
        n.id = db.newId();
        n.uid = uid;
        n.type = type;
        n.cid = cid;
        n.otherUid = actor;
        n.title = title;
        n.message = message;
        n.num = 1;
        n.addTime = Store.now();
        db.oldNews.add(0, n);
    }

    static void seen(List<Store.News> list, int uid, int type, int cid) {
        for (Store.News n : list) if (n.uid == uid && n.type == type && (cid < 0 || n.cid == cid)) n.num = 0;
    }

    /**
     * The message centre, newest first: private letters (1) and course comments and replies (2) from the
     * news the new API keeps too, then the old rows (3 sign-up, 4 disciples chat, 5 event, 6 post comment).
     */
    static List<Map<String, Object>> messages(Store db, Store.User me) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.News n : db.news) {
            if (n.uid != me.uid || n.type < 1 || n.type > 3 || db.user(n.otherUid) == null) continue;
            Store.User o = db.user(n.otherUid);
            int last = 0;
            for (Store.Message x : db.messages)
                if ((x.from == me.uid && x.to == o.uid) || (x.from == o.uid && x.to == me.uid)) last = x.id;
            all.add(messageRow(n.type == 1 ? 1 : 2, n.type == 1 ? last : n.id, o, me, n.type == 1 ? 0 : n.cid, n.title,
                    n.type == 1 && n.cid == 2 ? "[图片]" : n.message, n));
        }
        for (Store.News n : db.oldNews) {
            if (n.uid != me.uid) continue;
            Store.Course c = n.type == 3 || n.type == 4 ? db.course(n.cid) : null;
            Store.User o = db.user(c != null ? c.uid : n.otherUid);
            Map<String, Object> row = messageRow(n.type, n.id, o, me, n.cid, n.title, n.message, n);
            row.put("nikename", db.user(n.otherUid).nickName);
            row.put("img_top", db.user(n.otherUid).imgTop);
            all.add(row);
        }
        all.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        return all;
    }

    private static Map<String, Object> messageRow(int type, int id, Store.User o, Store.User me, int cid, String title,
                                                  String content, Store.News n) {
        return m("type", type, "id", id, "uid", o.uid, "b_uid", me.uid, "comtypeId", cid, "title", title, "nikename", o.nickName,
                "img_top", o.imgTop, "content", content, "timeintro", ago(n.addTime), "readCount", n.num, "time", n.addTime);
    }

    /** The login reply (LoginJSONBean): the user, the unread counts and the interests. */
    static Map<String, Object> loginData(Store db, Store.User u) {
        List<Object> interest = new ArrayList<>();
        for (String cid : u.hobbies) {
            Store.Hobby h = hobby(db, cid);
            if (h != null) interest.add(m("cid", Integer.parseInt(h.cid), "img", h.imgpath, "intro", h.intro, "name", h.name, "uid", u.uid));
        }
        int mess = 0, notify = 0;
        for (Map<String, Object> row : messages(db, u)) mess += (Integer) row.get("readCount");
        for (Store.Notice n : db.notices) if (n.addTime > u.noticeSeen) notify++;
        return m("uid", u.uid, "identity", u.identity, "isdel", 0, "mobile", nz(u.mobile), "nikename", u.nickName, "sex", u.sex,
                "img_top", u.imgTop, "messCount", "" + mess, "notifyCount", "" + notify, "interest", interest);
    }
}
