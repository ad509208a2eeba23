/*
 * Shows a paged, pull-to-refresh list of users that can be narrowed by a condition id and a
 * category id picked from two full-screen popups. The popup choices come from a locally stored
 * startup model, which is read once when the view is first built. A refresh resets pageNo to 1 and
 * replaces the rows. A load-more raises pageNo first and appends rows, and rollBackPage undoes the
 * raise when that page fails or comes back empty. Picking a popup item stores the id in queryFlag
 * or queryCid and starts a refresh, so the choice stays in every later request. A scroll listener
 * shrinks cards near the list's top and bottom edges by posting size changes through a Handler.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.activity.SearchActivity;
import com.jalteVik.HiMaster.UI.adapter.FilterAdapter;
import com.jalteVik.HiMaster.UI.adapter.MasterListAdapter;
import com.jalteVik.HiMaster.UI.adapter.SearchInterestAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseRoomListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnLoadListener {
    private final static String TAG = "CourseRoomListFragment";
    /**
     * Root view kept for the fragment's lifetime; onCreateView inflates it and runs initView only
     * while it is null, and later calls reuse it with its list and rows.
     */
    private View view;
    private ListView mListView;
    private SwipeRefreshLayout freshLayout;
    private ArrayList<UserListBean> beanArray;
    private MasterListAdapter adapter;
    /**
     * Page last requested. Refresh and popup picks set it to 1, and onLoad raises it before its
     * request is sent.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private Handler mHandler = new Handler();
    private PopupWindow leftPopupWindow;// 左侧弹窗
    private PopupWindow rightPopupWindow;// 右侧弹窗
    private TextView left_text_view, right_text_view;// 导航左、右onClick事件TextView
    // 屏幕头的尺寸
    private int mScreenWidth;
    private int mScreenHeight;
    private View popupWindow;// 右侧 顶部嵌套的布局弹窗
    private ListView pop_filter;
    private FilterAdapter filterAdapter;
    private ArrayList<ClientStartBean.Condition> courseFilterList;
    private SearchInterestAdapter searchAdapter;
    private ArrayList<ClientStartBean.Category> categoryList;
    private ListView pop_search_listview;
    /**
     * Both ids start as empty strings and go out with every request until a popup item replaces
     * them; no code clears them again.
     */
    private String queryCid ="";
    private String queryFlag="";


    public CourseRoomListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CourseRoomListFragment.
     */
    public static CourseRoomListFragment newInstance() {
        CourseRoomListFragment fragment = new CourseRoomListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and initView run once per fragment instance, so listeners, adapter and rows
        // are set up a single time even if the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_course_room_list, container, false);
            initView();
        }

        // 缓存的view需要判断是否已经被加入parent，如果有就直接移除，不然会发生 java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {
        mListView = (ListView) view.findViewById(R.id.fragment_master_listview);
        left_text_view = (TextView) view.findViewById(R.id.left_text_view);
        right_text_view = (TextView) view.findViewById(R.id.right_text_view);
        left_text_view.setOnClickListener(this);
        right_text_view.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        freshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_master_fresh);
        freshLayout.setOnRefreshListener(this);
        freshLayout.setOnLoadListener(this);
        beanArray = new ArrayList<>();
        adapter = new MasterListAdapter(getActivity(), beanArray);
        mListView.setAdapter(adapter);

        // The popup adapters are built from the lists read here; if the stored model's code is not
        // 200 both lists stay null.
        parseData();
        // The first page is not queried directly; it is started through freshLayout.startRefresh
        // half a second after setup.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freshLayout.startRefresh();
            }
        }, 500);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Base card size, taken from the first card measured with a nonzero height and used
            // for every card afterwards. The sizing below therefore treats all cards as one size.
            public int orgItemHeight;
            public int orgItemWidth;
            private static final int UPDATA_VIEW = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                updateViews();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                updateViews();
            }

            // 根据每项在列表中的位置缩放卡片
            private void updateViews() {
                // For each visible row, finds how far its card sticks out past the list's top or
                // bottom and turns that overhang into a pixel shrink of about a tenth of it.
                int height = mListView.getHeight();
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    View viewTemp = mListView.getChildAt(i);
                    int top = viewTemp.getTop();
                    // Each row's tag must be a MasterListAdapter.ViewHolder, or the cast fails.
                    MasterListAdapter.ViewHolder viewHolder = (MasterListAdapter.ViewHolder) viewTemp.getTag();
                    viewTemp = viewHolder.master_card;
                    // The card that is shown is the one sized: master_card, or master_card_list
                    // when master_card is GONE.
                    if (viewTemp.getVisibility() == View.GONE) {
                        viewTemp = viewHolder.master_card_list;
                    }
                    // Stays 0 while no card has been laid out yet, so the capture is tried again
                    // on the next scroll event.
                    if (orgItemHeight == 0) {
                        orgItemHeight = viewTemp.getHeight();
                        orgItemWidth = viewTemp.getWidth();
                    }
                    int itemHeight = viewTemp.getHeight();
                    // The card may lose at most 10% of its height. For example, itemHeight 300
                    // gives minItemHeight 270 and a ratio of 30/300 = 0.1.
                    int minItemHeight = (int) (itemHeight * (1 - 0.1));
                    int zoom = 0;
                    // Card cut off at the top, for example itemHeight 300 and top -50: zoom =
                    // 30/300 * 50 = 5 pixels.
                    if (top < 0) {
                        zoom = (int) (1.0 * (itemHeight - minItemHeight) / itemHeight * Math.abs(top));
                    } else if (top + itemHeight - height < 0) {
                        zoom = 0;
                    } else {
                        // Card cut off at the bottom, for example list height 1000, top 800,
                        // itemHeight 300: overhang 100, zoom = 0.1 * 100 = 10 pixels.
                        zoom = (int) (1.0 * (itemHeight - minItemHeight) / itemHeight * (top + itemHeight - height));
                    }
                    // A new Message has what equal to 0, the same value as UPDATA_VIEW, so every
                    // message sent here takes the resize branch.
                    Message message = new Message();
                    message.arg1 = zoom;
                    message.obj = viewTemp;
                    updataViewHandler.sendMessage(message);
                }
            }

            // Created inside initView on the UI thread, so resizes run later from the message
            // queue and not inside the scroll callback itself.
            Handler updataViewHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int zoom = msg.arg1;
                    View viewTemp = (View) msg.obj;
                    switch (msg.what) {
                        case UPDATA_VIEW:
                            // The cast needs the card's parent to be a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewTemp.getLayoutParams();
                            // A size already set is not set again: each set lays the list out, which calls onScroll again.
                            if (params.height == orgItemHeight - zoom && params.width == orgItemWidth - zoom) break;
                            // Width and height both shrink by the same zoom, counted from the base
                            // size and not from the card's current size, so sizes do not compound.
                            params.height = orgItemHeight - zoom;
                            params.width = orgItemWidth - zoom;
                            viewTemp.setLayoutParams(params);
                            break;
                        default:
                            break;
                    }
                }

                ;
            };
        });
    }

    /**
     * Reads the stored startup model. The casts need the returned lists to be ArrayList instances.
     */
    private void parseData() {
        BaseModel<ClientStartBean> baseModel = FileUtil.getClientStarting();
        if (baseModel.getCode() == 200) {
            courseFilterList = (ArrayList<ClientStartBean.Condition>) baseModel.getData().getDaConditionList();
            categoryList = (ArrayList<ClientStartBean.Category>) baseModel.getData().getCategoryList();
        }
    }


    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onRefresh() {
        // The field is reset before the request, so a load-more answered after this point no
        // longer matches it in rollBackPage.
        pageNo = 1;
        queryUserList(pageNo, pageSize, queryCid, queryFlag,true);
    }


    /**
     * The pageNo parameter shadows the field, so the listener logs and rolls back the page it
     * asked for. isRefresh decides whether rows are replaced and which spinner finish() stops.
     */
    public void queryUserList(int pageNo, int pageSize, String cid, String flag, final boolean isRefresh) {
        HttpManager.getInstance().queryUserList(new MasterHttpListener<BaseModel<List<UserListBean>>>() {
            @Override
            public void success(BaseModel<List<UserListBean>> userListBeanBaseModel) {
                LogUtil.d(TAG,userListBeanBaseModel.getCode() + " == " + userListBeanBaseModel.getMsg());
                if (userListBeanBaseModel.getCode() == 200) {
                    ArrayList<UserListBean> bean = (ArrayList<UserListBean>) userListBeanBaseModel.getData();
                    // An empty page keeps the current rows, so a refresh that returns nothing
                    // leaves the old list on screen.
                    if (bean.size() > 0) {
                        if (isRefresh) {
                            // Rows are cleared only once new rows have arrived, never before the
                            // request is sent.
                            beanArray.clear();
                        }
                        beanArray.addAll(bean);
                        adapter.notifyDataSetChanged();
                        LogUtil.d(TAG,""+pageNo);
                        if (isRefresh) {//刷新将listview返回到顶部
                            mListView.setSelection(0);
                        }
                    } else {
                        rollBackPage(pageNo, isRefresh);
                    }
                } else {
                    rollBackPage(pageNo, isRefresh);
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
                rollBackPage(pageNo, isRefresh);
            }

            @Override
            public void finish() {
                // Stops only the indicator that matches the kind of request that ran.
                if (isRefresh) {
                    freshLayout.setRefreshing(false);
                } else {
                    freshLayout.setLoading(false);
                }
                LogUtil.d(TAG,"finish");
            }
        }, ""+pageNo, ""+pageSize, cid, flag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text_view:
                // The first call builds the popup and shows it. Later calls only dismiss the kept
                // window, and the showAtLocation below shows it again.
                initPopuptWindowLeft(view);
                leftPopupWindow.showAtLocation(view,
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.right_text_view:
                initPopuptWindowRight(view);
                rightPopupWindow.showAtLocation(view,
                        Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 左侧弹窗 课程筛选
     */
    private void initPopuptWindowLeft(View parent) {
        // The popup and its adapter are built on the first open and kept, so the adapter holds the
        // courseFilterList reference read by parseData.
        if (leftPopupWindow != null) {
            leftPopupWindow.dismiss();
        } else {
            View popupWindow = LayoutInflater.from(getActivity()).inflate(
                    R.layout.popupwindow_filter, null);
             pop_filter = (ListView) popupWindow
                    .findViewById(R.id.pop_filter);

            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            } else {
                filterAdapter = new FilterAdapter(getActivity(), courseFilterList);
                pop_filter.setAdapter(filterAdapter);
            }
            // 点击廖廓外部区域 popupWindows消失
            LinearLayout parentLayout = (LinearLayout) popupWindow.findViewById(R.id.parent);
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftPopupWindow != null) {
                        leftPopupWindow.dismiss();
                    }
                }
            });

            pop_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pageNo = 1;
                    // Only queryFlag changes here; a queryCid picked earlier stays, so both
                    // filters apply to the refresh.
                    queryFlag = courseFilterList.get(position).getId();
                    freshLayout.startRefresh();
                    leftPopupWindow.dismiss();
                }
            });


            // These locals hide the screen-size fields; only the right popup writes the fields.
            int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth();
            int mScreenHeight = getActivity().getWindowManager().getDefaultDisplay()
                    .getHeight();
            // 创建一个PopuWidow对象
            leftPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
                    mScreenHeight, true);
            leftPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            // 设置好参数之后再show
            leftPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 右侧弹窗 搜索兴趣
     */
    private void initPopuptWindowRight(View parent) {
        if (rightPopupWindow != null) {
            rightPopupWindow.dismiss();
        } else {
             // Unlike the left popup, this root view is stored in the popupWindow field.
             popupWindow = LayoutInflater.from(getActivity()).inflate(
                    R.layout.popupwindow_search, null);
             pop_search_listview = (ListView) popupWindow
                    .findViewById(R.id.pop_search_listview);
            LinearLayout topLayout = (LinearLayout) popupWindow.findViewById(R.id.pop_topLayout);
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightPopupWindow != null) {
                        rightPopupWindow.dismiss();
                    }
                }
            });
            TextView pop_search_cancel = (TextView) popupWindow.findViewById(R.id.pop_search_cancel);
            final EditText pop_search_edit = (EditText) popupWindow.findViewById(R.id.pop_search_edit);
            pop_search_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightPopupWindow.dismiss();
                }
            });
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            } else {
                searchAdapter = new SearchInterestAdapter(getActivity(), categoryList);
                pop_search_listview.setAdapter(searchAdapter);
            }

            pop_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pageNo = 1;
                    // Only queryCid changes; a condition picked earlier in queryFlag still
                    // applies.
                    queryCid = categoryList.get(position).getCategoryId();
                    freshLayout.startRefresh();
                    rightPopupWindow.dismiss();
                }
            });

            // Only hardware Enter key events, which have a non-null event, open SearchActivity
            // with the trimmed text as "key", even when it is empty. Editor actions with a null
            // event do nothing here, and returning false leaves default handling in place.
            pop_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        String key = pop_search_edit.getText().toString().trim();
                        if( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            intent.putExtra("key", key);
                            pop_search_edit.setText("");
                            getActivity().startActivity(intent);
                            rightPopupWindow.dismiss();
                        }
                        return false;
                    }
                });
            mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth();
            mScreenHeight = getActivity().getWindowManager().getDefaultDisplay()
                    .getHeight();
            // 创建一个PopuWidow对象
            rightPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
                    mScreenHeight);
            rightPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 使其聚集
            rightPopupWindow.setFocusable(true);
            // The window takes keyboard input for the search field and resizes when the soft
            // keyboard shows.
            rightPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            rightPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 设置好参数之后再show
            rightPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onLoad() {
        // The page counter advances before the request and is rolled back after an error or an
        // empty page.
        pageNo ++;
        queryUserList(pageNo, pageSize, queryCid, queryFlag,false);
    }

    /**
     * Undoes a load-more's raise only for a load that failed or came back empty, and only while
     * the field still holds that page. For example, pageNo 2 becomes 3 in onLoad, page 3 comes
     * back empty, and pageNo returns to 2. If a refresh set it to 1 in the meantime, it stays 1.
     */
    private void rollBackPage(int page, boolean isRefresh) {
        if (!isRefresh && pageNo == page) {
            pageNo = page - 1;
        }
    }

}
