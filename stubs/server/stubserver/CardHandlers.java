// Part of the stand-in server replacement: interest cards, vouchers, M points, sign-in, tasks and gifts.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.RestApi.fail;
import static stubserver.RestApi.m;
import static stubserver.RestApi.page;

/**
 * Task get_status: 0 not taken today, 1 taken, 2 done today. A taken task is done by finishTask or by
 * the action of its type: 1 viewing, 5 collecting, 6 sharing, 8 buying course target; 2 the card pool
 * or card courses; 7 searching target.
 */
class CardHandlers {
    static void register(Map<String, RestApi.Handler> routes) {
        routes.put("/icourse/queryBuyCardList.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Card k : page(r.db.cards, r)) out.add(card(k, null));
            return out;
        });
        routes.put("/iuser/queryMyCardList.do", r -> {
            List<Store.UserCard> mine = new ArrayList<>();
            for (Store.UserCard uc : r.db.userCards) if (uc.uid == r.user().uid) mine.add(0, uc);
            List<Object> out = new ArrayList<>();
            for (Store.UserCard uc : page(mine, r)) out.add(card(r.db.card(uc.cardId), uc));
            return out;
        });
        routes.put("/icourse/queryBuyCardPage.do", r -> m("card", card(card(r), null), "couponList", coupons(r)));
        routes.put("/icourse/doBuyCard.do", CardHandlers::buyCard);
        routes.put("/icourse/queryBuyCardCourseList.do", CardHandlers::cardCourses);
        routes.put("/icourse/queryMasterCardPool.do", CardHandlers::cardPool);
        routes.put("/icourse/queryCardDetailV2.do", r -> {
            Store.Card k = card(r);
            return m("cardId", k.id, "cardName", k.cardName, "intro", k.intro, "picUrl", k.picUrl, "shareContent", k.shareContent,
                    "shareUrl", shareUrl(k), "share_pic", k.picUrl);
        });
        routes.put("/iuser/queryMyCouponList.do", r -> page(coupons(r), r));
        routes.put("/iuser/userCouponCode.do", CardHandlers::redeem);
        routes.put("/iuser/queryTodayTask.do", CardHandlers::today);
        routes.put("/iuser/doSign.do", CardHandlers::sign);
        routes.put("/iuser/getTask.do", r -> {
            Store.Task t = task(r);
            if (RestApi.tasks(r.user()).getOrDefault(t.task_id, 0) == 2) throw fail("今日任务已完成");
            r.me.tasks.put(t.task_id, 1);
            r.msg = "领取任务成功";
            return m("task_id", t.task_id);
        });
        routes.put("/iuser/finishTask.do", r -> {
            RestApi.tasks(r.user());
            String message = RestApi.finishTask(r, task(r));
            if (message == null) throw fail("任务未领取或已完成");
            return m("msg", message, "mpay", false);
        });
        routes.put("/iuser/queryMyCredit.do", CardHandlers::credits);
        routes.put("/iuser/doSendGift.do", CardHandlers::gift);
    }

    private static Store.Card card(RestApi.Req r) {
        Store.Card k = r.db.card(r.i("cardId", -1));
        if (k == null) throw fail("卡不存在");
        return k;
    }

    private static String shareUrl(Store.Card k) {
        return "http://m.app.example/card.html?id=" + k.id;
    }

    /** A card on sale (uc null) or one the user holds. */
    private static Map<String, Object> card(Store.Card k, Store.UserCard uc) {
        long begin = uc == null ? Store.now() : uc.begin, until = uc == null ? begin + k.validDays * Store.DAY : uc.until;
        return m("id", "" + (uc == null ? k.id : uc.id), "cardId", "" + k.id, "cardName", k.cardName, "intro", k.intro,
                "picUrl", k.picUrl, "price", k.price, "beginDate", Store.day(begin), "validDate", Store.day(until),
                "validNum", k.validNum, "remainNum", "" + (uc == null ? k.validNum : uc.remain), "tag", k.tag,
                "shareUrl", shareUrl(k), "share_pic", k.picUrl);
    }

    private static List<Object> coupons(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        if (r.me == null) return out;
        for (Store.UserCoupon uc : r.db.userCoupons)
            if (uc.uid == r.me.uid && !uc.used && uc.until > Store.now())
                out.add(m("couponId", "" + uc.id, "couponName", r.db.coupon(uc.couponId).couponName, "price", r.db.coupon(uc.couponId).price));
        return out;
    }

    private static Object buyCard(RestApi.Req r) {
        Store.User me = r.user();
        Store.Card k = card(r);
        int num = Math.max(1, r.i("num", 1)), total = k.price * num;
        Store.Order o = new Store.Order();
        o.id = r.db.newId();
        o.uid = me.uid;
        o.cardId = k.id;
        o.num = num;
        o.price = total;
        o.addtime = Store.now();
        o.cardTitle = k.cardName;
        Store.UserCoupon coupon = null;
        for (Store.UserCoupon uc : r.db.userCoupons) if (("" + uc.id).equals(r.s("coupon")) && uc.uid == me.uid && !uc.used) coupon = uc;
        if (coupon != null) {
            total -= r.db.coupon(coupon.couponId).price;
            o.couponId = coupon.id;
        }
        o.eachPrice = Math.max(0, total);
        o.zfType = r.i("zf_type", 5);
        Map<String, Object> pay = m("orderId", "" + o.id, "type", o.zfType);
        if (total > 0) return OrderHandlers.unpaid(r, o, pay, o.zfType, "兴趣卡：" + k.cardName);
        if (coupon != null) coupon.used = true;
        o.paid = true;
        r.db.orders.add(o);
        for (int i = 0; i < num; i++) give(r.db, me, k);
        pay.put("type", 5);
        r.msg = "购买成功";
        return pay;
    }

    static void give(Store db, Store.User u, Store.Card k) {
        Store.UserCard uc = new Store.UserCard();
        uc.id = db.newId();
        uc.cardId = k.id;
        uc.uid = u.uid;
        uc.remain = k.validNum;
        uc.begin = Store.now();
        uc.until = uc.begin + k.validDays * Store.DAY;
        db.userCards.add(uc);
    }

    /** Courses the card (or, with no card, any card) pays for, filtered like the home feed. */
    private static List<Store.Course> cardCourseList(RestApi.Req r, String cardId) {
        List<Store.Course> out = new ArrayList<>();
        for (Store.Course c : RestApi.select(r, r.s("cityCode"), r.s("cid"), "", r.s("flag")))
            for (Store.Card k : r.db.cards)
                if ((cardId.isEmpty() || cardId.equals("" + k.id)) && k.courses.contains(c.id) && !out.contains(c)) out.add(c);
        return out;
    }

    private static Object cardCourses(RestApi.Req r) {
        String cardId = r.s("cardId");
        if (!cardId.isEmpty() && r.db.card(r.i("cardId", -1)) == null)
            for (Store.UserCard uc : r.db.userCards) if (("" + uc.id).equals(cardId)) cardId = "" + uc.cardId;
        RestApi.taskDone(r, 2, "");
        return CourseHandlers.withUser(r, page(cardCourseList(r, cardId), r));
    }

    private static Object cardPool(RestApi.Req r) {
        List<Object> cards = new ArrayList<>();
        for (Store.Card k : r.db.cards) cards.add(m("cardId", "" + k.id, "picUrl", k.picUrl));
        RestApi.taskDone(r, 2, "");
        return m("cardList", cards, "courseList", CourseHandlers.withUser(r, cardCourseList(r, "")));
    }

    /** Redeems a voucher code for the user with the given phone number (else the signed-in user). */
    private static Object redeem(RestApi.Req r) {
        Store.User me = r.s("mobile").isEmpty() ? r.user() : r.db.userBy("mobile", r.s("mobile"));
        if (me == null) throw fail("该手机号未注册");
        String code = r.need("code");
        for (Store.Coupon c : r.db.coupons) {
            if (!code.equalsIgnoreCase(c.code)) continue;
            for (Store.UserCoupon uc : r.db.userCoupons) if (uc.uid == me.uid && uc.couponId == c.id) throw fail("该兑换码已使用");
            Store.UserCoupon uc = new Store.UserCoupon();
            uc.id = r.db.newId();
            uc.couponId = c.id;
            uc.uid = me.uid;
            uc.until = Store.now() + c.days * Store.DAY;
            r.db.userCoupons.add(uc);
            r.msg = "兑换成功，获得" + c.couponName;
            return r.msg;
        }
        throw fail("兑换码无效");
    }

    /** Days signed in a row, ending today or (when not yet signed today) yesterday. */
    private static int streak(Store.User u) {
        long t = Store.now();
        if (!u.signDays.contains(Store.day(t))) t -= Store.DAY;
        int n = 0;
        while (u.signDays.contains(Store.day(t))) {
            n++;
            t -= Store.DAY;
        }
        return n;
    }

    private static int reward(Store db, int day) {
        return db.signRewards.isEmpty() ? 1 : db.signRewards.get((day - 1) % db.signRewards.size());
    }

    private static Object today(RestApi.Req r) {
        Store.User me = r.user();
        boolean signed = me.signDays.contains(Store.day(Store.now()));
        int streak = streak(me), done = signed ? (streak - 1) % 7 : streak % 7;
        List<Object> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long t = Store.now() + (i - done) * Store.DAY;
            dates.add(m("date", Store.fmt(t, "MM-dd"), "hasGift", i == 6, "m", reward(r.db, streak - done + i + (signed ? 0 : 1))));
        }
        Map<Integer, Integer> state = RestApi.tasks(me);
        List<Object> tasks = new ArrayList<>();
        for (Store.Task t : r.db.tasks)
            tasks.add(m("task_id", t.task_id, "type", t.type, "target", t.target, "reward", t.reward, "intro", t.intro,
                    "get_status", state.getOrDefault(t.task_id, 0), "get_id", t.task_id));
        return m("signIntro", r.db.signIntro, "myM", me.mpoint, "signed", signed, "signCount", streak, "dateList", dates,
                "taskList", tasks, "gameList", r.db.games);
    }

    private static Object sign(RestApi.Req r) {
        Store.User me = r.user();
        String today = Store.day(Store.now());
        if (me.signDays.contains(today)) throw new RestApi.Fail(8081, "今天已经签到过了，明天再来吧");
        me.signDays.add(today);
        int streak = streak(me), get = reward(r.db, streak);
        r.db.points(me, get, "每日签到");
        r.desc = "签到成功，获得" + get + "M点";
        return m("id", me.signDays.size(), "uid", "" + me.uid, "sign_count", streak, "get", get, "days", me.signDays.size(),
                "sign_time", Store.now());
    }

    private static Store.Task task(RestApi.Req r) {
        for (Store.Task t : r.db.tasks) if (t.task_id == r.i("task_id", -1)) return t;
        throw fail("任务不存在");
    }

    private static Object credits(RestApi.Req r) {
        List<Store.Credit> mine = new ArrayList<>();
        for (Store.Credit c : r.db.credits) if (c.uid == r.user().uid) mine.add(c);
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (Store.Credit c : page(mine, r)) {
            String month = Store.fmt(c.time, "yyyy-MM");
            months.computeIfAbsent(month, k -> new ArrayList<>()).add(m("id", c.id, "type", c.type, "game_id", 0, "put", c.put,
                    "instruct", c.instruct, "addtime", Store.date(c.time), "get", c.get, "creditDate", Store.fmt(c.time, "MM-dd"),
                    "month", month, "uid", c.uid));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : months.entrySet()) out.add(m("month", e.getKey(), "credits", e.getValue()));
        return out;
    }

    /** type 1: value M points go to a WeChat friend; type 2: the held card with id value is given away. */
    private static Object gift(RestApi.Req r) {
        Store.User me = r.user();
        String what;
        if ("2".equals(r.s("type"))) {
            Store.UserCard card = null;
            for (Store.UserCard uc : r.db.userCards) if (("" + uc.id).equals(r.s("value")) && uc.uid == me.uid) card = uc;
            if (card == null) throw fail("没有这张卡");
            card.uid = 0;
            what = r.db.card(card.cardId).cardName;
        } else {
            int value = r.i("value", 0);
            if (value <= 0) throw fail("请输入转赠数量");
            if (me.mpoint < value) throw fail("M点不足");
            r.db.points(me, -value, "转赠好友");
            what = value + "M点";
        }
        Map<String, Object> share = new LinkedHashMap<>(r.db.gift);
        share.put("content", me.nickName + "送给你" + what);
        share.put("url", share.get("url") + "?from=" + me.uid);
        r.msg = "转赠成功";
        return share;
    }
}
