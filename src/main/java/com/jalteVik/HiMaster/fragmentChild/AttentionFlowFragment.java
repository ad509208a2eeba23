/*
 * Shows posts from followed users in a pull-to-refresh staggered grid, 14 per page. A pull from
 * the top and reaching the end both call queryRecomm, which runs the request on a new thread. It
 * hands the result back through a CodeBeanHandler whose listener appends to beanArray, notifies
 * the adapter and advances pageNo. A pull first clears the list and restarts at page 1. onResume
 * can force the same reload through the static isFresh flag, and it messages FragmentHandler when
 * PictureDetail.isDelete is set.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.AttentionWaterfallBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.AttentionWaterfallFlowAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionFlowFragment extends Fragment {
    AttentionWaterfallFlowAdapter adapter;
    private List<AttentionWaterfallBean> beanArray;
    private FragmentHandler fragmentHandler;
    private DisplayImageOptions options;;
    ProgressDialogUtil pdutil;
    PullToRefreshStaggeredGridView waterfallFlowView;
    PullToRefreshBase.OnRefreshListener <StaggeredGridView> refreshListener;
    /**
     * Next page to request. It starts at 1 and moves forward only after a response with at least
     * one item, so an empty page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    private int pageSize = 14;
    /**
     * True for a pull refresh and false for load-more; the success callback reads it later to tell
     * the adapter which kind of load finished.
     */
    boolean isRefresh = false;
    /**
     * Static, so another class can set it without a reference to this fragment; while it is true,
     * each onResume reloads from page 1.
     */
    public static boolean isFresh = false;

    @Override
    public void onCreate (android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_pull_waterfallflow_fragment, container,
                false);
        setOptions();
        pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
        // The adapter is built over this same list object, so later addAll calls show up after a
        // notify without passing the list again.
        this.beanArray = new ArrayList<AttentionWaterfallBean>();
        this.waterfallFlowView =
                (PullToRefreshStaggeredGridView)view.findViewById(R.id.waterfallFlowView);
        this.adapter = new AttentionWaterfallFlowAdapter(getActivity(), beanArray, options);
        this.waterfallFlowView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.waterfallFlowView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.waterfallFlowView.setOnRefreshListener(refreshListener = new PullToRefreshBase.OnRefreshListener <StaggeredGridView>() {

            @Override
            public void onRefresh (PullToRefreshBase <StaggeredGridView> refreshView) {
                // Clearing and notifying before the request empties the grid at once; pageNo is
                // reset because queryRecomm fetches whatever page it is given.
                beanArray.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                isRefresh = true;
                queryRecomm(pageNo, pageSize);
            }
        });
        this.waterfallFlowView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

            public void onLoadmore () {
                // Load-more fetches pageNo, which already points past the last page received;
                // after pages 1 and 2 have succeeded, it asks for page 3.
                isRefresh = false;
                queryRecomm(pageNo, pageSize);

            }
        });
        // The dialog is closed by the listener's all() callback.
        pdutil.showWaitDialog();
        queryRecomm(pageNo, pageSize);
        // With no looper argument, the handler binds to the thread running onCreateView; onResume
        // runs after this and sends its message here.
        fragmentHandler = new FragmentHandler();
        return view;
    }

    @Override
    public void onResume () {
        super.onResume();
        // setRefreshing does nothing while the view is already refreshing, so any open refresh is
        // closed first. setRefreshing(true) only shows the header; the pull listener, run next,
        // reloads from page 1.
        if (isFresh) {
            waterfallFlowView.onRefreshComplete();
            waterfallFlowView.setRefreshing(true);
            refreshListener.onRefresh(waterfallFlowView);
        }
        // FragmentHandler handles message 1 by calling adapter.reloadForDelete().
        if (adapter != null && PictureDetail.isDelete) {
            Message message = new Message();
            message.what = 1;
            fragmentHandler.sendMessage(message);
        }
    }

    private void setOptions () {
        this.options = AppUtils.getDefaultLoadImgOptions(getActivity(), 5.0F);
    }

    private void queryRecomm (int pageNo, int pageSize) {
        String url = HttpRequest.getQueryFocusPost();
        PageNoSizeBean bean = new PageNoSizeBean();
        bean.setPageNo(pageNo);
        bean.setPageSize(pageSize);
        String params = JSONUtil.fromObject(bean);
        // CodeBeanHandler gets the calling thread's looper, which is the main looper for these
        // lifecycle and listener callers, so its listener can touch the views while the HTTP work
        // runs on the new thread.
        Thread thread =
                new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),
                        Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

                    @Override
                    public void success (String data) {
                        ArrayList <AttentionWaterfallBean> ret =
                                JSONUtil.getAttentionWaterfallBean(data);
                        // An empty result adds nothing and leaves pageNo unchanged, but the
                        // refresh animation below is still ended.
                        if (ret.size() > 0) {
                            addData(ret);
                            if (adapter == null) {
                                adapter =
                                        new AttentionWaterfallFlowAdapter(getActivity(),
                                                beanArray, options);
                                waterfallFlowView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                adapter.notifyDataSetChanged(isRefresh);
                            }
                            // The outer field is named explicitly because the parameter pageNo
                            // shadows it; incrementing the parameter would not change the next
                            // request.
                            AttentionFlowFragment.this.pageNo++;
                        }
                        waterfallFlowView.onRefreshComplete();
                    }

                    @Override
                    public void all () {
                        pdutil.dismissWaitDialog();

                    }

                    @Override
                    public void fail () {
                        // On failure the page number stays as it was, so the next pull or
                        // load-more retries the same page.
                        waterfallFlowView.onRefreshComplete();
                    }
                })));
        thread.start();
    }

    private void addData (ArrayList <AttentionWaterfallBean> list) {
        this.beanArray.addAll(list);
    }

    /**
     * Acts on message 1 only; any other what value falls through to the default case and is
     * ignored.
     */
    class FragmentHandler extends Handler {
        public FragmentHandler () {}

        public FragmentHandler (Looper L) {
            super(L);
        }

        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (adapter != null) {
                        adapter.reloadForDelete();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
