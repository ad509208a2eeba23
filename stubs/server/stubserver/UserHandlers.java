// Part of the stand-in server replacement: accounts, sign-in, profile, my centre and client start.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static stubserver.RestApi.fail;
import static stubserver.RestApi.m;

class UserHandlers {
    private static final Random RANDOM = new Random();

    static void register(Map<String, RestApi.Handler> routes) {
        routes.put("/iuser/versionList.do", r -> newerVersion(r));
        routes.put("/iuser/checkPhone.do", r -> r.db.userBy("mobile", r.need("mobile")) != null ? "1" : "0");
        routes.put("/iuser/code.do", UserHandlers::sendCode);
        routes.put("/iuser/doRegist.do", UserHandlers::register);
        routes.put("/iuser/login.do", UserHandlers::login);
        routes.put("/iuser/doLoginOnlyByWeixin.do", r -> thirdParty(r, "weixinId"));
        routes.put("/iuser/doLoginByWeibo.do", r -> thirdParty(r, "weiboId"));
        routes.put("/iuser/doLoginByQq.do", r -> thirdParty(r, "qqId"));
        routes.put("/iuser/findPassword.do", UserHandlers::findPassword);
        routes.put("/iuser/resetPwd.do", UserHandlers::resetPassword);
        routes.put("/iuser/updateUser.do", UserHandlers::updateUser);
        routes.put("/fileUpload/uploadUserPhoto.do", r -> r.user().imgTop = Images.keep(r.db, r.need("photo")));
        routes.put("/iuser/MyUserData.do", r -> profile(r.user()));
        routes.put("/iuser/userCenter.do", UserHandlers::userCenter);
        routes.put("/iuser/queryUserCenterInfo.do", UserHandlers::newUserCenter);
        routes.put("/iuser/getTheLatestMobile.do", UserHandlers::latestMobile);
        routes.put("/iuser/clientStarting.do", UserHandlers::clientStart);
        routes.put("/iuser/suggest.do", r -> {
            r.db.suggestions.add(r.need("body"));
            r.msg = "感谢您的反馈";
            return null;
        });
        routes.put("/iuser/report.do", r -> {
            r.db.reports.add(r.s("cid") + ": " + r.need("content"));
            r.msg = "举报已提交";
            return null;
        });
        routes.put("/iuser/doExit.do", r -> {
            r.logout = true;
            r.msg = "退出成功";
            return null;
        });
    }

    private static Map<String, Object> newerVersion(RestApi.Req r) {
        Map<String, Object> v = r.db.version;
        if (v == null) return null;
        double num = Double.parseDouble(String.valueOf(v.get("versionNum")));
        return num > r.i("version_num", 0) ? v : null;
    }

    private static Object sendCode(RestApi.Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.db.smsCodes.put(mobile, code);
        r.msg = "验证码已发送";
        return "";
    }

    private static void checkCode(RestApi.Req r, String mobile) {
        String code = r.db.smsCodes.get(mobile);
        if (code == null || !code.equals(r.s("code"))) throw fail("验证码错误");
        r.db.smsCodes.remove(mobile);
    }

    private static Map<String, Object> signedIn(RestApi.Req r, Store.User u, String msg) {
        r.login = u.uid;
        r.msg = msg;
        return m("uid", u.uid, "nickName", u.nickName, "identity", u.identity, "imgTop", u.imgTop);
    }

    private static Object register(RestApi.Req r) {
        String mobile = r.need("mobile");
        String nick = r.need("nikename");
        String pwd = r.need("pwd");
        if (r.db.userBy("mobile", mobile) != null) throw fail("该手机号已注册");
        checkCode(r, mobile);
        Store.User u = newUser(r.db, nick, "");
        u.mobile = mobile;
        u.pwd = pwd;
        return signedIn(r, u, "注册成功");
    }

    static Store.User newUser(Store db, String nick, String imgTop) {
        Store.User u = new Store.User();
        u.uid = db.newId();
        u.nickName = nick;
        u.imgTop = imgTop;
        u.addTime = Store.now();
        db.users.add(u);
        return u;
    }

    private static Object login(RestApi.Req r) {
        Store.User u = r.db.userBy("mobile", r.need("mobile"));
        if (u == null) throw fail("该手机号未注册");
        if (u.pwd == null || !u.pwd.equalsIgnoreCase(r.s("pwd"))) throw fail("密码错误");
        return signedIn(r, u, "登录成功");
    }

    private static Object thirdParty(RestApi.Req r, String idKey) {
        String id = r.need(idKey);
        Store.User u = r.db.userBy(idKey, id);
        if (u == null) {
            u = newUser(r.db, r.s("nikename").isEmpty() ? "用户" + id : r.s("nikename"), r.s("img_top"));
            if (idKey.equals("weixinId")) u.weixinId = id;
            else if (idKey.equals("weiboId")) u.weiboId = id;
            else u.qqId = id;
        }
        return signedIn(r, u, "登录成功");
    }

    private static Object findPassword(RestApi.Req r) {
        String mobile = r.need("mobile");
        Store.User u = r.db.userBy("mobile", mobile);
        if (u == null) throw fail("该手机号未注册");
        String p1 = r.need("password1");
        if (!p1.equals(r.s("password2"))) throw fail("两次输入的密码不一致");
        checkCode(r, mobile);
        u.pwd = p1;
        r.login = u.uid;
        r.msg = "密码已重置";
        return m("uid", u.uid);
    }

    private static Object resetPassword(RestApi.Req r) {
        Store.User u = r.user();
        if (u.pwd != null && !u.pwd.equalsIgnoreCase(r.s("password"))) throw fail("原密码错误");
        String p1 = r.need("password1");
        if (!p1.equals(r.s("password2"))) throw fail("两次输入的密码不一致");
        u.pwd = p1;
        r.msg = "密码修改成功";
        return null;
    }

    private static Object updateUser(RestApi.Req r) {
        Store.User u = r.user();
        if (!r.s("imgTop").isEmpty()) u.imgTop = r.s("imgTop");
        if (!r.s("nikename").isEmpty()) u.nickName = r.s("nikename");
        if (!r.s("name").isEmpty()) u.name = r.s("name");
        if (!r.s("sex").isEmpty()) u.sex = r.i("sex", u.sex);
        if (!r.s("company").isEmpty()) u.company = r.s("company");
        if (!r.s("intro").isEmpty()) u.intro = r.s("intro");
        if (!r.s("cardId").isEmpty()) u.cardId = r.s("cardId");
        if (!r.s("address").isEmpty()) u.address = r.s("address");
        r.msg = "修改成功";
        return profile(u);
    }

    private static Map<String, Object> profile(Store.User u) {
        return m("uid", u.uid, "nickName", u.nickName, "name", u.name, "imgTop", u.imgTop, "sex", u.sex,
                "company", u.company, "intro", u.intro, "cardId", u.cardId, "address", u.address, "mobile", u.mobile);
    }

    private static int newsNumber(Store db, Store.User u, int type) {
        int n = 0;
        for (Store.News x : db.news) if (x.uid == u.uid && (type == 0 || x.type == type)) n += x.num;
        return n;
    }

    private static Object userCenter(RestApi.Req r) {
        Store.User u = r.user();
        return m("nickName", u.nickName, "imgTop", u.imgTop, "level", u.level, "identity", u.identity,
                "myM", u.mpoint, "fans", r.db.fans(u.uid), "follows", u.follows.size(), "collects", u.collects.size(),
                "posts", r.db.coursesOf(u.uid).size(), "funsFlag", newsNumber(r.db, u, 5) > 0 ? 1 : 0,
                "newsFlag", newsNumber(r.db, u, 0) > 0 ? 1 : 0, "orderFlag", 0);
    }

    private static Object newUserCenter(RestApi.Req r) {
        Store.User u = r.user();
        int myOrders = 0, needScore = 0, received = 0, cards = 0, coupons = 0;
        for (Store.Order o : r.db.orders) {
            if (!o.paid) continue;
            if (o.uid == u.uid && !o.deleted) myOrders++;
            if (o.uid == u.uid && o.needScore == 1) needScore++;
            Store.Course c = r.db.course(o.cid);
            if (c != null && c.uid == u.uid) received++;
        }
        for (Store.UserCard c : r.db.userCards) if (c.uid == u.uid) cards++;
        for (Store.UserCoupon c : r.db.userCoupons) if (c.uid == u.uid && !c.used) coupons++;
        int news = newsNumber(r.db, u, 0);
        return m("uid", u.uid, "nickName", u.nickName, "imgTop", u.imgTop, "level", u.level,
                "categoryName", RestApi.categoryName(r.db, u.categoryId), "attentions", u.follows.size(),
                "fans", r.db.fans(u.uid), "sex", u.sex, "userType", u.identity, "orderFlag", 0, "versionFlag", 0,
                "superOrderFlag", 0, "newsFlag", news > 0 ? 1 : 0, "funsFlag", newsNumber(r.db, u, 5) > 0 ? 1 : 0,
                "newsNumber", news, "cardFlag", 0, "couponFlag", 0, "courseNum", r.db.coursesOf(u.uid).size(),
                "favoriteNum", u.collects.size(), "orderNum", received, "myOrderNum", myOrders, "myCardNum", cards,
                "myCouponNum", coupons, "myCredit", u.mpoint, "needScore", needScore);
    }

    private static Object latestMobile(RestApi.Req r) {
        Store.User u = r.user();
        String mobile = u.mobile == null ? "" : u.mobile;
        for (Store.Order o : r.db.orders) if (o.uid == u.uid && !o.mobile.isEmpty()) mobile = o.mobile;
        return m("mobile", mobile);
    }

    private static Object clientStart(RestApi.Req r) {
        Map<String, Object> data = new LinkedHashMap<>(r.db.client);
        data.put("versionList", newerVersion(r));
        return data;
    }
}
