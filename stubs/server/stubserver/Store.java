// Part of the stand-in server replacement: the in-memory store, seeded from seed.json.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the server knows. Handlers run one at a time (ApiServer locks on the store). */
public class Store {
    static final long DAY = 24L * 3600 * 1000;

    public static class User {
        public int uid, sex = 1, identity = 1, mpoint;
        public String mobile, pwd, nickName, name = "", imgTop = "", level = "Lv1", intro = "", company = "",
                address = "", cardId = "", categoryId = "", weixinId, weiboId, qqId, weiboContent = "";
        public double ago;
        public long addTime;
        /** Old API: interest (hobby) ids, profile background, master details, experience, push id, notices seen up to. */
        public List<String> hobbies = new ArrayList<>();
        public String backimg = "", specialty = "", lpicture = "", clientId = "";
        public long jyvalue, noticeSeen;
        public List<Object> modes = new ArrayList<>();
        public Map<Integer, Long> follows = new LinkedHashMap<>();
        public Map<Integer, Long> collects = new LinkedHashMap<>();
        public List<String> signDays = new ArrayList<>();
        public Map<Integer, Integer> tasks = new HashMap<>();
        public String taskDay = "";
    }

    public static class Course {
        public int id, uid, price, mprice, isOnlyM, viewCount, status = 1, isSign = 1;
        public double ago;
        public String title, subtitle = "", cover = "", categoryId = "", cityCode = "", address = "", store = "",
                mobile = "", description = "", timePeriod = "", advanced = "";
        public double lat, lng;
        public List<String> tags = new ArrayList<>(), scripts = new ArrayList<>(), interests = new ArrayList<>();
        public List<Object> modes = new ArrayList<>();
        public List<Attr> attrs = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        public long addTime;
        /** Old API: sign-up limit, class time (0: addTime), pictures after the cover. */
        public int maxNum = 20;
        public long start;
        public List<String> images = new ArrayList<>();
    }

    public static class Attr {
        public String attrId, attrName;
        public List<String> specs = new ArrayList<>();
    }

    public static class Group {
        public String id;
        public Map<String, String> specs = new LinkedHashMap<>();
        public int price, marketPrice, days = 14;
        public List<Slot> slots = new ArrayList<>();
    }

    public static class Slot {
        public String start, end;
        public int capacity;
    }

    /** An interest card on sale; courses lists what it can pay for. */
    public static class Card {
        public int id, price, validNum, validDays = 365;
        public String cardName, intro = "", picUrl = "", tag = "0", shareContent = "";
        public List<Integer> courses = new ArrayList<>();
    }

    public static class UserCard {
        public int id, cardId, uid, remain;
        public long begin, until;
    }

    /** A curated list of courses (type 3 banners) or of masters (type 4). */
    public static class Album {
        public int id, viewCount;
        public String title, cover = "", cardPhoto = "", nickName = "", content = "";
        public List<Integer> courses = new ArrayList<>(), users = new ArrayList<>();
    }

    public static class Coupon {
        public int id, price, days = 30;
        public String code, couponName;
    }

    public static class UserCoupon {
        public int id, couponId, uid;
        public long until;
        public boolean used;
    }

    public static class Order {
        public int id, uid, cid, num, zfType, price, eachPrice, needScore, cardId, userCardId, couponId;
        public String groupId = "", specName = "", mobile = "", cardTitle = "";
        public boolean paid, deleted;
        public long addtime;
        public List<Sub> subs = new ArrayList<>();
    }

    public static class Sub {
        public int id, num, used, allowUpdate;
        public String code, slotId = "", specName = "", startDate = "", startTime = "", endTime = "", updateReason = "";
        public long usedTime;
    }

    public static class Comment {
        public int id, cid, uid, oid;
        public String content = "";
        public List<String> images = new ArrayList<>();
        public Map<String, String> scores = new HashMap<>();
        public long addTime;
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        public int id, uid, otherUid;
        public String content;
        public long addTime;
    }

    public static class Message {
        public int id, from, to, type;
        public String content;
        public long time;
    }

    public static class News {
        public int id, uid, type, cid, otherUid, num;
        public String title = "", cover = "", message = "";
        public long addTime;
    }

    public static class Notice {
        public String title, content = "", cover = "", picUrl = "", url = "", targetType = "0", targetContent = "";
        public double ago;
        public long addTime;
    }

    public static class Article {
        public int id, courseId, uid;
        public String title, content = "", cover = "", description = "", cityCode = "";
        public List<String> tags = new ArrayList<>();
    }

    public static class Task {
        public int task_id, type, reward;
        public String target = "", intro;
    }

    public static class Credit {
        public int id, uid, type;
        public String put = "", get = "", instruct;
        public long time;
    }

    /** Old API: a picture post; likes maps uid to the time of the like. */
    public static class Post {
        public int id, uid, forwards;
        public String title = "", intro = "", ipath = "", categoryId = "", linkurl = "", lng = "", lat = "";
        public List<Poke> poke = new ArrayList<>();
        public Map<Integer, Long> likes = new LinkedHashMap<>();
        public double ago;
        public long addTime;
    }

    /** A tag on a post's picture: type 1 text, 2 place; xy "x_y". */
    public static class Poke {
        public int type;
        public String value = "", xy = "";
    }

    /** Old API: an event ("activity"); sign-ups end at its start. status 1 online. */
    public static class Event {
        public int id, uid, price, marketPrice, maxNum = 30, status = 1, type = 1, view;
        public String title, intro = "", cover = "", cityCode = "", address = "", categoryId = "";
        public List<String> images = new ArrayList<>();
        public double lat, lng, ago, startIn, hours = 2;
        public long addTime, start, end;
        public Map<Integer, Long> likes = new LinkedHashMap<>();
    }

    /** Old API: an interest category; its cid is a categoryList id where one matches. */
    public static class Hobby {
        public String cid, name, imgpath = "", imgpath2 = "", smallimg = "", intro = "";
    }

    /** Old API: a master's invite code (5 characters); usedBy 0 while free. */
    public static class InviteCode {
        public String code;
        public int uid, usedBy;
    }

    public static class Upload {
        public String name;
        public byte[] bytes;
    }

    public List<User> users = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<UserCard> userCards = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<UserCoupon> userCoupons = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Credit> credits = new ArrayList<>();
    public List<Map<String, Object>> advertiseGroups = new ArrayList<>();
    public Map<String, Object> home = new LinkedHashMap<>();
    public Map<String, Object> client = new LinkedHashMap<>();
    public Map<String, Object> version;
    public Map<String, Object> gift = new LinkedHashMap<>();
    public List<Map<String, Object>> games = new ArrayList<>();
    public List<Integer> signRewards = new ArrayList<>();
    public String signIntro = "";
    public Map<String, String> smsCodes = new HashMap<>();
    public Map<String, Upload> uploads = new HashMap<>();
    public List<String> suggestions = new ArrayList<>();
    public List<String> reports = new ArrayList<>();
    public List<Hobby> hobbies = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    /** Comments on posts and on events: cid is the post's or the event's id. */
    public List<Comment> postComments = new ArrayList<>(), eventComments = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    /** Event sign-ups: cid is the event's id. */
    public List<Order> eventOrders = new ArrayList<>();
    /** A course's disciples chat: to is the course's id. */
    public List<Message> courseChats = new ArrayList<>();
    /** Old message-centre rows of types 3 sign-up, 4 disciples chat, 5 event comment, 6 post comment. */
    public List<News> oldNews = new ArrayList<>();
    public List<InviteCode> inviteCodes = new ArrayList<>();
    private int nextId = 1000;

    static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            Store s = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(r, Store.class);
            long now = System.currentTimeMillis();
            for (User u : s.users) u.addTime = now - days(u.ago);
            for (Course c : s.courses) c.addTime = now - days(c.ago) - c.id;
            for (Notice n : s.notices) n.addTime = now - days(n.ago);
            for (List<Comment> list : Arrays.asList(s.comments, s.postComments, s.eventComments))
                for (Comment c : list) {
                    c.addTime = now - DAY - c.id * 60000L;
                    for (Reply x : c.replies) x.addTime = c.addTime + 3600000L;
                }
            for (Post p : s.posts) p.addTime = now - days(p.ago) - p.id;
            for (Event e : s.events) {
                e.addTime = now - days(e.ago);
                e.start = now + days(e.startIn);
                e.end = e.start + (long) (e.hours * 3600000);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    private static long days(double ago) {
        return (long) (ago * DAY);
    }

    int newId() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static String date(long time) {
        return fmt(time, "yyyy-MM-dd HH:mm");
    }

    static String day(long time) {
        return fmt(time, "yyyy-MM-dd");
    }

    User user(int uid) {
        for (User u : users) if (u.uid == uid) return u;
        return null;
    }

    User userBy(String field, String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        for (User u : users) {
            String v = "mobile".equals(field) ? u.mobile : "weixinId".equals(field) ? u.weixinId
                    : "weiboId".equals(field) ? u.weiboId : u.qqId;
            if (value.equals(v)) return u;
        }
        return null;
    }

    Course course(int id) {
        for (Course c : courses) if (c.id == id) return c;
        return null;
    }

    Card card(int id) {
        for (Card c : cards) if (c.id == id) return c;
        return null;
    }

    Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    Post post(int id) {
        for (Post p : posts) if (p.id == id) return p;
        return null;
    }

    Event event(int id) {
        for (Event e : events) if (e.id == id) return e;
        return null;
    }

    Coupon coupon(int id) {
        for (Coupon c : coupons) if (c.id == id) return c;
        return null;
    }

    int fans(int uid) {
        int n = 0;
        for (User u : users) if (u.follows.containsKey(uid)) n++;
        return n;
    }

    int collectors(int cid) {
        int n = 0;
        for (User u : users) if (u.collects.containsKey(cid)) n++;
        return n;
    }

    List<Course> coursesOf(int uid) {
        List<Course> list = new ArrayList<>();
        for (Course c : courses) if (c.uid == uid) list.add(c);
        list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return list;
    }

    List<Comment> commentsOn(int cid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.cid == cid) list.add(c);
        list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return list;
    }

    /** Adds to (or takes from) a user's M points and writes the history line. */
    void points(User u, int amount, String instruct) {
        u.mpoint += amount;
        Credit c = new Credit();
        c.id = newId();
        c.uid = u.uid;
        c.type = amount >= 0 ? 1 : 2;
        c.get = amount >= 0 ? "" + amount : "";
        c.put = amount < 0 ? "" + -amount : "";
        c.instruct = instruct;
        c.time = now();
        credits.add(0, c);
    }

    void notify(int uid, int type, int cid, int otherUid, String title, String cover, String message) {
        News n = new News();
        n.id = newId();
        n.uid = uid;
        n.type = type;
        n.cid = cid;
        n.otherUid = otherUid;
        n.title = title;
        n.cover = cover;
        n.message = message;
        n.num = 1;
        n.addTime = now();
        news.add(0, n);
    }
}
