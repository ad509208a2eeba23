/*
 * Shows the user's comment list, loaded in pages of refreshPageSize through
 * HttpManager.getMeCommentList and drawn by a CommentInfoAdapter over the shared commentList. A
 * pull-down refresh asks for entries anchored on the first item's add time and puts them at the
 * front. A pull-up load asks for entries anchored on the last item's add time and adds them at the
 * end. The user id comes from the hosting activity's intent, or else from stored preferences, and
 * must be set before initView starts the first fetch. The listener's finish callback stops
 * whichever spinner the request started.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.CommentInfoAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CommentInfo;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户已发布的订单
 */
public class PublishOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private View view;
    private static final String TAG = "PublishOrderListFragment";

    private ListView listview;
    private CommentInfoAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Ordered as the list shows it, with refreshed entries at the front. The adapter holds this
     * same list, so it is changed in place and never reassigned.
     */
    private List<CommentInfo> commentList = new ArrayList<CommentInfo>();
    private Handler mHandler = new Handler();

    private int refreshPageSize = 10;

    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.publish_order_list, container, false);

        // A missing or empty "uid" extra falls back to the stored user id.
        uid = getActivity().getIntent().getStringExtra("uid");
        if (uid == null || "".equals(uid)) {
            uid = SharedPreferencesUtil.getInstance().getUserId();
        }

        // Must run after uid is set, because initView issues the first request with it.
        initView();
        return view;
    }

    private void initView() {
        listview = (ListView) view.findViewById(R.id.publish_order_listView);
        adapter = new CommentInfoAdapter(getActivity(), commentList);
        listview.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        getCommentData(true);
    }


    /**
     * 下拉刷新和上拉加载的时候获取用户在大师那评论的信息
     */
    private void getCommentData(final boolean isRefresh) {
        // Picks the request type and time anchor. A refresh of an empty list sends 1 with the
        // current time, and a later refresh sends 2 with the first item's addTime. A load sends 3
        // with the last item's addTime, or with the current time if nothing is loaded yet. For
        // example, with three items whose addTime values are a, b, c in list order, a refresh
        // sends 2 and a, and a load sends 3 and c.
        int type;
        String timeStr = System.currentTimeMillis() + "";
        if (isRefresh) {
            if (commentList.size() == 0) {
                type = 1;
            } else {
                type = 2;
                timeStr = commentList.get(0).getAddTime();
            }
        } else {
            type = 3;
            if (commentList.size() > 0) {
                timeStr = commentList.get(commentList.size() - 1).getAddTime();
            }
        }

        HttpManager.getInstance().getMeCommentList(new MasterHttpListener<BaseModel<List<CommentInfo>>>() {

            @Override
            public void success(BaseModel<List<CommentInfo>> listBaseModel) {
                LogUtil.d(TAG, "Code=" + listBaseModel.getCode() + "|Data=" + listBaseModel.getData());
                if (listBaseModel.getCode() == 200) {
                    List<CommentInfo> data = listBaseModel.getData();
                    // Refreshed entries are inserted before the current first item, keeping their
                    // own order. Load results, or an empty refresh page, go to the end, and a null
                    // page adds nothing.
                    if (isRefresh && data != null && data.size() > 0) {
                        commentList.addAll(0, data);
                    } else if (data != null) {
                        commentList.addAll(data);
                    }
                    // Called for every 200 response, even when nothing was added. Other codes
                    // leave the list as it is.
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, "getMeCommentList error=" + e);
            }

            @Override
            public void finish() {
                // Only the spinner that matches the request kind is cleared.
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
            }
        }, uid, type + "", refreshPageSize + "", timeStr);

    }

    @Override
    public void onRefresh() {
        getCommentData(true);
    }

    @Override
    public void onLoad() {
        getCommentData(false);
    }
}
