/*
 * Turns server JSON responses into the app's bean objects, and turns beans or lists back into JSON
 * request strings. Most parsers follow one path: tokenize the text, read the top-level object,
 * require its "code" to equal 1, then walk "data" and copy each named field into a fresh bean
 * through its setters. "data" is either an array or an object holding a "list" array. A
 * JSONException ends the walk, and the method returns whatever it built so far, so callers may get
 * an empty or partly filled result rather than an exception. Several response types skip that
 * manual walk and are mapped whole by Gson, and small helpers at the end supply fallback numbers
 * when a field is not numeric. No state is kept between calls; every call builds its own result
 * objects.
 */
package com.jalteVik.HiMaster.util;

import com.google.gson.Gson;
import com.jalteVik.HiMaster.bean.fetch.ActivityBean;
import com.jalteVik.HiMaster.bean.fetch.AdvertBean;
import com.jalteVik.HiMaster.bean.fetch.AttentionBean;
import com.jalteVik.HiMaster.bean.fetch.AttentionWaterfallBean;
import com.jalteVik.HiMaster.bean.fetch.CommentJSONBean;
import com.jalteVik.HiMaster.bean.fetch.CommentLikeJSONBean;
import com.jalteVik.HiMaster.bean.fetch.FollowerChatJSONBean;
import com.jalteVik.HiMaster.bean.fetch.HisLessonBean;
import com.jalteVik.HiMaster.bean.fetch.HotRecomCategory;
import com.jalteVik.HiMaster.bean.fetch.HotRecomPost;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.bean.fetch.LessonJSONBean;
import com.jalteVik.HiMaster.bean.fetch.LessonJoinJSONBean;
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.fetch.MessageStateJSONBean;
import com.jalteVik.HiMaster.bean.fetch.PayAttenInterestManBean;
import com.jalteVik.HiMaster.bean.fetch.PictureDetailBean;
import com.jalteVik.HiMaster.bean.fetch.PopularUser;
import com.jalteVik.HiMaster.bean.fetch.QueryLessonBean;
import com.jalteVik.HiMaster.bean.fetch.QueryNiknameBean;
import com.jalteVik.HiMaster.bean.fetch.QueryPostBean;
import com.jalteVik.HiMaster.bean.fetch.QueryUserByCateIdBean;
import com.jalteVik.HiMaster.bean.fetch.RecommendBean;
import com.jalteVik.HiMaster.bean.fetch.RecommendWaterfallBean;
import com.jalteVik.HiMaster.bean.fetch.ResCodeBean;
import com.jalteVik.HiMaster.bean.fetch.S_HotRecomBean;
import com.jalteVik.HiMaster.bean.fetch.S_HotRecordBean;
import com.jalteVik.HiMaster.bean.fetch.S_PopularityBean;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.jalteVik.HiMaster.bean.fetch.UserCenterJSONBean;
import com.jalteVik.HiMaster.bean.fetch.VersionResultBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static members, so it is used without an instance, and each method works only on the
 * arguments it is given.
 */
public class JSONUtil {

    /**
     * Key of the status field at the top level of each response. getCodeBean copies it out, and
     * the hand-written parsers below stop early unless it equals 1.
     */
    public final static String CODE_FLAG = "code";

    /**
     * Serializes any bean with a new default Gson. Output keys follow the bean's fields as Gson
     * maps them, and null fields are left out, as Gson does by default.
     */
    public static String fromObject(Object bean) {
        return new Gson().toJson(bean);
    }

    /**
     * Reads only the status field and keeps it as text: {"code":1} gives "1" and {"code":"err"}
     * gives "err". If the text cannot be parsed, or has no "code" key, the JSONException is
     * printed and the bean comes back with its code never set.
     */
    public static ResCodeBean getCodeBean(String json) {

        ResCodeBean ret = new ResCodeBean();
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
            // 如果此时的读取顺序是['[' 开始则是以JSONArray对象返回]
            JSONObject person = (JSONObject) jsonParser.nextValue();
            // 接下来的就是JSON对象的操作了
            ret.setCode(String.valueOf(person.get(CODE_FLAG)));
        } catch (JSONException ex) {
            // 异常处理代码
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Builds the logged-in user's bean from "data". Numeric fields such as identity, isdel, sex
     * and uid are read as ints and stored as strings, so {"uid":42} becomes "42". When code is not
     * 1, the bean is returned with nothing set.
     */
    public static LoginJSONBean getLoginJSONBean(String json) {

        LoginJSONBean ret = new LoginJSONBean();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            // nextValue returns a JSONArray for text that starts with '[', and the cast to
            // JSONObject then throws ClassCastException. The catch below covers only
            // JSONException, so that exception reaches the caller; the same holds in every parser
            // that casts this way.
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            // Any status other than 1, such as 0 or -1, returns the untouched bean, so a caller
            // sees the failure only as unset fields.
            if (code != 1) {
                return ret;
            }

            JSONObject jo2 = jo.getJSONObject("data");
            ret.setIDENTITY(String.valueOf(jo2.getInt("identity")));
            ret.setIsdel(String.valueOf(jo2.getInt("isdel")));
            ret.setMOBILE(jo2.getString("mobile"));
            ret.setNIKENAME(jo2.getString("nikename"));
            ret.setSEX(String.valueOf(jo2.getInt("sex")));
            ret.setUID(String.valueOf(jo2.getInt("uid")));
            ret.setImg_top(jo2.getString("img_top"));
            ret.setMessCount(jo2.getString("messCount"));
            ret.setNotifyCount(jo2.getString("notifyCount"));

            // The interest list is attached only after every entry has parsed. If any entry lacks
            // one of its five keys, the exception skips setInterestList, and the bean keeps the
            // fields set above but gets no interest list.
            JSONArray interestArr = jo2.getJSONArray("interest");
            ArrayList<LoginJSONBean.LoginInterestBean> interestList = new ArrayList<LoginJSONBean.LoginInterestBean>();

            for (int i = 0; i < interestArr.length(); i++) {

                JSONObject itemObj = interestArr.getJSONObject(i);
                LoginJSONBean.LoginInterestBean interestBean = ret.getInterestBeanInstance();
                interestBean.setCid(itemObj.getInt("cid"));
                interestBean.setImg(itemObj.getString("img"));
                interestBean.setIntro(itemObj.getString("intro"));
                interestBean.setName(itemObj.getString("name"));
                interestBean.setUid(itemObj.getInt("uid"));
                interestList.add(interestBean);
            }

            ret.setInterestList(interestList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Parses the hobby catalogue, where "data" is itself the array rather than an object with a
     * "list". Each element becomes one bean, in array order. An element missing any of the six
     * keys stops the loop, and the beans before it are still returned.
     */
    public static ArrayList<SelectHobbiesBean> getSelectHobbiesBean(String json) {

        ArrayList<SelectHobbiesBean> ret = new ArrayList<SelectHobbiesBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }

            JSONArray stationsArr = jo.getJSONArray("data");

            for (int i = 0; i < stationsArr.length(); i++) {
                SelectHobbiesBean b = new SelectHobbiesBean();
                JSONObject itemObject = stationsArr.getJSONObject(i);
                b.setCid(itemObject.getString("cid"));
                b.setHobbyName(itemObject.getString("name"));
                b.setImgpath(itemObject.getString("imgpath"));
                b.setImgpath2(itemObject.getString("imgpath2"));
                b.setSmallimg(itemObject.getString("smallimg"));
                b.setIntro(itemObject.getString("intro"));

                ret.add(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Parses category groups, each carrying a nested "users" array; here too "data" is the array
     * itself. One bad user entry aborts the whole parse. For example, with data [{cid 1, users all
     * valid}, {cid 2, one user lacking "imgtop"}], the result holds only category 1.
     */
    public static ArrayList<S_PopularityBean> getS_PopularityBean(String json) {
        ArrayList<S_PopularityBean> ret = new ArrayList<S_PopularityBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONArray stationsArr = jo.getJSONArray("data");

            for (int i = 0; i < stationsArr.length(); i++) {
                JSONObject itemObject = stationsArr.getJSONObject(i);
                S_PopularityBean b = new S_PopularityBean();
                b.setCid(itemObject.getInt("cid"));
                b.setName(itemObject.getString("name"));

                JSONArray postArr = itemObject
                        .getJSONArray("users");
                ArrayList<PopularUser> userList = new ArrayList<PopularUser>();
                for (int j = 0; j < postArr.length(); j++) {
                    JSONObject userJo = postArr.getJSONObject(j);
                    PopularUser userbean = new PopularUser();
                    userbean.setUid(userJo.getInt("uid"));
                    userbean.setNikename(userJo.getString("nikename"));
                    userbean.setImgtop(userJo.getString("imgtop"));
                    userList.add(userbean);
                }
                // The user list is attached, and the category added, only after all its users have
                // parsed, so a returned category never has half its users.
                b.setUserList(userList);
                ret.add(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads "data.list", where each item carries its own "category" array and "post" array.
     */
    public static ArrayList<S_HotRecomBean> getS_HotRecomBean(String json) {
        ArrayList<S_HotRecomBean> ret = new ArrayList<S_HotRecomBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            // Here "data" must be an object whose "list" holds the items. A response whose "data"
            // is an array throws at this line, and the method returns an empty list.
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                S_HotRecomBean b = new S_HotRecomBean();
                b.setUid(itemObject.getInt("uid"));
                b.setNikename(itemObject.getString("nikename"));
                b.setImg_top(itemObject.getString("img_top"));
                // id is read with get().toString(), so both {"id":5} and {"id":"5"} end up as "5".
                b.setId(itemObject.get("id").toString());

                JSONArray cateArr = itemObject.getJSONArray("category");
                ArrayList<HotRecomCategory> cateList = new ArrayList<HotRecomCategory>();
                for (int j = 0; j < cateArr.length(); j++) {
                    JSONObject cateJo = cateArr.getJSONObject(j);
                    HotRecomCategory categorybean = new HotRecomCategory();
                    categorybean.setCid(cateJo.getInt("cid"));
                    categorybean.setName(cateJo.getString("name"));
                    cateList.add(categorybean);
                }
                b.setCategory(cateList);

                // Posts go through getPostBean, which catches its own JSONException. A broken post
                // truncates only this item's post list, and the outer loop still adds the item and
                // moves on to the next.
                JSONArray postArr = itemObject.getJSONArray("post");
                b.setPost(getPostBean(postArr));
                ret.add(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads "data.list" into small beans holding pid, uid and image path. A missing key in any
     * item ends the loop, and the earlier items are kept.
     */
    public static ArrayList<S_HotRecordBean> getS_HotRecordBean(String json) {
        ArrayList<S_HotRecordBean> ret = new ArrayList<S_HotRecordBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                S_HotRecordBean userbean = new S_HotRecordBean();
                userbean.setPid(userJo.getInt("pid"));
                userbean.setUid(userJo.getInt("uid"));
                userbean.setImg_path(userJo.getString("img_path"));
                ret.add(userbean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same shape as the hot recommendation parser, but category arrives as flat text and each user
     * has an int "flag". Posts are again parsed by getPostBean, so a broken post does not drop the
     * user.
     */
    public static ArrayList<PayAttenInterestManBean> getPayAttenInterestManBean(
            String json) {
        ArrayList<PayAttenInterestManBean> ret = new ArrayList<PayAttenInterestManBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                PayAttenInterestManBean userbean = new PayAttenInterestManBean();
                userbean.setUid(userJo.getInt("uid"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setName(userJo.getString("name"));
                userbean.setImg_top(userJo.getString("img_top"));
                userbean.setFlag(userJo.getInt("flag"));
                userbean.setCategory(userJo.getString("category"));

                JSONArray postArr = userJo.getJSONArray("post");
                userbean.setPost(getPostBean(postArr));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Maps each "data.list" item into a recommendation bean field by field. An item missing one of
     * the eight keys, or holding a non-numeric uid or pid, stops parsing and returns the items
     * read before it.
     */
    public static ArrayList<RecommendBean> getRecommendBean(String json) {
        ArrayList<RecommendBean> ret = new ArrayList<RecommendBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                RecommendBean userbean = new RecommendBean();
                userbean.setUid(userJo.getInt("uid"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setName(userJo.getString("name"));
                userbean.setImg_path(userJo.getString("img_path"));
                userbean.setIntro(userJo.getString("intro"));
                userbean.setPid(userJo.getInt("pid"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setCompany(userJo.getString("company"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same pattern as the recommendation parser, but keyed by "fid" and carrying separate people
     * and post intros.
     */
    public static ArrayList<AttentionBean> getAttentionBean(String json) {
        ArrayList<AttentionBean> ret = new ArrayList<AttentionBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                AttentionBean userbean = new AttentionBean();
                userbean.setFid(userJo.getInt("fid"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setIpath(userJo.getString("ipath"));
                userbean.setPeopleintro(userJo.getString("peopleintro"));
                userbean.setPostintro(userJo.getString("postintro"));
                userbean.setPid(userJo.getInt("pid"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setCompany(userJo.getString("company"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Gson maps the whole response onto the bean, and the status field is not checked here. Keys
     * the bean has no field for are ignored, and fields the response lacks stay at their defaults.
     */
    public static LessonJSONBean getLessonBean(String json) {
        return new Gson().fromJson(json, LessonJSONBean.class);
    }

    public static ArrayList<LessonJoinJSONBean> getLessonJoinBean(String json) {
        return new ArrayList<LessonJoinJSONBean>();
    }

    /**
     * Parses activities from "data.list". The four time fields are read with getLong, while
     * counts, sort, type and price use getInt. getInt narrows a fractional number, so "price":19.9
     * is stored as 19.
     */
    public static ArrayList<ActivityBean> getActivityBean(String json) {
        ArrayList<ActivityBean> ret = new ArrayList<ActivityBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                ActivityBean userbean = new ActivityBean();
                userbean.setActivity_id(userJo.getInt("activity_id"));
                userbean.setAddress(userJo.getString("address"));
                userbean.setBm_end_time(userJo.getLong("bm_end_time"));
                userbean.setCity(userJo.getString("city"));
                userbean.setEndtime(userJo.getLong("endtime"));
                userbean.setFabu_time(userJo.getLong("fabu_time"));
                userbean.setImg_path(userJo.getString("img_path"));
                userbean.setIntro(userJo.getString("intro"));
                userbean.setIs_audit(userJo.getInt("is_audit"));
                userbean.setLike_count(userJo.getInt("like_count"));
                userbean.setMarket_price(userJo.getString("market_price"));
                userbean.setMaxNum(userJo.getInt("maxNum"));
                userbean.setOffset(userJo.getString("offset"));
                userbean.setPrice(userJo.getInt("price"));
                userbean.setProvince(userJo.getString("province"));
                userbean.setSign_count(userJo.getInt("sign_count"));
                userbean.setSort(userJo.getInt("sort"));
                userbean.setStarttime(userJo.getLong("starttime"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setType(userJo.getInt("type"));
                userbean.setView(userJo.getInt("view"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike the list parsers, this returns null when code is not 1, and also when parsing fails
     * before the bean is created. Once the bean exists, a later JSONException returns it with only
     * the fields set before the failure.
     */
    public static PictureDetailBean getPictureDetailBean(String json) {
        JSONTokener jsonParser = new JSONTokener(json);
        PictureDetailBean b = null;
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return b;
            }

            JSONObject jo2 = jo.getJSONObject("data");
            b = new PictureDetailBean();
            // Counters are read with get().toString() and parseInt. So 3 and "3" both give 3,
            // while "", "abc", 3.5 or a JSON null (which prints as "null") give 0. A missing key
            // still throws and ends the parse.
            b.setAudit(parseInt(jo2.get("audit").toString(),0));
            b.setTitle(jo2.getString("title"));
            b.setCcount(parseInt(jo2.get("ccount").toString(),0));
            b.setLcount(parseInt(jo2.get("lcount").toString(),0));
            b.setCoverimg(jo2.getString("coverimg"));
            // ctime goes through parseLong in the same way, so a value beyond int range, such as
            // 5000000000, is kept intact rather than falling back.
            b.setCtime(parseLong(jo2.get("ctime").toString(),0));
            b.setDel(parseInt(jo2.get("del").toString(),0));
            b.setFlag(parseInt(jo2.get("flag").toString(),0));
            b.setIsFollow(parseInt(jo2.get("isFollow").toString(),0));
            b.setZhfa(parseInt(jo2.get("zhfa").toString(),0));


            // The image and its poke list are fully built and attached with setImg before userInfo
            // is read. A failure inside userInfo therefore still leaves the image on the returned
            // bean.
            JSONObject imgObj = jo2.getJSONObject("img");
            PictureDetailBean.Img img = b.getNewImgInstance();
            img.setIntro(imgObj.getString("intro"));
            img.setIpath(imgObj.getString("ipath"));
            img.setPiid(imgObj.getInt("piid"));
            //parse poke list
            ArrayList<PictureDetailBean.Img.Poke> pokeList = new ArrayList<PictureDetailBean.Img.Poke>();
            // Pokes are added in array order, and each keeps "xy" as the raw string from the
            // response.
            JSONArray pokeArr = imgObj.getJSONArray("pokeList");
            for (int i = 0; i < pokeArr.length(); i++) {
                JSONObject pokeObj = pokeArr.getJSONObject(i);
                PictureDetailBean.Img.Poke p = img.getNewPokeInstance();
                p.setType(pokeObj.getInt("type"));
                p.setValue(pokeObj.getString("value"));
                p.setXy(pokeObj.getString("xy"));

                pokeList.add(p);
            }
            img.setPokeList(pokeList);
            b.setImg(img);

            // The user info is attached only after all its fields parse. uid is read with getInt
            // rather than parseInt, so a non-numeric uid throws instead of falling back to 0, and
            // no user info is attached.
            JSONObject userObj = jo2.getJSONObject("userInfo");
            PictureDetailBean.UserInfo user = b.getNewUserInfoInstance();
            user.setCompany(userObj.getString("company"));
            user.setFollow(parseInt(userObj.get("follow").toString(),0));
            user.setFuns(parseInt(userObj.get("funs").toString(),0));
            user.setIdentity(parseInt(userObj.get("identity").toString(),0));
            user.setIntro(userObj.getString("intro"));
            user.setItop(userObj.getString("itop"));
            user.setLike(parseInt(userObj.get("like").toString(),0));
            user.setNikename(userObj.getString("nikename"));
            user.setPost(parseInt(userObj.get("post").toString(),0));
            user.setUid(userObj.getInt("uid"));
            user.setZhfa(parseInt(userObj.get("zhfa").toString(),0));

            b.setUserInfo(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Parses a user's lesson history from "data.list". price must be numeric for getDouble.
     * market_price falls back to -1 when it is not numeric, so "" or null gives -1 while "88.5"
     * gives 88.5.
     */
    public static ArrayList<HisLessonBean> getHisLessonBean(String json) {
        ArrayList<HisLessonBean> ret = new ArrayList<HisLessonBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                HisLessonBean userbean = new HisLessonBean();

                userbean.setAddress(userJo.getString("address"));
                userbean.setCourse_id(userJo.getInt("course_id"));
                userbean.setImg_path(userJo.getString("img_path"));
                userbean.setOffset(userJo.getString("offset"));
                userbean.setSign_count(userJo.getInt("sign_count"));
                userbean.setLike_count(userJo.getInt("like_count"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setUid(userJo.getInt("uid"));
                userbean.setPrice(userJo.getDouble("price"));
                userbean.setMarket_price(parseDouble(userJo.get("market_price").toString(),-1));
                userbean.setIsAudit(userJo.getInt("isAudit"));
                userbean.setCtime(userJo.getLong("ctime"));
                userbean.setCover(userJo.getInt("cover"));
                userbean.setImg_q(userJo.getInt("img_q"));
                userbean.setIntro(userJo.getString("intro"));
                userbean.setProvince(userJo.getString("province"));
                userbean.setCity(userJo.getString("city"));

                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * This and the next four methods hand the whole response to Gson with no status check. A
     * caller must read any status from the mapped bean itself.
     */
    public static CommentJSONBean getPicCommentBean(String json) {
        return new Gson().fromJson(json, CommentJSONBean.class);
    }

    public static CommentLikeJSONBean getPicCommentLikeBean(String json) {
        return new Gson().fromJson(json, CommentLikeJSONBean.class);
    }

    public static MessageStateJSONBean getPLetterBean(String json) {
        return new Gson().fromJson(json, MessageStateJSONBean.class);
    }

    public static FollowerChatJSONBean getFollowerChatBean(String json) {
        return new Gson().fromJson(json, FollowerChatJSONBean.class);
    }

    public static UserCenterJSONBean getUserCenterBean(String json) {
        return new Gson().fromJson(json, UserCenterJSONBean.class);
    }

    /**
     * Takes only the raw value of an image path field, not a full response, and pastes it
     * unchanged after "img_path": so Gson can fill that field. The value must therefore be valid
     * JSON on its own, such as a quoted string, array or object. A null or empty argument returns
     * null without calling Gson.
     */
    public static Img_path getImg_path(String json) {
        Img_path ret = null;

        if (json != null && !json.equals("")) {
            // wrap the raw value so Gson can map it onto the img_path field
            String formatJson = "{\"img_path\":" + json + "}";
            Gson gson = new Gson();
            ret = gson.fromJson(formatJson, Img_path.class);
        }
        return ret;
    }

    /**
     * Shared by the hot recommendation and interest-man parsers. A bad post ends this loop but
     * still returns the posts parsed before it, and the caller then carries on. ctime is kept as
     * text here.
     */
    private static ArrayList<HotRecomPost> getPostBean(JSONArray stationsArr) {
        ArrayList<HotRecomPost> postList = new ArrayList<HotRecomPost>();
        try {
            for (int j = 0; j < stationsArr.length(); j++) {
                JSONObject userJo = stationsArr.getJSONObject(j);
                HotRecomPost postbean = new HotRecomPost();
                postbean.setCtime(userJo.getString("ctime"));
                postbean.setIpath(userJo.getString("ipath"));
                postbean.setPid(userJo.getInt("pid"));
                postbean.setTitle(userJo.getString("title"));
                postList.add(postbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postList;
    }

    /**
     * Parses nickname search results. shineMark is the one optional key and is stored as -1 when
     * absent; every other key is required.
     */
    public static ArrayList<QueryNiknameBean> getQueryNiknameBean(String json) {
        ArrayList<QueryNiknameBean> ret = new ArrayList<QueryNiknameBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                QueryNiknameBean userbean = new QueryNiknameBean();
                userbean.setUid(userJo.getInt("uid"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setId(userJo.getInt("id"));
                userbean.setIdentity(userJo.getString("identity"));
                // has() only separates absent from present. A shineMark that is present but
                // non-numeric still throws and ends the parse.
                if (userJo.has("shineMark")) {
                    userbean.setShineMark(userJo.getInt("shineMark"));
                } else {
                    userbean.setShineMark(-1);
                }

                userbean.setIntro(userJo.getString("intro"));
                userbean.setImg_top(userJo.getString("img_top"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Waterfall form of the recommendation parser. Each item also needs linkurl, int commentnum
     * and likenum, and img_top, or the loop stops at that item.
     */
    public static ArrayList<RecommendWaterfallBean> getRecommendWaterfallBean(
            String json) {
        ArrayList<RecommendWaterfallBean> ret = new ArrayList<RecommendWaterfallBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                RecommendWaterfallBean userbean = new RecommendWaterfallBean();
                userbean.setUid(userJo.getInt("uid"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setName(userJo.getString("name"));
                userbean.setImg_path(userJo.getString("img_path"));
                userbean.setIntro(userJo.getString("intro"));
                userbean.setPid(userJo.getInt("pid"));
                userbean.setLinkurl(userJo.getString("linkurl"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setCompany(userJo.getString("company"));
                userbean.setCommentnum(userJo.getInt("commentnum"));
                userbean.setLikenum(userJo.getInt("likenum"));
                userbean.setImg_top(userJo.getString("img_top"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Waterfall form of the attention parser. It adds name, int comment and like counts, and
     * img_top to each bean.
     */
    public static ArrayList<AttentionWaterfallBean> getAttentionWaterfallBean(
            String json) {
        ArrayList<AttentionWaterfallBean> ret = new ArrayList<AttentionWaterfallBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                AttentionWaterfallBean userbean = new AttentionWaterfallBean();
                userbean.setFid(userJo.getInt("fid"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setIpath(userJo.getString("ipath"));
                userbean.setPeopleintro(userJo.getString("peopleintro"));
                userbean.setPostintro(userJo.getString("postintro"));
                userbean.setPid(userJo.getInt("pid"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setCompany(userJo.getString("company"));
                userbean.setName(userJo.getString("name"));
                userbean.setCommentnum(userJo.getInt("commentnum"));
                userbean.setLikenum(userJo.getInt("likenum"));
                userbean.setImg_top(userJo.getString("img_top"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Keeps only uid, title and image path for each advert in "data.list".
     */
    public static ArrayList<AdvertBean> getAdvertBean(String json) {
        ArrayList<AdvertBean> ret = new ArrayList<AdvertBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                AdvertBean userbean = new AdvertBean();
                userbean.setUid(userJo.getInt("uid"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setImg_path(userJo.getString("img_path"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Post search results from "data.list". comment_count and like_count must be numeric, or the
     * parse stops at that item.
     */
    public static ArrayList<QueryPostBean> getQueryPostBean(String json) {
        ArrayList<QueryPostBean> ret = new ArrayList<QueryPostBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                QueryPostBean userbean = new QueryPostBean();
                userbean.setPost_id(userJo.getInt("post_id"));
                userbean.setNikename(userJo.getString("nikename"));
                userbean.setImg_path(userJo.getString("img_path"));
                userbean.setIntro(userJo.getString("intro"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setCompany(userJo.getString("company"));
                userbean.setName(userJo.getString("name"));
                userbean.setComment_count(userJo.getInt("comment_count"));
                userbean.setLike_count(userJo.getInt("like_count"));
                userbean.setImg_top(userJo.getString("img_top"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Lesson search results. Each item's img_path is itself JSON-array text, parsed separately to
     * take the first path. For example, [{"path":"a.jpg"},{"path":"b.jpg"}] sets img_path to
     * a.jpg.
     */
    public static ArrayList<QueryLessonBean> getQueryLessonBean(String json) {
        ArrayList<QueryLessonBean> ret = new ArrayList<QueryLessonBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                QueryLessonBean userbean = new QueryLessonBean();
                userbean.setCourse_id(userJo.getInt("course_id"));
                userbean.setNikename(userJo.getString("nikename"));
                String img_path = userJo.getString("img_path");
                if (img_path != null && img_path.length() > 0) {
                    // img_path holds a JSON array; only the first path is used
                    try {
                        // This inner try catches any Exception. Text that is not a JSON array (the
                        // cast fails), or a first entry without "path", leaves img_path unset
                        // while the rest of the item still parses.
                        JSONTokener jsonParser2 = new JSONTokener(img_path);
                        JSONArray paths = (JSONArray) jsonParser2.nextValue();
                        // An empty array skips the setter, so img_path stays at the bean's default
                        // rather than being cleared.
                        if (paths.length() > 0) {
                            JSONObject path = paths.getJSONObject(0);
                            userbean.setImg_path(path.getString("path"));
                        }
                    } catch (Exception e) {
                    }

                }
                userbean.setIntro(userJo.getString("intro"));
                userbean.setTitle(userJo.getString("title"));
                userbean.setCompany(userJo.getString("company"));
                userbean.setName(userJo.getString("name"));
                userbean.setComment_count(userJo.getInt("comment_count"));
                userbean.setLike_count(userJo.getInt("like_count"));
                userbean.setImg_top(userJo.getString("img_top"));
                userbean.setCtime(userJo.getString("ctime"));
                userbean.setAddress(userJo.getString("address"));
                // price, ctime and flag are kept as text in this bean, while sign_count,
                // comment_count and like_count must be ints.
                userbean.setPrice(userJo.getString("price"));
                userbean.setSign_count(userJo.getInt("sign_count"));
                userbean.setFlag(userJo.getString("flag"));

                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Users in one category. id arrives as a string and is converted with Integer.valueOf only
     * when non-empty, so "" leaves id unset and "12" gives 12.
     */
    public static ArrayList<QueryUserByCateIdBean> getQueryUserByCateIdBean(
            String json) {
        ArrayList<QueryUserByCateIdBean> ret = new ArrayList<QueryUserByCateIdBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONObject dataObject = jo.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("list");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                QueryUserByCateIdBean userbean = new QueryUserByCateIdBean();
                userbean.setNikename(userJo.getString("nikename"));
                String idStr = userJo.getString("id");
                if (idStr != null && idStr.length() > 0) {
                    userbean.setId(Integer.valueOf(idStr));
                }

                userbean.setImg_top(userJo.getString("img_top"));
                userbean.setLife_picture(userJo.getString("life_picture"));
                userbean.setMobile(userJo.getString("mobile"));
                String sex = userJo.getString("sex");
                // sex arrives as boolean-like text. "true" in any letter case maps to 1, and
                // anything else, including "false" or "0", maps to 2.
                if (sex.equalsIgnoreCase("true")) {
                    userbean.setSex(1);
                } else {
                    userbean.setSex(2);
                }
                userbean.setUid(userJo.getInt("uid"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Version check, where "data" is an array of version records read in order. is_new must be an
     * int; the other four fields are kept as text.
     */
    public static ArrayList<VersionResultBean> getQueryVersion(String json) {
        ArrayList<VersionResultBean> ret = new ArrayList<VersionResultBean>();
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int code = jo.getInt(CODE_FLAG);
            if (code != 1) {
                return ret;
            }
            JSONArray dataArray = jo.getJSONArray("data");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject userJo = dataArray.getJSONObject(j);
                VersionResultBean userbean = new VersionResultBean();
                userbean.setVersionName(userJo.getString("version_name"));
                userbean.setVersionNum(userJo.getString("version_num"));
                userbean.setVersionUrl(userJo.getString("version_url"));
                userbean.setVersionContent(userJo.getString("version_content"));
                userbean.setIsNew(userJo.getInt("is_new"));
                ret.add(userbean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Joins the list with joinFlag and wraps the result under one key. For example, name "ids",
     * ["1","2","3"] and "," give {"ids":"1,2,3"}, and a single element gets no separator. A null
     * or empty list returns null, not "{}".
     */
    public static String fromArraySepByFlag(String name, ArrayList<String> value,
                                            String joinFlag) {
        String valueJoin = "";
        if (value == null || value.size() <= 0) {
            return null;
        }
        JSONObject jo = new JSONObject();

        // The separator is appended after every element except the last. Elements are added
        // exactly as they are, with no quoting or escaping of joinFlag inside them.
        for (int i = 0; i < value.size(); i++) {
            valueJoin += value.get(i);
            if (i != value.size() - 1) {
                valueJoin += joinFlag;
            }
        }

        try {
            jo.put(name, valueJoin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Builds the paging request body by serializing a PageNoSizeBean through fromObject, so its
     * keys follow that bean's fields as Gson maps them.
     */
    public static String getPageNoSizeBean(int pageNo, int pageSize) {
        PageNoSizeBean bean = new PageNoSizeBean();
        bean.setPageNo(pageNo);
        bean.setPageSize(pageSize);
        return fromObject(bean);
    }

    /**
     * Fallback conversion for values read with get().toString(). It returns defVal whenever the
     * text is not a whole int in range: "7" gives 7, while "7.0", "", "null" and "3000000000" all
     * give defVal.
     */
    private static int parseInt(String value, int defVal) {
        int ret = defVal;
        try {
            ret = Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }
        return ret;
    }

    /**
     * Same rule for long: "5000000000" gives 5000000000, while "5e9" or "null" give defVal.
     */
    private static long parseLong(String value, long defVal) {
        long ret = defVal;
        try {
            ret = Long.parseLong(value);
        } catch (NumberFormatException e) {

        }
        return ret;
    }

    /**
     * Same rule for double, but Double.parseDouble also accepts exponent forms and surrounding
     * spaces. So "1e3" gives 1000.0 and " 2.5 " gives 2.5, while "null" or "" give defVal.
     */
    private static double parseDouble(String value, double defVal) {
        double ret = defVal;
        try {
            ret = Double.parseDouble(value);
        } catch (NumberFormatException e) {

        }
        return ret;
    }
}
