/*
 * Loads a user's posts page by page into a PullToRefreshListView that the caller passes in; it is
 * a plain helper, not an Android Fragment. As with the liked-posts loader, paging advances the
 * static Personal_Fragment.pageNo only when a page has rows. The master flag, intro, job and
 * picture go to the list adapter along with the rows.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.bean.fetch.P_PRecordJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.fragment.Personal_Fragment;
import com.jalteVik.HiMaster.fragmentChild.adapter.P_PRecordListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class P_PRecordFragment {
	private ArrayList<P_PRecordJSONBean.Data.P_PRecordBean> beanArray;
	private P_PRecordListAdapter adapter;

	/**
	 * @param pageNo
	 * @param pageSize
	 * @param uid 某人的uid
	 * @param act Fragment所属的act
	 * @param looper
	 * @param list
	 */
	public void query(int pageNo, int pageSize, String uid, boolean isMaster, String masterIntro, String masterJob, String masterLPicture, final Activity act, Looper looper, final PullToRefreshListView list) {
		// Page 1 empties the list and drops the adapter, so the reply attaches a new adapter to
		// the view.
		if (pageNo==1) {
			if (beanArray==null) {
				beanArray = new ArrayList<P_PRecordJSONBean.Data.P_PRecordBean>();
			}else {
				beanArray.clear();
			}
			adapter = null;
		}
		String url = HttpRequest.getQueryUserPost2();
		PageNoSizeUidBean bean = new PageNoSizeUidBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		// uid must be a numeric string; otherwise Integer.parseInt throws.
		bean.setUid(Integer.parseInt(uid));
		String params = new Gson().toJson(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(act, looper).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				P_PRecordJSONBean jsonbean = new Gson().fromJson(json, P_PRecordJSONBean.class);
				ArrayList<P_PRecordJSONBean.Data.P_PRecordBean> ret = (ArrayList<P_PRecordJSONBean.Data.P_PRecordBean>) jsonbean.getData().getList();
				if (ret.size() > 0) {
					addData(ret);
					// Advanced only for a page with rows; the caller reads this static for the
					// next query.
					Personal_Fragment.pageNo++;
				}
				// The master fields are used only when the adapter is created, which happens on
				// page-1 replies. Later pages only call notifyDataSetChanged, so master values
				// passed with them have no effect.
				if (adapter == null) {
					adapter = new P_PRecordListAdapter(act, beanArray, isMaster, masterIntro, masterJob, masterLPicture);
					ListView actualListView = list.getRefreshableView();
					actualListView.setAdapter(adapter);
					Personal_Fragment.refreshBottomLine();
				}else {
					adapter.notifyDataSetChanged();
				}

				// Ends the pull-to-refresh indicator for empty and non-empty pages alike.
				list.onRefreshComplete();
			}

			@Override
			public void fail() {
				list.onRefreshComplete();
			}

			@Override
			public void all() {

			}
		}))).start();
	}

	/**
	 * Appends in server order without removing duplicates.
	 */
	private void addData(ArrayList<P_PRecordJSONBean.Data.P_PRecordBean> list) {
		for(int i=0;i<list.size();i++){
			beanArray.add(list.get(i));
		}
	}

}
