/*
 * Card detail screen: it reads a card id from the launching intent, fetches that card's details,
 * and on a 200 reply stores them in data and fills in the title, image and rules text. The stored
 * data, and the card id taken from it, drive the other buttons: the course list, purchase after a
 * login check, and sharing. Before the reply arrives, the course and purchase taps pass a null id,
 * and the share tap does nothing.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CardDetailBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

public class SoyCardDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SoyCardDetailActivity";

    private TextView card_title;

    private TextView use_rule_intro;

    private SharePopupWindow sharePopupWindow;

    private CardDetailBean data;

    private String tcardId;

    private ImageView card_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soy_card_detail);
        initView();
    }

    private void initView() {
        // The intent extra is passed on as is; a missing extra sends a null id to the request.
        String cardId = getIntent().getStringExtra("cardId");
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.btn_soy_pool).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        card_title = (TextView) findViewById(R.id.card_title);
        use_rule_intro = (TextView) findViewById(R.id.use_rule_intro);
        card_image = (ImageView) findViewById(R.id.card_image);
        querySoyCardDetail(cardId);
    }

    private void querySoyCardDetail(String cardId) {
        HttpManager.getInstance().queryCardPoolDetail(new MasterHttpListener<BaseModel<CardDetailBean>>() {
            @Override
            public void success(BaseModel<CardDetailBean> cardDetailBeanBaseModel) {
                // A non-200 reply leaves data null and the views empty; an error only logs.
                if (cardDetailBeanBaseModel.getCode() == 200) {
                    data = cardDetailBeanBaseModel.getData();
                    initData();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, e.getMessage());
            }

            @Override
            public void finish() {

            }
        }, cardId);
    }

    private void initData() {
        card_title.setText(data.getCardName());
        // The image address is a fixed host prefix followed by the picUrl from the reply.
        BaseApplication.getInstance().loadImageView(card_image, "http://img.example/attms/" + data.getPicUrl());
        use_rule_intro.setText(data.getIntro());
        // The id used by the buttons comes from the reply, not from the intent.
        tcardId = data.getCardId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_soy_pool:
                Intent intent = new Intent(SoyCardDetailActivity.this, CardBuyCourseActivity.class);
                intent.putExtra("cardId", tcardId);
                startActivity(intent);
                break;
            case R.id.btn_buy:
                // When not logged in, the login flow starts with an empty callback, so nothing
                // continues after login and the user must tap buy again to reach payment.
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (this instanceof BaseActivity) {
                        doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {

                            }
                        });
                    }
                } else {
                    Intent intent1 = new Intent(SoyCardDetailActivity.this, PayCardActivity.class);
                    intent1.putExtra("cardId", tcardId);
                    startActivity(intent1);
                }
                break;
            case R.id.right_btn:
                // Sharing needs the fetched details; before a 200 reply the tap is ignored.
                if (data == null) {
                    break;
                }
                initPopupShare();
                sharePopupWindow.showAtLocation(findViewById(R.id.right_btn), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share popup once and reuses it; on later taps it dismisses the existing popup,
     * and the caller then shows it again. The share image is share_pic when that is non-empty,
     * otherwise picUrl, and share_pic also fills the last argument only in that branch.
     */
    private void initPopupShare() {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            if (data.getShare_pic() == null || "".equals(data.getShare_pic())) {
                sharePopupWindow = new SharePopupWindow("", false, this,
                        data.getCardName(), data.getShareContent(), data.getPicUrl()
                        , data.getShareUrl(), null, null, data.getShareContent()
                        , null);
            } else {
                sharePopupWindow = new SharePopupWindow("", false, this,
                        data.getCardName(), data.getShareContent(), data.getShare_pic()
                        , data.getShareUrl(), null, null, data.getShareContent()
                        , data.getShare_pic());
            }
        }
    }
}
