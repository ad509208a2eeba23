/*
 * Loads a user's liked posts page by page into a PullToRefreshListView that the caller passes in;
 * it is a plain helper, not an Android Fragment. The page counter lives in the static
 * Personal_Fragment.pageNo: query reads no counter of its own, and only advances that static on a
 * page with rows. The caller must pass 1 to restart and that static value to continue.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.bean.fetch.P_LikeJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.fragment.Personal_Fragment;
import com.jalteVik.HiMaster.fragmentChild.adapter.P_LikeGridAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;

import java.util.ArrayList;

public class P_LikeFragment{
	/**
	 * Accumulates rows across calls until a page-1 call resets it.
	 */
	private ArrayList<P_LikeJSONBean.Data.P_LikeBean> beanArray;
	private P_LikeGridAdapter adapter;

	/**
	 *
	 * @param pageNo
	 * @param pageSize
	 * @param uid 某人的uid
	 * @param act Fragment所属的act
	 * @param looper
	 * @param grid
	 */
	public void query(int pageNo, int pageSize, String uid, final Activity act , Looper looper, final PullToRefreshListView grid) {
		// Page 1 empties the list and drops the adapter, so the reply attaches a fresh adapter to
		// the view.
		if (pageNo==1) {
			if (beanArray==null) {
				beanArray = new ArrayList<P_LikeJSONBean.Data.P_LikeBean>();
			}else {
				beanArray.clear();
			}
			adapter = null;
		}
		String url = HttpRequest.getQueryUserLikePost2();
		PageNoSizeUidBean bean = new PageNoSizeUidBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		// uid must be a numeric string; otherwise Integer.parseInt throws.
		bean.setUid(Integer.parseInt(uid));
		String params = new Gson().toJson(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(act, looper).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				P_LikeJSONBean jsonbean = new Gson().fromJson(json, P_LikeJSONBean.class);
				ArrayList<P_LikeJSONBean.Data.P_LikeBean> ret = (ArrayList<P_LikeJSONBean.Data.P_LikeBean>) jsonbean.getData().getList();
				if (ret.size() > 0) {
					addData(ret);
					// Advanced only when rows arrived, so an empty page leaves the caller
					// requesting the same page again.
					Personal_Fragment.pageNo++;
				}

				// This step runs even for an empty page, so a page-1 reply with no rows still
				// attaches an empty adapter and calls refreshBottomLine.
				if (adapter==null) {
					adapter = new P_LikeGridAdapter(act, beanArray);
					ListView actualListView = grid.getRefreshableView();
					actualListView.setAdapter(adapter);
					Personal_Fragment.refreshBottomLine();
				}else {
					adapter.notifyDataSetChanged();
				}
				grid.onRefreshComplete();
			}

			@Override
			public void fail() {
				grid.onRefreshComplete();
			}

			@Override
			public void all() {

			}
		}))).start();
	}

	/**
	 * Appends in server order without removing duplicates.
	 */
	private void addData(ArrayList<P_LikeJSONBean.Data.P_LikeBean> list) {
		for(int i=0;i<list.size();i++){
			beanArray.add(list.get(i));
		}
	}

}
