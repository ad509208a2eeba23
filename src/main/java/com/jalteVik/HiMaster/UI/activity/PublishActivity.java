/*
 * Shows a paged list of comments fetched from the server, with pull-to-refresh and load-more
 * driven by the SwipeRefreshLayout callbacks. onCreate works out identity and uid from intent
 * extras or stored preferences, builds the list and sends the first request. onRefresh and onLoad
 * both go through getCommentData. That method picks a request tag and a time anchor from the ends
 * of the shared commentList, then merges the response into that list before notifying the adapter.
 * A tab setup that swaps fragments under a radio group and slides an indicator image is also
 * defined, and analytics timing is bracketed by onResume and onPause.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.CommentInfoAdapter;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.UI.fragment.PublishCourseFragment;
import com.jalteVik.HiMaster.UI.fragment.PublishOrderListFragment;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CommentInfo;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener{
    private final static String TAG = "PublishActivity";
    private RadioGroup rdg_choose;
    private ImageView back;
    private ImageView tab_slide;
    private LinearLayout top_color;
    /**
     * Tab fragments in display order; a fragment's position here is the radio index
     * FragmentTabAdapter uses for it.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the selected tab, starting at 0; the tab listener updates it and passes it to
     * AppUtil.startAnimation to place the slide indicator.
     */
    private int radioCurrentIndex = 0;
    /**普通用户**/
    private final static int COMMON_USER = 1;
    private final static int MASTER_USER = 2;
    private final static String PREFERENCES_USER_IDENTITY = "identity";
    /**身份类型**/
    private int identity ;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_publish;
    private String uid;
    /**
     * Shared by the adapter and the request callbacks. Refresh results go in at the head and
     * load-more results at the tail, so the head and tail addTime values anchor the next requests.
     */
    private List<CommentInfo> commentList = new ArrayList<>();
    private CommentInfoAdapter commentAdapter;
    /**
     * Sent as the page-size string with every comment request.
     */
    private int refreshPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // initView sends the first comment request and wires the swipe listeners; backPage only
        // hooks up the back button.
        initView();
        backPage();
    }

    private void initView() {
        /**从其他地方跳转时存在，关闭应用重新打开时，在sharepreferenced中取值**/
        Intent intent = getIntent();
        // An intent extra takes precedence. Only when it is absent (-1) are both uid and identity
        // read from preferences, for example when the app is reopened without extras.
        identity = intent.getIntExtra(PREFERENCES_USER_IDENTITY,-1);
        if(-1 == identity){
            uid = SharedPreferencesUtil.getInstance().getUserId();
            identity = SharedPreferencesUtil.getInstance().getInt(PREFERENCES_USER_IDENTITY,-1);
        }
        if(-1 != identity){
            // uid comes from the intent only if the preferences fallback did not set it.
            if(uid == null){
                uid =  intent.getStringExtra("uid");
            }
            // Both identity values show the title and load the comment list; with identity -1
            // neither runs and no request is sent.
            if(identity == COMMON_USER){
                View tv_title = findViewById(R.id.tv_title);
                tv_title.setVisibility(View.VISIBLE);
                showCommonUserView();
            }else if(identity == MASTER_USER){
                View tv_title = findViewById(R.id.tv_title);
                tv_title.setVisibility(View.VISIBLE);
                showCommonUserView();
            }
        }
        top_color = (LinearLayout) findViewById(R.id.top_color);
        top_color.setBackgroundColor(Color.parseColor("#ffffff"));
        tab_slide = (ImageView) findViewById(R.id.tab_slide);
        int getwidthsize = DimenUtils.getwidthsize(this);
        // The indicator width is a fixed fraction of the screen width. For example, 1080 px gives
        // 1080 * 0.1953125 = 210.9375, which truncates to 210.
        int weight = (int) (getwidthsize*0.1953125f);
        ViewGroup.LayoutParams layoutParams = tab_slide.getLayoutParams();
        layoutParams.width = weight;
        tab_slide.setLayoutParams(layoutParams);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
    }
    /**显示普通用户界面**/
    private void showCommonUserView() {
        lv_publish = (ListView) findViewById(R.id.lv_publish);
        // The adapter wraps commentList itself, so changes made in the callbacks show up after
        // notifyDataSetChanged.
        commentAdapter = new CommentInfoAdapter(this,commentList);
        lv_publish.setAdapter(commentAdapter);
        //请求刷新
        getCommentData(true);
    }
    /**显示大师界面**/
    private void showMasterUserView() {
        initTabs();
    }
    /**
     * 获取评论列表
     */
    private void getCommentData(final boolean isRefresh) {
        // 1 为首次刷新，2 为列表非空时的刷新，3 为加载更多
        int tag ;
        // The default anchor is the current time in milliseconds as a string. It is used for the
        // first refresh and for load-more on an empty list.
        String currentTime = System.currentTimeMillis() + "";
        if(isRefresh){
            if(commentList.size() == 0){
                tag = 1;
            }else{
                tag = 2;
                // A refresh of a non-empty list anchors at the head item's addTime, while
                // load-more anchors at the tail item's.
                currentTime = commentList.get(0).getAddTime();
            }
        }else{
            tag = 3;
            if(commentList.size()>0){
                currentTime = commentList.get(commentList.size()-1).getAddTime();
            }
        }

        HttpManager.getInstance().getMeCommentList(new MasterHttpListener<BaseModel<List<CommentInfo>>>() {
            @Override
            public void success(BaseModel<List<CommentInfo>> listBaseModel) {
                LogUtil.d(TAG,"Code="+listBaseModel.getCode()+"|Data="+listBaseModel.getData());
                // Only code 200 changes the list. Any other code leaves it as it is, but finish
                // still stops the indicator.
                if(listBaseModel.getCode() == 200){
                    List<CommentInfo> data = listBaseModel.getData();
                    // An empty or null refresh result leaves the list unchanged. A non-empty one
                    // is inserted at index 0 in response order, ahead of existing items.
                    if(isRefresh){
                        if(data != null && data.size() > 0){
                            //刷新
                            commentList.addAll(0,data);
                        }
                    }else if(data != null){
                        //加载
                        commentList.addAll(data);
                    }
                    //刷新数据
                    if(commentAdapter != null){
                        commentAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG,"getMeCommentList error="+e);

            }

            @Override
            public void finish() {
                // Stops the indicator that matches the request kind: refreshing for a refresh,
                // loading for load-more.
                if(isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    swipeRefreshLayout.setLoading(false);
                }
                }
        },uid,tag+"",refreshPageSize+"",currentTime);
    }

    private void backPage() {
        back = (ImageView)findViewById(R.id.back_image_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initTabs() {
        // The order here sets the tab indices: the course fragment is 0 and the order list is 1.
        fragments.add(MasterApplication.setFragmentTag(new PublishCourseFragment(),"PublishCourseFragment"));
        fragments.add(MasterApplication.setFragmentTag(new PublishOrderListFragment(),"PublishOrderListFragment"));

        // The adapter opens on radioCurrentIndex. Its listener keeps that field in step with the
        // checked radio and moves the indicator.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, rdg_choose, radioCurrentIndex);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index_radio) {
                radioCurrentIndex = index_radio;
                AppUtil.startAnimation(radioCurrentIndex, PublishActivity.this, tab_slide);
            }
        });
    }


    @Override
    public void onLoad() {
        // Load-more passes false, which makes the request tag 3 and anchors it at the tail item.
        getCommentData(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes true, which makes the tag 1 or 2 depending on whether the list is
        // empty.
        getCommentData(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to time the screen.
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
