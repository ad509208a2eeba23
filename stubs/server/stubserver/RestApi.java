// Part of the stand-in server replacement: the new REST API (host rest.app.example, success code 200).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Router and shared views of the new API. Replies are {code, desc, msg, data[, taskResult]}.
 * Codes: 200 success, 401 not logged in, 500 wrong or missing input, 8018 reply to oneself,
 * 8071 check-in code not valid, 8081 already signed in today.
 */
class RestApi implements ApiServer.Api {
    interface Handler {
        Object run(Req r);
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(500, msg);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();

    RestApi() {
        UserHandlers.register(routes);
        CourseHandlers.register(routes);
        OrderHandlers.register(routes);
        SocialHandlers.register(routes);
        CardHandlers.register(routes);
    }

    @Override
    public ApiServer.Reply handle(Store db, String path, String body, Integer uid) {
        Handler h = routes.get(path.trim());
        if (h == null) return null;
        JsonElement parsed = body == null || body.trim().isEmpty() ? null : JsonParser.parseString(body);
        Req r = new Req(db, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(),
                uid == null ? null : db.user(uid));
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object data = h.run(r);
            env.put("code", 200);
            env.put("desc", r.desc);
            env.put("msg", r.msg);
            env.put("data", data);
            if (r.taskResult != null) env.put("taskResult", r.taskResult);
        } catch (Fail f) {
            env.put("code", f.code);
            env.put("desc", "");
            env.put("msg", f.getMessage());
        }
        ApiServer.Reply reply = new ApiServer.Reply(GSON.toJson(env));
        reply.login = r.login;
        reply.logout = r.logout;
        return reply;
    }

    /** One request: its body, its signed-in user and what the handler wants to say besides data. */
    static class Req {
        final Store db;
        final JsonObject body;
        final Store.User me;
        String msg = "成功", desc = "";
        Map<String, Object> taskResult;
        Integer login;
        boolean logout;

        Req(Store db, JsonObject body, Store.User me) {
            this.db = db;
            this.body = body;
            this.me = me;
        }

        /** The value sent under key, "" when missing, JSON null or the text "null". */
        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return "";
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return "null".equals(v) ? "" : v.trim();
        }

        String need(String key) {
            String v = s(key);
            if (v.isEmpty()) throw fail("缺少参数" + key);
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int id(String key) {
            try {
                return Integer.parseInt(need(key));
            } catch (NumberFormatException e) {
                throw fail("参数" + key + "有误");
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            return out;
        }

        List<JsonObject> objects(String key) {
            List<JsonObject> out = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) if (x.isJsonObject()) out.add(x.getAsJsonObject());
            return out;
        }

        Store.User user() {
            if (me == null) throw new Fail(401, "请先登录");
            return me;
        }

        /** The user named by key, or the signed-in user when the key is empty. */
        Store.User userArg(String key) {
            if (s(key).isEmpty()) return user();
            Store.User u = db.user(i(key, -1));
            if (u == null) throw fail("用户不存在");
            return u;
        }

        Store.Course course(String key) {
            Store.Course c = db.course(i(key, -1));
            if (c == null) throw fail("课程不存在");
            return c;
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Page pageNo (1-based) of pageSize rows. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10));
        int from = (Math.max(1, r.i("pageNo", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Time cursor over a newest-first list: tag 1 newest, 2 newer than currentTime, 3 older than it. */
    static <T> List<T> cursor(List<T> all, Req r, ToLongFunction<T> time) {
        int size = Math.max(1, r.i("size", 10));
        int tag = r.i("tag", 1);
        long at;
        try {
            at = Long.parseLong(r.s("currentTime"));
        } catch (NumberFormatException e) {
            at = tag == 2 ? 0 : Long.MAX_VALUE;
        }
        List<T> out = new ArrayList<>();
        for (T t : all) {
            long x = time.applyAsLong(t);
            if (tag == 2 ? x > at : tag == 3 ? x < at : true) out.add(t);
        }
        return out.size() > size ? new ArrayList<>(out.subList(0, size)) : out;
    }

    static String categoryName(Store db, String categoryId) {
        for (Map<String, Object> c : list(db.client.get("categoryList")))
            if (String.valueOf(c.get("categoryId")).equals(categoryId)) return String.valueOf(c.get("categoryName"));
        return "";
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : Collections.emptyList();
    }

    static String distance(Store.Course c, Req r) {
        double lat = r.d("lat"), lng = r.d("lng");
        if (Double.isNaN(lat) || Double.isNaN(lng) || c.lat == 0) return "";
        double p = Math.PI / 180, a = Math.sin((c.lat - lat) * p / 2), b = Math.sin((c.lng - lng) * p / 2);
        double km = 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat * p) * Math.cos(c.lat * p) * b * b));
        return String.format("%.1fkm", km);
    }

    static String photo(Store db, Store.User u, int n) {
        List<Store.Course> list = db.coursesOf(u.uid);
        return list.size() > n ? list.get(n).cover : "";
    }

    static String follow(Req r, int uid) {
        return r.me != null && r.me.follows.containsKey(uid) ? "1" : "0";
    }

    /** The user row of master and fan lists (UserListBean, SpecialUserBean, MyFollowsAndFocusBean). */
    static Map<String, Object> userRow(Req r, Store.User u) {
        return m("uid", u.uid, "nickName", u.nickName, "imgTop", u.imgTop, "level", u.level, "sex", u.sex == 1 ? "男" : "女",
                "identity", u.identity, "categoryName", categoryName(r.db, u.categoryId), "intro", u.intro,
                "courseNum", r.db.coursesOf(u.uid).size(), "fans", r.db.fans(u.uid), "isFollow", follow(r, u.uid),
                "cardId", "", "cardType", 0, "firstPhoto", photo(r.db, u, 0), "secondPhoto", photo(r.db, u, 1),
                "thirdPhoto", photo(r.db, u, 2));
    }

    static Map<String, Object> superUser(Store db, Store.User u) {
        return m("uid", u.uid, "nickName", u.nickName, "imgTop", u.imgTop, "categoryName", categoryName(db, u.categoryId));
    }

    /** A course with its master (CourseAndUserBean, SearchSpecialCourseBean, the card pool's CourseInfo). */
    static Map<String, Object> courseAndUser(Req r, Store.Course c) {
        Store.User u = r.db.user(c.uid);
        return m("courseId", c.id, "title", c.title, "cover", c.cover, "categoryName", categoryName(r.db, c.categoryId),
                "store", c.store, "distance", distance(c, r), "viewCount", c.viewCount, "isOnlyM", c.isOnlyM,
                "price", c.price, "mprice", c.mprice, "tags", c.tags,
                "user", m("nickName", u == null ? "" : u.nickName, "level", u == null ? "" : u.level));
    }

    /** A course's mark: the mean of the scores its ratings gave, or "" before any rating. */
    static String mark(Store db, int cid) {
        double sum = 0;
        int n = 0;
        for (Store.Comment c : db.commentsOn(cid)) {
            for (String v : c.scores.values()) {
                sum += Double.parseDouble(v);
                n++;
            }
        }
        return n == 0 ? "" : String.format("%.1f", sum / n);
    }

    /** A course row with counts (CourseListBean, PostCourseBean, CollectCourseBean, OtherSignCourseBean ...). */
    static Map<String, Object> courseRow(Req r, Store.Course c) {
        Store.User u = r.db.user(c.uid);
        return m("courseId", c.id, "cardType", 0, "title", c.title, "subtitle", c.subtitle, "desc", c.subtitle,
                "cover", c.cover, "mark", mark(r.db, c.id), "store", c.store,
                "distance", distance(c, r), "viewCount", c.viewCount, "collectCount", r.db.collectors(c.id),
                "commentCount", r.db.commentsOn(c.id).size(), "isOnlyM", c.isOnlyM, "price", c.price,
                "mprice", c.mprice, "addTime", c.addTime, "superUserList", u == null ? null : superUser(r.db, u));
    }

    /** Courses open in the city (all when no city), of the category, passing the script filter, sorted by flag. */
    static List<Store.Course> select(Req r, String cityCode, String categoryId, String filter, String flag) {
        List<Store.Course> out = new ArrayList<>();
        for (Store.Course c : r.db.courses) {
            if (!cityCode.isEmpty() && !cityCode.equals(c.cityCode)) continue;
            if (!categoryId.isEmpty() && !categoryId.equals(c.categoryId)) continue;
            if (!filter.isEmpty() && !c.scripts.contains(filter)) continue;
            out.add(c);
        }
        sort(r, out, flag);
        return out;
    }

    /** flag (a courseCondition id): 1 nearest, 2 most viewed, 3 newest, 4 cheapest; else newest. */
    static void sort(Req r, List<Store.Course> list, String flag) {
        switch (flag) {
            case "1":
                list.sort((a, b) -> Double.compare(km(a, r), km(b, r)));
                break;
            case "2":
                list.sort((a, b) -> b.viewCount - a.viewCount);
                break;
            case "4":
                list.sort((a, b) -> (a.isOnlyM == 1 ? a.mprice : a.price) - (b.isOnlyM == 1 ? b.mprice : b.price));
                break;
            default:
                list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        }
    }

    private static double km(Store.Course c, Req r) {
        String d = distance(c, r);
        return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d.replace("km", ""));
    }

    /** Today's task state of the user, reset when the day has changed. */
    static Map<Integer, Integer> tasks(Store.User u) {
        String today = Store.day(Store.now());
        if (!today.equals(u.taskDay)) {
            u.tasks.clear();
            u.taskDay = today;
        }
        return u.tasks;
    }

    /** Finishes a taken task of this type (and target) for the signed-in user; null when none. */
    static String finishTask(Req r, Store.Task t) {
        if (r.me == null || t == null || tasks(r.me).getOrDefault(t.task_id, 0) != 1) return null;
        r.me.tasks.put(t.task_id, 2);
        r.db.points(r.me, t.reward, "完成任务：" + t.intro);
        return "任务完成，获得" + t.reward + "M点";
    }

    static void taskDone(Req r, int type, String target) {
        for (Store.Task t : r.db.tasks) {
            if (t.type != type || !(t.target.isEmpty() || t.target.equals(target))) continue;
            String message = finishTask(r, t);
            if (message != null) r.taskResult = m("message", message, "mpay", false);
        }
    }
}
