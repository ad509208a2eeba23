/*
 * Lists the user's messages with pull-to-refresh, load-more by page number and a swipe menu that
 * deletes a row. The list is loaded from onResume rather than onCreate, so it is cleared and
 * fetched again from page 1 every time the screen returns to the front. onCreate only shows the
 * wait dialog that the first response closes. queryMessage appends each non-empty page to mData,
 * which the adapter displays, and only then advances pageNo. Tapping a row opens a screen chosen
 * by the row's type.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.PageMessageAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenu;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenuCreator;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenuItem;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenuListView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserNewsListBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class PageMessageActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
    private static final String TAG="PageMessageActivity";
    private ImageButton finish;
    private TextView title;
    private View top;

    private SwipeMenuListView listView;
    private SwipeRefreshLayout swipe_container;
    private ImageView detail_line;

    private PageMessageAdapter adapter;
    private List<UserNewsListBean> mData =new ArrayList<>();
    /**
     * Created and shown in onCreate; both the success and error callbacks of queryMessage dismiss
     * it.
     */
    private ProgressDialogUtil pduUtil;

    /**
     * Last page that returned rows; onLoad asks for the one after it, and refresh or resume resets
     * it to 1.
     */
    private int pageNo=1;
    private int pageSize=10;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_message);

        // Shown before initView so that it covers the first fetch, which starts in onResume.
        pduUtil=new ProgressDialogUtil().init(PageMessageActivity.this,"请稍后",true);
        pduUtil.showWaitDialog();

        initView();
    }

    private void initView() {
        finish= (ImageButton) findViewById(R.id.top_left_button);
        title= (TextView) findViewById(R.id.top_title_buy);
        title.setTextColor(Color.parseColor("#1b1b1b"));
        title.setText("消息");
        title.getPaint().setFakeBoldText(true);
        top= findViewById(R.id.top);
        top.setBackgroundColor(Color.parseColor("#eeeeee"));

        detail_line= (ImageView) findViewById(R.id.detail_line);
        detail_line.setVisibility(View.GONE);

        finish.setOnClickListener(this);

        swipe_container= (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);

        initSwipeListView();
    }
    private void initSwipeListView(){
        listView= (SwipeMenuListView) findViewById(R.id.swipeListView);
        adapter=new PageMessageAdapter(this, mData);
        listView.setAdapter(adapter);

        // Every swipe menu holds a single delete item, 90 dp wide after dip2px converts it to
        // pixels, so the menu click handler does not check which item was pressed.
        SwipeMenuCreator creator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(DimenUtils.dip2px(getApplicationContext(), 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //展示不同的页面
                UserNewsListBean userBean=mData.get(position);
                switch (userBean.getType()){
                    case 1://私信
                        Intent pIntent=new Intent(PageMessageActivity.this, PrivateLetterActivity.class);
                        pIntent.putExtra("acceptUid",userBean.getOtherUid());
                        startActivity(pIntent);
                        break;
                    case 5://粉丝
                        Intent fIntent=new Intent(PageMessageActivity.this,FansAndFocusListActivity.class);
                        // The fan list opens for the user id stored in SharedPreferences, not for
                        // the row's user, with fans set to "0".
                        fIntent.putExtra("uid", SharedPreferencesUtil.getInstance().getUserId());
                        fIntent.putExtra("fans","0");
                        startActivity(fIntent);
                        break;
                    case 4://系统消息
                        startActivity(new Intent(PageMessageActivity.this, OfficialNotificationActivity.class));
                        break;
                    case 2://评论
                        // Comment and reply rows build the same intent and differ only in the type
                        // value passed on; cid is turned into a string first.
                        Intent pCommentIntent=new Intent(PageMessageActivity.this,CommentListActivity.class);
                        pCommentIntent.putExtra("cid",""+userBean.getCid());
                        pCommentIntent.putExtra("title",userBean.getTitle());
                        pCommentIntent.putExtra("type",userBean.getType());
                        pCommentIntent.putExtra("newsId",userBean.getNewsId());
                        pCommentIntent.putExtra("currentTime",userBean.getCurrentTime());
                        startActivity(pCommentIntent);
                        break;
                    case 3://回复
                        Intent pReplyIntent=new Intent(PageMessageActivity.this,CommentListActivity.class);
                        pReplyIntent.putExtra("cid",""+userBean.getCid());
                        pReplyIntent.putExtra("title",userBean.getTitle());
                        pReplyIntent.putExtra("type",userBean.getType());
                        pReplyIntent.putExtra("newsId",userBean.getNewsId());
                        pReplyIntent.putExtra("currentTime",userBean.getCurrentTime());
                        startActivity(pReplyIntent);
                        break;
                }
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The id is read before the row is removed. The row leaves the list at once
                // without waiting for the server, and a failed delete is only logged, so the row
                // stays hidden until the list is next reloaded.
                deleteNews(mData.get(position).getNewsId());
                mData.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
//  删除新闻信息
    private void deleteNews(String newsId) {
        HttpManager.getInstance().deleteNews(new MasterHttpListener<BaseModel<String>>() {
            @Override
            public void success(BaseModel<String> stringBaseModel) {
                // A toast with the server's message appears only on code 200; other codes show
                // nothing.
                if (stringBaseModel.getCode()==200){
                    Toast.makeText(PageMessageActivity.this,stringBaseModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
            }

            @Override
            public void finish() {

            }
        },newsId);
    }

    /**
     *
     * @param pageNo    起始页
     * @param pageSize  每页条数
     */
    private void queryMessage(final int pageNo,final int pageSize){
        HttpManager.getInstance().queryUserNewsList(new MasterHttpListener<BaseModel<List<UserNewsListBean>>>() {
            @Override
            public void success(BaseModel<List<UserNewsListBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+"=="+listBaseModel.getMsg());
                if (listBaseModel.getCode()==200){
                    List<UserNewsListBean> data=listBaseModel.getData();
                    if (data.size()>0){
                        // pageNo takes the requested page only when rows come back. After an empty
                        // page it stays put, so the next load asks for the same page again.
                        PageMessageActivity.this.pageNo=pageNo;
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The dialog is dismissed whatever the response code, after any rows have been
                // added.
                pduUtil.dismissWaitDialog();
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
                pduUtil.dismissWaitDialog();
            }

            @Override
            public void finish() {
                // Both indicators are stopped because the same query serves refresh, load-more and
                // resume.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        },""+pageNo,""+pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        // Asks for the next page; the page counter moves only when that page returns rows, so
        // after page 1 a load asks for page 2.
        queryMessage(pageNo+1, pageSize);
    }

    @Override
    public void onRefresh() {
        // Resetting mData and pageNo together means the next onLoad asks for page 2 once this
        // page-1 fetch returns rows.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo=1;
        queryMessage(1, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This is the same reset as in onRefresh, but it runs on every return to the screen. The
        // list therefore restarts from page 1 each time, discarding pages loaded earlier.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo=1;
        queryMessage(1, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
