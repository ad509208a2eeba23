/*
 * Lets the user give an amount of M points to a WeChat friend. The amount typed in the input field
 * is sent with gift type 1. A successful response supplies a title, link, text and optional
 * picture, which are then shared to WeChat as a web page, with results reported to the empty
 * PlatformActionListener methods here.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.SendGiftBean;

import java.util.HashMap;

public class DonationActivity extends BaseActivity implements View.OnClickListener , PlatformActionListener {
    private String have_m;
    private EditText input_m;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        initView();
    }

    private void initView() {
        have_m = getIntent().getStringExtra("have_m");

        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.choose_donation_friend).setOnClickListener(this);

        ((TextView)findViewById(R.id.top_title_buy)).setText("M点转赠");
        input_m = ((EditText) findViewById(R.id.input_m));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_donation_friend:
                // The input text is sent as typed; the server's response decides what follows.
                donationM(1,input_m.getText().toString());
                break;
            case R.id.top_left_button:
                finish();
                break;
        }
    }

    /**
     * @param type 转赠类型,1是微信朋友
     * @param value 转赠的数量
     */
    private void donationM(int type,String value) {
        HttpManager.getInstance().doSendGift(new MasterHttpListener<BaseModel<SendGiftBean>>() {
            @Override
            public void success(BaseModel<SendGiftBean> sendGiftBeanBaseModel) {
                // On code 200 the returned data is shared to WeChat, and a null or empty picture
                // URL is passed as null so no image is set; any other code shows the server's own
                // message.
                if (sendGiftBeanBaseModel.getCode()==200){
                    SendGiftBean data = sendGiftBeanBaseModel.getData();
                    if (data.getPicUrl()!=null&&!"".equals(data.getPicUrl())){
                        shareToPlatform(Wechat.NAME,data.getTitle(),data.getUrl(),data.getContent(),data.getPicUrl());
                    }else {
                        shareToPlatform(Wechat.NAME, data.getTitle(), data.getUrl(), data.getContent(), null);
                    }
                }else {
                    Toast.makeText(DonationActivity.this,sendGiftBeanBaseModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                // Network or parsing failures show a fixed failure toast; the finish callback has
                // nothing to clean up.
                Toast.makeText(DonationActivity.this,"转赠失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {

            }
        },""+type,value);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void shareToPlatform(String platformName, String title, String linkUrl, String content, String imageUrl) {
        if (imageUrl!=null&&!imageUrl.startsWith("http://")&&!imageUrl.startsWith("https://"))
            imageUrl = "http://resx.gomaster.cn/attms/"+imageUrl;
        // The one-key share panel is prepared with the title and link so it can be used when the
        // direct share below cannot run.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(linkUrl);
        // The direct share always targets the WeChat platform object.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(linkUrl); // 标题的超链接
        // Configured as a web page share: title, text and optional image, all leading to linkUrl.
        sp.setContentType(Platform.SHARE_TEXT);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(content);
        if (imageUrl!=null)
            sp.setImageUrl(imageUrl);
        sp.setUrl(linkUrl);// 网址
        // With the platform object available, the content is shared directly and this activity
        // receives the result; otherwise the share panel opens as a dialog for the named platform.
        if (sp != null&&platform!=null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
            platform.share(sp);
        } else {
            //打开分享面板
            oks.setImageUrl(imageUrl);
            oks.setSilent(false);
            // 令编辑页面显示为Dialog模式
            if (platformName != null)
                oks.setPlatform(platformName);
            oks.setDialogMode();
            oks.disableSSOWhenAuthorize();
            oks.setCallback(this);
            oks.show(this);
        }
    }

    /**
     * The three share callbacks are empty, so completion, error and cancel cause no visible
     * change.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
