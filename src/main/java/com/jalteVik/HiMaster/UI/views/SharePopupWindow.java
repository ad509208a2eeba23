/*
 * A bottom share sheet that offers WeChat Moments, WeChat friends, QQ, Sina Weibo, copying the
 * link and, for non-masters, a report entry. The constructor prefixes relative image URLs and
 * builds the popup and a Handler. A tap calls shareToPlatform, which either copies the link,
 * shares directly through a ShareSDK Platform for the two WeChat targets, or opens the OnekeyShare
 * editor for the others. The PlatformActionListener callbacks turn results into Messages for that
 * Handler, which shows a Toast and, on success, reports the share to the server and finishes the
 * task when a task id is set. The instance must be built on a thread with a Looper, because the
 * Handler binds to it.
 */
package com.jalteVik.HiMaster.UI.views;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.activity.AccusationActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.FinishTaskBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class SharePopupWindow implements View.OnClickListener, PlatformActionListener {

    /**
     * Created in initViews; showAtLocation and dismiss only delegate to it.
     */
    private PopupWindow popupWindow;
    private  String sinaContent;
    private String shareSoyCard;
    private String title, content, imageUrl, linkUrl;
    private String scourId, type, task_id;
    private Context context;
    /**
     * Unboxed in initViews, so it must not be null.
     */
    private Boolean isMaster;
    /**
     * A pseudo platform name that shareToPlatform handles itself instead of passing it to
     * ShareSDK.
     */
    public final static String PlatformCopy = "copy";
    /**
     * The title used for WeChat Moments when the given title is null or empty.
     */
    private String WechatMoments_no_content = "Master达人，最大兴趣发现与约课平台。";

    private SharePopupWindow() {

    }


    /**
     * imageUrl and task_id must be non-null: imageUrl is tested with startsWith here, and task_id
     * with equals after a successful share, where an empty task_id skips task completion.
     * shareSoyCard may be null, and then imageUrl is used as the share image.
     */
    public SharePopupWindow(String task_id, Boolean isMaster, Context context, String title, String content, String imageUrl,
                            String linkUrl, String scourId, String type, String sinaContent, String shareSoyCard) {
        this.context = context;
        this.title = title;
        this.task_id = task_id;
        this.content = content;
        // relative image paths are resolved against the resource host
        String head="http://resx.example/attms/";
        String imageH=head+imageUrl;

        if(!imageUrl.startsWith("http://")&&!imageUrl.startsWith("https://")) {
            imageUrl=imageH;
        }
        // The card image follows the same rule but is skipped when null, so the null fallback to
        // imageUrl in shareToPlatform still works.
        if(shareSoyCard!=null&&!shareSoyCard.startsWith("http://")&&!shareSoyCard.startsWith("https://")) {
            shareSoyCard=head+shareSoyCard;
        }

        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.scourId = scourId;
        this.type = type;
        this.isMaster = isMaster;
        this.sinaContent= sinaContent;
        this.shareSoyCard = shareSoyCard;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share,
                null);
        rootView.findViewById(R.id.pop_share_up);
        rootView.findViewById(R.id.pop_share_down);
        // A click on the root itself falls to the default branch of onClick and closes the sheet.
        rootView.setOnClickListener(this);
        View text_jb = rootView.findViewById(R.id.pop_share_jb_text);
        // The report entry is hidden for masters, although its click listener is still set below.
        if(isMaster){
            text_jb.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.WechatMoments_layout).setOnClickListener(this);
        rootView.findViewById(R.id.Wechat_layout).setOnClickListener(this);
        rootView.findViewById(R.id.sina_layout).setOnClickListener(this);
        rootView.findViewById(R.id.QQ_layout).setOnClickListener(this);
        rootView.findViewById(R.id.CopyLink_layout).setOnClickListener(this);
        text_jb.setOnClickListener(this);

        // Focusable true lets the window take key and touch focus over the activity while it is
        // shown.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Built with the no-argument constructor, so messages are handled on the thread that
        // created this object. arg1 is 1 for completion, 2 for error and 3 for cancel. arg2 is the
        // ShareSDK action. obj is the Platform for codes 1 and 3 and the Throwable for code 2.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Starts as the action name; each case below replaces it with the message to show.
                String text = actionToString(msg.arg2);
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        Platform plat = (Platform) msg.obj;
                        String completed = plat.getName() + " completed at " + text;
                        text = "分享成功";
                        // Only a completed share informs the server and, for a non-empty task id,
                        // finishes the task.
                        shareToServer(scourId, type);
                        if(!task_id.equals("")){
                            EndDuty(task_id);
                        }

                    }
                    break;
                    case 2: {
                        // 失败
                        text = "分享失败";
                        // Errors are told apart by the exception's simple class name. Both WeChat
                        // client cases show the same unavailable-client string, and anything else
                        // shows the generic failure string.
                        if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
                            text = context.getResources().getString(R.string.wechat_client_inavailable);
                        } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
                            text = context.getResources().getString(R.string.wechat_client_inavailable);
                        } else {
                            text = context.getResources().getString(R.string.share_failed);
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        Platform plat = (Platform) msg.obj;
                        String canceled = plat.getName() + " canceled at " + text;
                        text = "分享取消";
                    }
                    break;
                }
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        };

    }

    /**
     * Assigned in initViews, which the public constructor runs before any share can start.
     */
    private Handler mHandler;

    /**
     * Maps a ShareSDK Platform action constant to its name, e.g. Platform.ACTION_SHARE to
     * "ACTION_SHARE"; any other value gives "UNKNOWN".
     */
    public String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each share target starts the share and then dismisses the sheet. The report entry
        // instead opens AccusationActivity with JudgeId 1 and scourId as cid, and leaves the sheet
        // open.
        switch (v.getId()) {
            case R.id.WechatMoments_layout: {
                //微信朋友圈
                shareToPlatform(WechatMoments.NAME);
                popupWindow.dismiss();
            }
            break;
            case R.id.Wechat_layout: {
                //微信好友
                shareToPlatform(Wechat.NAME);
                popupWindow.dismiss();
            }
            break;
            case R.id.QQ_layout: {
                //QQ
                shareToPlatform(QQ.NAME);
                popupWindow.dismiss();
            }
            break;
            case R.id.sina_layout: {
                //新浪微博
                shareToPlatform(SinaWeibo.NAME);
                popupWindow.dismiss();
            }
            break;
            case R.id.CopyLink_layout: {
                // 复制链接,自定义
                shareToPlatform(SharePopupWindow.PlatformCopy);
                popupWindow.dismiss();
            }
            break;
            case R.id.pop_share_jb_text:/** 举报**/ {
                Intent intent = new Intent(context, AccusationActivity.class);
                intent.putExtra("JudgeId", 1);
                intent.putExtra("cid", scourId);
                context.startActivity(intent);
            }
            break;
            default:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * TargetApi covers android.content.ClipboardManager, used for the copy case, which the
     * platform added in Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void shareToPlatform(String platformName) {

        // Matched case-insensitively, as are the ShareSDK names below.
        if (platformName.equalsIgnoreCase(SharePopupWindow.PlatformCopy)) {
            //复制，自定义
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only linkUrl and sends nothing to ShareSDK, so no listener callback and no
            // server report follow.
            cmb.setText(linkUrl);
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        } else {
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(title);

            oks.setTitleUrl(linkUrl);
            Platform.ShareParams sp = null;
            Platform ins = null;
            // Weibo gets sinaContent as its text and the link as its URL. QQ gets the general
            // content plus a site name and site URL. Both leave sp and ins null and so go through
            // the OnekeyShare dialog below.
            if (platformName.equalsIgnoreCase(SinaWeibo.NAME)) {
                oks.setText(sinaContent);
                oks.setUrl(linkUrl);

            } else if (platformName.equalsIgnoreCase(QQ.NAME)) {
                oks.setText(content);
                oks.setSite("master");
                oks.setSiteUrl(linkUrl);

            } else if (platformName.equalsIgnoreCase(Wechat.NAME)) {
                // The WeChat targets are shared directly through a Platform and its ShareParams as
                // a web page, with the card image preferred over imageUrl.
                ins = ShareSDK.getPlatform(Wechat.NAME);
                sp = new Wechat.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl(linkUrl);
                sp.setContentType(Platform.SHARE_TEXT);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(content);
                if(shareSoyCard!=null){
                    sp.setImageUrl(shareSoyCard);
                }else {
                    sp.setImageUrl(imageUrl);
                }


                sp.setUrl(linkUrl);
            } else if (platformName.equalsIgnoreCase(WechatMoments.NAME)) {
                ins = ShareSDK.getPlatform(WechatMoments.NAME);
                sp = new WechatMoments.ShareParams();

                // No text is set for Moments. The "".equals check comes first, so a null title is
                // also handled, and either case falls back to WechatMoments_no_content.
                if ("".equals(title)
                        || title == null) {
                    sp.setTitle(WechatMoments_no_content);
                } else {
                    sp.setTitle(title);
                }

                sp.setTitleUrl(linkUrl);
                sp.setContentType(Platform.SHARE_TEXT);
                sp.setShareType(Platform.SHARE_WEBPAGE);

                if(shareSoyCard!=null){
                    sp.setImageUrl(shareSoyCard);
                }else {
                    sp.setImageUrl(imageUrl);
                }


                sp.setUrl(linkUrl);
            }

            // If either reference is still null, the target is not WeChat, and the share is shown
            // through the OnekeyShare editor with this object as callback. Otherwise ins shares sp
            // without a dialog.
            if (sp == null||ins==null) {
                if(shareSoyCard!=null) {
                    oks.setImageUrl(shareSoyCard);
                }else {
                    oks.setImageUrl(imageUrl);
                }

                //显示编辑界面，并指定分享平台
                oks. setSilent(false);
                if (platformName != null) {
                    oks.setPlatform(platformName);
                }

                //此处是以对话框方式弹出九宫格分享列表
                oks.setDialogMode();
                //关闭SSO授权
                oks.disableSSOWhenAuthorize();
                //设置分享监听器
                oks.setCallback(this);
                //显示分享
                oks.show(context);
            }else {
                // The listener is set before share so the result callbacks reach this object.
                ins.setPlatformActionListener(this);
                ins.share(sp);
            }



        }

    }

    /**
     * Positions the sheet relative to the window of the given anchor view, with gravity and
     * offsets as PopupWindow.showAtLocation takes them.
     */
    public void showAtLocation(View view, int gravity, int x, int y) {
        popupWindow.showAtLocation(view, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Cancel becomes message code 3 with the Platform as obj, matching the Handler's case 3. Each
     * callback only packs a Message; the Toast and network calls run in mHandler.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.e("share", "分享取消" + action);
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    /**
     * Completion becomes code 1. The result map is not forwarded, only the Platform and the
     * action.
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        LogUtil.e("share", "分享成功" + action);
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    /**
     * Errors carry the Throwable instead of the Platform, and the Handler inspects its class name.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        LogUtil.e("share", "分享失败" + action, t);
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        mHandler.sendMessage(msg);
    }

    /**
     * 分享成功后，反馈给服务器
     *
     * @param scourId
     * @param type
     */
    private void shareToServer(String scourId, String type) {
        // Reports a successful share of scourId with the given type. The response is only logged,
        // and errors and completion are ignored.
        HttpManager.getInstance().shareSuccess(new MasterHttpListener<BaseModel<String>>() {
            @Override
            public void success(BaseModel<String> stringBaseModel) {
                Log.e("aaa", stringBaseModel.getCode() + " == " + stringBaseModel.getMsg());
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, scourId, type);

    }

    private void EndDuty(String task_id){
        // Marks task_id finished on the server and shows a Toast only when the response code is
        // 200. Failures produce no message.
        HttpManager.getInstance().finishTask(new MasterHttpListener<BaseModel<FinishTaskBean>>() {
            @Override
            public void success(BaseModel<FinishTaskBean> finishTaskBeanBaseModel) {
                if (finishTaskBeanBaseModel.getCode()==200){
                    Toast.makeText(context, "任务完成", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        },task_id);
    }


}
