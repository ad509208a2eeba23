/*
 * Pop-up that asks to confirm sending a gift and then shares the server's reply to WeChat. The
 * constructor keeps the given id and builds the view. Pressing the confirm button sends that id
 * through HttpManager.doSendGift. A 200 reply carries a title, link, text and picture, which
 * shareToPlatform packs into WeChat web-page share parameters. The window registers itself as the
 * ShareSDK listener, so a completed or cancelled share closes it, while a rejected or failed
 * request shows a toast and leaves it open.
 */
package com.jalteVik.HiMaster.UI.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.SendGiftBean;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.util.HashMap;

public class CardDonationRulePopupWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    private Context context;
    private final LayoutInflater inflater;

    /**
     * Given to the constructor and passed as the last argument of doSendGift when the confirm
     * button is pressed.
     */
    private String id;

    public CardDonationRulePopupWindow(Context context, String id) {
        this.context = context;
        this.id = id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; the
        // pop-up's size comes from the setWidth and setHeight calls below.
        View mPopView = inflater.inflate(R.layout.rule_card_donation, null);
        RelativeLayout rule_pop_layout = (RelativeLayout) mPopView.findViewById(R.id.rule_pop_layout);
        ViewGroup.LayoutParams layoutParams = rule_pop_layout.getLayoutParams();
        // 获取屏幕宽高
        int halfHeight = DimenUtils.gethighsize(context) / 2;
        int widthsize = DimenUtils.getwidthsize(context);
        rule_pop_layout.setLayoutParams(layoutParams);
        mPopView.findViewById(R.id.cancel_donation).setOnClickListener(this);
        mPopView.findViewById(R.id.donation_sure).setOnClickListener(this);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the pop-up receives key input, which lets the back key close it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB colour with partial alpha over black, giving a darkened backdrop behind the
        // content.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        setBackgroundDrawable(dw);
        // A release above the top edge of rule_pop_layout closes the pop-up, for example with top
        // 400, a release at y 250 dismisses and one at y 600 does not.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mPopView.findViewById(R.id.rule_pop_layout).getTop();
                int pointY = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (pointY < height) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN as well is what keeps the later ACTION_UP of the
                // same gesture coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_donation:
                dismiss();
                break;
            case R.id.donation_sure:
                donationCard(id);
                break;
        }
    }

    private void donationCard(String value) {
        HttpManager.getInstance().doSendGift(new MasterHttpListener<BaseModel<SendGiftBean>>() {

            @Override
            public void success(BaseModel<SendGiftBean> sendGiftBeanBaseModel) {
                // Only code 200 counts as success; any other code shows the server's own message
                // and keeps the window open.
                if (sendGiftBeanBaseModel.getCode() == 200) {
                    SendGiftBean data = sendGiftBeanBaseModel.getData();
                    shareToPlatform(Wechat.NAME, data.getTitle(), data.getUrl(), data.getContent(), data.getPicUrl());
                } else {
                    Toast.makeText(context, sendGiftBeanBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                // A request failure shows a fixed failure toast and also leaves the window open.
                Toast.makeText(context, "转赠失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {

            }
        }, "2", value);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void shareToPlatform(String p, String tit, String targetUrl, String text, String logoUrl) {
        if (logoUrl != null) {
            if (!logoUrl.startsWith("http://") && !logoUrl.startsWith("https://")) {
                logoUrl = "http://resx.media.example/attms/" + logoUrl;
            }
        }
        Wechat.ShareParams sp = null;
        Platform pl = null;
        // Only the WeChat platform gets parameters here; it is shared as a web page whose title
        // link and body link are both targetUrl.
        if (p.equals(Wechat.NAME)) {
            pl = ShareSDK.getPlatform(Wechat.NAME);
            sp = new Wechat.ShareParams();
            sp.setTitle(tit);
            sp.setTitleUrl(targetUrl);
            sp.setContentType(Platform.SHARE_TEXT);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setText(text);
            if (logoUrl != null) {
                sp.setImageUrl(logoUrl);
            }
            sp.setUrl(targetUrl);

        }
        // Registering this window routes ShareSDK's complete, error and cancel callbacks to the
        // three methods below.
        pl.setPlatformActionListener(this);
        pl.share(sp);

    }

    /**
     * A finished share closes the pop-up, and onCancel below does the same.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        dismiss();
    }

    /**
     * An error does not dismiss, so the pop-up stays on screen.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.getClass().getSimpleName();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dismiss();
    }
}
