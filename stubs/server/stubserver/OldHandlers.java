// Part of the stand-in server replacement: the old API's endpoints (the paths http/HttpRequest builds).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.OldApi.err;
import static stubserver.OldApi.id;
import static stubserver.OldApi.me;
import static stubserver.OldApi.nz;
import static stubserver.OldApi.sec;
import static stubserver.RestApi.m;

/** Courses, likes (= the new API's collects), follows, letters and SMS codes are the new API's own records. */
class OldHandlers {
    private static final Random RANDOM = new Random();

    static void register(Map<String, RestApi.Handler> routes) {
        // accounts
        routes.put("user/code.do", OldHandlers::sendCode);
        routes.put("user/doRegistNewAtt.do", OldHandlers::register);
        routes.put("user/loginLog.do", OldHandlers::login);
        routes.put("user/doLoginByWeixinNot.do", r -> thirdParty(r, "weixinId", 5003));
        routes.put("user/doLoginByWeiboNot.do", r -> thirdParty(r, "weiboId", 5004));
        routes.put("user/doLoginByQqNot.do", r -> thirdParty(r, "qqId", 6020));
        routes.put("user/retrievePwdNew.do", OldHandlers::retrievePassword);
        routes.put("user/resetPwdNew.do", r -> {
            if (r.s("newpwd1").isEmpty()) throw err(4008, "新密码为空");
            me(r).pwd = r.s("newpwd1");
            return "";
        });
        routes.put("user/doExit.do", r -> {
            r.logout = true;
            return "";
        });
        routes.put("user/updateuser.do", OldHandlers::updateUser);
        routes.put("user/queryUserCenterJyValue2.do", OldHandlers::userCenter);
        routes.put("user/queryMyScore.do", r -> m("scope", "" + me(r).mpoint));
        routes.put("user/queryVersionNew.do", OldHandlers::version);
        routes.put("user/queryCategory.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Hobby h : r.db.hobbies)
                out.add(m("cid", h.cid, "name", h.name, "imgpath", h.imgpath, "imgpath2", h.imgpath2, "smallimg", h.smallimg, "intro", h.intro));
            return out;
        });
        routes.put("user/interest.do", r -> {
            Store.User me = me(r);
            if (r.s("categoryid").isEmpty()) throw err(4015, "兴趣不能为空");
            me.hobbies.clear();
            for (String cid : r.s("categoryid").split("-")) if (OldApi.hobby(r.db, cid) != null && !me.hobbies.contains(cid)) me.hobbies.add(cid);
            return "";
        });
        // people
        routes.put("user/atten.do", r -> follow(r, true));
        routes.put("user/cancelAttLimit.do", r -> follow(r, false));
        routes.put("user/follows.do", r -> m("list", OldApi.userRows(r, OldApi.byTime(r.db, me(r).follows))));
        routes.put("user/otherFollows.do", r -> m("list", OldApi.userRows(r, OldApi.byTime(r.db, OldApi.userArg(r, "uid").follows))));
        routes.put("user/otherFans.do", r -> {
            Store.User u = OldApi.userArg(r, "uid");
            List<Store.User> fans = new ArrayList<>();
            for (Store.User x : r.db.users) if (x.follows.containsKey(u.uid)) fans.add(x);
            fans.sort(Comparator.comparingLong((Store.User x) -> x.follows.get(u.uid)).reversed());
            return m("list", OldApi.userRows(r, fans));
        });
        routes.put("user/queryNikname.do", r -> {
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : r.db.users) if (u.nickName.contains(r.s("nikename"))) list.add(u);
            return m("list", OldApi.userRows(r, list));
        });
        routes.put("category/queryUserById.do", r -> m("list", OldApi.userRows(r, masters(r, r.s("cid")))));
        routes.put("category/queryUserByCateId.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.User u : masters(r, r.s("cid"))) {
                Map<String, Object> row = OldApi.userRow(r, u);
                row.putAll(m("life_picture", u.lpicture, "mobile", nz(u.mobile), "sex", u.sex == 1 ? "true" : "false"));
                out.add(row);
            }
            return m("list", out);
        });
        routes.put("user/queryInterestMan.do", OldHandlers::interestMen);
        routes.put("user/hottui.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.User u : RestApi.page(masters(r, ""), r)) {
                Map<String, Object> row = OldApi.userRow(r, u);
                Store.Hobby h = OldApi.hobby(r.db, u.categoryId);
                row.put("category", h == null ? new ArrayList<>() : Collections.singletonList(m("cid", Integer.parseInt(h.cid), "name", h.name)));
                row.put("post", OldApi.postBriefs(r.db, u.uid));
                out.add(row);
            }
            return m("list", out);
        });
        routes.put("user/queryPopular.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Hobby h : r.db.hobbies) {
                List<Object> users = new ArrayList<>();
                for (Store.User u : masters(r, h.cid)) users.add(OldApi.userRow(r, u));
                out.add(m("cid", Integer.parseInt(h.cid), "name", h.name, "users", users));
            }
            return out;
        });
        routes.put("user/queryAddFriend.do", r -> friends(r, "mobileList"));
        routes.put("user/queryIsFriendByBid.do", r -> friends(r, "blogIdList"));
        // posts
        routes.put("user/post.do", OldHandlers::publish);
        routes.put("user/postInfo.do", OldHandlers::postInfo);
        routes.put("user/postLike.do", r -> {
            Store.Post p = thePost(r);
            if (p.likes.containsKey(me(r).uid)) throw err(2028, "该帖子已经被喜欢过");
            p.likes.put(r.me.uid, Store.now());
            return "";
        });
        routes.put("user/doCancelPostLike.do", r -> {
            thePost(r).likes.remove(me(r).uid);
            return "";
        });
        routes.put("user/doForwardPost.do", r -> {
            thePost(r).forwards++;
            return "";
        });
        routes.put("post/deletePost.do", r -> {
            Store.Post p = thePost(r);
            if (p.uid != me(r).uid) throw err(2, "只能删除自己的帖子");
            r.db.posts.remove(p);
            r.db.postComments.removeIf(c -> c.cid == p.id);
            return "";
        });
        routes.put("post/insertReport.do", r -> {
            if (r.s("pid").isEmpty()) throw err(6044, "帖子id不能为空");
            if (r.s("content").isEmpty()) throw err(6045, "帖子举报内容不能为空");
            if (r.db.post(r.i("pid", -1)) == null) throw err(6046, "帖子不存在");
            r.db.reports.add("post " + r.s("pid") + ": " + r.s("content"));
            return "";
        });
        routes.put("user/comment.do", r -> {
            if (r.s("pid").isEmpty()) throw err(2017, "评论帖子pid参数不存在");
            Store.Post p = thePost(r);
            Store.Comment c = comment(r, r.db.postComments, p.id);
            if (p.uid != c.uid) OldApi.oldNotify(r.db, p.uid, 6, p.id, c.uid, p.title, c.content);
            return "";
        });
        routes.put("post/insertcommentRely.do", r -> {
            Store.Comment c = reply(r, r.db.postComments, id(r, "pmid", 2));
            OldApi.oldNotify(r.db, last(c).otherUid, 6, c.cid, r.me.uid, r.db.post(c.cid).title, last(c).content);
            return "";
        });
        routes.put("post/deleteComment.do", r -> delete(r, r.db.postComments, id(r, "pmid", 2)));
        routes.put("post/queryTimePostComment.do", r -> {
            Store.Post p = thePost(r);
            if (r.me != null) OldApi.seen(r.db.oldNews, r.me.uid, 6, p.id);
            return OldApi.thread(r, OldApi.on(r.db.postComments, p.id), 0, 0);
        });
        routes.put("post/queryPostlike.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.User u : RestApi.page(OldApi.byTime(r.db, thePost(r).likes), r)) out.add(m("lid", "" + u.uid, "img_path", u.imgTop));
            return m("list", out);
        });
        routes.put("user/selectInterestPost.do", r -> posts(r, interesting(r)));
        routes.put("user/queryEntityPost.do", r -> posts(r, interesting(r)));
        routes.put("user/queryFocusPost.do", r -> posts(r, followed(r)));
        routes.put("user/queryPostInFocus.do", r -> posts(r, followed(r)));
        routes.put("user/hotpost.do", r -> {
            List<Store.Post> list = new ArrayList<>(r.db.posts);
            list.sort((a, b) -> b.likes.size() - a.likes.size());
            return posts(r, list);
        });
        routes.put("category/queryPostById.do", r -> {
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : newest(r.db.posts)) if (p.categoryId.equals(r.s("cid"))) list.add(p);
            return posts(r, list);
        });
        routes.put("user/queryUserPost2.do", r -> posts(r, OldApi.postsOf(r.db, OldApi.userArg(r, "uid").uid)));
        routes.put("user/queryUserLikePost2.do", r -> {
            Store.User u = OldApi.userArg(r, "uid");
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : r.db.posts) if (p.likes.containsKey(u.uid)) list.add(p);
            list.sort((a, b) -> Long.compare(b.likes.get(u.uid), a.likes.get(u.uid)));
            return posts(r, list);
        });
        // courses
        routes.put("course/queryCourseAllMess.do", OldHandlers::courses);
        routes.put("course/courseInfoId.do", OldHandlers::courseInfo);
        routes.put("course/queryCourseByUid.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Course c : r.db.coursesOf(OldApi.userArg(r, "uid").uid)) if (c.status == 1) all.add(OldApi.courseRow(r, c));
            return m("list", OldApi.rows(r, all));
        });
        routes.put("course/queryCourseByMyUid.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Course c : r.db.coursesOf(me(r).uid)) all.add(OldApi.courseRow(r, c));
            return m("list", OldApi.rows(r, all));
        });
        routes.put("course/queryOtherSignCourse.do", r -> {
            Store.User u = OldApi.userArg(r, "uid");
            List<Map<String, Object>> all = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (int i = r.db.orders.size() - 1; i >= 0; i--) {
                Store.Order o = r.db.orders.get(i);
                if (o.uid == u.uid && o.paid && r.db.course(o.cid) != null && !seen.contains(o.cid)) {
                    seen.add(o.cid);
                    all.add(OldApi.courseRow(r, r.db.course(o.cid)));
                }
            }
            return m("list", OldApi.rows(r, all));
        });
        routes.put("course/queryOtherLoveCourse.do", r -> {
            Store.User u = OldApi.userArg(r, "uid");
            List<Map.Entry<Integer, Long>> marks = new ArrayList<>(u.collects.entrySet());
            marks.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : marks) if (r.db.course(e.getKey()) != null) all.add(OldApi.courseRow(r, r.db.course(e.getKey())));
            return m("list", OldApi.rows(r, all));
        });
        routes.put("course/postCourse.do", OldHandlers::postCourse);
        routes.put("course/deleteCourse.do", r -> {
            Store.Course c = r.db.course(id(r, "cid", 6030));
            if (c == null) throw err(6030, "该课程不存在");
            if (c.uid != me(r).uid) throw err(6025, "该课程不是自己的");
            if (c.status == 1) throw err(6029, "该课程已上架不可删除");
            for (Store.Order o : r.db.orders) if (o.cid == c.id) throw err(2, "该课程已有订单");
            r.db.courses.remove(c);
            return "";
        });
        routes.put("course/doCourseLove.do", r -> {
            Store.Course c = r.db.course(id(r, "course_id", 5002));
            if (c == null) throw err(5002, "喜欢的课程不存在");
            if (me(r).collects.containsKey(c.id)) throw err(5001, "课程不能重复喜欢");
            r.me.collects.put(c.id, Store.now());
            RestApi.taskDone(r, 5, "" + c.id);
            return "";
        });
        routes.put("course/doCancelLoveCourse.do", r -> {
            Store.Course c = r.db.course(id(r, "cid", 5002));
            if (c == null) throw err(5002, "喜欢的课程不存在");
            me(r).collects.remove(c.id);
            return "";
        });
        routes.put("course/signlist.do", r -> m("list", OldApi.userRows(r, OldApi.buyers(r.db, r.db.orders, course(r, "cid").id))));
        routes.put("course/queryLoveCourseUser.do", r -> {
            int cid = course(r, "cid").id;
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : r.db.users) if (u.collects.containsKey(cid)) list.add(u);
            list.sort((a, b) -> Long.compare(b.collects.get(cid), a.collects.get(cid)));
            return m("list", OldApi.userRows(r, list));
        });
        routes.put("course/buyCourse.do", OldHandlers::buyCourse);
        routes.put("course/querySignCourseMineMany.do", OldHandlers::myOrders);
        routes.put("course/doCourseComment.do", r -> {
            Store.Course c = course(r, "cid");
            Store.Comment x = comment(r, r.db.comments, c.id);
            if (c.uid != x.uid) r.db.notify(c.uid, 2, c.id, x.uid, c.title, c.cover, x.content);
            return "";
        });
        routes.put("course/doCourseCommentRely.do", r -> {
            Store.Comment c = reply(r, r.db.comments, id(r, "cmid", 2));
            Store.Course course = r.db.course(c.cid);
            r.db.notify(last(c).otherUid, 3, c.cid, r.me.uid, course.title, course.cover, last(c).content);
            return "";
        });
        routes.put("course/deleteCourseComm.do", r -> delete(r, r.db.comments, id(r, "cmid", 2)));
        routes.put("course/queryTimeCourseComment.do", r -> {
            Store.Course c = course(r, "course_id");
            if (r.me != null) for (Store.News n : r.db.news) if (n.uid == r.me.uid && (n.type == 2 || n.type == 3) && n.cid == c.id) n.num = 0;
            return OldApi.thread(r, r.db.commentsOn(c.id), c.id, 0);
        });
        routes.put("category/queryUserByCategoryId.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Course c : r.db.courses) if (c.status == 1 && c.categoryId.equals(r.s("cid"))) all.add(OldApi.courseRow(r, c));
            for (Store.Event e : r.db.events) if (e.status == 1 && e.categoryId.equals(r.s("cid"))) all.add(OldApi.eventRow(r, e));
            all.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
            return m("list", OldApi.rows(r, all));
        });
        routes.put("info/selectDiscipleUp.do", OldHandlers::courseChat);
        routes.put("info/insertDisciple.do", OldHandlers::addCourseChat);
        // events
        routes.put("activity/activityList.do", OldHandlers::events);
        routes.put("activity/queryActivityDetailId.do", r -> {
            Store.Event e = event(r);
            e.view++;
            Map<String, Object> row = OldApi.eventRow(r, e);
            row.put("flag", r.me != null && e.likes.containsKey(r.me.uid) ? "1" : "0");
            row.remove("time");
            return row;
        });
        routes.put("activity/doActivityLove.do", r -> {
            Store.Event e = event(r);
            if (e.likes.containsKey(me(r).uid)) throw err(5007, "活动不能重复喜欢");
            e.likes.put(r.me.uid, Store.now());
            return "";
        });
        routes.put("activity/doCancelLoveActivity.do", r -> {
            event(r).likes.remove(me(r).uid);
            return "";
        });
        routes.put("activity/queryActivityLove.do", r -> m("list", OldApi.userRows(r, OldApi.byTime(r.db, event(r).likes))));
        routes.put("activity/querySignActivityList.do", r -> m("list", OldApi.userRows(r, OldApi.buyers(r.db, r.db.eventOrders, event(r).id))));
        routes.put("activity/doBuyActivity.do", OldHandlers::buyEvent);
        routes.put("activity/doActivityComment.do", r -> {
            Store.Event e = event(r);
            Store.Comment c = comment(r, r.db.eventComments, e.id);
            if (e.uid != c.uid) OldApi.oldNotify(r.db, e.uid, 5, e.id, c.uid, e.title, c.content);
            return "";
        });
        routes.put("activity/doActivityCommentRely.do", r -> {
            Store.Comment c = reply(r, r.db.eventComments, id(r, "amid", 2));
            OldApi.oldNotify(r.db, last(c).otherUid, 5, c.cid, r.me.uid, r.db.event(c.cid).title, last(c).content);
            return "";
        });
        routes.put("activity/deleteActComment.do", r -> delete(r, r.db.eventComments, id(r, "amid", 2)));
        routes.put("activity/queryTimeUserComment.do", r -> {
            Store.Event e = event(r);
            if (r.me != null) OldApi.seen(r.db.oldNews, r.me.uid, 5, e.id);
            return OldApi.thread(r, OldApi.on(r.db.eventComments, e.id), 0, e.id);
        });
        // paying
        routes.put("pay/toAli.do", r -> {
            Store.Order o = null;
            for (List<Store.Order> list : Arrays.asList(r.db.orders, r.db.eventOrders))
                for (Store.Order x : list) if (("" + x.id).equals(r.s("id")) && x.uid == me(r).uid) o = x;
            if (o == null) throw err(6012, "该订单不存在");
            if (o.paid) throw err(6013, "该订单已经支付");
            return String.format("%021d", o.id);
        });
        // messages and notices
        routes.put("user/queryMessageAll.do", r -> m("list", OldApi.rows(r, OldApi.messages(r.db, me(r)))));
        routes.put("user/queryMessageGroupByUp.do", OldHandlers::letters);
        routes.put("user/insertMessage.do", OldHandlers::sendLetter);
        routes.put("info/notifyNew.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Notice n : RestApi.page(r.db.notices, r))
                out.add(m("title", n.title, "content", n.content, "timeintro", OldApi.ago(n.addTime), "img_top", n.cover));
            if (r.me != null) r.me.noticeSeen = Store.now();
            return m("list", out);
        });
        // masters' invite codes, uploads, the rest
        routes.put("user/isOrNoinvite.do", r -> {
            invite(r);
            return "";
        });
        routes.put("user/queryCode.do", r -> {
            Store.User me = me(r);
            if (me.identity != 2) throw err(2040, "该用户不是达人");
            List<Object> out = new ArrayList<>();
            for (Store.InviteCode c : r.db.inviteCodes)
                if (c.uid == me.uid) out.add(m("invite_code", c.code, "is_used", c.usedBy == 0 ? "0" : "1"));
            return out;
        });
        routes.put("user/insertInvitePerson.do", OldHandlers::becomeMaster);
        routes.put("img/upload.do", r -> {
            if (r.s("img").isEmpty()) throw err(3004, "图片数据不存在");
            try {
                String name = Images.keep(r.db, r.s("img"));
                if (r.db.uploads.get(name).bytes.length > 0) return name;
                r.db.uploads.remove(name);
            } catch (IllegalArgumentException e) {
                // falls through to the error below
            }
            throw err(3005, "图片数据有误");
        });
        routes.put("info/doSuggest.do", r -> {
            if (r.s("body").isEmpty()) throw err(2, "内容不能为空");
            r.db.suggestions.add(r.s("body"));
            return "";
        });
        routes.put("info/insertClient.do", r -> {
            if (r.s("devicetoken").isEmpty()) throw err(6037, "设备不能为空");
            if (r.me != null) r.me.clientId = r.s("cid");
            return "";
        });
    }

    // ---- accounts

    private static Object sendCode(RestApi.Req r) {
        String mobile = r.s("mobile");
        if (mobile.isEmpty()) throw err(4001, "手机号为空");
        if (!mobile.matches("1\\d{10}")) throw err(2, "手机号格式不正确");
        // The six-digit code is only kept in smsCodes under the phone number, and no text message
        // goes out, so register and retrievePassword can only be passed with a code read from the
        // store; a real verification-code endpoint sends it to the phone by SMS.
        r.db.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return "";
    }

    private static boolean nickTaken(Store db, String nick, Store.User except) {
        for (Store.User u : db.users) if (u != except && nick.equals(u.nickName)) return true;
        return false;
    }

    private static Object register(RestApi.Req r) {
        String mobile = r.s("mobile"), nick = r.s("nikename"), code = r.s("code");
        if (mobile.isEmpty()) throw err(4001, "手机号为空");
        if (r.s("pwd").isEmpty()) throw err(4002, "密码不能为空");
        if (nick.isEmpty()) throw err(4012, "昵称不能为空");
        if (r.db.userBy("mobile", mobile) != null) throw err(4014, "手机号已经存在");
        if (nickTaken(r.db, nick, null)) throw err(4024, "昵称重复");
        if (code.isEmpty()) throw err(4005, "验证码不能为空");
        if (!r.db.smsCodes.containsKey(mobile)) throw err(4006, "验证码不存在");
        if (!code.equals(r.db.smsCodes.get(mobile))) throw err(4007, "验证码不正确");
        if (!r.s("putcode").isEmpty() && code(r.db, r.s("putcode")) == null) throw err(6003, "该邀请码不存在");
        r.db.smsCodes.remove(mobile);
        Store.User u = UserHandlers.newUser(r.db, nick, "");
        u.mobile = mobile;
        u.pwd = r.s("pwd");
        u.sex = r.i("sex", 1) == 2 ? 2 : 1;
        return "";
    }

    /** The stored password is an MD5; the app sends that, except its silent re-login, which sends the text. */
    private static Object login(RestApi.Req r) {
        String mobile = r.s("mobile"), pwd = r.s("pwd");
        if (mobile.isEmpty()) throw err(4001, "手机号为空");
        if (pwd.isEmpty()) throw err(4002, "密码不能为空");
        Store.User u = r.db.userBy("mobile", mobile);
        if (u == null) throw err(4003, "查询不到用户信息");
        if (u.pwd == null || !(u.pwd.equalsIgnoreCase(pwd) || u.pwd.equalsIgnoreCase(OldApi.md5(pwd)))) throw err(4004, "密码错误");
        r.login = u.uid;
        return OldApi.loginData(r.db, u);
    }

    private static Object thirdParty(RestApi.Req r, String key, int missing) {
        String id = r.s(key);
        if (id.isEmpty()) throw err(missing, "账号不存在");
        Store.User u = r.db.userBy(key, id);
        if (u == null) {
            if (r.s("nikename").isEmpty()) throw err(6028, "第三方登陆昵称不能为空");
            u = UserHandlers.newUser(r.db, r.s("nikename"), "");
            if (key.equals("weixinId")) u.weixinId = id;
            else if (key.equals("weiboId")) u.weiboId = id;
            else u.qqId = id;
        }
        r.login = u.uid;
        return OldApi.loginData(r.db, u);
    }

    /** The code names the phone it was sent to (the body carries no phone). */
    private static Object retrievePassword(RestApi.Req r) {
        String code = r.s("code");
        if (code.isEmpty()) throw err(4005, "验证码不能为空");
        if (r.s("newpwd1").isEmpty()) throw err(4008, "新密码为空");
        String mobile = null;
        for (Map.Entry<String, String> e : r.db.smsCodes.entrySet()) if (e.getValue().equals(code)) mobile = e.getKey();
        if (mobile == null) throw err(4007, "验证码不正确");
        Store.User u = r.db.userBy("mobile", mobile);
        if (u == null) throw err(4003, "查询不到用户信息");
        r.db.smsCodes.remove(mobile);
        u.pwd = r.s("newpwd1");
        return "";
    }

    /** Empty fields and sex 0 leave the value as it is; job is the company, ipath the background picture. */
    private static Object updateUser(RestApi.Req r) {
        Store.User u = me(r);
        String nick = r.s("nikename");
        if (!nick.isEmpty() && nickTaken(r.db, nick, u)) throw err(4024, "昵称重复");
        if (!nick.isEmpty()) u.nickName = nick;
        if (!r.s("intro").isEmpty()) u.intro = r.s("intro");
        if (!r.s("job").isEmpty()) u.company = r.s("job");
        if (r.i("sex", 0) == 1 || r.i("sex", 0) == 2) u.sex = r.i("sex", 0);
        if (!r.s("img_top").isEmpty()) u.imgTop = r.s("img_top");
        if (!r.s("ipath").isEmpty()) u.backimg = r.s("ipath");
        return "";
    }

    private static Object userCenter(RestApi.Req r) {
        Store.User u = OldApi.userArg(r, "uid");
        int liked = 0;
        for (Store.Post p : r.db.posts) if (p.likes.containsKey(u.uid)) liked++;
        List<Object> categories = new ArrayList<>();
        for (String cid : u.hobbies) if (OldApi.hobby(r.db, cid) != null) categories.add(m("smallipath", OldApi.hobby(r.db, cid).smallimg));
        return m("uid", "" + u.uid, "nikename", u.nickName, "identity", "" + u.identity, "intro", u.intro, "itop", u.imgTop,
                "backimg", u.backimg, "company", u.company, "specialty", u.specialty, "lpicture", u.lpicture, "jyvalue", "" + u.jyvalue,
                "isFollow", "1".equals(OldApi.follow(r, u.uid)) ? "0" : "1", "post", "" + OldApi.postsOf(r.db, u.uid).size(),
                "funs", "" + r.db.fans(u.uid), "follow", "" + u.follows.size(), "like", "" + liked, "categoryImg", categories);
    }

    /**
     * The newer version the store knows of, if any (is_new 1 when its number is above the app's; the
     * app sends its version name, e.g. "2.2.6", so the numbers compare part by part).
     */
    private static Object version(RestApi.Req r) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> v = r.db.version;
        if (v == null) return out;
        String num = String.valueOf(v.get("versionNum"));
        int isNew = 0;
        try {
            String[] a = num.split("\\."), b = r.s("version_num").split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length) && isNew == 0; i++) {
                isNew = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            }
        } catch (NumberFormatException e) {
            isNew = 0;
        }
        isNew = isNew > 0 ? 1 : 0;
        out.add(m("version_name", "android", "version_num", num, "version_url", String.valueOf(v.get("versionUrl")),
                "version_content", String.valueOf(v.get("versionContent")), "is_new", isNew));
        return out;
    }

    // ---- people

    private static Object follow(RestApi.Req r, boolean on) {
        Store.User me = me(r);
        if (r.s("fid").isEmpty()) throw err(on ? 4017 : 4026, "关注对象不能为空");
        Store.User other = r.db.user(r.i("fid", -1));
        if (other == null) throw err(on ? 4018 : 4027, "用户不存在");
        if (other == me) throw err(4029, "用户不能关注自己");
        if (on) {
            if (me.follows.containsKey(other.uid)) throw err(4019, "已经关注过该用户");
            me.follows.put(other.uid, Store.now());
            r.db.notify(other.uid, 5, 0, me.uid, "新粉丝", me.imgTop, me.nickName + "关注了你");
        } else if (me.follows.remove(other.uid) == null) {
            throw err(4028, "该用户没有被关注过");
        }
        return "";
    }

    /** Masters of the category (all when empty), the most followed first. */
    private static List<Store.User> masters(RestApi.Req r, String cid) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : r.db.users) if (u.identity == 2 && (cid.isEmpty() || cid.equals(u.categoryId))) out.add(u);
        out.sort((a, b) -> r.db.fans(b.uid) - r.db.fans(a.uid));
        return out;
    }

    /** Masters to follow: those of my interests first, then the others; me left out. */
    private static Object interestMen(RestApi.Req r) {
        List<Store.User> list = new ArrayList<>(), rest = new ArrayList<>();
        for (Store.User u : masters(r, ""))
            if (u != r.me) (r.me != null && r.me.hobbies.contains(u.categoryId) ? list : rest).add(u);
        list.addAll(rest);
        List<Object> out = new ArrayList<>();
        for (Store.User u : RestApi.page(list, r)) {
            Map<String, Object> row = OldApi.userRow(r, u);
            Store.Hobby h = OldApi.hobby(r.db, u.categoryId);
            row.put("category", h == null ? "" : h.name);
            row.put("post", OldApi.postBriefs(r.db, u.uid));
            out.add(row);
        }
        return m("list", out);
    }

    /** Users among the phone numbers (or Weibo ids) sent, comma-separated. */
    private static Object friends(RestApi.Req r, String key) {
        List<String> ids = Arrays.asList(r.s(key).split(","));
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : r.db.users)
            if (u != r.me && ids.contains(nz(key.equals("mobileList") ? u.mobile : u.weiboId))) found.add(u);
        List<Object> out = new ArrayList<>();
        for (Store.User u : RestApi.page(found, r)) {
            Map<String, Object> row = OldApi.userRow(r, u);
            row.putAll(m("sex", u.sex, "weixin_id", nz(u.weixinId), "weibo_id", nz(u.weiboId), "qq_id", nz(u.qqId),
                    "mobile", nz(u.mobile), "post", OldApi.postBriefs(r.db, u.uid)));
            out.add(row);
        }
        return m("total", found.size(), "isFocus", 0, "list", out);
    }

    // ---- posts

    private static Store.Post thePost(RestApi.Req r) {
        if (r.s("pid").isEmpty()) throw err(2025, "帖子编号参数不存在");
        Store.Post p = r.db.post(r.i("pid", -1));
        if (p == null) throw err(2026, "帖子不存在或已删除");
        return p;
    }

    private static List<Store.Post> newest(List<Store.Post> list) {
        List<Store.Post> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return out;
    }

    /** Posts of my interests (all posts when I have none or am not signed in), newest first. */
    private static List<Store.Post> interesting(RestApi.Req r) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : newest(r.db.posts)) if (r.me == null || r.me.hobbies.isEmpty() || r.me.hobbies.contains(p.categoryId)) out.add(p);
        return out;
    }

    private static List<Store.Post> followed(RestApi.Req r) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : newest(r.db.posts)) if (me(r).follows.containsKey(p.uid)) out.add(p);
        return out;
    }

    private static Object posts(RestApi.Req r, List<Store.Post> list) {
        List<Object> out = new ArrayList<>();
        for (Store.Post p : RestApi.page(list, r)) out.add(OldApi.postRow(r.db, p));
        return m("list", out);
    }

    /** A post of one picture with its tags; it files under the author's category or first interest. */
    private static Object publish(RestApi.Req r) {
        Store.User me = me(r);
        JsonElement img = r.body.get("img");
        JsonObject o = img != null && img.isJsonObject() ? img.getAsJsonObject() : new JsonObject();
        RestApi.Req i = new RestApi.Req(r.db, o, me);
        if (i.s("ipath").isEmpty()) throw err(2039, "发布帖子图片不能为空");
        Store.Post p = new Store.Post();
        p.id = r.db.newId();
        p.uid = me.uid;
        p.title = r.s("title");
        p.intro = i.s("intro");
        p.ipath = i.s("ipath");
        p.lng = i.s("lanx");
        p.lat = i.s("laty");
        p.categoryId = !me.categoryId.isEmpty() ? me.categoryId : me.hobbies.isEmpty() ? "" : me.hobbies.get(0);
        for (JsonObject t : i.objects("poke")) {
            RestApi.Req tag = new RestApi.Req(r.db, t, me);
            Store.Poke k = new Store.Poke();
            k.type = tag.i("type", 1);
            k.value = tag.s("value");
            k.xy = tag.s("xy");
            p.poke.add(k);
        }
        p.addTime = Store.now();
        r.db.posts.add(p);
        return "";
    }

    private static Object postInfo(RestApi.Req r) {
        Store.Post p = thePost(r);
        Store.User u = r.db.user(p.uid);
        int liked = 0, forwards = 0;
        for (Store.Post x : r.db.posts) {
            if (x.likes.containsKey(u.uid)) liked++;
            if (x.uid == u.uid) forwards += x.forwards;
        }
        List<Object> pokes = new ArrayList<>();
        for (Store.Poke k : p.poke) pokes.add(m("type", k.type, "value", k.value, "xy", k.xy));
        String isFollow = "1".equals(OldApi.follow(r, u.uid)) ? "0" : "1";
        return m("audit", 1, "title", p.title, "ccount", OldApi.count(OldApi.on(r.db.postComments, p.id)), "lcount", p.likes.size(),
                "coverimg", p.ipath, "ctime", sec(p.addTime), "del", 0, "flag", r.me != null && p.likes.containsKey(r.me.uid) ? 1 : 0,
                "isFollow", isFollow, "zhfa", p.forwards,
                "img", m("intro", p.intro, "ipath", p.ipath, "piid", p.id, "pokeList", pokes),
                "userInfo", m("uid", u.uid, "nikename", u.nickName, "itop", u.imgTop, "intro", u.intro, "company", u.company,
                        "identity", u.identity, "follow", u.follows.size(), "funs", r.db.fans(u.uid), "like", liked,
                        "post", OldApi.postsOf(r.db, u.uid).size(), "zhfa", forwards));
    }

    // ---- comments (of courses, events and posts alike)

    private static Store.Comment comment(RestApi.Req r, List<Store.Comment> list, int cid) {
        Store.User me = me(r);
        if (r.s("content").isEmpty()) throw err(2018, "评论内容参数不存在");
        Store.Comment c = new Store.Comment();
        c.id = r.db.newId();
        c.cid = cid;
        c.uid = me.uid;
        c.content = r.s("content");
        c.addTime = Store.now();
        list.add(c);
        return c;
    }

    /** Answers the comment or reply id; the new reply is the comment's last one. */
    private static Store.Comment reply(RestApi.Req r, List<Store.Comment> list, int id) {
        Store.User me = me(r);
        if (r.s("content").isEmpty()) throw err(2018, "评论内容参数不存在");
        for (Store.Comment c : list) {
            int other = c.id == id ? c.uid : -1;
            for (Store.Reply x : c.replies) if (x.id == id) other = x.uid;
            if (other < 0) continue;
            if (other == me.uid) throw err(6005, "接受者用户不能是自己");
            Store.Reply x = new Store.Reply();
            x.id = r.db.newId();
            x.uid = me.uid;
            x.otherUid = other;
            x.content = r.s("content");
            x.addTime = Store.now();
            c.replies.add(x);
            return c;
        }
        throw err(2, "评论不存在");
    }

    private static Store.Reply last(Store.Comment c) {
        return c.replies.get(c.replies.size() - 1);
    }

    private static Object delete(RestApi.Req r, List<Store.Comment> list, int id) {
        Store.User me = me(r);
        for (Store.Comment c : list) {
            if (c.id == id && c.uid == me.uid) {
                list.remove(c);
                return "";
            }
            if (c.replies.removeIf(x -> x.id == id && x.uid == me.uid)) return "";
        }
        throw err(2, "只能删除自己的评论");
    }

    // ---- courses

    private static Store.Course course(RestApi.Req r, String key) {
        Store.Course c = r.db.course(id(r, key, 2038));
        if (c == null) throw err(6008, "课程不存在");
        return c;
    }

    /** Online courses; province "北京市"/"上海市", interest (my interests), master (people I follow), sex of the master, pop 1 views, 2 distance. */
    private static Object courses(RestApi.Req r) {
        List<Store.Course> list = new ArrayList<>();
        String city = OldApi.cityCode(r.db, r.s("province"));
        for (Store.Course c : r.db.courses) {
            Store.User u = r.db.user(c.uid);
            if (c.status != 1 || (!r.s("province").isEmpty() && !city.equals(c.cityCode))) continue;
            if ("1".equals(r.s("interest")) && (r.me == null || !r.me.hobbies.contains(c.categoryId))) continue;
            if ("1".equals(r.s("master")) && (r.me == null || !r.me.follows.containsKey(c.uid))) continue;
            if (!r.s("sex").isEmpty() && u.sex != r.i("sex", 0)) continue;
            list.add(c);
        }
        RestApi.sort(r, list, "1".equals(r.s("pop")) ? "2" : "2".equals(r.s("pop")) ? "1" : "3");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Course c : list) {
            Map<String, Object> row = OldApi.courseRow(r, c);
            row.put("intro", r.db.user(c.uid).intro);
            all.add(row);
        }
        return m("list", OldApi.rows(r, all));
    }

    private static Object courseInfo(RestApi.Req r) {
        Store.Course c = course(r, "cid");
        c.viewCount++;
        if (r.me != null) OldApi.seen(r.db.oldNews, r.me.uid, 3, c.id);
        Map<String, Object> row = OldApi.courseRow(r, c);
        row.remove("time");
        row.putAll(m("is_second", 0, "is_start", 0, "courseStatu", 0, "is_audit", row.get("isAudit"),
                "flag", r.me != null && r.me.collects.containsKey(c.id) ? "1" : "0"));
        return row;
    }

    /** A master's new course goes online at once; the first picture is its cover. */
    private static Object postCourse(RestApi.Req r) {
        Store.User me = me(r);
        if (me.identity != 2) throw err(2031, "只有达人才能发表课程");
        if (r.s("title").isEmpty()) throw err(2, "课程标题不能为空");
        Store.Course c = new Store.Course();
        c.id = r.db.newId();
        c.uid = me.uid;
        c.title = r.s("title");
        c.description = r.s("intro");
        c.address = r.s("address");
        c.store = me.company;
        c.mobile = nz(me.mobile);
        c.categoryId = me.categoryId;
        c.cityCode = OldApi.cityCode(r.db, r.s("city").isEmpty() ? r.s("province") : r.s("city"));
        String[] at = r.s("offset").split(",");
        try {
            c.lng = Double.parseDouble(at[0]);
            c.lat = Double.parseDouble(at[1]);
        } catch (RuntimeException e) {
            c.lng = c.lat = 0;
        }
        c.price = (int) Math.round(r.d("price") >= 0 ? r.d("price") : 0);
        c.maxNum = Math.max(1, r.i("maxNum", 20));
        c.timePeriod = r.s("s_time");
        try {
            c.start = Long.parseLong(r.s("s_date")) * 1000;
        } catch (NumberFormatException e) {
            c.start = 0;
        }
        for (JsonObject img : r.objects("images")) {
            String path = img.has("path") ? img.get("path").getAsString() : "";
            if (path.isEmpty()) continue;
            if (c.cover.isEmpty()) c.cover = path;
            else c.images.add(path);
        }
        c.addTime = Store.now();
        r.db.courses.add(c);
        return "";
    }

    private static Object buyCourse(RestApi.Req r) {
        Store.User me = me(r);
        Store.Course c = r.db.course(id(r, "cid", 2036));
        if (c == null) throw err(6008, "课程不存在");
        if (c.status != 1) throw err(6010, "课程已经下架");
        int num = Math.max(1, r.i("num", 1));
        if (OldApi.signs(r.db.orders, c.id) + num > c.maxNum) throw err(2034, "该课程报名人数已达上线不能报名");
        Store.Order o = order(r, me, c.id, num, (c.isOnlyM == 1 ? c.mprice : c.price) * num, OldApi.unitPrice(c) * num,
                r.db.orders, "购买课程：" + c.title);
        if (o.paid && c.uid != me.uid) OldApi.oldNotify(r.db, c.uid, 3, c.id, me.uid, c.title, me.nickName + "报名了课程");
        return m("oid", "" + o.id);
    }

    private static Object buyEvent(RestApi.Req r) {
        Store.User me = me(r);
        Store.Event e = event(r);
        if (e.status != 1) throw err(6016, "该活动已下架");
        if (Store.now() >= e.start) throw err(6017, "该活动报名时间已经截止");
        int num = Math.max(1, r.i("num", 1));
        if (OldApi.signs(r.db.eventOrders, e.id) + num > e.maxNum) throw err(6018, "报名人数已达上限");
        Store.Order o = order(r, me, e.id, num, e.price * num, e.price * num, r.db.eventOrders, "报名活动：" + e.title);
        return m("oid", "" + o.id);
    }

    /**
     * Creates the order. score is the M points used (100 to one yuan); when they cover the money the order
     * is paid at once, else it waits for Alipay or UnionPay (zfType 1, 2), which never pay here.
     */
    private static Store.Order order(RestApi.Req r, Store.User me, int cid, int num, int price, double money,
                                     List<Store.Order> into, String what) {
        int score = Math.min(Math.max(0, r.i("score", 0)), (int) Math.ceil(money * 100));
        if (score > me.mpoint) throw err(6019, "积分不够");
        double rest = money - score / 100.0;
        int zf = r.i("zfType", 0);
        if (rest > 0.001 && zf != 1 && zf != 2) throw err(6031, "提交的价格与订单价格不一致");
        Store.Order o = new Store.Order();
        o.id = r.db.newId();
        o.uid = me.uid;
        o.cid = cid;
        o.num = num;
        o.price = price;
        o.eachPrice = (int) Math.ceil(rest);
        o.zfType = rest > 0.001 ? zf : 0;
        o.mobile = nz(me.mobile);
        o.addtime = Store.now();
        o.subs.add(OrderHandlers.sub(r.db, num));
        if (rest <= 0.001) {
            o.paid = true;
            if (score > 0) r.db.points(me, -score, what);
        }
        into.add(o);
        return o;
    }

    /** My paid course (type 1) and event (type 2) orders, newest first; uid is the master's or organiser's. */
    private static Object myOrders(RestApi.Req r) {
        Store.User me = me(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Order o : r.db.orders) {
            Store.Course c = r.db.course(o.cid);
            if (o.uid == me.uid && o.paid && !o.deleted && c != null)
                all.add(m("course_id", "" + c.id, "order_id", "" + o.id, "title", c.title, "img_path", OldApi.paths(c.cover, c.images),
                        "num", o.num, "type", 1, "uid", c.uid, "zf_time", "" + sec(o.addtime), "time", o.addtime));
        }
        for (Store.Order o : r.db.eventOrders) {
            Store.Event e = r.db.event(o.cid);
            if (o.uid == me.uid && o.paid && e != null)
                all.add(m("course_id", "" + e.id, "order_id", "" + o.id, "title", e.title, "img_path", OldApi.paths(e.cover, e.images),
                        "num", o.num, "type", 2, "uid", e.uid, "zf_time", "" + sec(o.addtime), "time", o.addtime));
        }
        all.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        return m("list", OldApi.rows(r, all));
    }

    /** A course's disciples chat: the master and the students who bought it. */
    private static Object courseChat(RestApi.Req r) {
        Store.User me = me(r);
        int cid = r.i("cid", -1), id = r.i("id", -1), at = -1;
        List<Store.Message> chat = new ArrayList<>();
        for (Store.Message x : r.db.courseChats) {
            if (x.to != cid) continue;
            if (x.id == id) at = chat.size();
            chat.add(x);
        }
        OldApi.seen(r.db.oldNews, me.uid, 4, cid);
        List<Object> out = new ArrayList<>();
        for (Store.Message x : OldApi.window(chat, r.i("tag", 1), at, Math.max(1, r.i("size", 10))))
            out.add(m("mid", x.id, "uid", "" + x.from, "content", x.content, "img_top", r.db.user(x.from).imgTop));
        return out;
    }

    private static Object addCourseChat(RestApi.Req r) {
        Store.User me = me(r);
        Store.Course c = course(r, "courseId");
        List<Store.User> buyers = OldApi.buyers(r.db, r.db.orders, c.id);
        if (c.uid != me.uid && !buyers.contains(me)) throw err(6011, "该用户没有报名该课程");
        if (r.s("content").isEmpty()) throw err(2018, "评论内容参数不存在");
        Store.Message x = new Store.Message();
        x.id = r.db.newId();
        x.from = me.uid;
        x.to = c.id;
        x.content = r.s("content");
        x.time = Store.now();
        r.db.courseChats.add(x);
        if (c.uid != me.uid) OldApi.oldNotify(r.db, c.uid, 4, c.id, me.uid, c.title, x.content);
        else for (Store.User b : buyers) OldApi.oldNotify(r.db, b.uid, 4, c.id, me.uid, c.title, x.content);
        return "";
    }

    // ---- events

    private static Store.Event event(RestApi.Req r) {
        if (r.s("aid").isEmpty()) throw err(6034, "活动id不存在");
        Store.Event e = r.db.event(r.i("aid", -1));
        if (e == null) throw err(6035, "活动不存在");
        return e;
    }

    /** Online events; province as for courses; pop 1 most viewed, 2 nearest; else the newest. */
    private static Object events(RestApi.Req r) {
        List<Store.Event> list = new ArrayList<>();
        String city = OldApi.cityCode(r.db, r.s("province"));
        for (Store.Event e : r.db.events) if (e.status == 1 && (r.s("province").isEmpty() || city.equals(e.cityCode))) list.add(e);
        if ("1".equals(r.s("pop"))) list.sort((a, b) -> b.view - a.view);
        else if ("2".equals(r.s("pop"))) list.sort(Comparator.comparingDouble(e -> OldApi.km(e.lat, e.lng, r)));
        else list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Event e : list) all.add(OldApi.eventRow(r, e));
        return m("list", OldApi.rows(r, all));
    }

    // ---- letters

    /** tag 4: the conversation with user id; else the one holding message id; 1/4 newest first, 2 newer, 3 older. */
    private static Object letters(RestApi.Req r) {
        Store.User me = me(r);
        int tag = r.i("tag", 1), id = r.i("id", -1), other = id;
        if (tag != 4) {
            other = -1;
            for (Store.Message x : r.db.messages)
                if (x.id == id && (x.from == me.uid || x.to == me.uid)) other = x.from == me.uid ? x.to : x.from;
            if (other < 0) throw err(6112, "私信不存在");
        }
        List<Store.Message> talk = new ArrayList<>();
        int at = -1;
        for (Store.Message x : r.db.messages)
            if ((x.from == me.uid && x.to == other) || (x.from == other && x.to == me.uid)) {
                if (x.id == id) at = talk.size();
                talk.add(x);
            }
        for (Store.News n : r.db.news) if (n.uid == me.uid && n.type == 1 && n.otherUid == other) n.num = 0;
        List<Object> out = new ArrayList<>();
        for (Store.Message x : OldApi.window(talk, tag, at, Math.max(1, r.i("size", 10))))
            out.add(m("id", x.id, "uid", x.from, "content", x.content, "img_top", r.db.user(x.from).imgTop));
        return out;
    }

    /** A text letter to uid; the receiver's news row (shared with the new API) counts it unread. */
    private static Object sendLetter(RestApi.Req r) {
        Store.User me = me(r), to = r.db.user(r.i("uid", -1));
        if (to == null) throw err(6006, "接受者用户不存在");
        if (to == me) throw err(6005, "接受者用户不能是自己");
        if (r.s("content").isEmpty()) throw err(2, "内容不能为空");
        Store.Message msg = new Store.Message();
        msg.id = r.db.newId();
        msg.from = me.uid;
        msg.to = to.uid;
        msg.type = 1;
        msg.content = r.s("content");
        msg.time = Store.now();
        r.db.messages.add(msg);
        Store.News news = null;
        for (Store.News n : r.db.news) if (n.uid == to.uid && n.type == 1 && n.otherUid == me.uid) news = n;
        if (news == null) {
            r.db.notify(to.uid, 1, 1, me.uid, me.nickName, me.imgTop, msg.content);
        } else {
            news.num++;
            news.cid = 1;
            news.message = msg.content;
            news.addTime = msg.time;
            r.db.news.remove(news);
            r.db.news.add(0, news);
        }
        return "";
    }

    // ---- invite codes

    private static Store.InviteCode code(Store db, String code) {
        for (Store.InviteCode c : db.inviteCodes) if (c.code.equalsIgnoreCase(code)) return c;
        return null;
    }

    private static Store.InviteCode invite(RestApi.Req r) {
        Store.InviteCode c = code(r.db, r.s("inviteCode"));
        if (c == null) throw err(6003, "该邀请码不存在");
        if (c.usedBy != 0) throw err(6004, "该邀请码已使用");
        return c;
    }

    /** An application with a free invite code makes the user a master at once, with three codes of their own. */
    private static Object becomeMaster(RestApi.Req r) {
        Store.User me = me(r);
        if (me.identity == 2) throw err(6001, "已经是达人");
        Store.InviteCode used = invite(r);
        used.usedBy = me.uid;
        me.identity = 2;
        if (!r.s("name").isEmpty()) me.name = r.s("name");
        if (!r.s("category").isEmpty()) me.categoryId = r.s("category");
        if (!r.s("company").isEmpty()) me.company = r.s("company");
        me.specialty = r.s("specialty");
        me.lpicture = r.s("life_picture");
        for (int i = 0; i < 3; i++) {
            Store.InviteCode c = new Store.InviteCode();
            do c.code = Long.toString(36L * 36 * 36 * 36 + RANDOM.nextInt(36 * 36 * 36 * 36 * 35), 36).toUpperCase();
            while (code(r.db, c.code) != null);
            c.uid = me.uid;
            r.db.inviteCodes.add(c);
        }
        return "";
    }
}
