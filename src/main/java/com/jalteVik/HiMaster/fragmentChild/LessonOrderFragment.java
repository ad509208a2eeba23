/*
 * Shows one user's lesson orders as a paged pull-to-refresh list. onCreateView resolves the uid,
 * shows a wait dialog and requests page 1. Pulling down requests page 1 again, and reaching the
 * last row requests the next page. Each request runs HttpRunnable on a new thread. Replies reach
 * success, fail and all through a CodeBeanHandler built on the calling thread's looper; these
 * callbacks merge rows into beanArray, create or notify the adapter, advance pageNo and show or
 * hide the empty-state layout. The loading flag is set when a request starts and cleared in all(),
 * so scroll loads do not overlap.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.LessonOrderJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonOrderListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class LessonOrderFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    private PullToRefreshListView xListView;
    ProgressDialogUtil pdutil;
    private int pageNo = 1;
    private int pageSize = 15;
    private int flag = 3;
    /**
     * Backing list shared with the adapter; rows are appended in page order.
     */
    ArrayList<LessonOrderJSONBean.Data.LessonOrderBean> beanArray;
    LessonOrderListAdapter adapter;
    RelativeLayout mine_layout;
    RelativeLayout join_like_layout;
    private TextView nullText;
    String uid;
    /**
     * True from the start of a request until its all() callback; only onLastItemVisible checks it.
     */
    private boolean loading;
    /**
     * uid为用户id
     *
     * @param uid
     * @return
     */
    public static LessonOrderFragment getInstance(String uid) {
        // The uid is kept in the field and in the arguments Bundle. If the framework recreates the
        // fragment through its no-argument constructor, the field is null and onCreateView reads
        // the uid back from the arguments.
        LessonOrderFragment fragment = new LessonOrderFragment();
        fragment.uid = uid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_pull_listview_join_like_mine_fragment, container,
                false);
        // A uid already set on the field takes precedence over the arguments.
        if (uid == null && getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        // The dialog shown here is dismissed in all() after the first reply.
        pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
        nullText = (TextView) view.findViewById(R.id.text2);
        nullText.setText("您还没有订单");

        beanArray = new ArrayList<LessonOrderJSONBean.Data.LessonOrderBean>();
        xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
        join_like_layout = (RelativeLayout) view.findViewById(R.id.join_like_layout);
        // The "no orders" layout stays visible until a page with rows arrives.
        join_like_layout.setVisibility(View.VISIBLE);
        xListView.setOnRefreshListener(this);
        xListView.setOnLastItemVisibleListener(this);

        pdutil.showWaitDialog();
        queryJoinLesson(pageNo, pageSize, uid);
        return view;
    }

    /**
     * pageNo is final so the callback can capture the requested page. The success callback tests
     * this captured value, not the field, to decide whether the reply is for page 1.
     */
    private void queryJoinLesson(final int pageNo, int pageSize, String uid) {
        loading = true;
        String url = HttpRequest.getQuerySignCourseMinemany();
        PageNoSizeUidBean bean = new PageNoSizeUidBean();
        bean.setPageNo(pageNo);
        bean.setPageSize(pageSize);
        // uid must be a numeric string; otherwise Integer.parseInt throws before any request
        // starts.
        bean.setUid(Integer.parseInt(uid));
        String params = JSONUtil.fromObject(bean);
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())
                .setListener(new CodeBeanHandler.HandlerListener() {

                    @Override
                    public void success(String json) {
                        LessonOrderJSONBean retbean = new Gson().fromJson(json, LessonOrderJSONBean.class);
                        ArrayList<LessonOrderJSONBean.Data.LessonOrderBean> ret = (ArrayList<LessonOrderJSONBean.Data.LessonOrderBean>) retbean.getData().getList();
                        // A reply to page 1 replaces the list contents.
                        if (pageNo == 1) {
                            beanArray.clear();
                            // The adapter is null until the first page with rows has arrived.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            join_like_layout.setVisibility(View.VISIBLE);
                        }
                        // An empty page leaves the paging counter untouched, so
                        // scrolling again requests the same page.
                        if (ret.size() > 0) {
                            addData(ret);

                            // The adapter wraps beanArray itself, so later pages only need addData
                            // plus notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new LessonOrderListAdapter(getActivity(), beanArray);
                                ListView actualListView = xListView.getRefreshableView();
                                actualListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Example: page 1 returns 15 rows, so pageNo becomes 2 and the next
                            // scroll asks for page 2. If page 2 comes back empty, pageNo stays at
                            // 2.
                            LessonOrderFragment.this.pageNo++;
                            join_like_layout.setVisibility(View.INVISIBLE);
                        }
                        // Ends the pull-to-refresh indicator whether or not the page had rows.
                        xListView.onRefreshComplete();
                    }

                    @Override
                    public void fail() {
                        xListView.onRefreshComplete();
                    }

                    @Override
                    public void all() {
                        pdutil.dismissWaitDialog();
                        loading = false;
                    }
                }))).start();
    }

    /**
     * Appends in server order; rows already in the list are not filtered out.
     */
    private void addData(ArrayList<LessonOrderJSONBean.Data.LessonOrderBean> list) {
        for (int i = 0; i < list.size(); i++) {
            beanArray.add(list.get(i));
        }
    }

    @Override
    public void onLastItemVisible() {
        // Drops scroll loads while any request, including a refresh, is still running.
        if (loading) {
            return;
        }
        queryJoinLesson(pageNo, pageSize, uid);//滑动读取
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is reset before the request; the list is replaced when page 1 returns.
        pageNo = 1;
        queryJoinLesson(pageNo, pageSize, uid);//刷新
    }

}
