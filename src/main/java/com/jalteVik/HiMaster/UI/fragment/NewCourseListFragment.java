/*
 * Builds the course-finding home screen: a pull-to-refresh course list whose header holds an ad
 * carousel, four ad tiles and a focus image, under a top bar with search, messages, a city picker
 * and three filter tabs. initView resolves a city code from the saved city name and the cached
 * client-start city list, then calls queryHomePager. That call's success callback appends ads and
 * courses to the lists that initData and the list adapter read. City and filter choices come back
 * through a broadcast with action "my_action", which stores the chosen value in a field and starts
 * a refresh that clears the lists and fetches page 1 again. Scrolling more than 30 pixels slides
 * the filter bar into view and enables its tabs.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CallOfDutyActivity;
import com.jalteVik.HiMaster.UI.activity.CourseCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.FreeActivity;
import com.jalteVik.HiMaster.UI.activity.InterestCardActivity;
import com.jalteVik.HiMaster.UI.activity.MasterCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.NewSearchActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.PageMessageActivity;
import com.jalteVik.HiMaster.UI.activity.RecommendActivity;
import com.jalteVik.HiMaster.UI.activity.SoyPoolActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.ChooseCityPopupWindow;
import com.jalteVik.HiMaster.UI.views.ImageCycleView;
import com.jalteVik.HiMaster.UI.views.NewCourseListHeadView;
import com.jalteVik.HiMaster.UI.views.RoundImageView;
import com.jalteVik.HiMaster.UI.views.SlideShowView;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.AdvertiseGroupBean;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.models.bean.HomePageBean;
import com.jalteVik.HiMaster.models.bean.NewUserCenterBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找课的碎片
 */
public class NewCourseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
,SwipeRefreshLayout.OnLoadListener,View.OnClickListener{

    public static final String TAG="NewCourseListFragment";
    /**
     * Root view kept for the fragment's lifetime, so the layout, listeners and loaded data survive
     * when onCreateView runs again.
     */
    private View view;

    private TextView order_buy;
    private TextView category;
    private TextView search_content;
    private TextView choose;
    private TextView show_choose_city;
    private TextView city;

    private RelativeLayout show_input;
    private RelativeLayout choose_city;
    private RelativeLayout show_category;
    private RelativeLayout show_order_buy;

    private RelativeLayout show_top;
    private RelativeLayout show_choose;

    private ImageView message_badge;
    private ImageView choose_triangle;
    private ImageView order_buy_triangle;
    private ImageView interest_triangle;
    private ImageView recommend;
    private ImageView for_free;
    private ImageView love_experience;
    private ImageView hot;
    private RoundImageView focus_attention;

    private ImageButton message;

    private ListView list_view;

    private NewCourseListHeadView headView;

    private LinearLayout show_center;

    private boolean isShow=true;

    private SlideShowView add_view;

    private ChooseCityPopupWindow popupWindow;

    private int stype=1;

    /**
     * Last state passed to showCenter: true once the filter bar has been moved down into view.
     * Compared with each new request so the animation runs only on a change.
     */
    private boolean isFirstAnimation=false;

    private boolean showOnce=false;

    private NewCourseListFragmentAdapter adapter;

    /**
     * Receiver for "my_action" broadcasts, registered in receiveData and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver bcr;

    private BroadcastReceiver broadcastReceiver;

    private String receiverCity;

    /**
     * Intro text from the last home page response, handed to the search screen as its "keyWord"
     * extra.
     */
    private String keyWord;

    /**
     * Read from preferences with default "", so it is never null. The focus image and three of the
     * tiles attach it to their intents only when both it and dutyId are non-empty.
     */
    private String taskId;

    private String dutyId;

    private ArrayList<String> mImageUrl=new ArrayList<>();

    /**
     * Carousel entries rebuilt by initData from ad group 0. Each map holds imageUrl, type,
     * content, isLogin, adsDataId and isOpen, and also dutyId and task_id when both are non-null.
     */
    private List<Map<String,Object>> data= new ArrayList<>();

    /**
     * Read from preferences on every query. A stored Double.MIN_VALUE string for both coordinates
     * is sent as empty.
     */
    private String latitude;
    private String longitude;

    /**
     * 1-based page of the course list. onLoad advances it before the request, and a failed
     * load-more moves it back.
     */
    private int pageNo=1;
    private int pageSize=10;

    /**
     * Code of the city whose courses are listed. Set in initView, by the city-change dialog or by
     * a city broadcast, and saved to preferences by every query.
     */
    private String cityCode;

    private List<Integer> topType=new ArrayList<>();

    private ProgressDialogUtil pduUtil;

    private BaseModel<ClientStartBean> clientStarting;

    /**
     * Ad groups from the response, read by index: 0 is the carousel, 1 the four tiles, 2 the focus
     * image. Cleared on refresh and appended on success.
     */
    private List<AdvertiseGroupBean> advertiseGroupBeans=new ArrayList<>();

    /**
     * The same list object is handed to the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<CourseAndUserBean> courseAndUserBeans=new ArrayList<>();

    /**
     * City list from the cached client-start data. It stays null when that cache has no data.
     */
    private List<ClientStartBean.City> cityList;

    //下拉刷新与上拉加载的布局
    private SwipeRefreshLayout swipe_layout;

    /**
     * Ad ids of the four tiles, taken from positions 0, 1, 4 and 5 of ad group 1 in that order.
     */
    private String adsDataId1,adsDataId2,adsDataId3,adsDataId4;

    /**
     * Whether each tile's ad requires a signed-in user. onClick sends a signed-out user to login
     * instead of opening the tile.
     */
    private boolean login1,login2,login3,login4;

    private String title1,title2,title3,title4;

    /**
     * Target type of the focus image ad (1 to 6). The focus click listener reads it at click time
     * to pick the screen to open.
     */
    private int focusType;

    private String focusContent;


    private String focusAdsDataId;

    /**
     * City name matched against the city list: the saved choice if there is one, else the located
     * city from preferences.
     */
    private String cityLocationName;

    /**
     * Inflates and initialises only on the first call. Later calls return the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.new_course_list,null);

            //初始化显示框
            pduUtil=new ProgressDialogUtil().init(getActivity(), "请稍后", true);
            // The wait dialog stays up until the home page query's finish callback dismisses it.
            pduUtil.showWaitDialog();

            initView();
        }
        // A reused view may still be attached to its old container. A view can have only one
        // parent, so it is detached before being returned again.
        ViewGroup parent= (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Order matters here. cityCode is resolved before the first query uses it, and the header view
     * is built before list_view.addHeaderView needs it.
     */
    private void initView(){

        // Both values are stored in the plain ad maps and attached to tile and focus intents.
        taskId= SharedPreferencesUtil.getInstance().getString("taskId", "");
        dutyId= SharedPreferencesUtil.getInstance().getString("dutyId", "");

        // "cityName" holds the city last chosen or confirmed on this screen, and "city" holds the
        // located city name. The two are compared below.
        String cityName=SharedPreferencesUtil.getInstance().getString("cityName","");
        String cityNetName=SharedPreferencesUtil.getInstance().getString("city", "");
        //如果当前城市和用户城市不一致
        if(cityName!=null&&!"".equals(cityName)){
            cityLocationName=cityName;
            // Prefix test, so a saved "Foo" and a located "Foo City" count as the same place. The
            // dialog appears only when a located name exists and does not start with the saved
            // one.
            if(!"".equals(cityNetName)&&!cityNetName.startsWith(cityName)){
                // Only the negative button switches city; the positive button just dismisses. The
                // dialog cannot be cancelled by tapping outside it.
                new AlertDialog.Builder(super.getActivity()).setTitle("")
                        .setMessage("您的城市已发生变化,是否切换到当前城市:"+cityNetName)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Scans the city list for the first name the located city starts with,
                        // sets its code and label, saves it and refreshes. Each non-matching entry
                        // before a match writes the "sh" fallback, and if nothing matches that
                        // fallback stays with no refresh. Example: with entries [A, B] and located
                        // "B…", i=0 writes the fallback, then i=1 overrides it and breaks.
                        cityLocationName=SharedPreferencesUtil.getInstance().getString("city","");
                        if(cityLocationName!=null&&cityList!=null&&cityList.size()>0){
                            for(int i=0;i<cityList.size();i++){
                                if(cityLocationName.startsWith(cityList.get(i).getCityName())){
                                    cityCode=cityList.get(i).getCityCode();
                                    city.setText(cityList.get(i).getCityName());

                                    SharedPreferencesUtil.getInstance().putString("cityName",cityList.get(i).getCityName());
                                    //判断当前城市是否在城市分站中,有则直接刷新,没有则不刷新
                                    swipe_layout.startRefresh();
                                    break;
                                }else {
                                    city.setText("上海");
                                    cityCode="sh";
                                }
                            }
                        }
                    }
                }).setCancelable(false).show();
            }
        }else {
            // No saved choice yet, so the located city is used for matching.
            cityLocationName=cityNetName;
        }


        // City matching and the triangle lookups happen only when the cached client-start model
        // has data. Otherwise cityCode stays null for the first query.
        BaseModel<ClientStartBean> clientStarting= FileUtil.getClientStarting();
        if(clientStarting.getData()!=null){
            choose_triangle= (ImageView) view.findViewById(R.id.choose_triangle);
            order_buy_triangle= (ImageView) view.findViewById(R.id.order_buy_triangle);
            interest_triangle= (ImageView) view.findViewById(R.id.interest_triangle);
            cityList=clientStarting.getData().getCityList();
            city= (TextView) view.findViewById(R.id.city);
            // Same first-prefix matching as the dialog handler. An empty list or a null name falls
            // back to the default label and "sh". Example: cityLocationName "Foo City" against
            // [Bar, Foo] gives Foo's code.
            if(cityLocationName!=null&&cityList.size()>0){
                for(int i=0;i<cityList.size();i++){
                   if(cityLocationName.startsWith(cityList.get(i).getCityName())){
                       cityCode=cityList.get(i).getCityCode();
                       city.setText(cityList.get(i).getCityName());
				 	   break;
                   }else {
                       city.setText("上海");
                       cityCode="sh";
                   }
                }
            }else {
                city.setText("上海");
                cityCode="sh";
            }

        }

        //获取轮播广告listView
        this.initHeadView();
        //广播接收型复用
        this.receiveData();

        //获取商品列表
        queryHomePager(cityCode,pageNo,pageSize,flag,filter,categoryId,true);

        show_top= (RelativeLayout) view.findViewById(R.id.show_top);

        show_input= (RelativeLayout) view.findViewById(R.id.show_input);

        search_content= (TextView) view.findViewById(R.id.search_content);
        //设置搜索框显示内容
        search_content.setText(keyWord);
        show_input.setOnClickListener(this);

        show_choose_city= (TextView) view.findViewById(R.id.show_choose_city);

        message= (ImageButton) view.findViewById(R.id.message);
        message.setOnClickListener(this);

        show_category= (RelativeLayout) view.findViewById(R.id.show_category);
        show_category.setOnClickListener(this);

        category= (TextView) view.findViewById(R.id.category);



        show_choose= (RelativeLayout) view.findViewById(R.id.show_choose);
        show_choose.setOnClickListener(this);

        choose= (TextView) view.findViewById(R.id.choose);

        show_order_buy= (RelativeLayout) view.findViewById(R.id.show_order_buy);
        show_order_buy.setOnClickListener(this);

        order_buy= (TextView) view.findViewById(R.id.order_buy);

        //消息的小图标指示
        message_badge= (ImageView) view.findViewById(R.id.message_badge_view);


        choose_city= (RelativeLayout) view.findViewById(R.id.choose_city);
        choose_city.setOnClickListener(this);

        //商品相关的信息
        show_center= (LinearLayout) view.findViewById(R.id.show_center);


        // Both pull-to-refresh (onRefresh) and load-more (onLoad) report back to this fragment.
        swipe_layout= (SwipeRefreshLayout) this.view.findViewById(R.id.swipe_layout);
        swipe_layout.setOnLoadListener(this);
        swipe_layout.setOnRefreshListener(this);

        //当商品列表不显示的情况下，不允许获取点击事件
        show_category.setEnabled(false);
        // The tabs stay disabled until showCenter finishes moving the bar into view, and are
        // disabled again when it is hidden.
        show_order_buy.setEnabled(false);
        show_choose.setEnabled(false);


        //商品列表
        list_view= (ListView) view.findViewById(R.id.list_view);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        list_view.addHeaderView(headView);
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll callback. More than 30 px shows the bar and anything
                // less hides it; showCenter ignores repeated requests for the same state.
                int y=getScrollY();
                if(y>30){
                    showCenter(true);
                }else {
                    showCenter(false);
                }
            }
        });

        // The adapter receives courseAndUserBeans itself, so the query and refresh code change its
        // rows by changing that list.
        adapter=new NewCourseListFragmentAdapter(getActivity(),courseAndUserBeans);
        list_view.setAdapter(adapter);
    }

    /**
     * Singleton shared by queryMessage and updateBadgeView to store and read the unread-message
     * flag.
     */
    private SharedPreferencesUtil sharedPreferencesUtil =SharedPreferencesUtil.getInstance();

    /**
     * Fetches the user center. Only on code 200 with data does it store whether newsFlag equals 1
     * as the badge flag and redraw badges. Errors leave the badge unchanged. onResume calls this
     * only for signed-in users.
     */
    private void queryMessage() {

        HttpManager.getInstance().queryNewUserCenter(new MasterHttpListener<BaseModel<NewUserCenterBean>>() {
            @Override
            public void success(BaseModel<NewUserCenterBean> bean) {
                LogUtil.d(TAG, bean.getCode() + "==" + bean.getMsg());
                if (bean.getCode() == 200) {

                    NewUserCenterBean data = bean.getData();
                    if (data != null) {
                        sharedPreferencesUtil.setShowMessageBadge(data.getNewsFlag() == 1);
                        updateBadgeView();
                    }
                }

            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        });

    }

    /**
     * Has the hosting MainActivity redraw its own badge first, then shows this screen's badge from
     * the stored flag. It hides the badge first, so a false flag leaves it invisible.
     */
    private void updateBadgeView() {

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActiviy = (MainActivity)getActivity();
            mainActiviy.updateBadgeView();
        }

        message_badge.setVisibility(View.INVISIBLE);
        if (sharedPreferencesUtil.isShowMessageBadge()) {
            message_badge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Estimates pixels scrolled from the first visible row, assuming all rows share its height.
     * Once the header is off screen (fp >= 1), the list's height is added. Example: fp=0, top=-20
     * gives 20; fp=2, row height 100, top=-10, list height 800 gives 10+200+800=1010.
     */
    public int getScrollY(){
        View c=list_view.getChildAt(0);
        if(c==null){
            return 0;
        }
        int fp=list_view.getFirstVisiblePosition();
        int top=c.getTop();
        int headviewheight=0;
        if(fp>=1){
            headviewheight=list_view.getHeight();
        }
        return -top+fp*c.getHeight()+headviewheight;
    }

    /**
     * choose_type selects the field to update: "1" city, "2" categoryId, "3" flag, "4" filter. The
     * popup types passed by onClick use the same numbers. Each branch updates its label and starts
     * a refresh, and onRefresh then queries with the new field. Senders must include choose_type.
     */
    private void receiveData(){
        bcr=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String choose_type=intent.getStringExtra("choose_type");
                if(choose_type.equals("1")){
                    //设置顶部显示的定位城市
                    receiverCity=intent.getStringExtra("city");

                    // Saving the name makes the next launch match this city instead of prompting
                    // to switch.
                    SharedPreferencesUtil.getInstance().putString("cityName",receiverCity);

                    cityCode=intent.getStringExtra("cityCode");

                    city.setText(receiverCity);

                    swipe_layout.startRefresh();


                }else if(choose_type.equals("2")){
                    // The extra key is read exactly as spelled here, so senders must use the same
                    // key.
                    categoryId=intent.getStringExtra("categorytId");
                    String categoryContent=intent.getStringExtra("category");

                    category.setText(categoryContent);

                    swipe_layout.startRefresh();

                }else if(choose_type.equals("3")){
                    flag=intent.getStringExtra("flag");
                    String courseCondition=intent.getStringExtra("courseCondition");

                    order_buy.setText(courseCondition);

                    swipe_layout.startRefresh();

                }else if(choose_type.equals("4")){
                    filter=intent.getStringExtra("filterId");
                    String category=intent.getStringExtra("filter");

                    choose.setText(category);

                    swipe_layout.startRefresh();
                }
            }
        };

        IntentFilter bfilter=new IntentFilter("my_action");
        getActivity().registerReceiver(bcr, bfilter);
    }

    private void getDutyId(){

        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getStringExtra("dutyId");
                intent.getStringExtra("task_id");
            }
        };

        IntentFilter dutyFilter=new IntentFilter("getDutyId");
        getActivity().registerReceiver(broadcastReceiver,dutyFilter);

    }




    /**
     * Header with full width and wrapped height. The four tiles send clicks to onClick, while the
     * focus image gets its listener later in initData once its ad data is known.
     */
    private void initHeadView(){
        headView=new NewCourseListHeadView(getActivity());
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        add_view= (SlideShowView)headView.findViewById(R.id.add_view);

        recommend= (ImageView) headView.findViewById(R.id.recommend);
        for_free= (ImageView) headView.findViewById(R.id.for_free);
        love_experience= (ImageView) headView.findViewById(R.id.love_experience);
        hot= (ImageView) headView.findViewById(R.id.hot);

        focus_attention= (RoundImageView) headView.findViewById(R.id.focus_attention_image);

        recommend.setOnClickListener(this);
        for_free.setOnClickListener(this);
        love_experience.setOnClickListener(this);
        hot.setOnClickListener(this);

    }

    /**
     * Maps a carousel index to the same index in ad group 0 and opens a screen by its type, 1 to
     * 6. Any other type does nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener=new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int index, View v) {

            int type=advertiseGroupBeans.get(0).getPosition().get(index).getType();
            String content=advertiseGroupBeans.get(0).getPosition().get(index).getContent();

            switch (type){
                case 1:
                    Intent courseIntent=new Intent(getActivity(),NewCourseDetailActivity.class);
                    courseIntent.putExtra("cid",content);
                    startActivity(courseIntent);
                    break;
                case 2:
                    Intent masterIntent=new Intent(getActivity(),OtherUserCenterActivity.class);
                    masterIntent.putExtra("fid",content);
                    startActivity(masterIntent);
                    break;
                case 3:
                    Intent courseCardIntent=new Intent(getActivity(),CourseCollectionActivity.class);
                    courseCardIntent.putExtra("cardId",content);
                    startActivity(courseCardIntent);
                    break;
                case 4:
                    Intent masterCardIntent=new Intent(getActivity(),MasterCollectionActivity.class);
                    masterCardIntent.putExtra("cardId",content);
                    startActivity(masterCardIntent);
                    break;
                case 5:
                    Intent cardIntent=new Intent(getActivity(),InterestCardActivity.class);
                    startActivity(cardIntent);
                    break;
                case 6:
                    Intent webIntent=new Intent(getActivity(),WebViewActivity.class);
                    // The "url" extra carries the preference key name "topUrl". The actual address
                    // is written under that key on the next line.
                    webIntent.putExtra("url","topUrl");
                    SharedPreferencesUtil.getInstance().putString("topUrl", content);
                    startActivity(webIntent);
                    break;
            }

        }
    };


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs each time the screen returns, so the message badge reflects messages read elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        //如果登录 更新消息图标的显示状态
        if (SharedPreferencesUtil.getInstance().isLogin()) {
            queryMessage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     *  显示商品的分类标签
     */
    private void showCenter(final boolean show){

        // Acts only when the requested state differs from the current one. Showing slides the bar
        // down by its own height over 100 ms; hiding slides it back up.
        if(show!=isFirstAnimation){
            isFirstAnimation=show;
            // Cancels any animation still running so fast scrolling back and forth does not stack
            // two slides.
            show_center.clearAnimation();
            if(show){

                TranslateAnimation animation=new TranslateAnimation(0,0,0,show_center.getHeight());

                animation.setDuration(100);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A TranslateAnimation moves only the drawing, not the layout or touch
                        // area. When it ends, a top margin of the bar's height is set so the bar
                        // really stays there, then the tabs are enabled.
                        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(show_center.getLayoutParams());
                        params.setMargins(0,show_center.getHeight(),0,0);
                        show_center.clearAnimation();
                        show_center.setLayoutParams(params);
                        show_category.setEnabled(true);
                        show_order_buy.setEnabled(true);
                        show_choose.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                show_center.startAnimation(animation);

            }else {

                // Reverse of the show branch: after sliding up, the margin returns to 0 and the
                // tabs are disabled.
                TranslateAnimation animation=new TranslateAnimation(0,0,0,-show_center.getHeight());

                animation.setDuration(100);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(show_center.getLayoutParams());
                        params.setMargins(0,0,0,0);
                        show_center.clearAnimation();
                        show_center.setLayoutParams(params);
                        show_category.setEnabled(false);
                        show_order_buy.setEnabled(false);
                        show_choose.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                show_center.startAnimation(animation);

            }
        }
    }

    /**初始化轮播图片**/
    private void initData(){

        // Runs only after a successful refresh. Group 0 fills the carousel, group 1 the tiles
        // (positions 0, 1, 4 and 5 only) and group 2 the focus image from its position 0. Groups
        // after index 2 are ignored.
        for(int i = 0; i < advertiseGroupBeans.size(); i ++){
               //初始化轮播组件
           if(i==0){
                // Cleared first so running this again does not duplicate carousel entries.
                data.clear();
                for(int j=0;j<advertiseGroupBeans.get(i).getPosition().size();j++){

                    // picUrl is a relative path appended to the fixed image host prefix. The same
                    // prefix is used for tiles and the focus image.
                    String imageUrl="http://resx.courses.example/attms/"+advertiseGroupBeans.get(i).getPosition().get(j).getPicUrl();

                    int type=advertiseGroupBeans.get(i).getPosition().get(j).getType();
                    String content=advertiseGroupBeans.get(i).getPosition().get(j).getContent();

                    boolean login=advertiseGroupBeans.get(i).getPosition().get(j).isLogin();

                    boolean isOpen=advertiseGroupBeans.get(i).getPosition().get(j).isOpen();

                    String adsDataId = advertiseGroupBeans.get(i).getPosition().get(j).getAdsDataId();

                    Map<String,Object> map=new HashMap<>();
                    map.put("imageUrl",imageUrl);
                    map.put("type",type);
                    map.put("content",content);
                    map.put("isLogin",login);
                    map.put("adsDataId", adsDataId);
                    map.put("isOpen",isOpen);
                    // Both values come from preferences with "" as the default, so this test
                    // passes even when they are empty.
                    if(dutyId!=null&&taskId!=null){
                        map.put("dutyId",dutyId);
                        map.put("task_id",taskId);
                    }

                    data.add(map);

                }

               //第一个轮播的数据加载
               //第一个轮播所需要的数据已经加载在data当中
               add_view.setImage(data);
           }else if(i==1){

               // Position-to-tile mapping: 0 recommend, 1 for_free, 4 love_experience, 5 hot.
               // onClick relies on this numbering of title, id and login fields.
               title1 = advertiseGroupBeans.get(i).getPosition().get(0).getTitle();
               title2 = advertiseGroupBeans.get(i).getPosition().get(1).getTitle();
               title3 = advertiseGroupBeans.get(i).getPosition().get(4).getTitle();
               title4 = advertiseGroupBeans.get(i).getPosition().get(5).getTitle();

               adsDataId1=advertiseGroupBeans.get(i).getPosition().get(0).getAdsDataId();
               adsDataId2=advertiseGroupBeans.get(i).getPosition().get(1).getAdsDataId();
               adsDataId3=advertiseGroupBeans.get(i).getPosition().get(4).getAdsDataId();
               adsDataId4=advertiseGroupBeans.get(i).getPosition().get(5).getAdsDataId();

               login1=advertiseGroupBeans.get(i).getPosition().get(0).isLogin();
               login2=advertiseGroupBeans.get(i).getPosition().get(1).isLogin();
               login3=advertiseGroupBeans.get(i).getPosition().get(4).isLogin();
               login4=advertiseGroupBeans.get(i).getPosition().get(5).isLogin();

               //第二组广告，取得接口中相应的图片数据
               BaseApplication.getInstance().loadImageView(recommend, "http://resx.courses.example/attms/"+advertiseGroupBeans.get(i).getPosition().get(0).getPicUrl());
               BaseApplication.getInstance().loadImageView(for_free,"http://resx.courses.example/attms/"+advertiseGroupBeans.get(i).getPosition().get(1).getPicUrl());
               BaseApplication.getInstance().loadImageView(love_experience,"http://resx.courses.example/attms/"+advertiseGroupBeans.get(i).getPosition().get(4).getPicUrl());
               BaseApplication.getInstance().loadImageView(hot,"http://resx.courses.example/attms/"+advertiseGroupBeans.get(i).getPosition().get(5).getPicUrl());
           }else if(i==2){

               BaseApplication.getInstance().loadImageView(focus_attention,"http://resx.courses.example/attms/"+advertiseGroupBeans.get(i).getPosition().get(0).getPicUrl());

               focusType=advertiseGroupBeans.get(i).getPosition().get(0).getType();
               focusContent=advertiseGroupBeans.get(i).getPosition().get(0).getContent();

               focusAdsDataId = advertiseGroupBeans.get(i).getPosition().get(0).getAdsDataId();

               // The listener reads focusType, focusContent and focusAdsDataId when clicked, so it
               // always uses the values from the latest refresh.
               focus_attention.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       //跳转至课程详情页
                       if(focusType==1){
                           Intent courseIntent=new Intent(getActivity(),NewCourseDetailActivity.class);
                           courseIntent.putExtra("cid",focusContent);

                           courseIntent.putExtra("focusAdsDataId",focusAdsDataId);
                           // The task pair is attached only when both are non-empty, under the key
                           // "focus_task_id" rather than the "task_id" used by tiles and carousel
                           // maps.
                           if (taskId != null && !"".equals(taskId) && dutyId != null && !"".equals(dutyId)) {
                               courseIntent.putExtra("focus_task_id", taskId);
                               courseIntent.putExtra("dutyId", dutyId);
                           }

                           startActivity(courseIntent);
                       //跳转至大师详情页
                       }else if(focusType==2){
                           Intent masterIntent=new Intent(getActivity(),OtherUserCenterActivity.class);
                           masterIntent.putExtra("fid",focusContent);

                           masterIntent.putExtra("focusAdsDataId",focusAdsDataId);
                           if (taskId != null && !"".equals(taskId) && dutyId != null && !"".equals(dutyId)) {
                               masterIntent.putExtra("focus_task_id", taskId);
                               masterIntent.putExtra("dutyId", dutyId);
                           }

                           startActivity(masterIntent);
                       //跳转至课程卡片
                       }else if(focusType==3){
                           Intent courseCardIntent=new Intent(getActivity(),CourseCollectionActivity.class);
                           courseCardIntent.putExtra("cardId",focusContent);

                           courseCardIntent.putExtra("focusAdsDataId",focusAdsDataId);
                           if (taskId != null && !"".equals(taskId) && dutyId != null && !"".equals(dutyId)) {
                               courseCardIntent.putExtra("focus_task_id", taskId);
                               courseCardIntent.putExtra("dutyId", dutyId);
                           }

                           startActivity(courseCardIntent);
                       //跳转至大师收藏卡片
                       }else if(focusType==4){
                           Intent masterCardIntent=new Intent(getActivity(),MasterCollectionActivity.class);
                           masterCardIntent.putExtra("cardId",focusContent);

                           masterCardIntent.putExtra("focusAdsDataId",focusAdsDataId);
                           if (taskId != null && !"".equals(taskId) && dutyId != null && !"".equals(dutyId)) {
                               masterCardIntent.putExtra("focus_task_id", taskId);
                               masterCardIntent.putExtra("dutyId", dutyId);
                           }

                           startActivity(masterCardIntent);
                       //跳转至课程卡套页
                       }else if(focusType==5){
                           Intent cardIntent=new Intent(getActivity(),InterestCardActivity.class);

                           cardIntent.putExtra("focusAdsDataId",focusAdsDataId);
                           if (taskId != null && !"".equals(taskId) && dutyId != null && !"".equals(dutyId)) {
                               cardIntent.putExtra("focus_task_id", taskId);
                               cardIntent.putExtra("dutyId", dutyId);
                           }

                           startActivity(cardIntent);
                       //跳转至专用的页面
                       }else if(focusType==6){
                           Intent webIntent=new Intent(getActivity(),WebViewActivity.class);
                           // As with the carousel, the extra holds the preference key "focusUrl",
                           // and the target address is stored under that key.
                           webIntent.putExtra("url","focusUrl");
                           SharedPreferencesUtil.getInstance().putString("focusUrl", focusContent);

                           webIntent.putExtra("focusAdsDataId",focusAdsDataId);
                           if (taskId!=null&&!"".equals(taskId)&&dutyId!=null&&!"".equals(dutyId)){
                               webIntent.putExtra("focus_task_id", taskId);
                               webIntent.putExtra("dutyId", dutyId);
                           }

                           startActivity(webIntent);
                       }
                   }
               });
           }
        }

    }

    private final int ADD_IMAGE=0;
    /**
     * Empty means "no filter". queryHomePager turns "" into null before sending, while a value
     * such as "0" is sent unchanged.
     */
    private String categoryId="";
    private String flag="";
    private String filter="";
    /**
     * 获取首页数据
     * @param cityCode 编码必传
     * @param pager 分页必传
     * @param pageSize 每页大小必传
     * @param flag 筛选
     * @param filter 主题或圈子
     * @param cid 类别id
     */
    private void queryHomePager(String cityCode, final int pager, final int pageSize,String flag,String filter,String cid,final boolean isRefresh){
        // isRefresh decides two things: whether ad views are rebuilt on success, and whether a
        // failure rolls pageNo back.
        latitude= SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude= SharedPreferencesUtil.getInstance().getString("longitude", "");
        // Every query records the city code it used, so other screens can read the current city.
        SharedPreferencesUtil.getInstance().putString("cityCode", cityCode);
        SharedPreferencesUtil.getInstance().saveCityCode(cityCode);

        LogUtil.d(TAG, latitude + "," + longitude);
        // The Double.MIN_VALUE string marks "no location". Both coordinates must hold it before
        // they are blanked.
        if( String.valueOf(Double.MIN_VALUE).equals(latitude)  &&
                    String.valueOf(Double.MIN_VALUE).equals(longitude) ){
            latitude = "";
            longitude = "";
        }

        //手动处理参数中带空字符串的情况，而不影响正常的带数字0的参数
        if(flag != null && flag.length() == 0){
            flag = null;
        }
        if(filter != null && filter.length() == 0){
            filter = null;
        }
        if(cid != null && cid.length() == 0){
            cid = null;
        }


        HttpManager.getInstance().queryHomePager(new MasterHttpListener<BaseModel<HomePageBean>>() {
            @Override
            public void success(BaseModel<HomePageBean> homePageBeanBaseModel) {
                LogUtil.d(TAG, homePageBeanBaseModel.getCode() + "==" + homePageBeanBaseModel.getMsg());
                // Results are appended, not replaced. onRefresh clears the lists first, so page 1
                // starts empty and later pages add to it. The response title fills the search box
                // and its intro becomes keyWord.
                if(homePageBeanBaseModel.getCode() == 200) {
                    search_content.setText(homePageBeanBaseModel.getData().getTitle());
                    keyWord = homePageBeanBaseModel.getData().getIntro();

                    List<AdvertiseGroupBean> advertiseGroup = homePageBeanBaseModel.getData().getAdvertiseGroup();
                    LogUtil.e(TAG,""+advertiseGroup.size());
                    // An empty list in the response leaves existing content untouched.
                    if(advertiseGroup.size()>0){
                        advertiseGroupBeans.addAll(advertiseGroup);
                    }
                    List<CourseAndUserBean> course = homePageBeanBaseModel.getData().getCourse();
                    if(course.size()>0){
                        courseAndUserBeans.addAll(course);
                    }

                    //刷新时重新初始化广告数据
                    if(isRefresh){
                        // Load-more responses still append their ad groups, but initData reads
                        // only indices 0 to 2 and runs only here, so the header keeps page 1's
                        // ads.
                        initData();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
                // Undoes the increment from onLoad so the next load asks for the same page again.
                // The pageNo==pager check rolls back only if no other request has moved pageNo.
                // Example: onLoad moves 2 to 3, the request fails, pageNo returns to 2, and the
                // next onLoad asks for 3 again.
                if(!isRefresh&&pageNo==pager){
                    pageNo--;
                }

            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
                // Runs whatever the outcome, clearing both swipe indicators and the first-load
                // wait dialog.
                swipe_layout.setLoading(false);
                swipe_layout.setRefreshing(false);
                pduUtil.dismissWaitDialog();
            }
        },cityCode,latitude,longitude,""+pager,""+pageSize,flag,filter,cid);

    }


    /**
     * Pairs with the single registration in receiveData. initView runs only once per view, so
     * there is only one receiver to remove.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(bcr);
    }

    /**
     * Clears the carousel maps, courses and ad groups and notifies the adapter before querying, so
     * old rows disappear right away. The page resets to 1 and the current city, flag, filter and
     * category are used.
     */
    @Override
    public void onRefresh() {

        //下拉刷新 清空数据源
        data.clear();
        courseAndUserBeans.clear();
        advertiseGroupBeans.clear();
        adapter.notifyDataSetChanged();
        pageNo=1;
        queryHomePager(cityCode, pageNo, pageSize, flag, filter, categoryId, true);
    }

    @Override
    public void onLoad() {
        // Pre-increment: the page is advanced before the request, and the error callback undoes it
        // if the load fails.
        queryHomePager(cityCode,++pageNo,pageSize,flag,filter,categoryId,false);
    }

    /**
     * Each filter tab first switches its triangle to the open icon, then opens the popup with its
     * type (4, 2 or 3) and current label. The city picker uses type 1 anchored on the top bar. The
     * popup's dismiss listener restores the closed icons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.show_input:
                Intent searchIntent=new Intent(getActivity(),NewSearchActivity.class);
                searchIntent.putExtra("keyWord",keyWord);
                startActivity(searchIntent);
                break;
            case R.id.show_choose:
                choose_triangle.setImageResource(R.drawable.icon_xl02);
                initPopupWindow(show_choose,4,choose.getText().toString());
                break;
            case R.id.show_category:
                interest_triangle.setImageResource(R.drawable.icon_xl02);
                initPopupWindow(show_category,2,category.getText().toString());
                break;
            case R.id.show_order_buy:
                order_buy_triangle.setImageResource(R.drawable.icon_xl02);
                initPopupWindow(show_order_buy,3,order_buy.getText().toString());
                break;
            case R.id.choose_city:
                initPopupWindow(show_top,1,city.getText().toString());
                break;
            case R.id.message:
                // A signed-out user is sent to login and the message screen is not opened; once
                // signed in, a tap opens it directly.
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    //如果未登录 则去登录
                    if (getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {
                            }
                        });
                    }
                    break;
                }

                Intent messageIntent=new Intent(getActivity(),PageMessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.recommend:
                // Login is required only when this tile's ad flag asks for it and the user is
                // signed out. The return ends onClick just as break would.
                if(!SharedPreferencesUtil.getInstance().isLogin()&&login1){
                    gotoLogin();
                    return;
                }
                Intent recommendIntent=new Intent(getActivity(),RecommendActivity.class);

                recommendIntent.putExtra("cityCode",cityCode);
                recommendIntent.putExtra("title", title1);

                // The tile's ad id and the task pair go out only when both task values are
                // non-empty. love_experience passes only its title.
                if(dutyId!=null&&!"".equals(dutyId)&&taskId!=null&&!"".equals(taskId)){
                    recommendIntent.putExtra("adsDataId1",adsDataId1);
                    recommendIntent.putExtra("dutyId",dutyId);
                    recommendIntent.putExtra("task_id",taskId);
                }

                startActivity(recommendIntent);
                break;
            case R.id.for_free:

                if(!SharedPreferencesUtil.getInstance().isLogin()&&login2){
                    gotoLogin();
                    return;
                }
                Intent freeIntent=new Intent(getActivity(),FreeActivity.class);

                freeIntent.putExtra("title", title2);

                if(dutyId!=null&&!"".equals(dutyId)&&taskId!=null&&!"".equals(taskId)){
                    freeIntent.putExtra("adsDataId2",adsDataId2);
                    freeIntent.putExtra("dutyId",dutyId);
                    freeIntent.putExtra("task_id",taskId);
                }

                startActivity(freeIntent);
                break;
            case R.id.love_experience:

                if(!SharedPreferencesUtil.getInstance().isLogin()&&login3){
                    gotoLogin();
                    return;
                }
                Intent experienceIntent=new Intent(getActivity(),CallOfDutyActivity.class);
                experienceIntent.putExtra("title",title3);
                startActivity(experienceIntent);
                break;
            case R.id.hot:
                if(!SharedPreferencesUtil.getInstance().isLogin()&&login4){
                    gotoLogin();
                    return;
                }
                Intent topIntent = new Intent(getActivity(), SoyPoolActivity.class);
                topIntent.putExtra("title", title4);

                if(dutyId!=null&&!"".equals(dutyId)&&taskId!=null&&!"".equals(taskId)){
                    topIntent.putExtra("adsDataId4",adsDataId4);
                    topIntent.putExtra("dutyId", dutyId);
                    topIntent.putExtra("task_id", taskId);
                }

                startActivity(topIntent);
                break;
        }
    }

    /**旋转180度的动画**/
    private void startRotateAnimation(View view){
        // Rotates 180 degrees around the view's centre over 500 ms and keeps the final angle
        // because fillAfter is set.
        RotateAnimation anim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        view.setAnimation(anim);
        view.startAnimation(anim);
    }

    /**添加工具栏选项**/
    private void initPopupWindow(View parent,final int type,String text){

        // A new popup is built on every call. It receives the search box, message button and city
        // label, and on dismiss all three are made visible again and the three filter triangles
        // are reset to the closed icon.
        popupWindow=new ChooseCityPopupWindow(getActivity(),show_input,message,show_choose_city,type,text);
        popupWindow.showPopupwindow(parent);
        showOnce =true;

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_input.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
                show_choose_city.setVisibility(View.VISIBLE);
                interest_triangle.setImageResource(R.drawable.icon_xl01);
                order_buy_triangle.setImageResource(R.drawable.icon_xl01);
                choose_triangle.setImageResource(R.drawable.icon_xl01);
            }
        });
    }

    /**
     * 未登录时 从首页广告位跳转
     */
    private void gotoLogin() {
        // Login starts only when the host is a BaseFragmentActivity. The result is ignored, so the
        // tapped tile does not open after signing in.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).doLogin(new LoginListener() {
                @Override
                public void loginResultCallback(boolean isLogin) {
                }
            });
        }
    }



}
