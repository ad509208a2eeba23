// Part of the stand-in server replacement: buying and paying, orders of buyers and masters, check-in, rating.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.RestApi.fail;
import static stubserver.RestApi.m;

/**
 * zf_type: 0 M points, 1 Alipay, 2 UnionPay, 4 WeChat. An order that costs nothing after its card or
 * voucher (or is paid in M points) is paid at once and answers PayBean.type 5; Alipay, UnionPay and
 * WeChat orders are created unpaid with the data their SDKs take. Too few M points: no orderId,
 * littleMoney = the points missing.
 */
class OrderHandlers {
    private static final Random RANDOM = new Random();

    static void register(Map<String, RestApi.Handler> routes) {
        routes.put("/icourse/queryPayInfo.do", OrderHandlers::payInfo);
        routes.put("/icourse/buyCourse.do", r -> {
            Store.Course c = r.course("cid");
            int num = Math.max(1, r.i("num", 1));
            Store.Sub s = sub(r.db, num);
            return buy(r, c, null, list(s), num, c.isOnlyM == 1 ? c.mprice : c.price);
        });
        routes.put("/icourse/newBuyCourse.do", OrderHandlers::buyClass);
        routes.put("/icourse/newBuyCourseByOther.do", OrderHandlers::buyClass);
        routes.put("/iuser/MyOrder.do", OrderHandlers::myOrders);
        routes.put("/iuser/myOrderV2.do", OrderHandlers::myOrdersV2);
        routes.put("/iuser/myOrderDetails.do", OrderHandlers::detail);
        routes.put("/iuser/delOrder.do", r -> {
            Store.Order o = own(r);
            o.deleted = true;
            r.msg = "删除成功";
            return "";
        });
        routes.put("/iuser/courseOrder.do", r -> {
            Store.Course c = r.course("cid");
            if (c.uid != r.user().uid) throw fail("不是你的课程");
            return courseOrders(r, RestApi.cursor(received(r, c.id), r, o -> o.addtime));
        });
        routes.put("/iuser/allCourseOrder.do", r -> courseOrders(r, RestApi.page(received(r, 0), r)));
        routes.put("/iuser/queryMasterOrders.do", OrderHandlers::masterOrders);
        routes.put("/icourse/orderVerification.do", OrderHandlers::verify);
        routes.put("/icourse/startCourse.do", OrderHandlers::startLearn);
        routes.put("/fileUpload/doCourseScore.do", OrderHandlers::grade);
        routes.put("/iuser/doUpdateOrder.do", OrderHandlers::changeDate);
    }

    private static <T> List<T> list(T t) {
        List<T> l = new ArrayList<>();
        l.add(t);
        return l;
    }

    static Store.Sub sub(Store db, int num) {
        Store.Sub s = new Store.Sub();
        s.id = db.newId();
        s.num = num;
        s.code = String.format("%08d", RANDOM.nextInt(100000000));
        return s;
    }

    private static Object payInfo(RestApi.Req r) {
        Store.Course c = r.course("cid");
        List<Object> conditions = new ArrayList<>();
        String mobile = "null";
        if (r.me != null) {
            mobile = r.me.mobile == null ? "null" : r.me.mobile;
            for (Store.Order o : r.db.orders) if (o.uid == r.me.uid && !o.mobile.isEmpty()) mobile = o.mobile;
            for (Store.UserCard uc : r.db.userCards) {
                Store.Card k = r.db.card(uc.cardId);
                if (uc.uid == r.me.uid && k.courses.contains(c.id) && usable(uc, k))
                    conditions.add(m("id", "" + uc.id, "type", 1, "title", k.cardName, "rmb", c.isOnlyM == 1 ? c.mprice : c.price,
                            "remainNum", k.validNum > 0 ? "" + uc.remain : "0", "validTime", Store.day(uc.until)));
            }
            for (Store.UserCoupon uc : r.db.userCoupons) {
                Store.Coupon k = r.db.coupon(uc.couponId);
                if (uc.uid == r.me.uid && !uc.used && uc.until > Store.now() && c.isOnlyM == 0)
                    conditions.add(m("id", "" + uc.id, "type", 2, "title", k.couponName, "rmb", k.price, "remainNum", "", "validTime", Store.day(uc.until)));
            }
        }
        return m("title", c.title, "cover", c.cover, "mobile", mobile, "isOnlyM", c.isOnlyM, "price", "" + c.price,
                "mPrice", "" + c.mprice, "condition", conditions);
    }

    static boolean usable(Store.UserCard uc, Store.Card k) {
        return uc.until > Store.now() && (k.validNum == 0 || uc.remain > 0);
    }

    private static Object buyClass(RestApi.Req r) {
        Store.Course c = r.course("cid");
        Store.Group g = CourseHandlers.group(r.db, r.need("groupId"));
        Map<String, Object> dates = CourseHandlers.timeInfo(r.db, g);
        List<Store.Sub> subs = new ArrayList<>();
        int num = 0;
        for (JsonObject t : r.objects("timeList")) {
            String id = t.get("id").getAsString();
            int n = t.has("num") ? t.get("num").getAsInt() : 1;
            if (n <= 0) continue;
            Map<String, Object> slot = null;
            String startDate = "";
            for (Map<String, Object> d : RestApi.list(dates.get("dateList")))
                for (Map<String, Object> s : RestApi.list(d.get("timeList")))
                    if (id.equals(s.get("id"))) {
                        slot = s;
                        startDate = (String) d.get("startDate");
                    }
            if (slot == null) throw fail("所选时间不存在");
            if ((Integer) slot.get("remainNum") < n) throw fail("该时段名额不足");
            Store.Sub s = sub(r.db, n);
            s.slotId = id;
            s.startDate = startDate;
            s.startTime = (String) slot.get("startTime");
            s.endTime = (String) slot.get("endTime");
            s.allowUpdate = 1;
            subs.add(s);
            num += n;
        }
        if (subs.isEmpty()) throw fail("请选择上课时间");
        String spec = String.join(" ", g.specs.values());
        for (Store.Sub s : subs) s.specName = spec;
        return buy(r, c, g, subs, num, g.price);
    }

    /** Creates the order of course c and pays it as far as it can be paid here. */
    private static Map<String, Object> buy(RestApi.Req r, Store.Course c, Store.Group g, List<Store.Sub> subs, int num, int unit) {
        Store.User me = r.user();
        if (c.status != 1) throw fail("该课程已下架");
        int zf = r.i("zf_type", 5), type = r.i("type", 0), total = unit * num;
        Store.Order o = new Store.Order();
        o.id = r.db.newId();
        o.uid = me.uid;
        o.cid = c.id;
        o.num = num;
        o.groupId = g == null ? "" : g.id;
        o.specName = g == null ? "" : String.join(" ", g.specs.values());
        o.mobile = r.s("mobile");
        o.subs = subs;
        o.addtime = Store.now();
        o.price = total;
        Map<String, Object> pay = m("orderId", "" + o.id, "type", zf);
        if (c.isOnlyM == 1) {
            if (me.mpoint < total) {
                r.msg = "M点不足";
                return m("type", 0, "littleMoney", "" + (total - me.mpoint));
            }
            o.zfType = 0;
            r.db.points(me, -total, "购买课程：" + c.title);
            return paid(r, o, pay);
        }
        Store.UserCard card = null;
        Store.UserCoupon coupon = null;
        if (type == 1) {
            for (Store.UserCard uc : r.db.userCards)
                if (("" + uc.id).equals(r.s("cardId")) && uc.uid == me.uid) card = uc;
            Store.Card k = card == null ? null : r.db.card(card.cardId);
            if (k == null || !k.courses.contains(c.id) || !usable(card, k)) throw fail("该卡不能用于此课程");
            total -= unit;
            o.cardTitle = k.cardName;
            o.userCardId = card.id;
        } else if (type == 2) {
            for (Store.UserCoupon uc : r.db.userCoupons)
                if (("" + uc.id).equals(r.s("cardId")) && uc.uid == me.uid && !uc.used) coupon = uc;
            if (coupon == null) throw fail("代金券不可用");
            total -= r.db.coupon(coupon.couponId).price;
            o.cardTitle = r.db.coupon(coupon.couponId).couponName;
            o.couponId = coupon.id;
        }
        o.eachPrice = Math.max(0, total);
        o.zfType = zf;
        if (total <= 0) {
            if (card != null && r.db.card(card.cardId).validNum > 0) card.remain--;
            if (coupon != null) coupon.used = true;
            return paid(r, o, pay);
        }
        return unpaid(r, o, pay, zf, "课程：" + c.title);
    }

    private static Map<String, Object> paid(RestApi.Req r, Store.Order o, Map<String, Object> pay) {
        o.paid = true;
        r.db.orders.add(o);
        pay.put("type", 5);
        r.msg = "购买成功";
        RestApi.taskDone(r, 8, "" + o.cid);
        return pay;
    }

    /** Keeps the order unpaid and answers what the chosen pay SDK needs to start. */
    static Map<String, Object> unpaid(RestApi.Req r, Store.Order o, Map<String, Object> pay, int zf, String subject) {
        if (zf != 1 && zf != 2 && zf != 4) throw fail("请选择支付方式");
        r.db.orders.add(o);
        String nonce = Long.toHexString(RANDOM.nextLong());
        if (zf == 1) pay.put("key", "out_trade_no=\"" + o.id + "\"&subject=\"" + subject + "\"&total_fee=\"" + o.eachPrice + "\"");
        else if (zf == 2) pay.put("key", String.format("%021d", o.id));
        else pay.putAll(m("mchId", "1000000001", "prepayId", "wx" + o.id, "packageStr", "Sign=WXPay", "nonceStr", nonce,
                    "timeStamp", "" + Store.now() / 1000, "key", nonce.toUpperCase()));
        r.msg = "订单已创建，等待支付";
        return pay;
    }

    private static Store.Order own(RestApi.Req r) {
        Store.Order o = r.db.order(r.id("orderId"));
        if (o == null || o.uid != r.user().uid) throw fail("订单不存在");
        return o;
    }

    /** The signed-in user's paid course orders, newest first. */
    private static List<Store.Order> mine(RestApi.Req r) {
        List<Store.Order> out = new ArrayList<>();
        Store.User me = r.user();
        for (Store.Order o : r.db.orders) if (o.uid == me.uid && o.paid && !o.deleted && o.cid != 0) out.add(o);
        out.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        return out;
    }

    /** Paid orders on the signed-in master's courses (course cid, or all when 0), newest first. */
    private static List<Store.Order> received(RestApi.Req r, int cid) {
        List<Store.Order> out = new ArrayList<>();
        Store.User me = r.user();
        for (Store.Order o : r.db.orders) {
            Store.Course c = r.db.course(o.cid);
            if (o.paid && c != null && c.uid == me.uid && (cid == 0 || cid == c.id)) out.add(o);
        }
        out.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        return out;
    }

    static int used(Store.Order o) {
        int used = 1;
        for (Store.Sub s : o.subs) used = s.used == 0 ? 0 : used;
        return used;
    }

    private static Object myOrders(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Order o : RestApi.cursor(mine(r), r, x -> x.addtime)) {
            Store.Course c = r.db.course(o.cid);
            out.add(m("orderId", "" + o.id, "cid", c.id, "title", c.title, "cover", c.cover, "num", o.num, "price", o.price,
                    "mprice", o.zfType == 0 ? o.price : 0, "zfType", o.zfType, "used", used(o), "startTime", first(o).startTime,
                    "timeMark", Store.date(o.addtime), "addtime", "" + o.addtime));
        }
        return out;
    }

    private static Store.Sub first(Store.Order o) {
        return o.subs.isEmpty() ? new Store.Sub() : o.subs.get(0);
    }

    private static Object myOrdersV2(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Order o : RestApi.cursor(mine(r), r, x -> x.addtime)) {
            Store.Course c = r.db.course(o.cid);
            Store.User u = r.db.user(c.uid);
            out.add(m("orderId", "" + o.id, "mainOrderFlag", 1, "uid", u.uid, "cid", c.id, "nikeName", u.nickName,
                    "imgTop", u.imgTop, "cover", c.cover, "title", c.title, "courseTitle", c.title, "cardTitle", o.cardTitle,
                    "num", o.num, "price", o.price, "eachPrice", o.eachPrice, "zfType", o.zfType, "used", used(o),
                    "needScore", o.needScore, "addtime", "" + o.addtime));
        }
        return out;
    }

    private static Object detail(RestApi.Req r) {
        Store.Order o = own(r);
        Store.Course c = r.db.course(o.cid);
        Store.User u = r.db.user(c.uid);
        List<Object> subs = new ArrayList<>();
        for (Store.Sub s : o.subs)
            subs.add(m("id", "" + s.id, "code", s.code, "courseCfgId", o.groupId, "specName", s.specName, "num", s.num,
                    "address", c.address, "startDate", s.startDate.isEmpty() ? "" : Store.day(Long.parseLong(s.startDate)),
                    "startTime", s.startTime, "endTime", s.endTime, "used", "" + s.used, "allowUpdate", s.allowUpdate));
        return m("mainOrder", m("orderId", "" + o.id, "uid", u.uid, "cid", c.id, "nikeName", u.nickName, "imgTop", u.imgTop,
                "cover", c.cover, "courseTitle", c.title, "courseMobile", c.mobile, "cardTitle", o.cardTitle, "num", o.num,
                "price", o.price, "eachPrice", o.eachPrice, "zfType", o.zfType, "buyDateTime", Store.date(o.addtime)), "subOrder", subs);
    }

    private static List<Object> courseOrders(RestApi.Req r, List<Store.Order> list) {
        List<Object> out = new ArrayList<>();
        for (Store.Order o : list) {
            Store.User b = r.db.user(o.uid);
            out.add(m("orderId", "" + o.id, "nikename", b.nickName, "imgTop", b.imgTop, "num", o.num, "price", o.price,
                    "mprice", o.zfType == 0 ? o.price : 0, "zfType", o.zfType, "zfTime", "" + o.addtime,
                    "startTime", first(o).startTime, "addtime", "" + o.addtime, "used", used(o)));
        }
        return out;
    }

    private static Object masterOrders(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Order o : RestApi.cursor(received(r, 0), r, x -> x.addtime)) {
            Store.User b = r.db.user(o.uid);
            Store.Course c = r.db.course(o.cid);
            Store.Sub s = first(o);
            out.add(m("orderId", "" + o.id, "courseId", c.id, "buyerUid", b.uid, "nickName", b.nickName, "imgTop", b.imgTop,
                    "title", c.title, "cover", c.cover, "specName", o.specName, "num", o.num, "price", o.price,
                    "mprice", o.zfType == 0 ? o.price : 0, "zfType", o.zfType, "used", used(o),
                    "startDate", s.startDate.isEmpty() ? "" : Store.day(Long.parseLong(s.startDate)), "startTime", s.startTime,
                    "endTime", s.endTime, "addtime", "" + o.addtime));
        }
        return out;
    }

    /** The sub-order with this code on one of the signed-in master's courses (oid and buyerUid, when sent, must match it), or 8071. */
    private static Store.Sub checked(RestApi.Req r, Store.Order[] holder) {
        Store.User me = r.user();
        for (Store.Order o : r.db.orders)
            for (Store.Sub s : o.subs) {
                Store.Course c = r.db.course(o.cid);
                if ((r.s("oid").isEmpty() || ("" + s.id).equals(r.s("oid"))) && o.paid && c != null && c.uid == me.uid
                        && (r.s("buyerUid").isEmpty() || ("" + o.uid).equals(r.s("buyerUid"))) && s.code.equals(r.s("code")) && s.used != 2 && s.used != 3) {
                    holder[0] = o;
                    return s;
                }
            }
        throw new RestApi.Fail(8071, "订单验证失效");
    }

    private static Object verify(RestApi.Req r) {
        Store.Order[] o = new Store.Order[1];
        Store.Sub s = checked(r, o);
        Store.User b = r.db.user(o[0].uid);
        Store.Course c = r.db.course(o[0].cid);
        return m("id", "" + s.id, "code", s.code, "buyerUid", b.uid, "buyerNickname", b.nickName, "buyerImgTop", b.imgTop,
                "buyerIntro", b.intro, "title", c.title, "cover", c.cover, "specName", s.specName, "num", s.num,
                "price", o[0].price, "mprice", o[0].zfType == 0 ? o[0].price : 0, "zfType", o[0].zfType,
                "startDate", s.startDate.isEmpty() ? "" : Store.day(Long.parseLong(s.startDate)), "startTime", s.startTime, "endTime", s.endTime);
    }

    private static Object startLearn(RestApi.Req r) {
        Store.Order[] o = new Store.Order[1];
        Store.Sub s = checked(r, o);
        int before = s.used;
        if (before == 0) {
            s.used = 1;
            s.usedTime = Store.now();
            if (o[0].needScore == 0) o[0].needScore = 1;
        }
        return m("oid", s.id, "used", before, "usedTime", (int) (s.usedTime / 1000));
    }

    private static Object grade(RestApi.Req r) {
        Store.Order o = r.db.order(r.id("oid"));
        Store.User me = r.user();
        if (o == null || o.uid != me.uid) throw fail("订单不存在");
        if (o.needScore == 2) throw fail("该订单已评分");
        Store.Comment c = new Store.Comment();
        c.id = r.db.newId();
        c.cid = o.cid;
        c.uid = me.uid;
        c.oid = o.id;
        c.content = r.s("content");
        for (String img : r.list("images")) c.images.add(Images.keep(r.db, img));
        for (String k : new String[]{"classroomEnv", "serviceAtt", "courseInt", "teachQua", "timeSco"}) c.scores.put(k, r.s(k));
        c.addTime = Store.now();
        r.db.comments.add(c);
        o.needScore = 2;
        r.msg = "评分成功";
        if (!c.images.isEmpty()) {
            r.db.points(me, 5, "晒图评分");
            r.desc = "晒图评分成功，获得5M点";
        }
        return "";
    }

    private static Object changeDate(RestApi.Req r) {
        Store.User me = r.user();
        for (Store.Order o : r.db.orders)
            for (Store.Sub s : o.subs) {
                if (s.id != r.i("id", -1) || o.uid != me.uid) continue;
                if (s.allowUpdate != 1 || s.used != 0) throw fail("该订单不能修改时间");
                Store.Group g = CourseHandlers.group(r.db, o.groupId);
                long day = Long.parseLong(r.need("startDate"));
                String slotId = null;
                for (int i = 0; i < g.slots.size(); i++)
                    if (g.slots.get(i).start.equals(r.s("startTime")) && g.slots.get(i).end.equals(r.s("endTime")))
                        slotId = g.id + "-" + Store.fmt(day, "yyyyMMdd") + "-" + i;
                if (slotId == null) throw fail("所选时间不存在");
                int cap = g.slots.get(Integer.parseInt(slotId.substring(slotId.lastIndexOf('-') + 1))).capacity;
                if (!slotId.equals(s.slotId) && cap - CourseHandlers.booked(r.db, slotId) < s.num) throw fail("该时段名额不足");
                s.slotId = slotId;
                s.startDate = "" + day;
                s.startTime = r.s("startTime");
                s.endTime = r.s("endTime");
                s.updateReason = r.s("updateReason");
                s.allowUpdate = 0;
                r.msg = "修改成功";
                return "";
            }
        throw fail("订单不存在");
    }
}
