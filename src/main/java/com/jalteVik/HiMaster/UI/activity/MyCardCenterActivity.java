/*
 * Lists the user's cards page by page with UserCenterCardAdapter, with an empty-state background,
 * a first-time help overlay and a buy button that opens InterestCardActivity. A wait dialog is
 * shown in onCreate and dismissed in the request listener's finish callback, which also stops both
 * SwipeRefreshLayout states. Pages are appended to mData on 200 replies, and the button text and
 * empty background depend on whether any cards have been loaded yet. The overlay follows the
 * boolean preference "FCP", which defaults to true and is set to false once the overlay is tapped.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.UserCenterCardAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CardBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/*****************************
 * 用途：我的酱油卡中心
 ********************************/
public class MyCardCenterActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "MyCardCenterActivity";
    /**
     * Shared with the adapter and changed in place; it holds every page loaded since the last
     * refresh.
     */
    private List<CardBean> mData = new ArrayList<>();
    /**
     * Page number starting at 1; onLoad advances it before the request, and the error branch rolls
     * it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private ListView card_listView;
    private UserCenterCardAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialogUtil pduUtil;
    private RelativeLayout show_bg;//若是没有数据则设置背景
    private Button buy;
    private LinearLayout show_help_page;//帮助页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_card_center);
        // Shown before initView starts the first request, so the dialog covers the initial load;
        // later requests only call dismissWaitDialog again.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        initView();

    }

    //初始化控件
    private void initView() {
        //设置标题
        findViewById(R.id.back_finish).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_style)).setText("我的酱油卡中心");
        findViewById(R.id.right_top_title).setVisibility(View.GONE);
        show_bg = (RelativeLayout) findViewById(R.id.show_no_card);
        buy = (Button) findViewById(R.id.buy);
        buy.setOnClickListener(this);
        show_help_page = (LinearLayout) findViewById(R.id.show_help_page);
        //隐藏帮助页面
        show_help_page.setOnClickListener(this);
        //绑定刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        //设置listView及其adapter
        card_listView = (ListView) findViewById(R.id.listView);
        adapter = new UserCenterCardAdapter(card_listView, this, mData);
        card_listView.setAdapter(adapter);
        //查询列表数据
        queryMyCardList(pageNo, pageSize);

    }

    //查询我的酱油卡中心列表
    private void queryMyCardList(final int pageNo, int pageSize) {
        HttpManager.getInstance().queryMyCardList(new MasterHttpListener<BaseModel<List<CardBean>>>() {
            @Override
            public void success(BaseModel<List<CardBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CardBean> data = listBaseModel.getData();
                    // A 200 reply with null data returns here and leaves all views as they were.
                    if (data == null)
                        return;
                    // A non-empty page hides the empty background and sets the button to 再买一张. An
                    // empty page changes the views only when nothing has been loaded at all.
                    // Example: page 1 had 10 cards and page 2 returns 0; mData is not empty, so
                    // the list stays as it is.
                    if (data.size() > 0) {
                        //设置背景不显示
                        show_bg.setVisibility(View.GONE);
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                        //再买一张
                        buy.setText("再买一张");
                        // Because the default is true, the overlay reappears on each non-empty
                        // load until the user has tapped it once.
                        boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("FCP", true);
                        if (isFirst) {
                            show_help_page.setVisibility(View.VISIBLE);

                        } else {
                            show_help_page.setVisibility(View.GONE);
                        }
                    } else if (mData.isEmpty()) {
                        //显示没有我的酱油卡标示
                        show_bg.setVisibility(View.VISIBLE);
                        show_help_page.setVisibility(View.GONE);
                        buy.setText("马上购买");
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // Rolls back only when the failed page is above 1 and no newer request has moved
                // the counter, so the next load-more retries the same page.
                if (pageNo > 1 && MyCardCenterActivity.this.pageNo == pageNo) {
                    MyCardCenterActivity.this.pageNo--;
                }
            }

            @Override
            public void finish() {
                pduUtil.dismissWaitDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
            }
        }, pageNo + "", pageSize + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                Intent intent = new Intent(this, InterestCardActivity.class);
                startActivity(intent);
                break;
            case R.id.show_help_page://帮助页面
                show_help_page.setVisibility(View.GONE);
                //保存值
                SharedPreferencesUtil.getInstance().putBoolean("FCP", false);
                break;
            case R.id.back_finish://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        queryMyCardList(++pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // The list is cleared before page 1 is requested; the empty background is set only when
        // the reply arrives.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        queryMyCardList(pageNo, pageSize);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static AppUtil.cardName; being static, it would otherwise outlive this
        // activity.
        AppUtil.cardName = null;
    }
}
