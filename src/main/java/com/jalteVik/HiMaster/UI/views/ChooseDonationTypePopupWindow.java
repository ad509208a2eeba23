/*
 * Shows a bottom sheet over a dimmed backdrop with three actions for a card: give it to a
 * classmate, invite a WeChat friend, or cancel. Giving closes this sheet and opens
 * CardDonationRulePopupWindow at the bottom of the parent view with the card id. Inviting shares
 * the card as a web page to WeChat Moments through ShareSDK. This class receives the share result
 * as the platform listener: the sheet closes on completion and stays open on error or cancel.
 */
package com.jalteVik.HiMaster.UI.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.CardBean;

import java.util.HashMap;

public class ChooseDonationTypePopupWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {
    private Context context;
    /**
     * View that the follow-up donation popup is anchored to. It must be attached to a window when
     * that popup is shown.
     */
    private View parent;
    private final LayoutInflater inflater;
    private CardBean cardBean;

    public ChooseDonationTypePopupWindow(CardBean cardBean, Context context, View parent) {
        super(context);
        this.context = context;
        this.parent = parent;
        this.cardBean = cardBean;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {
        final View mPopView = inflater.inflate(R.layout.choose_donation_type, null);
        mPopView.findViewById(R.id.donation_friend).setOnClickListener(this);
        mPopView.findViewById(R.id.invite_weCat_friend).setOnClickListener(this);
        mPopView.findViewById(R.id.invite_cancel).setOnClickListener(this);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Semi-transparent black fills the area around the sheet.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        setBackgroundDrawable(dw);
        // Releasing a touch above the top of pop_invite closes the sheet. Every touch on the root
        // is consumed.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int height = mPopView.findViewById(R.id.pop_invite).getTop();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donation_friend://同学赠送
                // This sheet is closed before the next one opens, so only one bottom popup is
                // visible.
                dismiss();
                chooseSharePopu();
                break;
            case R.id.invite_weCat_friend://邀请微信好友
                shareToPlatform(cardBean.getCardName(), cardBean.getShareUrl(), cardBean.getShare_pic());
                break;
            case R.id.invite_cancel://取消
                dismiss();
                break;
        }
    }

    /**
     * 打开同学赠送的设置选项
     */
    private void chooseSharePopu() {
        CardDonationRulePopupWindow popupWindow = new CardDonationRulePopupWindow(context, cardBean.getId());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    //-------------- 分享微信 ------------
    /**
     * 分享到微信朋友圈
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void shareToPlatform(String title, String linkUrl, String imageUrl) {
        // Image paths without an http or https scheme get the fixed resource base put in front;
        // for example, "a.jpg" becomes that base plus "a.jpg". Full addresses and null pass
        // through unchanged.
        if (imageUrl != null && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) imageUrl = "http://resx.example/attms/" + imageUrl;
        WechatMoments.ShareParams sp;
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        // The card is shared as a web page with title, image and link. The platform reports back
        // to onComplete, onError or onCancel of this object.
        sp.setContentType(Platform.SHARE_TEXT);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageUrl(imageUrl);
        sp.setUrl(linkUrl);
        platform.setPlatformActionListener(this); // 设置分享事件回调
        platform.share(sp); // 执行分享
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A finished share closes the sheet; error and cancel leave it open for another try.
        dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
