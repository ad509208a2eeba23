/*
 * Shows a paged, pull-to-refresh list of fans or followed users and lets the viewer follow or
 * unfollow each row through its checkbox. The type given to getInstance picks both the endpoint
 * (getUrlByType) and the JSON body (getParams). queryData posts them on a new thread through
 * HttpRunnable, and the CodeBeanHandler callbacks append the page to beanArray, advance pageNo and
 * build the adapter on the first success. The loading flag is set before each page request and
 * cleared in the callbacks, and onRefresh and onLastItemVisible start nothing while it is set.
 * commitAttenChange is driven by the adapter's change listener and updates the row when the server
 * confirms.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.Fans_FollowsJSONBean;
import com.jalteVik.HiMaster.bean.fetch.Fans_FollowsJSONBean.Data.Fans_FollowsBean;
import com.jalteVik.HiMaster.bean.fetch.PageUidBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.fragmentAct.adapter.Fans_FollowsXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.CodeBeanHandler.HandlerListener;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 *
 * 关注，粉丝view
 * 对于个人用户，根据得到的userid 和 传入的type 使 当前用户可以关注或取消关注.
 */

public class Fans_Focus_Fragment extends Fragment implements OnRefreshListener<ListView>, OnLastItemVisibleListener {
    /**
     * Values for type. getUrlByType and getParams switch on them, and any other value, such as the
     * default -1, yields an empty url and empty params.
     */
    public final int OTHER_FANS = 1;//访问其他人的粉丝
    public final int OTHER_FOLLOWS = 2;//访问其他人的关注
    public final int FOLLOWS = 3;//关注

    /**
     * Stays -1, with id 0, unless the fragment comes from getInstance; both values are also kept
     * in the arguments Bundle.
     */
    private int type = -1;
    private int id = 0;

    /**
     * Created lazily on the first successful queryData and null until then, which is why onRefresh
     * checks it before notifying.
     */
    Fans_FollowsXListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place (add, clear, remove), so the
     * adapter only needs notifyDataSetChanged to see the change.
     */
    ArrayList<Fans_FollowsBean> beanArray;
    private PullToRefreshListView xListView;
    /**
     * True from the moment a page request is started until success, fail or all clears it.
     */
    private boolean loading;
    ProgressDialogUtil pdutil;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; message 0 redraws the list after commitAttenChange removes a row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Logged-in user's id, compared with id to tell whether the list shown is the user's own
     * follow list.
     */
    private int userid;

    /**
     * Values go into fields and the arguments Bundle, which onCreate reads back when the system
     * recreates the fragment.
     */
    public static Fans_Focus_Fragment getInstance(int type, int id) {
        Fans_Focus_Fragment fileViewFragment = new Fans_Focus_Fragment();
        fileViewFragment.type = type;
        fileViewFragment.id = id;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("id", id);
        fileViewFragment.setArguments(args);
        return fileViewFragment;
    }

    /**
     * Reads back what getInstance stored; the defaults -1 and 0 match the field defaults when a
     * key is absent.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", -1);
            id = getArguments().getInt("id", 0);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_pull_listview_fragment, container, false);
        pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);

        xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
        beanArray = new ArrayList<Fans_FollowsJSONBean.Data.Fans_FollowsBean>();
        // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
        // number.
        userid = Integer.parseInt(AppUtils.getUserid(getActivity()));

        xListView.setOnRefreshListener(this);
        xListView.setOnLastItemVisibleListener(this);

        // loading is set before the first request so that reaching the list end during the initial
        // load does not start a second request for page 1.
        pdutil.showWaitDialog();
        loading = true;
        queryData(pageNo, pageSize);

        return view;
    }

    /**
     * 分页查询列表
     */
    private void queryData(int pageNo, int pageSize) {
        String url = getUrlByType(type);
        String params = getParams(pageNo, pageSize);

        // The handler is given the calling thread's looper, here the thread running onCreateView
        // or a listener callback.
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new HandlerListener() {
            public void success(String json) {

                Fans_FollowsJSONBean ret = new Gson().fromJson(json, Fans_FollowsJSONBean.class);
                ArrayList<Fans_FollowsBean> retlist = (ArrayList<Fans_FollowsBean>) ret.getData().getList();

                // pageNo only advances on a non-empty page; e.g. after pages 1 and 2 it is 3, and
                // an empty reply leaves it at 3 so the next scroll asks for page 3 again.
                if (retlist.size() > 0) {
                    addData(retlist);
                    Fans_Focus_Fragment.this.pageNo++;
                }

                // The adapter's change listener routes each checkbox toggle to commitAttenChange
                // with the row position and the requested state.
                if (adapter == null) {
                    adapter = new Fans_FollowsXListAdapter(getActivity(), beanArray);
                    adapter.setChanedListener(new OnAttentedChangeListener() {
                        @Override
                        public void onChange(int position, boolean isAttened, View v) {
                            commitAttenChange(position, isAttened, v);
                        }
                    });
                    ListView actualListView = xListView.getRefreshableView();
                    actualListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                xListView.onRefreshComplete();
                loading = false;
            }

            public void fail() {
                xListView.onRefreshComplete();
                loading = false;
            }

            // Dismisses the dialog opened in onCreateView and clears loading as well.
            public void all() {
                pdutil.dismissWaitDialog();
                loading = false;
            }; 
        }))).start();
    }

    /**
     * 改变关注状态，刷新页面
     * @param position 要改变数据的那一项
     * @param isAttened 要改成的值
     * @param v 被点击的checkbox(用户操作)
     */
    private void commitAttenChange(final int position, final boolean isAttened, final View v) {
        // isAttened true posts to the follow endpoint, false to the cancel endpoint; the body
        // carries the row's uid as fid.
        pdutil.showWaitDialog();
        String url;
        if (isAttened) {
            url = HttpRequest.getAtten();
        } else
            url = HttpRequest.getAttenCancel();

        AttenBean bean = new AttenBean();
        bean.setFid(String.valueOf(beanArray.get(position).getUid()));
        String params = JSONUtil.fromObject(bean);

        new Thread(new HttpRunnable(url, params,
                new CodeBeanHandler(getActivity(), Looper.myLooper())
                        .setListener(new HandlerListener() {

                            // The cast runs when this listener is created, so a view that is not a
                            // CheckBox throws ClassCastException inside commitAttenChange.
                            private CheckBox temp = (CheckBox) v;

                            @Override
                            public void all() {
                                v.setEnabled(true);// 请求网络返回结果后，rb状态恢复成可点击
                                pdutil.dismissWaitDialog();
                            }

                            @Override
                            public void success(String json) {
                                // On success the checkbox and the row's id field ("1" followed,
                                // "0" not) both take the requested state.
                                temp.setChecked(isAttened);
                                beanArray.get(position).setId(isAttened ? "1" : "0");

                                // 当前用户的关注信息页--取消关注才动态刷新页面
                                if ((userid == id) && !isAttened) {
                                    // Removes by the position captured when the checkbox was
                                    // tapped, then redraws through handler message 0.
                                    beanArray.remove(position);
                                    handler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void fail() {
                                // On failure the checkbox is set back to the opposite of the
                                // requested state.
                                temp.setChecked(!isAttened);
                            }
                        }))).start();

    }

    /**
     * Appends the page in server order after the rows already held.
     */
    private void addData(ArrayList<Fans_FollowsBean> list) {

        for (int i = 0; i < list.size(); i++) {
            beanArray.add(list.get(i));
        }
    }

    private String getUrlByType(int type) {
        String url = "";
        switch (type) {
            case OTHER_FANS:
                url = HttpRequest.getOtherFans();
                break;

            case OTHER_FOLLOWS:
                url = HttpRequest.getOtherFollows();
                break;

            case FOLLOWS:
                url = HttpRequest.getFollows();
                break;

            default:
                break;
        }
        return url;
    }

    /**
     * OTHER_FANS and OTHER_FOLLOWS send pageNo, pageSize and uid set to id; FOLLOWS sends only the
     * page fields; any other type returns an empty string.
     */
    private String getParams(int pageNo, int pageSize) {
        Gson gson = new Gson();
        String params = "";
        switch (type) {
            case OTHER_FANS:
                PageNoSizeUidBean bean1 = new PageNoSizeUidBean();
                bean1.setPageNo(pageNo);
                bean1.setPageSize(pageSize);
                bean1.setUid(id);
                params = gson.toJson(bean1);
                break;

            case OTHER_FOLLOWS:
                PageNoSizeUidBean bean2 = new PageNoSizeUidBean();
                bean2.setPageNo(pageNo);
                bean2.setPageSize(pageSize);
                bean2.setUid(id);
                params = gson.toJson(bean2);
                break;

            case FOLLOWS:
                PageUidBean bean3 = new PageUidBean();
                bean3.setPageNo(pageNo);
                bean3.setPageSize(pageSize);
                params = gson.toJson(bean3);
                break;

            default:
                break;
        }
        return params;
    }

    /**
     * pageNo is the 1-based number of the next page to request, and each request asks for pageSize
     * (15) rows.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    @Override
    public void onLastItemVisible() {

        if (!loading) {
            loading = true;
            queryData(pageNo, pageSize);
        }
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        if (!loading) {
            loading = true;

            // The list is emptied before the reload, and the adapter is told at once.
            beanArray.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Starting again from page 1 after the clear means the first success repopulates the
            // list from scratch.
            pageNo = 1;
            queryData(pageNo, pageSize);

        }
    }


}
