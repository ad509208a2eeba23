/*
 * Shows a pull-to-refresh, paged list of courses fetched over HTTP, with a filter popup and a
 * category/search popup that change the query. onCreateView builds the view once, reads cached
 * start-up data for the filter and category lists, and schedules a first refresh. Refresh and load
 * callbacks both go through queryCourseListCondition, which sends the page, page size, category
 * id, flag and stored coordinates, then merges the results into the list the adapter shows. The
 * page number, category id and flag are fields shared by the popups and callbacks: a popup choice
 * resets the page to 1 and refreshes, while a load moves to the next page and steps back if that
 * request fails or returns a non-200 code. A scroll listener shrinks the cards near the top and
 * bottom edges of the list.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.activity.SearchActivity;
import com.jalteVik.HiMaster.UI.adapter.CourseListAdapter;
import com.jalteVik.HiMaster.UI.adapter.FilterAdapter;
import com.jalteVik.HiMaster.UI.adapter.SearchInterestAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.CourseListBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class CourseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener{

    private  View view;
    private ListView mListView;
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout freshLayout;
    private static final String TAG = "CourseListFragment";
    private String latitude;
    private String longitude;
    /**
     * Holds the last page asked for. onRefresh and the popup item clicks reset it to 1, onLoad
     * raises it before sending, and a failed load lowers it again.
     */
    private int pageNo = 1;
    private  int pageSize = 10;
    private TextView left_text_view;
    private TextView right_text_view;
    private RelativeLayout help_layout;
    private CourseListAdapter adapter;
    private FilterAdapter filterAdapter;
    boolean isRefresh = false;
    //查询指定课程，或者指定类别
    private String queryCid = "";

    //查询某一类别，如最新，或则不限
    private String queryFlag ="";
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared or appended in
     * place and then followed by notifyDataSetChanged; replacing the reference would leave the
     * adapter showing the old list.
     */
    private ArrayList<CourseListBean> beanArray;

    /**
     * Both lists stay null unless the cached start-up data has code 200, so the popups that use
     * them must check for null before building adapters.
     */
    private ArrayList<ClientStartBean.Condition> courseFilterList;
    private ArrayList<ClientStartBean.Category> categoryList;
    private ListView pop_search_listview;
    private InputMethodManager imm;
    ProgressDialogUtil pdutil;
    /**
     * Passes an empty argument bundle; onCreate reads nothing from it.
     */
    public static CourseListFragment newInstance() {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CourseListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }
    /**
     * Must run after view is inflated, because the list is looked up inside it.
     */
    private void initListView(){
        mListView = (ListView) view.findViewById(R.id.fragment_master_listview);
        beanArray = new ArrayList<CourseListBean>();
        adapter   = new CourseListAdapter(getActivity(),beanArray);
        mListView.setAdapter(adapter);

        // Cards are resized on every scroll callback so that a card partly past the top or bottom
        // edge shrinks in proportion to how far it sticks out.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //第一次的大卡片高度
            public  int orgItemHeight;
            public  int  orgItemWidth;

            private final static  int  UPDATA_VIEW = 0;

            // Created on the thread that builds the listener, the UI thread, so a resize runs
            // after the current scroll callback returns instead of inside it.
            Handler  updataViewHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View viewTemp =  (View)msg.obj;
                    int zoom  = msg.arg1;
                    switch (msg.what){
                        case UPDATA_VIEW:
                            ViewGroup.LayoutParams params = viewTemp.getLayoutParams();
                            // A size already set is not set again: each set lays the list out, which calls onScroll again.
                            if (params.height == orgItemHeight - zoom && params.width == orgItemWidth - zoom) break;
                            params.height = orgItemHeight - zoom;
                            params.width = orgItemWidth - zoom;
                            viewTemp.setLayoutParams(params);
                            break;
                        default:
                            break;
                    }
                }
            };
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                updateViews();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateViews();
            }
            // For each visible row, picks whichever card is showing, the course card or else the
            // master card, and computes a zoom in pixels that is taken off both its width and
            // height.
            private  void updateViews(){
                int height = mListView.getHeight();
                for(int i = 0; i < mListView.getChildCount();++i){
                    View viewTemp = mListView.getChildAt(i);
                    final int top = viewTemp.getTop();
                    // Relies on the adapter storing a CourseListAdapter.ViewHolder as each row's
                    // tag.
                    CourseListAdapter.ViewHolder viewHolder = (CourseListAdapter.ViewHolder) viewTemp.getTag();
                    viewTemp=  viewHolder.course_card;
                    if(viewTemp.getVisibility() == View.GONE){
                        viewTemp = viewHolder.master_card;
                    }
                    // The first nonzero card size seen becomes the full size that every zoom is
                    // subtracted from. A card that has not been laid out yet reports 0, and the
                    // capture is then tried again on a later call.
                    if(orgItemHeight == 0){
                        orgItemHeight = viewTemp.getHeight();
                        orgItemWidth = viewTemp.getWidth();
                    }
                    final  int itemHeight = viewTemp.getHeight();
                    // The shrink rate is (itemHeight - moveItemHeight) / itemHeight, about 0.1
                    // pixel of zoom per pixel that sticks out. itemHeight is the card's current,
                    // possibly already shrunk, height.
                    final int moveItemHeight = (int)(itemHeight * 0.9);
                    final int zoom;
                    if(top < 0){
                        // The card sticks out above the top. Example: itemHeight 400 gives
                        // moveItemHeight 360 and a rate of 0.1, so top -50 gives a zoom of 5.
                        zoom =  (int)((1.0 * (itemHeight - moveItemHeight) / itemHeight)  * Math.abs(top));
                    }else if(top + itemHeight - height < 0){
                        zoom = 0;
                    } else {
                        // The card sticks out below the bottom. Example: list height 1000, top
                        // 700, itemHeight 400 gives an overflow of 100, so the zoom is 10.
                        zoom  = (int)((1.0 * (itemHeight - moveItemHeight) / itemHeight)  * (top + itemHeight- height));
                    }
                    // what is left at its default of 0, which equals UPDATA_VIEW, so the handler's
                    // first case is the one taken.
                    Message  message = new Message();
                    message.arg1 = zoom;
                    message.obj  = viewTemp;
                    updataViewHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(view == null) {
            // The inflated view is kept in a field, so setup, listeners and the first refresh
            // happen only the first time. Later calls reuse the same view.
            view = inflater.inflate(R.layout.fragment_user_list, container, false);
            parseData();
            freshLayout = (SwipeRefreshLayout)view.findViewById(R.id.fragment_master_fresh);
            freshLayout.setOnRefreshListener(this);
            freshLayout.setOnLoadListener(this);

            left_text_view = (TextView) view.findViewById(R.id.left_text_view);
            right_text_view = (TextView) view.findViewById(R.id.right_text_view);
            help_layout = (RelativeLayout) view.findViewById(R.id.help_layout);


            // The help overlay shows until the user taps it once, which stores false under "FCL".
            boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("FCL",true);
            if(isFirst == true){
                help_layout.setVisibility(View.VISIBLE);
            }else{
                help_layout.setVisibility(View.GONE);
            }
            help_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    help_layout.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance().putBoolean("FCL",false);
                }
            });
            initListView();


            // The popup method either creates and shows the window, or dismisses an existing one.
            // The show call here then puts it back on screen.
            left_text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopuptWindowLeft(view);
                    leftPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }

            });
            right_text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopuptWindowRight(view);
                    rightPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });
            // The first refresh starts 500 ms after the view is built, on the fragment's handler,
            // through the layout this fragment listens to.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    freshLayout.startRefresh();
                }
            },500);


        }

        // A reused view may still be attached to the container from an earlier onCreateView, and a
        // view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    /**
     * Reads the start-up data cached by FileUtil. If the data is missing or its code is not 200,
     * both lists stay as they were.
     */
    private void parseData(){
        BaseModel<ClientStartBean> baseModel = FileUtil.getClientStarting();
        if(baseModel != null){
            if(baseModel.getCode() == 200){
                courseFilterList = (ArrayList<ClientStartBean.Condition>) baseModel.getData().getCourseConditionList();
                categoryList = (ArrayList<ClientStartBean.Category>)baseModel.getData().getCategoryList();
            }
        }
    }


    private PopupWindow leftPopupWindow;
    private ListView pop_filter;

    /**
     * 设计左边lefPopView
     * @param parent
     */
    private void initPopuptWindowLeft(View parent) {

        // The content, adapter and listeners are built only on the first call. Later calls only
        // dismiss the existing window.
        if (leftPopupWindow != null) {
            leftPopupWindow.dismiss();
        } else {
            View popupWindow = LayoutInflater.from( getActivity()).inflate(R.layout.popupwindow_filter, null);

            LinearLayout parentLayout = (LinearLayout) popupWindow.findViewById(R.id.parent);
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(leftPopupWindow != null) {
                        leftPopupWindow.dismiss();
                    }
                }
            });

            pop_filter = (ListView)popupWindow.findViewById(R.id.pop_filter);
            // If the condition list is null or empty, no adapter is set and the filter list stays
            // blank.
            if(filterAdapter != null){
                filterAdapter.notifyDataSetChanged();;
            }else{
                if(courseFilterList != null && courseFilterList.size() > 0) {
                    filterAdapter = new FilterAdapter(getActivity(), courseFilterList);
                    pop_filter.setAdapter(filterAdapter);
                }
            }
            // Picking a condition replaces queryFlag but keeps queryCid. Both go into the next
            // query, so category and condition combine.
            pop_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pageNo = 1;
                    queryFlag = courseFilterList.get(position).getId();
                    freshLayout.startRefresh();
                    leftPopupWindow.dismiss();
                }
            });

            //获取屏幕宽高
            mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

            // Fills the whole screen and passes focusable true, so taps on the outer parent layout
            // reach its dismiss listener.
            leftPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight,true);
            leftPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            leftPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }

    }

    private PopupWindow rightPopupWindow;
    private View popupWindow;
    private int mScreenWidth;
    private int mScreenHeight;
    public SearchInterestAdapter searchAdapter;
    /**
     * 设计右边RightPopView
     * @param parent
     */
    private void initPopuptWindowRight(View parent) {

        // As with the left popup, only the first call builds the window. Later calls dismiss it so
        // the click handler can show it again.
        if (rightPopupWindow != null) {
            rightPopupWindow.dismiss();
        } else {
            popupWindow = LayoutInflater.from( getActivity()).inflate(R.layout.popupwindow_search, null);

            pop_search_listview = (ListView) popupWindow.findViewById(R.id.pop_search_listview);


            LinearLayout parentLayout = (LinearLayout) popupWindow.findViewById(R.id.pop_topLayout);
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightPopupWindow != null){
                        rightPopupWindow.dismiss();
                    }
                }
            });

            TextView pop_search_cancel = (TextView) popupWindow.findViewById(R.id.pop_search_cancel);
            final EditText pop_search_edit = (EditText)popupWindow.findViewById(R.id.pop_search_edit);

            pop_search_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightPopupWindow.dismiss();
                }
            });
            // With no cached category list, the search list gets no adapter and only the text
            // search works.
            if(categoryList != null){
                if(searchAdapter != null){
                    searchAdapter.notifyDataSetChanged();
                }else{
                    searchAdapter = new SearchInterestAdapter(getActivity(),categoryList);
                    pop_search_listview.setAdapter(searchAdapter);
                }
            }
            // The trimmed text, which may be empty, is passed to SearchActivity under "key". The
            // field is cleared first so it starts empty the next time the popup is shown.
            pop_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    EditText edit = (EditText) v;
                    String key = edit.getText().toString().trim();
                    // Only an Enter key event triggers the search. An IME action that arrives with
                    // a null event does nothing here.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            Intent intent =     new Intent(getActivity(),SearchActivity.class);
                            intent.putExtra("key",key);
                            pop_search_edit.setText("");
                            getActivity().startActivity(intent);
                            rightPopupWindow.dismiss();
                    }
                    // Returning false leaves the action to the default handling as well.
                    return false;
                }
            });
            // Picking a category replaces queryCid and keeps queryFlag, resets to page 1 and
            // refreshes.
            pop_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pageNo = 1;
                    queryCid = categoryList.get(position).getCategoryId();
                    freshLayout.startRefresh();
                    rightPopupWindow.dismiss();
                }
            });

            //获取屏幕宽高
            mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

            // Focusable, with the input method needed and the adjust-resize mode, so the keyboard
            // can open for the search field and the popup resizes around it.
            rightPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight);
            rightPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            rightPopupWindow.setFocusable(true);
            rightPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            rightPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            rightPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }

        }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Always asks for page 1 with the current category and flag. The response replaces the list
     * instead of appending to it.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        queryCourseListCondition(pageNo,pageSize,queryCid,queryFlag,true);

    }

    /**
     * 查询课程列表
     * @param pageNo 查询的页面
     * @param pageSize 每页加载的课程数量
     * @param cid 查询的类别
     * @param flag 查询的条件
     * @param isRefresh 是否为刷新
     */
    public void queryCourseListCondition(final int pageNo, int pageSize, String cid,String flag,final boolean isRefresh) {

        // Coordinates are read fresh from preferences on each query, with empty strings when none
        // are stored.
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // When both stored values are exactly the string 4.9E-324, they are sent as empty strings
        // instead.
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            latitude = "";
            longitude = "";
        }
        HttpManager.getInstance().queryCourseList(new MasterHttpListener<BaseModel<ArrayList<CourseListBean>>>() {
            @Override
            public void error(Exception e) {
                // A failed load steps the page back so the next load asks for the same page again.
                // Example: page 2 is shown, onLoad sets 3, the request fails, and pageNo returns
                // to 2. The equality check skips the rollback if a refresh or another load has
                // changed pageNo in the meantime.
                if(!isRefresh && CourseListFragment.this.pageNo == pageNo){
                    CourseListFragment.this.pageNo = pageNo - 1;
                }
            }

            @Override
            public void success(BaseModel<ArrayList<CourseListBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+" == "+ listBaseModel.getMsg() );
                // A successful response with an empty list clears the items on a refresh and
                // changes nothing on a load.
                if(listBaseModel.getCode() == 200){
                    ArrayList<CourseListBean> bean = listBaseModel.getData();

                    // Without this branch, a refresh that finds no courses would keep showing the
                    // previous results.
                    if(isRefresh && bean.size() == 0){
                        beanArray.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if(bean.size() > 0){
                        if(isRefresh){
                            beanArray.clear();
                        }
                        beanArray.addAll(bean);
                        adapter.notifyDataSetChanged();
                        LogUtil.d(TAG,pageNo+"");
                        if(isRefresh) {
                            // After a refresh, the list jumps back to the first item so the new
                            // results show from the top.
                            mListView.setSelection(0);
                        }
                    }
                }else if(!isRefresh && CourseListFragment.this.pageNo == pageNo){
                    // A non-200 answer to a load is handled like an error and rolls the page back
                    // under the same condition.
                    CourseListFragment.this.pageNo = pageNo - 1;
                }
            }

            @Override
            public void finish() {
                // Only the indicator that matches the kind of request is stopped: the refresh
                // spinner for page-1 reloads and the loading footer for appends.
                if(isRefresh) {
                    freshLayout.setRefreshing(false);
                }else{
                    freshLayout.setLoading(false);
                }
            }
        }, pageNo + "", pageSize + "",cid,flag, latitude, longitude);
    }

    /**
     * pageNo is raised before the request is sent. The error and non-200 paths in
     * queryCourseListCondition undo this if the page could not be loaded.
     */
    @Override
    public void onLoad() {
        pageNo ++;
        queryCourseListCondition(pageNo,pageSize,queryCid,queryFlag,false);
    }
}
