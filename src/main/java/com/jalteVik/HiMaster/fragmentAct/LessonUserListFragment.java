/*
 * Shows the users who signed up for, or liked, a lesson or an activity in a pull-to-refresh list
 * that loads ten rows per page, and lets the viewer follow or unfollow each listed user.
 * getInstance sets id, signOrLike and lessonOrActivity as plain fields. onSaveInstanceState writes
 * them to the bundle, and onCreateView restores any non-null values before the first query. getURL
 * and getParams pick the endpoint and the JSON body from these fields, and queryUserList posts
 * them on a new thread. A successful response appends rows to beanArray, creates the adapter once
 * and advances pageNo, while the loading flag blocks end-of-list loads until the request finishes.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.LessonSignLikeJSONBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeAidBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeCidBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.fragmentAct.adapter.LessonUserListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class LessonUserListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener< ListView >, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * The rows are passed to the adapter when it is created. Later pages are appended to this same
     * list and the adapter is only notified, not rebuilt.
     */
    private ArrayList< LessonSignLikeJSONBean.Data.LessonSignLikeBean > beanArray;

    private PullToRefreshListView listView;

    private LessonUserListAdapter adapter;

    /**
     * Set when queryUserList starts and cleared in the handler's all() callback. onLastItemVisible
     * checks it so that page loads do not overlap.
     */
    private boolean loading;

    /**
     * The next page to request. It starts at 1, grows only after a non-empty page and is reset to
     * 1 on pull refresh; after two pages of 10 rows it is 3.
     */
    int pageNo = 1;
    int pageSize = 10;

    /** id : lessonId or actId */
    String id;
    /**
     * "like" selects the like endpoints; any other value selects the sign-up lists.
     */
    String signOrLike;
    /**
     * "lesson" or "activity". It decides the endpoint and whether id is sent as cid or as aid.
     */
    String lessonOrActivity;

    private ProgressDialogUtil pdutil;

    /**
     * The values are stored only as fields, with no arguments bundle, so after recreation they
     * come back only through onSaveInstanceState.
     */
    public static LessonUserListFragment getInstance(String signOrLike, String id, String lessonOrActivity) {
        LessonUserListFragment fileViewFragment = new LessonUserListFragment();
        fileViewFragment.signOrLike = signOrLike;
        fileViewFragment.id = id;
        fileViewFragment.lessonOrActivity = lessonOrActivity;
        return fileViewFragment;
    }

    /**
     * Each key is restored only when the bundle holds a non-null value for it, so fields already
     * set by getInstance stay when the bundle is null or lacks that key.
     */
    void getSavedInstanceData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String parent_id = savedInstanceState.getString("id");
            if (parent_id != null) {
                this.id = parent_id;
            }

            String signOrLike = savedInstanceState.getString("signOrLike");
            if (signOrLike != null) {
                this.signOrLike = signOrLike;
            }

            String lessonOrActivity = savedInstanceState.getString("lessonOrActivity");
            if (lessonOrActivity != null) {
                this.lessonOrActivity = lessonOrActivity;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys are the ones getSavedInstanceData reads back.
        outState.putString("id", id);
        outState.putString("signOrLike", signOrLike);
        outState.putString("lessonOrActivity", lessonOrActivity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before queryUserList below, because getURL and getParams read these
        // fields.
        getSavedInstanceData(savedInstanceState);
        View view = inflater.inflate(R.layout.child_pull_listview_fragment, container, false);
        listView = (PullToRefreshListView)view.findViewById(R.id.xlistview);

        pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
        beanArray = new ArrayList< LessonSignLikeJSONBean.Data.LessonSignLikeBean >();
        // Reset so that the first non-empty response builds the adapter and attaches it to the
        // list.
        adapter = null;

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        queryUserList(pageNo, pageSize);

        return view;
    }

    /**
     * Returns an empty string when lessonOrActivity is neither "lesson" nor "activity". Because
     * equals is called on it, lessonOrActivity must be non-null.
     */
    String getURL() {
        String url = "";
        if (lessonOrActivity.equals("lesson")) {

            if (signOrLike.equals("like")) {
                url = HttpRequest.getQueryLoveCourseUser();
            }
            else {
                url = HttpRequest.getSignList();
            }

        }
        else if (lessonOrActivity.equals("activity")) {

            if (signOrLike.equals("like")) {
                url = HttpRequest.getQueryActivityLove();
            }
            else {
                url = HttpRequest.getQuerySingActivityList();
            }
        }

        return url;
    }

    /**
     * Any value other than "lesson" takes the activity branch. id must be an integer string, or
     * Integer.parseInt throws. For example, a lesson with id "42" on page 2 gives a
     * PageNoSizeCidBean with pageNo 2, pageSize 10 and cid 42, serialized by JSONUtil.
     */
    String getParams() {
        String params;

        if (lessonOrActivity.equals("lesson")) {
            PageNoSizeCidBean bean = new PageNoSizeCidBean();
            bean.setPageNo(pageNo);
            bean.setPageSize(pageSize);
            bean.setCid(Integer.parseInt(id));

            params = JSONUtil.fromObject(bean);
        }
        else {
            PageNoSizeAidBean bean = new PageNoSizeAidBean();
            bean.setPageNo(pageNo);
            bean.setPageSize(pageSize);
            bean.setAid(Integer.parseInt(id));

            params = JSONUtil.fromObject(bean);
        }

        return params;
    }

    private void queryUserList(int pageNo, int pageSize) {
        String url = getURL();
        String params = getParams();
        // Set before the thread starts, so an end-of-list event that arrives during the request is
        // ignored.
        loading = true;

        // The handler is bound to the looper of the calling thread, and its listener updates views
        // and adapter state.
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())

            .setListener(new CodeBeanHandler.HandlerListener() {

                @Override
                public void success(String json) {
                    LessonSignLikeJSONBean retBean = new Gson().fromJson(json, LessonSignLikeJSONBean.class);
                    // The cast assumes that getList returns an ArrayList; any other list type
                    // throws ClassCastException.
                    ArrayList< LessonSignLikeJSONBean.Data.LessonSignLikeBean > ret = (ArrayList< LessonSignLikeJSONBean.Data.LessonSignLikeBean >) retBean.getData().getList();

                    // An empty page leaves pageNo unchanged, so the next end-of-list event
                    // requests the same page again.
                    if (ret.size() > 0) {
                        addData(ret);

                        if (adapter == null) {
                            adapter = new LessonUserListAdapter(getActivity(), beanArray);
                            // A follow toggle in a row reports the row position and the requested
                            // state to commitAttenChange.
                            adapter.setChanedListener(new OnAttentedChangeListener() {

                                @Override
                                public void onChange(int position, boolean isAttened, View v) {
                                    commitAttenChange(position, isAttened, v);
                                }
                            });

                            ListView actualListView = listView.getRefreshableView();
                            actualListView.setAdapter(adapter);
                        }
                        else {
                            adapter.notifyDataSetChanged();
                        }

                        LessonUserListFragment.this.pageNo++;
                    }

                    // Ends the pull indicator for both a filled page and an empty page.
                    listView.onRefreshComplete();
                }

                @Override
                public void fail() {
                    listView.onRefreshComplete();
                }

                @Override
                public void all() {
                    // Clears the in-flight flag so that onLastItemVisible can load again. The
                    // dialog belongs to the same pdutil that commitAttenChange shows.
                    loading = false;
                    pdutil.dismissWaitDialog();
                }
            }

        ))).start();
    }


    // --------------------------------- 粉丝 关注 -------------------------------
    private void commitAttenChange(final int position, final boolean isAttened, final View v) {
        pdutil.showWaitDialog();

        String url;
        // isAttened is the requested new state: true follows the user and false cancels the
        // follow.
        if (isAttened) {
            url = HttpRequest.getAtten();
        }
        else {
            url = HttpRequest.getAttenCancel();
        }

        AttenBean bean = new AttenBean();
        // position indexes beanArray, and the row user's uid is sent as fid.
        bean.setFid(String.valueOf(beanArray.get(position).getUid()));
        String params = JSONUtil.fromObject(bean);

        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())

            .setListener(new CodeBeanHandler.HandlerListener() {

                // v is cast when the listener is built, so a view that is not a CheckBox throws
                // ClassCastException before any request is sent.
                CheckBox temp = (CheckBox)v;

                @Override
                public void success(String json) {
                    // On success the box takes the requested state, and the row flag is stored as
                    // "1" or "0" to match it.
                    temp.setChecked(isAttened);
                    beanArray.get(position).setFlag(isAttened ? "1" : "0");
                }

                @Override
                public void fail() {
                    // On failure the box is set to the opposite of the requested state.
                    temp.setChecked(!isAttened);
                }

                @Override
                public void all() {
                    // Re-enables the toggle view and hides the wait dialog that was shown at the
                    // start of the call.
                    v.setEnabled(true);
                    pdutil.dismissWaitDialog();
                }
            }

        ))).start();
    }


    // --------------------------------- List 行为 -------------------------------
    private void addData(ArrayList< LessonSignLikeJSONBean.Data.LessonSignLikeBean > list) {
        // Appends the rows in the order the server returned them.
        for (int i = 0; i < list.size(); i++) {
            beanArray.add(list.get(i));
        }
    }

    @Override
    public void onLastItemVisible() {
        // Skipped while a request is in flight; the flag is cleared in all().
        if (loading) {
            return;
        }
        queryUserList(pageNo, pageSize);
    }

    @Override
    public void onRefresh(PullToRefreshBase< ListView > refreshView) {
        // The list is emptied and the adapter notified before the reload, so old rows vanish at
        // once. pageNo is reset so that the query fetches the first page.
        beanArray.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNo = 1;
        queryUserList(pageNo, pageSize);
    }
}
