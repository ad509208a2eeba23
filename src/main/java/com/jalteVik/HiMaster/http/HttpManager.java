/*
 * Sends every client call to the app's REST backend through one lazily created singleton. Most
 * public methods follow the same steps: they pack their arguments into a map and turn it into a
 * JSON body with Gson, then queue a POST on a single shared Volley RequestQueue. When a reply
 * arrives, the raw string is logged and the caller's MasterHttpListener gets finish. The string is
 * then parsed into a BaseModel with that method's payload type through a TypeToken and passed to
 * success, and any non-empty desc in it is shown as a toast. On a network or HTTP failure the
 * listener gets error and finish instead; the login-type calls and the start-up call also store
 * the raw reply in SharedPreferences.
 */
package com.jalteVik.HiMaster.http;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.GetTaskBean;
import com.jalteVik.HiMaster.models.AppVersionModel;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.FinishTaskBean;
import com.jalteVik.HiMaster.models.bean.CardBean;
import com.jalteVik.HiMaster.models.bean.CardDetailBean;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.CollectCourseBean;
import com.jalteVik.HiMaster.models.bean.CommentBean;
import com.jalteVik.HiMaster.models.bean.CommentInfo;
import com.jalteVik.HiMaster.models.bean.CouponBean;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.models.bean.CourseArticleBean;
import com.jalteVik.HiMaster.models.bean.CourseArticleDetailBean;
import com.jalteVik.HiMaster.models.bean.CourseCollectionBean;
import com.jalteVik.HiMaster.models.bean.CourseCommentBean;
import com.jalteVik.HiMaster.models.bean.CourseDetailBean;
import com.jalteVik.HiMaster.models.bean.CourseGroupInfoBean;
import com.jalteVik.HiMaster.models.bean.CourseListBean;
import com.jalteVik.HiMaster.models.bean.CourseOrderBean;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;
import com.jalteVik.HiMaster.models.bean.DoRegistBean;
import com.jalteVik.HiMaster.models.bean.DutyBean;
import com.jalteVik.HiMaster.models.bean.FindPasswordBean;
import com.jalteVik.HiMaster.models.bean.HomePageBean;
import com.jalteVik.HiMaster.models.bean.LoginBean;
import com.jalteVik.HiMaster.models.bean.MasterCardPoolBean;
import com.jalteVik.HiMaster.models.bean.MobileBean;
import com.jalteVik.HiMaster.models.bean.MyCreditBean;
import com.jalteVik.HiMaster.models.bean.MyFollowsAndFocusBean;
import com.jalteVik.HiMaster.models.bean.MyOrderBean;
import com.jalteVik.HiMaster.models.bean.MyUserDataBean;
import com.jalteVik.HiMaster.models.bean.NewCard;
import com.jalteVik.HiMaster.models.bean.NewCourseDetailBean;
import com.jalteVik.HiMaster.models.bean.NewUserCenterBean;
import com.jalteVik.HiMaster.models.bean.NotificationListBean;
import com.jalteVik.HiMaster.models.bean.OrderDetailBean;
import com.jalteVik.HiMaster.models.bean.OrderInfoV2;
import com.jalteVik.HiMaster.models.bean.OrderMaster;
import com.jalteVik.HiMaster.models.bean.OtherSignCourseBean;
import com.jalteVik.HiMaster.models.bean.OtherUserCenterBean;
import com.jalteVik.HiMaster.models.bean.PayBean;
import com.jalteVik.HiMaster.models.bean.PayInfoBean;
import com.jalteVik.HiMaster.models.bean.PostCourseBean;
import com.jalteVik.HiMaster.models.bean.PrivateUserMessageBean;
import com.jalteVik.HiMaster.models.bean.ReplyBean;
import com.jalteVik.HiMaster.models.bean.SearchSpecialCourseBean;
import com.jalteVik.HiMaster.models.bean.SendGiftBean;
import com.jalteVik.HiMaster.models.bean.SignBean;
import com.jalteVik.HiMaster.models.bean.SpecialCourseBean;
import com.jalteVik.HiMaster.models.bean.SpecialUserBean;
import com.jalteVik.HiMaster.models.bean.StartLearnBean;
import com.jalteVik.HiMaster.models.bean.SweepBean;
import com.jalteVik.HiMaster.models.bean.UpdateUserBean;
import com.jalteVik.HiMaster.models.bean.UserCardDetailBean;
import com.jalteVik.HiMaster.models.bean.UserCenterBean;
import com.jalteVik.HiMaster.models.bean.UserDynamicListBean;
import com.jalteVik.HiMaster.models.bean.UserIntroduceBean;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.models.bean.UserNewsListBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpManager {

    /**
     * Prefix that getFullUrl puts in front of every endpoint path; it has no trailing slash, so
     * each path handed to getFullUrl begins with one.
     */
    private static final String base_url = "http://rest.app.example";
    /**
     * Public prefix for image paths; unlike base_url it ends in a slash, so a caller appends a
     * bare relative name after it.
     */
    public static final String image_url = "http://res.app.example/attms/";

    /**
     * Stays null until the first getInstance call and holds that one object from then on.
     */
    private static HttpManager instance = null;

    //应用标示
    public static final String APPTYPE = "android";

    /**
     * One log tag for every debug and error line written by the request methods, so all traffic
     * can be filtered together.
     */
    private static final String TAG = "HttpManager";


    /**
     * Built on first use by getRequestQueue and then reused, so every request sent from the
     * singleton goes through this one Volley queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * The first call creates the object; every later call returns that same object, so the shared
     * queue inside it is created only once.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private HttpManager() {
    }

    /**
     * 若返回的数据中包含mpoint信息, 直接显示
     *
     * @param model
     */
    private void showMPointMsg(BaseModel model) {
        // Reads the desc text that the server can put in any reply and shows it as a short toast
        // through the MasterApplication context, so no activity is needed. The response handlers
        // here call this right after success, so the user sees the message even when the caller
        // ignores it.
        String desc = model.getDesc();
        // A null or empty desc shows nothing; any other text, even a single space, is shown as it
        // is.
        if (desc != null && !"".equals(desc)) {
            Toast.makeText(MasterApplication.getInstance(), desc, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Plain concatenation with no separator and no encoding: "/iuser/login.do" becomes base_url
     * directly followed by "/iuser/login.do", and any space in the path stays in the address.
     */
    public String getFullUrl(String url) {
        return base_url + url;
    }


    /**
     * Creates the queue from the BaseApplication instance, so the queue is tied to the application
     * and not to a screen that might be destroyed. Each request method calls this, so the first
     * request of the app builds the queue and all later ones reuse it.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        }
        return mRequestQueue;
    }

    /**
     * 检查是否是最新版本
     *
     * @param masterHttpListener
     */
    public void checkVersion(final MasterHttpListener<BaseModel<AppVersionModel>> masterHttpListener) {
        // Sends the installed version code together with the platform tag APPTYPE, and reads the
        // answer as a BaseModel carrying an AppVersionModel.
        String url = getFullUrl("/iuser/versionList.do");
        Map<String, String> param = new HashMap<>();
        // The + "" turns whatever GetVersionCode returns into text, so the body is a map of
        // strings only; a version code of 12 goes out as "version_num":"12".
        param.put("version_num", AppUtil.GetVersionCode() + "");
        param.put("version_type", APPTYPE);

        // A fresh Gson per call writes the body here and, captured by the listener, parses the
        // reply later; the two uses share nothing with other requests.
        final Gson gson = new Gson();
        // The JSON text of param is the POST body; Volley calls the first listener with the raw
        // reply text and the second with the failure.
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish is called before parsing, so the caller learns the request is over even
                // if fromJson below throws.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                // A null reply skips parsing, success and the toast, leaving finish as the only
                // callback the caller gets.
                if (s != null) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseModel<AppVersionModel> at runtime; without it Gson would build a generic
                    // map for the payload because of erasure.
                    Type userType = new TypeToken<BaseModel<AppVersionModel>>() {
                    }.getType();
                    // Text that is not valid JSON for this type makes fromJson throw here, after
                    // finish has run and before success is reached.
                    BaseModel<AppVersionModel> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    // Runs after success, so the listener has the model before any toast appears.
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On this path error comes before finish, the reverse of the reply path where
                // finish runs first.
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Adding to the queue is what sends the request; the listeners run later, when Volley
        // delivers the result on the main thread, which is why showMPointMsg can raise a Toast
        // directly.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 检查  手机号是否注册
     *
     * @param masterHttpListener
     */
    public void checkPhone(final MasterHttpListener<BaseModel<String>> masterHttpListener, String phone) {
        // Asks the server whether a mobile number is already registered; the payload of the answer
        // is a plain string.
        String url = getFullUrl("/iuser/checkPhone.do");
        // Logs the full address before sending, whereas most methods here log the JSON body
        // instead.
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        // A null phone is sent as the four-letter text "null", because null + "" gives that string
        // in Java.
        param.put("mobile", phone + "");

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish precedes parsing, as in checkVersion, so a parse failure still leaves the
                // caller's finish done.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    // The payload is read as a String, so a JSON string in the data field arrives
                    // as its text.
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Each call queues a separate request; two quick calls for the same number produce two
        // independent replies.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 发送手机验证码
     *
     * @param masterHttpListener
     * @param mobile             手机号
     * @param flag               短信验证码类型
     */
    public void sendCode(final MasterHttpListener<BaseModel<String>> masterHttpListener, String mobile, String flag) {
        // Asks the server to send an SMS code to mobile; flag chooses the kind of code and is
        // passed through untouched.
        String url = getFullUrl("/iuser/code.do");
        Map<String, String> param = new HashMap<>();
        // Both values go through + "", so a null mobile or flag reaches the server as "null" and
        // is not left out.
        param.put("mobile", mobile + "");
        param.put("flag", flag + "");

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The caller's finish runs first, then the reply is parsed and passed on.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // A reply whose data field is missing still parses; the model's payload is
                    // then simply null.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Sent as soon as the queue has a free worker; nothing here limits how often codes can be
        // requested.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 客户端注册
     *
     * @param masterHttpListener
     */
    public void register(final MasterHttpListener<BaseModel<DoRegistBean>> masterHttpListener, String nickname, String mobile, String pwd, String pushcode, String code, String version_type, String version_num) {
        // Creates an account from the given nickname, mobile, password, push code and SMS code,
        // and reads the answer as a DoRegistBean.
        String url = getFullUrl("/iuser/doRegist.do");
        Map<String, String> param = new HashMap<>();
        // The nickname goes out under the key "nikename", the same key the login methods here use,
        // so the server sees one name for it.
        param.put("nikename", nickname + "");
        param.put("mobile", mobile + "");
        param.put("pwd", pwd + "");
        // The pushcode argument is sent under the key "putcode".
        param.put("putcode", pushcode + "");
        param.put("code", code + "");
        // The platform value sent is always the APPTYPE constant.
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before anything is stored or parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    // The raw reply text is written to shared preferences under logininfo before
                    // parsing, for any non-null reply, so whatever the server answered, including
                    // a refusal, replaces the stored value.
                    SharedPreferencesUtil.getInstance().putString("logininfo", s);
                    Type userType = new TypeToken<BaseModel<DoRegistBean>>() {
                    }.getType();
                    // Parsing uses the same text just stored, so the preference and the model hold
                    // the same data.
                    BaseModel<DoRegistBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    // Any desc in the registration reply is toasted after the caller's success
                    // handling.
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Registration is queued like every other call; the queue gives no ordering guarantee
        // against other requests in flight.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 登录
     *
     * @param masterHttpListener
     * @param mobile             手机号
     * @param pwd                密码
     * @param version_type       设备类型
     * @param version_num        版本号
     * @param cid                个推id
     * @param devicetoken        设备号
     */
    public void loginIn(final MasterHttpListener<BaseModel<LoginBean>> masterHttpListener, String mobile, String pwd, String version_type, String version_num, String cid, String devicetoken) {
        // Logs in with mobile and password plus the push id cid and the device token, and reads a
        // LoginBean from the answer.
        String url = getFullUrl("/iuser/login.do");
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile + "");
        // The password travels as an ordinary string field in the JSON body, like every other
        // value.
        param.put("pwd", pwd + "");
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");
        param.put("cid", cid + "");
        param.put("devicetoken", devicetoken + "");

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Here the reply is logged before finish, whereas checkPhone calls finish first;
                // the difference only changes log order.
                LogUtil.d(TAG, s);
                masterHttpListener.finish();
                if (s != null) {
                    // Overwrites logininfo with the raw reply on every non-null answer, so a
                    // failed login also replaces an earlier stored session string.
                    SharedPreferencesUtil.getInstance().putString("logininfo", s);
                    Type userType = new TypeToken<BaseModel<LoginBean>>() {
                    }.getType();
                    // The parsed LoginBean comes from the same text that was just saved.
                    BaseModel<LoginBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue, so a login started from any screen uses the one
        // application-wide queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 微信登录
     *
     * @param masterHttpListener
     * @param weixinId           微信ID
     * @param unionId            微信全局Id
     * @param nickname           微信昵称
     * @param version_type       设备类型
     * @param version_num        版本号
     * @param img_top            微信头像
     * @param cid
     * @param devicetoken
     */
    public void loginByWeixin(final MasterHttpListener<BaseModel<LoginBean>> masterHttpListener, String weixinId, String unionId, String nickname, String version_type, String version_num, String img_top, String cid, String devicetoken) {
        // Logs in with a WeChat identity; the id, union id, nickname, avatar, push id and device
        // token all go in one JSON body.
        String url = getFullUrl("/iuser/doLoginOnlyByWeixin.do");
        Map<String, String> param = new HashMap<>();
        param.put("weixinId", weixinId + "");
        param.put("unionId", unionId + "");
        // The WeChat nickname uses the same "nikename" key as register.
        param.put("nikename", nickname + "");
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");
        // The avatar is passed on under img_top as the caller gives it; nothing here fetches or
        // checks it.
        param.put("img_top", img_top + "");
        param.put("cid", cid + "");
        param.put("devicetoken", devicetoken + "");
        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before the reply is stored and parsed.
                masterHttpListener.finish();
                if (s != null) {
                    // Stores the raw reply under the same logininfo key as the other login paths,
                    // so the most recent login of any kind wins.
                    SharedPreferencesUtil.getInstance().putString("logininfo", s);
                    Type userType = new TypeToken<BaseModel<LoginBean>>() {
                    }.getType();
                    // Read as LoginBean, the same payload type as phone login, so callers can
                    // handle both replies with one path.
                    BaseModel<LoginBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // The request goes out when the queue picks it up; the method returns at once.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 微博登录
     *
     * @param masterHttpListener
     * @param weiboId            linkId
     * @param nickname           新浪微博昵称
     * @param version_type       设备类型
     * @param version_num        版本号
     * @param img_top            新浪头像
     * @param cid
     * @param devicetoken
     */
    public void loginByWeibo(final MasterHttpListener<BaseModel<LoginBean>> masterHttpListener, String weiboId, String nickname, String version_type, String version_num, String img_top, String cid, String devicetoken) {
        // Logs in with a Weibo identity; the body carries weiboId in place of the phone or WeChat
        // fields.
        String url = getFullUrl("/iuser/doLoginByWeibo.do");
        Map<String, String> param = new HashMap<>();
        // A null weiboId is sent as the text "null" because of the + "" step.
        param.put("weiboId", weiboId + "");
        param.put("nikename", nickname + "");
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");
        param.put("img_top", img_top + "");
        param.put("cid", cid + "");
        param.put("devicetoken", devicetoken + "");
        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish is called before the reply is stored and parsed.
                masterHttpListener.finish();
                if (s != null) {
                    // Same logininfo key as the other logins, written before parsing.
                    SharedPreferencesUtil.getInstance().putString("logininfo", s);
                    Type userType = new TypeToken<BaseModel<LoginBean>>() {
                    }.getType();
                    // The reply is read into a LoginBean, the same type the other login paths use.
                    BaseModel<LoginBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Returns right away; the result arrives through the listener.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * QQ登录
     *
     * @param masterHttpListener
     * @param qqId               开放API，unionid
     * @param nickname           QQ昵称
     * @param version_type       设备类型
     * @param version_num        版本号
     * @param img_top            QQ头像
     * @param cid
     * @param devicetoken
     */
    public void loginByQq(final MasterHttpListener<BaseModel<LoginBean>> masterHttpListener, String qqId, String nickname, String version_type, String version_num, String img_top, String cid, String devicetoken) {
        // Logs in with a QQ identity: qqId, nickname, avatar, push id and device token in one JSON
        // body.
        String url = getFullUrl("/iuser/doLoginByQq.do");
        Map<String, String> param = new HashMap<>();
        // Every value goes through + "", so no key is ever missing from this body; a null becomes
        // "null".
        param.put("qqId", qqId + "");
        param.put("nikename", nickname + "");
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");
        param.put("img_top", img_top + "");
        param.put("cid", cid + "");
        param.put("devicetoken", devicetoken + "");
        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish runs before storing and parsing, as in the other login methods.
                masterHttpListener.finish();
                if (s != null) {
                    // The raw reply replaces logininfo on each non-null answer.
                    SharedPreferencesUtil.getInstance().putString("logininfo", s);
                    Type userType = new TypeToken<BaseModel<LoginBean>>() {
                    }.getType();
                    // Parsed into LoginBean like the other login replies.
                    BaseModel<LoginBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);

                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a failure here finish is called and then error.
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.finish();
                masterHttpListener.error(volleyError);
            }
        });

        // The request is queued on the shared queue and runs in the background.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询课程列表
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           页行数
     * @param cid
     * @param flag               请求标识
     * @param lat                纬度
     * @param lng                经度
     */
    public void queryCourseList(final MasterHttpListener<BaseModel<ArrayList<CourseListBean>>> masterHttpListener, String pageNo, String pageSize, String cid, String flag, String lat, String lng) {
        // Requests one page of courses; the page number and size, a course id, a flag and the
        // caller's coordinates all go in the body as strings.
        String url = getFullUrl("/icourse/courseList.do");
        Map<String, String> param = new HashMap<>();
        // Page values are strings, so "1" and "20" go out quoted; any numeric conversion happens
        // on the server.
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        param.put("cid", cid + "");
        param.put("flag", flag + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");

        final Gson gson = new Gson();
        // Logs the map through its toString, which prints key=value pairs in braces rather than
        // the JSON that is actually sent.
        LogUtil.d(TAG, param + "");
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish runs before the reply is parsed.
                masterHttpListener.finish();
                if (s != null) {
                    // The payload is read as an ArrayList, so callers get a concrete mutable list
                    // they can append later pages to; an empty JSON array gives an empty list.
                    Type userType = new TypeToken<BaseModel<ArrayList<CourseListBean>>>() {
                    }.getType();
                    BaseModel<ArrayList<CourseListBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Each page is a separate request, so a caller loading pages quickly can get replies out
        // of order.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 找回密码
     *
     * @param masterHttpListener
     * @param mobile             手机号
     * @param code               验证码
     * @param password1          密码
     * @param password2          确认密码
     * @param version_type       手机类型
     * @param version_num        版本号
     */
    public void findPassword(final MasterHttpListener<BaseModel<FindPasswordBean>> masterHttpListener, String mobile, String code, String password1, String password2, String version_type, String version_num) {
        // Resets the password with the SMS code and the new password typed twice; the answer is
        // read as a FindPasswordBean.
        String url = getFullUrl("/iuser/findPassword.do");
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile + "");
        param.put("code", code + "");
        // Both password copies are sent; nothing here checks that they match before sending.
        param.put("password1", password1 + "");
        param.put("password2", password2 + "");
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before storing and parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Like the login methods, this writes the raw reply to logininfo, so a
                    // password reset replaces any stored login string with this answer.
                    SharedPreferencesUtil.getInstance().putString("logininfo", s);
                    Type userType = new TypeToken<BaseModel<FindPasswordBean>>() {
                    }.getType();
                    // Parsed from the same text that was just stored.
                    BaseModel<FindPasswordBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued like all other calls on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-收藏课程
     *
     * @param masterHttpListener
     * @param cid                课程ID
     */
    public void doCollectCourse(final MasterHttpListener<BaseModel> masterHttpListener, String cid) {
        // Marks course cid as a favourite of the current user; only the course id is sent.
        String url = getFullUrl("/icourse/doCollect.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        final Gson gson = new Gson();
        // The body is serialized twice, once for this log line and once for sending; both give the
        // same text.
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                masterHttpListener.finish();
                if (s != null) {
                    // The raw BaseModel token carries no payload type, so any data field is parsed
                    // into Gson's default objects such as maps, lists, strings and doubles.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    // Callers of this method normally need only the status fields and desc of the
                    // model.
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Returns at once; the collect state changes on the server only when the request succeeds.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-取消收藏课程
     *
     * @param masterHttpListener
     * @param cid                课程ID
     */
    public void doCancelCollectCourse(final MasterHttpListener<BaseModel> masterHttpListener, String cid) {
        // Removes course cid from the user's favourites; body and reply handling match
        // doCollectCourse.
        String url = getFullUrl("/icourse/doCancleCollect.do");
        Map<String, String> param = new HashMap<>();
        // A null cid is sent as "null", which the server receives as an ordinary string.
        param.put("cid", cid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel again, so a data field, if present, comes back as generic Gson
                    // objects.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // The collect and cancel calls are independent requests; if both are in flight, the reply
        // order decides which result the user sees last.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-根据条件查询名师
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           页行数
     * @param key_words          搜索关键字
     */
    public void querySpecialUser(final MasterHttpListener<BaseModel<List<SpecialUserBean>>> masterHttpListener, String pageNo, String pageSize, String key_words) {
        // Searches teachers by keyword with page number and size, and reads a List of
        // SpecialUserBean.
        String url = getFullUrl("/iuser/querySpecialUser.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        // An empty keyword is sent as "" while a null one is sent as "null"; the server treats
        // them as different strings.
        param.put("key_words", key_words + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before logging and parsing here.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    // Declared as List, so Gson fills it with its own ArrayList.
                    Type userType = new TypeToken<BaseModel<List<SpecialUserBean>>>() {
                    }.getType();
                    BaseModel<List<SpecialUserBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Each search is a separate request; a newer search does not cancel an older one still in
        // flight.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询课程详情
     *
     * @param masterHttpListener
     * @param cid                课程ID
     * @param lat                纬度
     * @param lng                经度
     */
    public void queryCourseDetail(final MasterHttpListener<BaseModel<CourseDetailBean>> masterHttpListener, String cid, String lat, String lng) {
        // Fetches one course with the caller's coordinates and reads a CourseDetailBean from the
        // answer.
        String url = getFullUrl("/icourse/queryCourseDetail.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        // Coordinates are sent as text; a caller without a location fix can pass null, which
        // arrives as "null".
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CourseDetailBean>>() {
                    }.getType();
                    // A reply whose data is not an object of the expected shape makes fromJson
                    // throw after finish.
                    BaseModel<CourseDetailBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue and answered through the listener.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户中心
     *
     * @param masterHttpListener
     */
    public void userCenter(final MasterHttpListener<BaseModel<UserCenterBean>> masterHttpListener) {
        // Loads the current user's profile summary; no arguments are needed.
        String url = getFullUrl("/iuser/userCenter.do");
        // An empty map serializes to the body {}, so the request still has a valid JSON body.
        Map<String, String> param = new HashMap<>();
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<UserCenterBean>>() {
                    }.getType();
                    // The payload is a UserCenterBean.
                    BaseModel<UserCenterBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Returns immediately; the profile arrives later through success.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-我的预约
     *
     * @param masterHttpListener
     * @param size               查询标识
     * @param tag                查询数量
     * @param currentTime        当前时间
     */
    public void myOrder(final MasterHttpListener<BaseModel<List<MyOrderBean>>> masterHttpListener, String size, String tag, String currentTime) {
        // Loads the user's bookings; size, tag and currentTime together choose between the newest
        // entries and older pages, as the parameter notes describe.
        String url = getFullUrl("/iuser/MyOrder.do");
        Map<String, String> param = new HashMap<>();
        param.put("size", size + "");
        param.put("tag", tag + "");
        // For the first load the caller passes an empty currentTime, which goes out as ""; a null
        // would go out as "null".
        param.put("currentTime", currentTime + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The log line is prefixed with MyOrder= so these replies can be found in the log;
                // allOrder uses the same prefix.
                LogUtil.d(TAG, "MyOrder=" + s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<MyOrderBean>>>() {
                    }.getType();
                    // The payload is a List of MyOrderBean.
                    BaseModel<List<MyOrderBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Each load-more request is independent; the caller pages by passing the time of the last
        // shown entry.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-我的粉丝列表
     *
     * @param masterHttpListener
     * @param fid                查看粉丝列表用户的ID 必填
     * @param size               查询标识（size:1时查询最新数据，size:2时查询更多数据） 必填
     * @param tag                查询条数 必填
     * @param currentTime        当前时间（size:1时传空值，size:2时传加载出来的最后一条消息时间） 必填
     */
    public void myFans(final MasterHttpListener<BaseModel<List<MyFollowsAndFocusBean>>> masterHttpListener, String fid, String size, String tag, String currentTime) {
        // Lists the fans of user fid, paged by size, tag and currentTime as described in the
        // parameter notes.
        String url = getFullUrl("/iuser/MyFans.do");
        Map<String, String> param = new HashMap<>();
        // fid is whose fans are listed, so the same call serves the current user and any other
        // user.
        param.put("fid", fid + "");
        param.put("size", size + "");
        param.put("tag", tag + "");
        param.put("currentTime", currentTime + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<MyFollowsAndFocusBean>>>() {
                    }.getType();
                    // Fans and follows share the bean MyFollowsAndFocusBean, so one list item
                    // layout can show either.
                    BaseModel<List<MyFollowsAndFocusBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-我的关注列表
     *
     * @param masterHttpListener
     * @param fid                查看关注列表用户的ID 必填
     * @param size               查询标识（size:1时查询最新数据，size:2时查询更多数据） 必填
     * @param tag                查询条数 必填
     * @param currentTime        当前时间（size:1时传空值，size:2时传加载出来的最后一条消息时间） 必填
     */
    public void myFollows(final MasterHttpListener<BaseModel<List<MyFollowsAndFocusBean>>> masterHttpListener, String fid, String size, String tag, String currentTime) {
        // Lists the users that fid follows, with the same four body keys as myFans; only the
        // endpoint differs.
        String url = getFullUrl("/iuser/MyFollows.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("size", size + "");
        param.put("tag", tag + "");
        // For a first load currentTime is empty, and for a later page it holds the time of the
        // last item shown.
        param.put("currentTime", currentTime + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<MyFollowsAndFocusBean>>>() {
                    }.getType();
                    // Parsed into the same bean type as myFans.
                    BaseModel<List<MyFollowsAndFocusBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-我的资料
     *
     * @param masterHttpListener
     */
    public void myUserData(final MasterHttpListener<BaseModel<MyUserDataBean>> masterHttpListener) {
        // Loads the current user's own editable data with an empty {} body.
        String url = getFullUrl("/iuser/MyUserData.do");
        Map<String, String> param = new HashMap<>();
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<MyUserDataBean>>() {
                    }.getType();
                    // The payload is a MyUserDataBean, which updateUser later sends back field by
                    // field.
                    BaseModel<MyUserDataBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 获取支付信息
     *
     * @param masterHttpListener
     * @param cid                课程id 必填
     */
    public void queryPayInfo(final MasterHttpListener<BaseModel<PayInfoBean>> masterHttpListener, String cid) {
        // Fetches payment details for course cid before a purchase is started.
        String url = getFullUrl("/icourse/queryPayInfo.do");
        Map<String, String> param = new HashMap<>();
        // The course id is the only value in the body.
        param.put("cid", cid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<PayInfoBean>>() {
                    }.getType();
                    // The payload is a PayInfoBean.
                    BaseModel<PayInfoBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询课程卡详情
     *
     * @param masterHttpListener
     * @param cardId             卡id 必填
     * @param lat                纬度
     * @param lng                经度
     */
    public void queryCardDetail(final MasterHttpListener<BaseModel<CourseCollectionBean>> masterHttpListener, String cardId, String lat, String lng) {
        // Loads a course card with the caller's coordinates; the reply is read as
        // CourseCollectionBean, the card's content.
        String url = getFullUrl("/icourse/queryCardDetail.do");
        Map<String, String> param = new HashMap<>();
        // The card id goes out under cardId, the same key used by the other card methods here.
        param.put("cardId", cardId + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CourseCollectionBean>>() {
                    }.getType();
                    // The model holds a CourseCollectionBean for the requested card.
                    BaseModel<CourseCollectionBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 根据关键字查询课程列表
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           页行数
     * @param lat                纬度
     * @param lng                经度
     * @param keyWords           查询关键词
     */
    public void querySpecialCourse(final MasterHttpListener<BaseModel<List<SpecialCourseBean>>> masterHttpListener, String pageNo, String pageSize, String lat, String lng, String keyWords) {
        // Searches courses by keyword near the given coordinates, one page at a time.
        String url = getFullUrl("/icourse/querySpecialCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        // The keyword key here is keyWords, unlike key_words in querySpecialUser.
        param.put("keyWords", keyWords + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<SpecialCourseBean>>>() {
                    }.getType();
                    // The payload is a List of SpecialCourseBean.
                    BaseModel<List<SpecialCourseBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 达人列表
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           页行数
     * @param cid                当前课程id,如查全部传"-1"
     * @param flag               1.不过滤 2.过滤
     */
    public void queryUserList(final MasterHttpListener<BaseModel<List<UserListBean>>> masterHttpListener, String pageNo, String pageSize, String cid, String flag) {
        // Lists experienced users for a course; cid is "-1" for all courses and flag picks
        // filtered or unfiltered results, per the parameter notes.
        String url = getFullUrl("/iuser/queryUserList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        // Passing "-1" as cid sends exactly that text, since + "" leaves a string unchanged.
        param.put("cid", cid + "");
        param.put("flag", flag + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<UserListBean>>>() {
                    }.getType();
                    // The payload is a List of UserListBean, the same type returned by
                    // queryMasterTopTen and queryMoreStudy.
                    BaseModel<List<UserListBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-查询用户卡详情
     *
     * @param masterHttpListener
     * @param cardId             卡ID 必填
     */
    public void queryUserCardDetail(final MasterHttpListener<BaseModel<UserCardDetailBean>> masterHttpListener, String cardId) {
        // Loads one card owned by the user, identified by cardId.
        String url = getFullUrl("/iuser/queryUserCardDetail.do");
        Map<String, String> param = new HashMap<>();
        param.put("cardId", cardId + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<UserCardDetailBean>>() {
                    }.getType();
                    // The payload is a UserCardDetailBean.
                    BaseModel<UserCardDetailBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询个人消息列表
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           展示数目
     */
    public void queryUserNewsList(final MasterHttpListener<BaseModel<List<UserNewsListBean>>> masterHttpListener, String pageNo, String pageSize) {
        // Loads a page of the user's own messages from the queryNewUserNewsList endpoint.
        String url = getFullUrl("/iuser/queryNewUserNewsList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before logging and parsing.
                masterHttpListener.finish();
                // The log line carries a Chinese label in front of the reply so this list is easy
                // to find in the log.
                LogUtil.d(TAG, "个人消息列表=" + s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<UserNewsListBean>>>() {
                    }.getType();
                    // The payload is a List of UserNewsListBean.
                    BaseModel<List<UserNewsListBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询所有动态列表（包含动态回复信息）
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           展示数目
     * @param uid                查询当前用户动态信息为自己则显示隐私动态
     */
    public void queryUserDynamicList(final MasterHttpListener<BaseModel<List<UserDynamicListBean>>> masterHttpListener, String pageNo, String pageSize, String uid) {
        // Loads a page of posts with their replies; uid selects whose posts, and for the user's
        // own uid the server also returns private ones.
        String url = getFullUrl("/iuser/queryUserDynamicList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        param.put("uid", uid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before logging and parsing.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<UserDynamicListBean>>>() {
                    }.getType();
                    // The payload is a List of UserDynamicListBean.
                    BaseModel<List<UserDynamicListBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 启动页
     *
     * @param masterHttpListener
     * @param cid
     * @param devicetoken
     * @param version_type
     * @param version_num
     */
    public void clientStarting(final MasterHttpListener<BaseModel<ClientStartBean>> masterHttpListener, String cid, String devicetoken, String version_type, String version_num) {
        // Reports app start with the push id, device token and version, and reads back the
        // start-up data.
        String url = getFullUrl("/iuser/clientStarting.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        param.put("devicetoken", devicetoken + "");
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before storing and parsing.
                masterHttpListener.finish();
                if (s != null) {
                    //记录启动数据
                    SharedPreferencesUtil.getInstance().putString("clientStart", s);
                    // The reply has just been saved under clientStart as raw text, so later code
                    // can rebuild the start-up data without a new request.
                    Type userType = new TypeToken<BaseModel<ClientStartBean>>() {
                    }.getType();
                    // Parsed from the same text that was saved.
                    BaseModel<ClientStartBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; the stored clientStart changes only when a non-null reply
        // arrives.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-查询关注
     *
     * @param masterHttpListener
     * @param uidList            用户id数组
     */
    public void getAttention(final MasterHttpListener<BaseModel<List<String>>> masterHttpListener, List<String> uidList) {
        // Asks which of the listed users the current user follows.
        String url = getFullUrl("/iuser/getAtten.do");
        // The map holds Object values so that the list is written as a JSON array: a list of "3"
        // and "7" becomes {"uidList":["3","7"]}.
        Map<String, Object> param = new HashMap<>();
        // A null list leaves the key out of the body entirely, since Gson skips null map values by
        // default.
        param.put("uidList", uidList);
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // The token keeps List<String>, so the data field is read as strings even
                    // though the variable below is a raw BaseModel.
                    Type userType = new TypeToken<BaseModel<List<String>>>() {
                    }.getType();
                    // The raw type lets the model be passed to a listener declared for
                    // BaseModel<List<String>> without a cast.
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 在修改密码界面-修改密码
     *
     * @param masterHttpListener
     * @param old_pwd
     * @param password1
     * @param password2
     */
    public void resetPwd(final MasterHttpListener<BaseModel> masterHttpListener, String old_pwd, String password1, String password2) {
        // Changes the password from the settings screen; the old password goes under "password"
        // and the new one twice under password1 and password2.
        String url = getFullUrl("/iuser/resetPwd.do");
        Map<String, String> param = new HashMap<>();
        param.put("password", old_pwd + "");
        param.put("password1", password1 + "");
        param.put("password2", password2 + "");
        // This method builds the body without logging it.
        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel: only status fields and desc are expected; any data becomes
                    // generic Gson objects.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 在个人中心-更换我的资料
     *
     * @param masterHttpListener
     * @param imgTop
     * @param nickname
     * @param name
     * @param sex
     * @param company
     * @param intro
     * @param cardId
     * @param address
     */
    public void updateUser(final MasterHttpListener<BaseModel<UpdateUserBean>> masterHttpListener, String imgTop, String nickname, String name, String sex, String company, String intro, String cardId, String address) {
        // Saves the edited profile; every field is sent even if unchanged, so a null field
        // overwrites the server value with the text "null".
        String url = getFullUrl("/iuser/updateUser.do");
        Map<String, String> param = new HashMap<>();
        param.put("imgTop", imgTop + "");
        // The nickname uses the "nikename" key, matching register and the social logins.
        param.put("nikename", nickname + "");
        param.put("name", name + "");
        // sex is sent as the caller gives it, with no mapping here.
        param.put("sex", sex + "");
        param.put("company", company + "");
        param.put("intro", intro + "");
        param.put("cardId", cardId + "");
        param.put("address", address + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<UpdateUserBean>>() {
                    }.getType();
                    // The payload is an UpdateUserBean.
                    BaseModel<UpdateUserBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 上传用户头像
     *
     * @param masterHttpListener
     * @param base64_photo       图片数据（Key为photo）
     */
    public void uploadUserPhoto(final MasterHttpListener<BaseModel<String>> masterHttpListener, String base64_photo) {
        // Uploads the avatar as a base64 string inside the JSON body under the key photo, not as a
        // multipart upload.
        String url = getFullUrl("/fileUpload/uploadUserPhoto.do");
        Map<String, String> param = new HashMap<>();
        param.put("photo", base64_photo + "");
        final Gson gson = new Gson();
        // This log line contains the whole base64 image, so it can be very long.
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // The whole image travels in one request, so its size directly sets the request size.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询他人用户中心信息
     *
     * @param masterHttpListener
     * @param fid
     */
    public void otherUserCenter(final MasterHttpListener<BaseModel<OtherUserCenterBean>> masterHttpListener, String fid) {
        // Loads another user's public profile by fid.
        String url = getFullUrl("/iuser/otherUserCenter.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<OtherUserCenterBean>>() {
                    }.getType();
                    // The payload is an OtherUserCenterBean.
                    BaseModel<OtherUserCenterBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-发布课程
     *
     * @param masterHttpListener
     * @param fid                用户ID 必填
     * @param tag                标识 （1:分页查询 2:最新查询）必填
     * @param size               分页大小 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间,首次查询请传空 必填
     * @param lat                纬度
     * @param lng                经度
     */
    public void postCourse(final MasterHttpListener<BaseModel<List<PostCourseBean>>> masterHttpListener, String fid, String tag, String size, String currentTime, String lat, String lng) {
        // Lists the courses user fid has published, paged by tag, size and currentTime, with
        // coordinates.
        String url = getFullUrl("/iuser/postCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("tag", tag + "");
        param.put("size", size + "");
        // For the first query currentTime is sent as "", per the parameter notes; later pages send
        // the time of the last item loaded.
        param.put("currentTime", currentTime + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<PostCourseBean>>>() {
                    }.getType();
                    // The payload is a List of PostCourseBean.
                    BaseModel<List<PostCourseBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 课程购买
     *
     * @param masterHttpListener
     * @param cid                课程id
     * @param num                数量
     * @param zf_type            支付方式（1.支付宝支付 2.微信支付）
     * @param mobile             手机号
     * @param cardId             课程卡id
     * @param type               购买方式（1.课程  2.课程卡）
     */
    public void buyCourse(final MasterHttpListener<BaseModel<PayBean>> masterHttpListener, String cid, String num, String zf_type, String mobile, String cardId, String type) {
        // Starts the purchase of a course or a course card and reads back the payment data as a
        // PayBean.
        String url = getFullUrl("/icourse/buyCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        param.put("num", num + "");
        // zf_type picks the payment channel as given in the parameter notes, sent as text.
        param.put("zf_type", zf_type + "");
        param.put("mobile", mobile + "");
        // cardId and type are put in without + "", so a null leaves the key out of the body, since
        // Gson skips null map values, while a null cid, num, zf_type or mobile is sent as "null".
        param.put("cardId", cardId);
        param.put("type", type);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<PayBean>>() {
                    }.getType();
                    // The PayBean is what the caller uses to continue with the chosen payment
                    // channel.
                    BaseModel<PayBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; each call starts a new purchase on the server.
        getRequestQueue().add(gonsRequest);
    }


    /**
     * 查询某课程对应的所有评论
     *
     * @param masterHttpListener
     * @param cid                课程id 必填
     * @param tag                标识 1.分页查询 2.最新查询 必填
     * @param size               分页大小 最新查询时传空值 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间,首次查询上拉刷新时传空 必填
     * @param type               查询类型 1.分页查询 2.最新查询 必填
     */
    public void queryCourseComment(final MasterHttpListener<BaseModel<List<CommentBean>>> masterHttpListener, String cid, String tag, String size, String currentTime, String type) {
        // Loads comments for course cid, paged by tag, size, currentTime and type.
        String url = getFullUrl("/icourse/queryCourseComment.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        param.put("tag", tag + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");
        // type is sent alongside tag; both are separate keys in the body.
        param.put("type", type + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CommentBean>>>() {
                    }.getType();
                    // The payload is a List of CommentBean.
                    BaseModel<List<CommentBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 课程评论
     *
     * @param masterHttpListener
     * @param cid                课程id 必填
     * @param content            评论内容 必填
     * @param size               最新查询时，传0 必填
     * @param currentTime        上拉刷新中返回查询当前数据的收藏时间 首次查询上拉刷新时传空 必填
     * @param base64_image       评论图片集合
     */
    public void doCourseComment(final MasterHttpListener<BaseModel<List<CourseCommentBean>>> masterHttpListener, String cid, String content, String size, String currentTime, List<String> base64_image) {
        // Posts a comment with optional images and gets back a list of comments, paged by size and
        // currentTime, so the screen can refresh in one round trip.
        String url = getFullUrl("/fileUpload/doCourseComment.do");
        // Object values let images go out as a JSON array of base64 strings next to the text
        // fields.
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid + "");
        param.put("content", content + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");
        // The list is stored under images, not under the parameter's own name; a null list leaves
        // the key out.
        param.put("images", base64_image);

        final Gson gson = new Gson();
        // This log line includes every image in full.
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseCommentBean>>>() {
                    }.getType();
                    // The payload is a List of CourseCommentBean.
                    BaseModel<List<CourseCommentBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // All images are sent in this one request.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 课程回复
     *
     * @param masterHttpListener
     * @param othuid             被回复用户uid 必填
     * @param content            回复内容 必填
     * @param comment_id         评论id 必填
     */
    public void doCourseReply(final MasterHttpListener<BaseModel<ReplyBean>> masterHttpListener, String othuid, String content, String comment_id) {
        // Replies to a comment; the address passed to getFullUrl ends in a space, which is kept in
        // the full address.
        String url = getFullUrl("/icourse/doCourseReply.do ");
        Map<String, String> param = new HashMap<>();
        // The arguments are renamed in the body: othuid goes under otherUid and comment_id under
        // commentId.
        param.put("otherUid", othuid + "");
        param.put("content", content + "");
        param.put("commentId", comment_id + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<ReplyBean>>() {
                    }.getType();
                    // The payload is a ReplyBean.
                    BaseModel<ReplyBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-关注用户
     *
     * @param masterHttpListener
     * @param fid                被关注用户uid 必填
     */
    public void atten(final MasterHttpListener<BaseModel> masterHttpListener, String fid) {
        // Follows user fid.
        String url = getFullUrl("/iuser/atten.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel: only status fields and desc are read.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-取消关注
     *
     * @param masterHttpListener
     * @param fid                被取消关注用户uid 必填
     */
    public void cancelAtten(final MasterHttpListener<BaseModel> masterHttpListener, String fid) {
        // Stops following user fid; body and reply handling match atten.
        String url = getFullUrl("/iuser/cancelAtten.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel as in atten.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // atten and cancelAtten are independent requests; if both are in flight, the later server
        // reply decides the final state.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-收藏课程列表
     *
     * @param masterHttpListener
     * @param fid                查看用户的ID 必填
     * @param tag                标识 （1:分页查询 2:最新查询） 必填
     * @param size               分页大小,最新查询时传空值 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间 首次查询上拉刷新时传空 必填
     * @param lat                纬度
     * @param lng                经度
     */
    public void collectCourse(final MasterHttpListener<BaseModel<List<CollectCourseBean>>> masterHttpListener, String fid, String tag, String size, String currentTime, String lat, String lng) {
        // Lists the courses user fid has collected, paged by tag, size and currentTime, with
        // coordinates.
        String url = getFullUrl("/iuser/collectCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("tag", tag + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CollectCourseBean>>>() {
                    }.getType();
                    // The payload is a List of CollectCourseBean.
                    BaseModel<List<CollectCourseBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-发表前查询我对他人的评论列表
     *
     * @param masterHttpListener
     * @param fid                查看对用户评论列表的用户ID 必填
     * @param tag                标识 （1:分页查询 2:最新查询） 必填
     * @param size               分页大小,最新查询时传空值 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间 首次查询上拉刷新时传空 必填
     */
    public void postComment(final MasterHttpListener<BaseModel<List<CollectCourseBean>>> masterHttpListener, String fid, String tag, String size, String currentTime) {
        // Posts fid, tag, size and currentTime to the postComment endpoint and reads the reply as
        // a list of CollectCourseBean.
        String url = getFullUrl("/iuser/postComment.do");
        Map<String, String> param = new HashMap<>();
        // The same endpoint is also called by getMeCommentList and test, which read the reply as
        // CommentInfo items or only log it.
        param.put("fid", fid + "");
        param.put("tag", tag + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CollectCourseBean>>>() {
                    }.getType();
                    // Items are parsed into CollectCourseBean, so only fields that bean declares
                    // are kept.
                    BaseModel<List<CollectCourseBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-课程订单
     *
     * @param masterHttpListener
     * @param cid                课程id 必填
     * @param tag                1：分页查询 2：最新查询 必填
     * @param size               分页大小 最新时，传空值 必填
     * @param currentTime        上拉刷新中返回查询当前数据的购买时间 首次查询传空 必填
     */
    public void queryCourseOrder(final MasterHttpListener<BaseModel<List<CourseOrderBean>>> masterHttpListener, String cid, String tag, String size, String currentTime) {
        // Lists orders for course cid, paged by tag, size and currentTime.
        String url = getFullUrl("/iuser/courseOrder.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        param.put("tag", tag + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseOrderBean>>>() {
                    }.getType();
                    // The payload is a List of CourseOrderBean, the same type allOrder returns.
                    BaseModel<List<CourseOrderBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户- 发表建议
     *
     * @param masterHttpListener
     * @param version_type       版本类型
     * @param version_num        版本号
     * @param body               用户建议
     */
    public void suggest(final MasterHttpListener<BaseModel> masterHttpListener, String version_type, String version_num, String body) {
        // Sends user feedback text together with the app version.
        String url = getFullUrl("/iuser/suggest.do");
        Map<String, String> param = new HashMap<>();
        param.put("version_type", APPTYPE);
        param.put("version_num", version_num + "");
        // The feedback text is sent as the caller gives it; nothing here trims it or limits its
        // length.
        param.put("body", body + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel: only status fields and desc are read.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户- 举报
     *
     * @param masterHttpListener
     * @param cid                课程id 必填
     * @param content            举报内容 必填
     */
    public void report(final MasterHttpListener<BaseModel> masterHttpListener, String cid, String content) {
        // Reports course cid with a free-text reason.
        String url = getFullUrl("/iuser/report.do");
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid + "");
        param.put("content", content + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel: only status fields and desc are read.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询用户参与课程信息
     *
     * @param masterHttpListener
     * @param fid                查看用户的ID 必填
     * @param tag                标识 （1:分页查询 2:最新查询） 必填
     * @param size               分页大小 最新时,传空值 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间,首次查询传空 必填
     * @param lat                纬度
     * @param lng                经度
     */
    public void otherSignCourse(final MasterHttpListener<BaseModel<List<OtherSignCourseBean>>> masterHttpListener, String fid, String tag, String size, String currentTime, String lat, String lng) {
        // Lists courses user fid has joined, paged by tag, size and currentTime, with coordinates.
        String url = getFullUrl("/iuser/OtherSignCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("tag", tag + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<OtherSignCourseBean>>>() {
                    }.getType();
                    // The payload is a List of OtherSignCourseBean.
                    BaseModel<List<OtherSignCourseBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 发送私信
     *
     * @param masterHttpListener
     * @param acceptUid          接收者uid 必填
     * @param content            发送信息内容 必填
     * @param type               查询类型 （1：分页查询 2：最新查询） 必填
     * @param size               分页大小 最新查询时传空值 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间,首次查询传空 必填
     */
    public void doSendMessage(final MasterHttpListener<BaseModel<List<PrivateUserMessageBean>>> masterHttpListener, String acceptUid, String content, String type, String size, String currentTime) {
        // Sends a private message to acceptUid and gets back the conversation page selected by
        // type, size and currentTime, so the sent message can be shown with its neighbours.
        String url = getFullUrl("/fileUpload/doSendMessage.do");
        Map<String, String> param = new HashMap<>();
        param.put("acceptUid", acceptUid + "");
        param.put("content", content + "");
        // type plays the paging role here, as described in the parameter notes.
        param.put("type", type + "");
        param.put("size", size + "");
        param.put("currentTime", currentTime + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<PrivateUserMessageBean>>>() {
                    }.getType();
                    // The payload is a List of PrivateUserMessageBean, the same type
                    // queryPrivateUserMessage returns, so both can feed one list.
                    BaseModel<List<PrivateUserMessageBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询私信
     *
     * @param masterHttpListener
     * @param acceptUid          接收者uid 必填
     * @param size               查询标识（size:1时查询最新数据，size:2时查询更多数据） 必填
     * @param tag                查询条数 必填
     * @param currentTime        当前时间（size:1时传空值，size:2时传加载出来的最后一条消息时间） 必填
     */
    public void queryPrivateUserMessage(final MasterHttpListener<BaseModel<List<PrivateUserMessageBean>>> masterHttpListener, String acceptUid, String size, String tag, String currentTime) {
        // Loads the private messages exchanged with acceptUid, paged by size, tag and currentTime.
        String url = getFullUrl("/iuser/queryPrivateUserMessage.do");
        Map<String, String> param = new HashMap<>();
        param.put("acceptUid", acceptUid + "");
        param.put("size", size + "");
        param.put("tag", tag + "");
        // currentTime is "" for the newest page and the time of the last message shown for older
        // ones, per the parameter notes.
        param.put("currentTime", currentTime + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<PrivateUserMessageBean>>>() {
                    }.getType();
                    // The payload is a List of PrivateUserMessageBean.
                    BaseModel<List<PrivateUserMessageBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询用户简介
     *
     * @param masterHttpListener
     * @param uid                被查询用户的id 必填
     */
    public void queryUserIntroduce(final MasterHttpListener<BaseModel<UserIntroduceBean>> masterHttpListener, String uid) {
        // Loads the short profile text of user uid.
        String url = getFullUrl("/iuser/queryUserIntroduce.do");
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<UserIntroduceBean>>() {
                    }.getType();
                    // The payload is a UserIntroduceBean.
                    BaseModel<UserIntroduceBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询是否收藏
     *
     * @param masterHttpListener
     * @param cidList            课程id数组
     */
    public void getCollect(final MasterHttpListener<BaseModel> masterHttpListener, String[] cidList) {
        // Asks which of the given courses the user has collected.
        String url = getFullUrl("/iuser/getCollect.do");
        // A map of String arrays writes the array as a JSON array: cid values "5" and "9" become
        // {"cidList":["5","9"]}.
        Map<String, String[]> param = new HashMap<>();
        param.put("cidList", cidList);
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel: whatever the data field holds comes back as generic Gson
                    // objects, so callers read it as a list or map.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-对他人的评论列表
     *
     * @param masterHttpListener
     * @param fid                查看对用户评论列表的用户ID 必填
     * @param tag                标识 （1:分页查询 2:最新查询） 必填
     * @param size               分页大小,最新查询时传空值 必填
     * @param currentTime        上拉刷新时上拉刷新列表的最后一条时间 首次查询上拉刷新时传空 必填
     */
    public void getMeCommentList(final MasterHttpListener<BaseModel<List<CommentInfo>>> masterHttpListener, String fid, String tag, String size, String currentTime) {
        // Loads the comments the user wrote about fid from the postComment endpoint and reads them
        // as CommentInfo items.
        String url = getFullUrl("/iuser/postComment.do");
        Map<String, String> param = new HashMap<>();
        // These values are put in without + "", so a null one leaves its key out of the body
        // instead of sending "null".
        param.put("fid", fid);
        param.put("tag", tag);
        param.put("size", size);
        param.put("currentTime", currentTime);
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CommentInfo>>>() {
                    }.getType();
                    // The payload is a List of CommentInfo, whereas postComment reads the same
                    // endpoint as CollectCourseBean items.
                    BaseModel<List<CommentInfo>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户- 退出登录
     *
     * @param masterHttpListener
     */
    public void doExit(final MasterHttpListener<BaseModel> masterHttpListener) {
        // Tells the server the user is logging out; the body is the empty object {}.
        String url = getFullUrl("/iuser/doExit.do");
        Map<String, String> param = new HashMap<>();
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    // Raw BaseModel: only status fields and desc are read.
                    Type userType = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    public void test(String uid) {
        // Sends a fixed comment-list query for uid to the postComment endpoint: tag "1", size "10"
        // and the current time in milliseconds, for example "1700000000000" for that instant.
        String url = getFullUrl("/iuser/postComment.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", uid);
        param.put("tag", "1");
        param.put("size", "10");
        // System.currentTimeMillis gives milliseconds since 1970, turned into text by the "" +
        // prefix.
        param.put("currentTime", "" + System.currentTimeMillis());
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply is only written to the log with a ==test|| prefix; no listener is
                // called and no toast is shown.
                LogUtil.d(TAG, "==test||" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged too.
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
            }
        });

        // Queued on the shared queue like the other calls.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户分享成功后调用
     * @param masterHttpListener
     * @param cid                课程id
     * @param type               1.课程分享 2.课程卡分享
     */
    public void shareSuccess(final MasterHttpListener<BaseModel<String>> masterHttpListener, String cid,String type) {
        // Reports a successful share of course cid; type tells a course share from a card share,
        // as the parameter notes say.
        String url = getFullUrl("/iuser/shareSuccess.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        // The "" + prefix works like + "": a null cid is sent as "null".
        param.put("cid", "" + cid);
        param.put("type", "" + type);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     *查询课程组时间信息
     * @param masterHttpListener
     * @param zid
     */
    public void doQueryCourseTimeInfo(final MasterHttpListener<BaseModel<CouseGroupBean>> masterHttpListener, String zid) {
        // Loads time slots for a course group; the zid argument goes out under the key id.
        String url = getFullUrl("/icourse/doQueryCourseTimeInfo.do");
        Map<String, String> param = new HashMap<>();
        // Put in without + "", so a null zid leaves id out of the body.
        param.put("id", zid);
        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CouseGroupBean>>() {
                    }.getType();
                    // The payload is a CouseGroupBean.
                    BaseModel<CouseGroupBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     *查询课程组信息（分组信息+时间信息）
     *
     * @param masterHttpListener
     * @param cid
     */
    public void doQueryCourseSpecInfo(final MasterHttpListener<BaseModel<CourseGroupInfoBean>> masterHttpListener, String cid) {
        // Loads the groups of course cid together with their time slots.
        String url = getFullUrl("/icourse/doQueryCourseSpecInfo.do");
        Map<String, String> param = new HashMap<>();
        // A null cid leaves the key out of the body rather than sending "null".
        param.put("cid", cid);
        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CourseGroupInfoBean>>() {
                    }.getType();
                    // The payload is a CourseGroupInfoBean; its group ids feed doNewBuyCourse.
                    BaseModel<CourseGroupInfoBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 课程购买(新接口)
     *
     *
     * @param masterHttpListener
     * @param cid                课程id
     * @param groupId            分组id
     * @param zf_type            支付方式（1.支付宝支付 2.微信支付）
     * @param mobile             手机号
     * @param timeList           时间列表
     */
    public void doNewBuyCourse(final MasterHttpListener<BaseModel<PayBean>> masterHttpListener,
                               String cid,
                               String groupId,
                               String zf_type,
                               String mobile,
                               List<Map<String, String>> timeList) {
        // Starts the purchase of a course group with chosen time slots and reads back the payment
        // data as a PayBean.
        String url = getFullUrl("/icourse/newBuyCourse.do");
        // Object values let timeList be written as nested JSON: a list of two maps becomes an
        // array of two objects with the same keys.
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid);
        param.put("groupId", groupId);
        param.put("zf_type", zf_type);
        param.put("mobile", mobile);
        // A null value here, or under any other key of this body, leaves that key out instead of
        // sending "null".
        param.put("timeList", timeList);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<PayBean>>() {
                    }.getType();
                    // The PayBean carries what the caller needs for the chosen payment channel.
                    BaseModel<PayBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; each call starts a new purchase.
        getRequestQueue().add(gonsRequest);
    }

    /**
     *
     * @param masterHttpListener
     * @param cityCode   城市编码
     * @param lat
     * @param lng
     * @param pageNo     当前页
     * @param pageSize   页面大小
     * @param flag       标识 （1.首页 2.分类）
     * @param filter     分类筛选
     * @param cid        课程id
     */
    public void queryHomePager(final MasterHttpListener<BaseModel<HomePageBean>> masterHttpListener,
                             String cityCode, String lat, String lng, String pageNo, String pageSize,
                             String flag, String filter ,String cid) {
        // Loads the home or category page data for a city and position; the caller picks the view
        // with flag, filter and cid.
        String url = getFullUrl("/icourse/queryHomePage.do");
        Map<String, String> param = new HashMap<>();
        // The first five values always appear in the body, with null turned into "null" by + "".
        param.put("cityCode", cityCode + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");

        // flag, filter and cid are added only when non-null, so leaving one out removes its key
        // from the body; a home page call can pass null for filter and cid.
        if (flag != null){
            param.put("flag", flag);
        }
        if (filter != null){
            param.put("filter", filter);
        }
        if (cid != null){
            param.put("cid", cid);
        }

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply is logged with a HomePager= prefix.
                LogUtil.d(TAG, "HomePager="+s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<HomePageBean>>() {
                    }.getType();
                    // The payload is a single HomePageBean holding the whole page.
                    BaseModel<HomePageBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 体验课列表
     *
     * @param masterHttpListener
     * @param pageNo     当前页
     * @param pageSize   页面大小
     * @param cityCode   城市编码
     * @param cid        课程id
     */
    public void queryExperienceCourse(final MasterHttpListener<BaseModel<CourseArticleBean>> masterHttpListener,
                                      String pageNo, String pageSize, String cityCode, String cid) {
        // Loads a page of trial-lesson articles for a city, optionally narrowed to one course.
        String url = getFullUrl("/icourse/doQueryCourseArticleList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("cityCode", cityCode);
        // The cid argument is sent under courseId, and without + "", so a null cid leaves the key
        // out.
        param.put("courseId", cid);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CourseArticleBean>>() {
                    }.getType();
                    // The payload is one CourseArticleBean rather than a list, so paging data and
                    // items come inside that bean.
                    BaseModel<CourseArticleBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询十大课程列表
     *
     * @param masterHttpListener
     * @param lat
     * @param lng
     * @param flag       标识（1.猜你喜欢 2.Top10 3.免费专区 4.其他课程）
     * @param cityCode   城市编码
     */
    public void queryCourseTopTen(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener,
                                  final String lat, final String lng, final String flag, String cityCode) {
        // Loads a fixed course list near the given position; flag selects which list, as the
        // parameter notes describe.
        final String url = getFullUrl("/icourse/doQueryCourseTopTen.do");
        Map<String, String> param = new HashMap<>();
        param.put("lat", lat);
        param.put("lng", lng);
        // No + "" here: a null flag, city code or coordinate is dropped from the body.
        param.put("flag", flag);
        param.put("cityCode", cityCode);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean, the item type shared by most of
                    // the newer course lists here.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询猜你喜欢课程列表
     *
     * @param masterHttpListener
     * @param pageNo            当前页
     * @param pageSize          页面大小
     * @param cityCode          城市编码
     * @param lat               纬度
     * @param lng               经度
     */
    public void queryCourseRecommend(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener,
                                     final String pageNo, final String pageSize, final String cityCode, String lat, String lng) {
        // Loads a page of recommended courses for a city and position.
        final String url = getFullUrl("/icourse/queryRecommendCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("cityCode", cityCode);
        param.put("lat", lat);
        // Null values are dropped from the body, since these are put in without + "".
        param.put("lng", lng);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询免费专区课程列表
     *
     * @param masterHttpListener
     * @param pageNo            当前页
     * @param pageSize          页面大小
     * @param cityCode          城市编码
     * @param lat               纬度
     * @param lng               经度
     */
    public void queryCourseFree(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener,
                                    final String pageNo, final String pageSize, final String cityCode, String lat, String lng) {
        // Loads a page of free courses; the body has the same five keys as queryCourseRecommend,
        // only the endpoint differs.
        final String url = getFullUrl("/icourse/queryFreeCourse.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("cityCode", cityCode);
        param.put("lat", lat);
        param.put("lng", lng);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询体验课详情
     *
     * @param masterHttpListener
     * @param id
     */
    public void queryCourseArticleDetail(final MasterHttpListener<BaseModel<CourseArticleDetailBean>> masterHttpListener,
                                         String id) {
        // Loads one trial-lesson article by id.
        String url = getFullUrl("/icourse/doQueryCourseArticleDetail.do");
        Map<String, String> param = new HashMap<>();
        param.put("id", id);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CourseArticleDetailBean>>() {
                    }.getType();
                    // The payload is a CourseArticleDetailBean.
                    BaseModel<CourseArticleDetailBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询搜索结果
     *
     * @param masterHttpListener
     * @param lat
     * @param lng
     * @param interesttagId
     * @param keyWords
     * @param cityCode           城市编码
     * @param pageNo             当前页
     * @param pageSize           页面大小
     */
    public void querySearchResult(final MasterHttpListener<BaseModel<List<SearchSpecialCourseBean>>> masterHttpListener,
                                  String lat, String lng, String interesttagId, String keyWords,
                                  String cityCode, String pageNo, String pageSize) {
        // Searches courses by keyword and interest tag on the querySpecialCourseV2 endpoint;
        // querySearchCourse calls the same endpoint without a tag and with another item type.
        String url = getFullUrl("/icourse/querySpecialCourseV2.do");
        Map<String, String> param = new HashMap<>();
        param.put("lat", lat);
        param.put("lng", lng);
        // interesttagId is sent only when non-null; Gson skips null map values, so a keyword-only
        // search leaves it out.
        param.put("interesttagId", interesttagId);
        param.put("keyWords", keyWords);
        param.put("cityCode", cityCode);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<SearchSpecialCourseBean>>>() {
                    }.getType();
                    // The payload is a List of SearchSpecialCourseBean.
                    BaseModel<List<SearchSpecialCourseBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询课程新详情
     *
     * @param masterHttpListener
     * @param cid                课程ID
     * @param lat                纬度
     * @param lng                经度
     */
    public void queryNewCourseDetail(final MasterHttpListener<BaseModel<NewCourseDetailBean>> masterHttpListener, String cid, String lat, String lng) {
        // Loads the newer course detail; the address passed to getFullUrl ends in a space, which
        // is kept in the full address.
        String url = getFullUrl("/icourse/doNewQueryCourseDetail.do ");
        Map<String, String> param = new HashMap<>();
        // Values go through + "", so a missing coordinate is sent as "null".
        param.put("cid", cid + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<NewCourseDetailBean>>() {
                    }.getType();
                    // The payload is a NewCourseDetailBean.
                    BaseModel<NewCourseDetailBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询可选课程列表
     *
     * @param masterHttpListener
     * @param cardId     卡id
     * @param pageNo     当前页
     * @param pageSize   页面大小
     * @param lat        纬度
     * @param lng        经度
     * @param cityCode   城市编码
     * @param flag       1：必有的课程 2：其他课程
     * @param cid        课程id
     */
    public void queryChooseCourse(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener,
                                  String cardId, String pageNo, String pageSize, String lat,
                                  String lng, String cityCode, String flag, String cid) {
        // Lists courses that can be chosen for card cardId, near a position in a city; flag picks
        // required or other courses, per the parameter notes.
        String url = getFullUrl("/icourse/queryBuyCardCourseList.do");
        Map<String, String> param = new HashMap<>();
        param.put("cardId", cardId);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("lat", lat);
        param.put("lng", lng);
        param.put("cityCode", cityCode);
        param.put("flag", flag);
        // No + "": a null cid or flag is dropped from the body.
        param.put("cid", cid);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询搜索课程列表
     *
     * @param masterHttpListener
     * @param pageNo
     * @param pageSize
     * @param cityCode
     * @param lat
     * @param lng
     * @param keyWords 搜索关键词
     */
    public void querySearchCourse(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener,
                                  String pageNo, String pageSize, String cityCode, String lat, String lng, String keyWords) {
        // Keyword search on the same endpoint as querySearchResult, without an interest tag.
        String url = getFullUrl("/icourse/querySpecialCourseV2.do");
        Map<String, String> param = new HashMap<>();
        // The "" + prefix sends every key, with null as "null", unlike querySearchResult which
        // drops nulls.
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);
        param.put("cityCode", "" + cityCode);
        param.put("lat", "" + lat);
        param.put("lng", "" + lng);
        param.put("keyWords", "" + keyWords);
        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // Items are read as CourseAndUserBean here, while querySearchResult reads the
                    // same endpoint as SearchSpecialCourseBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询课程卡列表
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           页面大小
     *
     */
    public void queryCardList(final MasterHttpListener<BaseModel<List<CardBean>>> masterHttpListener,
                                  String pageNo, String pageSize) {
        // Loads a page of course cards on sale.
        String url = getFullUrl("/icourse/queryBuyCardList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CardBean>>>() {
                    }.getType();
                    // The payload is a List of CardBean, the same type queryMyCardList returns.
                    BaseModel<List<CardBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询导师
     * @param masterHttpListener
     */
    public void queryMasterTopTen(final MasterHttpListener<BaseModel<List<UserListBean>>> masterHttpListener) {
        // Loads the top teacher list with an empty {} body.
        String url = getFullUrl("/iuser/queryUserListTopTen.do");
        Map<String, String> param = new HashMap<>();

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<UserListBean>>>() {
                    }.getType();
                    // The payload is a List of UserListBean.
                    BaseModel<List<UserListBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 更多好友学习
     *
     * @param masterHttpListener
     * @param pageNo
     * @param pageSze
     * @param cid                当前课程
     */
    public void queryMoreStudy(final MasterHttpListener<BaseModel<List<UserListBean>>> masterHttpListener, String pageNo, String pageSze, String cid) {
        // Loads a page of users studying course cid.
        String url = getFullUrl("/iuser/queryUserSignList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        // The pageSze argument is sent under pageSize, the key the other paged calls use.
        param.put("pageSize", pageSze);
        param.put("cid", cid);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<UserListBean>>>() {
                    }.getType();
                    // The payload is a List of UserListBean.
                    BaseModel<List<UserListBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询通知信息
     *
     * @param masterHttpListener
     * @param pageNo               当前页
     * @param pageSize             页面大小
     */
    public void queryNotificationList(final MasterHttpListener<BaseModel<List<NotificationListBean>>> masterHttpListener, String pageNo, String pageSize) {
        // Loads a page of notifications.
        String url = getFullUrl("/iuser/notificationList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<NotificationListBean>>>() {
                    }.getType();
                    // The payload is a List of NotificationListBean.
                    BaseModel<List<NotificationListBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 购买课程卡
     *
     * @param masterHttpListener
     * @param cardId             课程卡id
     * @param num                数量
     * @param zf_type            支付方式（1.支付宝支付 2.微信支付）
     * @param coupon             优惠券代码
     */
    public void buyCard(final MasterHttpListener<BaseModel<PayBean>> masterHttpListener, String cardId, String num, String zf_type, String coupon) {
        // Buys num copies of card cardId with an optional coupon; the address passed to getFullUrl
        // ends in a space, which is kept.
        String url = getFullUrl("/icourse/doBuyCard.do ");
        Map<String, String> param = new HashMap<>();
        param.put("cardId", "" + cardId);
        param.put("num", "" + num);
        param.put("zf_type", "" + zf_type);
        // A null coupon goes out as "null" because of the "" + prefix; a caller without a coupon
        // that wants an empty value must pass "".
        param.put("coupon", "" + coupon);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<PayBean>>() {
                    }.getType();
                    // The payload is a PayBean, the same type as the course purchases.
                    BaseModel<PayBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; each call starts a new purchase.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询课程卡详情
     *
     * @param masterHttpListener
     * @param cardId             课程卡id
     */
    public void queryCardPage(final MasterHttpListener<BaseModel<NewCard>> masterHttpListener, String cardId) {
        // Loads the sale page of card cardId.
        String url = getFullUrl("/icourse/queryBuyCardPage.do");
        Map<String, String> param = new HashMap<>();
        param.put("cardId", "" + cardId);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<NewCard>>() {
                    }.getType();
                    // The payload is a NewCard.
                    BaseModel<NewCard> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询用户优惠券列表
     *
     * @param masterHttpListener
     * @param pageNo             当前页
     * @param pageSize           页大小
     */
    public void queryVoucherList(final MasterHttpListener<BaseModel<List<CouponBean>>> masterHttpListener, String pageNo, String pageSize) {
        // Loads a page of the user's coupons.
        String url = getFullUrl("/iuser/queryMyCouponList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CouponBean>>>() {
                    }.getType();
                    // The payload is a List of CouponBean.
                    BaseModel<List<CouponBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询新用户中心信息
     *
     * @param masterHttpListener
     */
    public void queryNewUserCenter(final MasterHttpListener<BaseModel<NewUserCenterBean>> masterHttpListener) {
        // Loads the newer user-center data with an empty {} body.
        String url = getFullUrl("/iuser/queryUserCenterInfo.do");
        Map<String, String> param = new HashMap<>();

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<NewUserCenterBean>>() {
                    }.getType();
                    // The payload is a NewUserCenterBean.
                    BaseModel<NewUserCenterBean> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-我的课程卡列表
     *
     * @param masterHttpListener
     * @param pageNo             页数
     * @param pageSze            大小
     */
    public void queryMyCardList(final MasterHttpListener<BaseModel<List<CardBean>>> masterHttpListener, String pageNo, String pageSze) {
        // Loads a page of cards the user owns.
        String url = getFullUrl("/iuser/queryMyCardList.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        // pageSze is sent under pageSize.
        param.put("pageSize", pageSze);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CardBean>>>() {
                    }.getType();
                    // The payload is a List of CardBean.
                    BaseModel<List<CardBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-管理课程 查询列表
     *
     * @param masterHttpListener
     * @param fid                用户ID
     * @param pageNo             当前页
     * @param pageSize           页面大小
     * @param lat                纬度
     * @param lng                经度
     */
    public void CourseManage(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener, String fid, String pageNo, String pageSize, String lat, String lng) {
        // Loads a page of courses published by fid from the postCourseV2 endpoint, paged by number
        // instead of by time as in postCourse.
        String url = getFullUrl("/iuser/postCourseV2.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-收藏课程 查询列表
     *
     * @param masterHttpListener
     * @param fid              用户ID 必填
     * @param pageNo             当前页
     * @param pageSize         页面大小
     */
    public void queryCollectCourse(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener, String fid, String pageNo, String pageSize, String lat, String lng) {
        // Loads a page of courses collected by fid, paged by number instead of by time as in
        // collectCourse.
        String url = getFullUrl("/iuser/collectCourseV2.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-参与课程 查询列表
     *
     * @param masterHttpListener
     * @param fid              用户ID 必填
     * @param pageNo             当前页
     * @param pageSize            页面大小
     */
    public void queryJoinCourse(final MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener, String fid, String pageNo, String pageSize, String lat, String lng) {
        // Loads a page of courses joined by fid, paged by number instead of by time as in
        // otherSignCourse.
        String url = getFullUrl("/iuser/OtherSignCourseV2.do");
        Map<String, String> param = new HashMap<>();
        param.put("fid", fid + "");
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        param.put("lat", lat + "");
        param.put("lng", lng + "");

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d(TAG, s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseAndUserBean>>>() {
                    }.getType();
                    // The payload is a List of CourseAndUserBean.
                    BaseModel<List<CourseAndUserBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 课程购买(新接口)
     *
     * @param masterHttpListener
     * @param cid                课程id
     * @param groupId            分组id
     * @param zf_type            支付方式（1.支付宝支付 2.微信支付）
     * @param mobile             手机号
     * @param timeList           时间列表
     * @param cardId
     * @param type             购买类型（1:单独购买 2:公用卡）
     */
    public void NewBuyCourse(final MasterHttpListener<BaseModel<PayBean>> masterHttpListener,
                               String cid,
                               String groupId,
                               String zf_type,
                               String mobile,
                               List<Map<String, String>> timeList, String cardId, String type) {
        // Buys a course group with time slots like doNewBuyCourse, plus cardId and type to pay
        // separately or with a shared card.
        String url = getFullUrl("/icourse/newBuyCourseByOther.do");
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid);
        param.put("groupId", groupId);
        param.put("zf_type", zf_type);
        param.put("mobile", mobile);
        // timeList is written as a JSON array of objects; any null value in the body is dropped
        // rather than sent as "null".
        param.put("timeList", timeList);
        param.put("cardId", cardId);
        param.put("type", type);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<PayBean>>() {
                    }.getType();
                    // The payload is a PayBean.
                    BaseModel<PayBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; each call starts a new purchase.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 删除个人通知信息
     *
     * @param masterHttpListener
     * @param newsId
     */
    public void deleteNews(final MasterHttpListener<BaseModel<String>> masterHttpListener, String newsId) {
        // Deletes one personal notification by newsId.
        String url = getFullUrl("/iuser/deleteNews.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("newsId", "" + newsId);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户-所有订单
     *
     * @param masterHttpListener
     * @param pageNo             页面
     * @param pageSize           大小
     */
    public void allOrder(final MasterHttpListener<BaseModel<List<CourseOrderBean>>> masterHttpListener, String pageNo, String pageSize) {
        // Loads a page of all the user's orders.
        String url = getFullUrl("/iuser/allCourseOrder.do");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Uses the MyOrder= log prefix, the same as myOrder, so one log filter shows both
                // lists.
                LogUtil.d(TAG, "MyOrder=" + s);
                // finish comes before parsing.
                masterHttpListener.finish();
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<CourseOrderBean>>>() {
                    }.getType();
                    // The payload is a List of CourseOrderBean.
                    BaseModel<List<CourseOrderBean>> model = gson.fromJson(s, userType);

                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 删除评论信息
     */
    public void deletCommtent(final MasterHttpListener<BaseModel<String>> masterHttpListener, String commentId) {
        // Deletes a comment by commentId.
        String url = getFullUrl("/iuser/deleteComment.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("commentId", "" + commentId);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 删除回复信息
     */
    public void deletRely(final MasterHttpListener<BaseModel<String>> masterHttpListener, String commentId) {
        // Deletes a reply; the id still goes out under commentId, the same key deletCommtent uses.
        String url = getFullUrl("/iuser/deleteRely.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("commentId", "" + commentId);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 清除消息记录
     */
    public void resetNewsNum(final MasterHttpListener<BaseModel<String>> masterHttpListener, String messageId) {
        // Clears the unread count of a message; messageId is sent under the key id.
        String url = getFullUrl("/iuser/resetNewsNum.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("id", "" + messageId);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询大师中 订单
     */
    public void queryMasterOrders(final MasterHttpListener<BaseModel<List<OrderMaster>>> masterHttpListener, String strTag, String size, String currentTime) {
        // Loads orders for the teacher side, paged by tag, size and currentTime; strTag is sent
        // under tag.
        String url = getFullUrl("/iuser/queryMasterOrders.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("tag", "" + strTag);
        param.put("size", "" + size);
        param.put("currentTime", "" + currentTime);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<OrderMaster>>>() {
                    }.getType();
                    // The payload is a List of OrderMaster.
                    BaseModel<List<OrderMaster>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 核销码核销
     */
    public void orderVerification(final MasterHttpListener<BaseModel<SweepBean>> masterHttpListener, String oid, String buyerUid, String code) {
        // Redeems an order with its verification code; startLearn sends the same three keys to a
        // different endpoint.
        String url = getFullUrl("/icourse/orderVerification.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        // oid, buyerUid and code all go through + "", so none is ever missing from the body.
        param.put("oid", "" + oid);
        param.put("buyerUid", "" + buyerUid);
        param.put("code", "" + code);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<SweepBean>>() {
                    }.getType();
                    // The payload is a SweepBean.
                    BaseModel<SweepBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询订单详细
     */
    public void queryOrderDetail(final MasterHttpListener<BaseModel<OrderDetailBean>> masterHttpListener, String mainOrderFlag, String orderId) {
        // Loads one order; mainOrderFlag and orderId together identify it, and deleteOrder sends
        // the same pair.
        String url = getFullUrl("/iuser/myOrderDetails.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("mainOrderFlag", "" + mainOrderFlag);
        param.put("orderId", "" + orderId);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<OrderDetailBean>>() {
                    }.getType();
                    // The payload is an OrderDetailBean.
                    BaseModel<OrderDetailBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 删除订单
     */
    public void deleteOrder(final MasterHttpListener<BaseModel<String>> masterHttpListener, String mainOrderFlag, String orderId) {
        // Deletes the order identified by mainOrderFlag and orderId.
        String url = getFullUrl("/iuser/delOrder.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("mainOrderFlag", "" + mainOrderFlag);
        param.put("orderId", "" + orderId);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询我的订单
     */
    public void myOrderV2(final MasterHttpListener<BaseModel<List<OrderInfoV2>>> masterHttpListener, String strTag, String size, String currentTime) {
        // Loads the user's orders from the V2 endpoint, paged by tag, size and currentTime like
        // queryMasterOrders.
        String url = getFullUrl("/iuser/myOrderV2.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("tag", "" + strTag);
        param.put("size", "" + size);
        param.put("currentTime", "" + currentTime);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<OrderInfoV2>>>() {
                    }.getType();
                    // The payload is a List of OrderInfoV2.
                    BaseModel<List<OrderInfoV2>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 开始学习.
     */
    public void startLearn(final MasterHttpListener<BaseModel<StartLearnBean>> masterHttpListener, String oid, String buyerUid, String code) {
        // Marks the start of a lesson with the order id, buyer id and code, the same body shape as
        // orderVerification.
        String url = getFullUrl("/icourse/startCourse.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("oid", "" + oid);
        param.put("buyerUid", "" + buyerUid);
        param.put("code", "" + code);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<StartLearnBean>>() {
                    }.getType();
                    // The payload is a StartLearnBean.
                    BaseModel<StartLearnBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询最新转接热线接口.
     */
    public void getMobile(final MasterHttpListener<BaseModel<MobileBean>> masterHttpListener) {
        // Fetches the latest hotline number with an empty {} body.
        String url = getFullUrl("/iuser/getTheLatestMobile.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<MobileBean>>() {
                    }.getType();
                    // The payload is a MobileBean.
                    BaseModel<MobileBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户输入代金券.
     */
    public void getVoucher(final MasterHttpListener<BaseModel<String>> masterHttpListener, String code, String mobile) {
        // Redeems a voucher code for the given mobile number.
        String url = getFullUrl("/iuser/userCouponCode.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("code", code);
        // Both values are put in without + "", so a null one is dropped from the body.
        param.put("mobile", mobile);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 签到，查询当日任务列表.
     */
    public void queryTodayTask(final MasterHttpListener<BaseModel<DutyBean>> masterHttpListener) {
        // Loads today's task list for the sign-in feature with an empty {} body.
        String url = getFullUrl("/iuser/queryTodayTask.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<DutyBean>>() {
                    }.getType();
                    // The payload is a DutyBean.
                    BaseModel<DutyBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 签到，进行代币获取，以及每日任务的完成
     */
    public void doSign(final MasterHttpListener<BaseModel<SignBean>> masterHttpListener) {
        // Performs the daily sign-in with an empty {} body; the server decides the reward.
        String url = getFullUrl("/iuser/doSign.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<SignBean>>() {
                    }.getType();
                    // The payload is a SignBean; any reward text in desc is also toasted by
                    // showMPointMsg.
                    BaseModel<SignBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; calling twice sends two sign-in requests.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 获取要做的任务
     */
    public void getTask(final MasterHttpListener<BaseModel<GetTaskBean>> masterHttpListener, String task_id) {
        // Claims the task task_id; finishTask later reports the same id as done.
        String url = getFullUrl("/iuser/getTask.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        // A null task_id is dropped from the body because it is put in without + "".
        param.put("task_id", task_id);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<GetTaskBean>>() {
                    }.getType();
                    // The payload is a GetTaskBean.
                    BaseModel<GetTaskBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 完成任务
     */
    public void finishTask(final MasterHttpListener<BaseModel<FinishTaskBean>> masterHttpListener, String task_id) {
        // Reports task task_id as finished; the body matches getTask.
        String url = getFullUrl("/iuser/finishTask.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("task_id", task_id);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<FinishTaskBean>>() {
                    }.getType();
                    // The payload is a FinishTaskBean.
                    BaseModel<FinishTaskBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询卡池
     */
    public void queryMasterCardPool(final MasterHttpListener<BaseModel<MasterCardPoolBean>> masterHttpListener,String cityCode,String lat,String lng) {
        // Loads the card pool for a city and position; every value is sent, with null as "null".
        String url = getFullUrl("/icourse/queryMasterCardPool.do");
        Map<String, String> param = new HashMap<>();
        param.put("cityCode", "" + cityCode);
        param.put("lat", "" + lat);
        param.put("lng", "" + lng);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<MasterCardPoolBean>>() {
                    }.getType();
                    // The payload is a MasterCardPoolBean.
                    BaseModel<MasterCardPoolBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询卡卡池详情.
     */
    public void queryCardPoolDetail(final MasterHttpListener<BaseModel<CardDetailBean>> masterHttpListener, String cardId) {
        // Loads one card from the pool through the V2 card-detail endpoint.
        String url = getFullUrl("/icourse/queryCardDetailV2.do");
        Map<String, String> param = new HashMap<>();
        param.put("cardId", "" + cardId);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<CardDetailBean>>() {
                    }.getType();
                    // The payload is a CardDetailBean, unlike queryCardDetail, which reads
                    // CourseCollectionBean from the older endpoint.
                    BaseModel<CardDetailBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 查询我的信用积分
     */
    public void queryMyCredit(final MasterHttpListener<BaseModel<List<MyCreditBean>>> masterHttpListener, String pageNo, String pageSize) {
        // Loads a page of the user's credit records.
        String url = getFullUrl("/iuser/queryMyCredit.do");
        LogUtil.d(TAG, url);
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<List<MyCreditBean>>>() {
                    }.getType();
                    // The payload is a List of MyCreditBean.
                    BaseModel<List<MyCreditBean>> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 赠送积分、代币.
     */
    public void doSendGift(final MasterHttpListener<BaseModel<SendGiftBean>> masterHttpListener, String type, String value) {
        // Sends a gift; type says what is given and value how much, both as text.
        String url = getFullUrl("/iuser/doSendGift.do");
        Map<String, String> param = new HashMap<>();
        param.put("type", "" + type);
        param.put("value", "" + value);

        final Gson gson = new Gson();
        LogUtil.d(TAG, gson.toJson(param));
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<SendGiftBean>>() {
                    }.getType();
                    // The payload is a SendGiftBean.
                    BaseModel<SendGiftBean> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 评分接口
     */
    public void sendGrade(final MasterHttpListener<BaseModel<String>> masterHttpListener, String cid, String content, List<String> images, String oid, String classroomEnv, String serviceAtt, String courseInt, String teachQua, String timeSco) {
        // Posts a rating for order oid on course cid: a text, optional images and five separate
        // scores, all in one JSON body.
        String url = getFullUrl("/fileUpload/doCourseScore.do");
        LogUtil.d(TAG, url);
        // Object values let images be written as a JSON array next to the string fields.
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid);
        param.put("content", content);
        param.put("images", images);
        param.put("oid", oid);
        // The five scores are strings passed through as given; nothing here checks their range,
        // and a null one is dropped from the body.
        param.put("classroomEnv", classroomEnv);
        param.put("serviceAtt", serviceAtt);
        param.put("courseInt", courseInt);
        param.put("teachQua", teachQua);
        param.put("timeSco", timeSco);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // All images travel in this one request.
        getRequestQueue().add(gonsRequest);
    }

    /**
     * 用户修改订单课程信息接口
     */
    public void UpdateOrder(final MasterHttpListener<BaseModel<String>> masterHttpListener, String startDate, String startTime, String endTime, String updateReason, String id) {
        // Asks to move order id to a new date and time range, with a reason.
        String url = getFullUrl("/iuser/doUpdateOrder.do");
        LogUtil.d(TAG, url);
        // A map of Object values is used here although every value is a String; a null value is
        // dropped from the body.
        Map<String, Object> param = new HashMap<>();
        param.put("startDate", startDate);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("updateReason", updateReason);
        param.put("id", id);

        final Gson gson = new Gson();
        GsonRequest gonsRequest = new GsonRequest(Request.Method.POST, url, gson.toJson(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // finish runs before the reply is logged and parsed.
                masterHttpListener.finish();
                LogUtil.d(TAG, s);
                if (s != null) {
                    Type userType = new TypeToken<BaseModel<String>>() {
                    }.getType();
                    // The payload is a String.
                    BaseModel<String> model = gson.fromJson(s, userType);
                    masterHttpListener.success(model);
                    showMPointMsg(model);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage(), volleyError);
                masterHttpListener.error(volleyError);
                masterHttpListener.finish();
            }
        });

        // Queued on the shared queue; the change applies only once the server accepts it.
        getRequestQueue().add(gonsRequest);
    }
}
