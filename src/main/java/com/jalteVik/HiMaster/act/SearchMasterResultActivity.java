/*
 * Shows users whose nickname matches the text passed in the launching intent, one page at a time,
 * in a pull-to-refresh list, and lets each row follow or unfollow that user. onCreate fetches page
 * 1. Scrolling to the last row fetches the next page, and pulling down clears the list and starts
 * again from page 1. Every request runs HttpRunnable on a new thread, and CodeBeanHandler delivers
 * success or fail, then all, on the looper of the calling thread, where the shared datasource,
 * pageNo and isLoading are updated. The adapter is built on the first non-empty page and wraps
 * datasource itself, so rows are added by changing that list.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.QueryNiknameBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.PageNoNikeNameSizeBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMasterResultActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	private String searchText;
	public static final String SEARCH_TEXT_KEY = "searchText";
	private PullToRefreshListView xListView;

	private ProgressDialogUtil pdutil;
	/**
	 * Number of the next page to request; it starts at 1 and only advances after a page returns at
	 * least one row.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private boolean isRefresh = false;
	/**
	 * Set while a page request is in flight so that onLastItemVisible does not start a second one.
	 */
	private boolean isLoading = false;
	/**
	 * Shared with the adapter, which reads this same list; results are appended to it and it is
	 * cleared in place on refresh.
	 */
	private List<QueryNiknameBean> datasource = new ArrayList<QueryNiknameBean>();
	/** 图片加载选项 */
	private DisplayImageOptions options;
	private SearchMasterResultAdapter adapter;
	private String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSavedInstanceData(savedInstanceState);
		setContentView(R.layout.activity_search_master_result);
		searchText = getIntent().getStringExtra(SEARCH_TEXT_KEY);
		pdutil = new ProgressDialogUtil().init(this, "搜索中", true);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(searchText);
		findViewById(R.id.top_right_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_left_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		xListView = (PullToRefreshListView) findViewById(R.id.xlistview);
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one so that list position 1 maps to datasource index 0, offsetting the
				// leading row the list view places before the data.
				QueryNiknameBean bean = datasource.get(position - 1);
				Intent intent = new Intent(SearchMasterResultActivity.this,
						UserCenter.class);
				intent.putExtra("uid", bean.getUid() + "");
				startActivity(intent);
			}
		});

		// The dialog is dismissed in the request's all callback, whatever the outcome.
		pdutil.showWaitDialog();
		getQueryNikname(pageNo, pageSize);
	}

	/**
	 * 按昵称分页搜索用户
	 * 
	 * @param pageNo
	 * @param pageSize
	 */
	private void getQueryNikname(final int pageNo, final int pageSize) {
		String url = HttpRequest.getQueryNikname();
		PageNoNikeNameSizeBean bean = new PageNoNikeNameSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		bean.setNikename(searchText);
		String params = JSONUtil.fromObject(bean);
		// Cleared only in all, so it stays true until the response, success or failure, has been
		// handled.
		isLoading = true;
		// Looper.myLooper() binds the callbacks to the thread that called this method, here the UI
		// thread, so the views and the list are only touched there.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(
				SearchMasterResultActivity.this, Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {

					public void success(String json) {
						ArrayList<QueryNiknameBean> ret = JSONUtil
								.getQueryNiknameBean(json);
						// An empty page leaves pageNo unchanged, so the next scroll to the bottom
						// asks for the same page again; after pages 1 and 2 return 10 rows each,
						// pageNo is 3 and stays 3 until page 3 has rows.
						if (ret.size() > 0) {
							datasource.addAll(ret);
							// The adapter is created once, on the first page with data, and the
							// follow listener is attached then; later pages only notify it.
							if (adapter == null) {
								adapter = new SearchMasterResultAdapter(
										SearchMasterResultActivity.this,
										datasource);
								adapter.setChanedListener(new OnAttentedChangeListener() {

									@Override
									public void onChange(int pos,
											boolean isAtten, View v) {
										commitAttenChange(pos, isAtten, v);
									}
								});
								ListView actualListView = xListView
										.getRefreshableView();
								actualListView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							SearchMasterResultActivity.this.pageNo++;
						}

						// Ends the pull-down indicator whether or not the page had rows.
						xListView.onRefreshComplete();
					}

					public void fail() {
						xListView.onRefreshComplete();
					}

					public void all() {
						isLoading = false;
						pdutil.dismissWaitDialog();
					}
				}))).start();
	}

	/**
	 * Sends a follow request when isAttened is true and an unfollow request otherwise, for the
	 * user at datasource index position; isAttened is the checkbox's new checked state and v is
	 * that checkbox.
	 */
	private void commitAttenChange(final int position, final boolean isAttened,
			final View v) {
		pdutil.showWaitDialog();
		String url;
		if (isAttened) {
			url = HttpRequest.getAtten();
		} else {
			url = HttpRequest.getAttenCancel();
		}
		AttenBean bean = new AttenBean();
		// The adapter's position is already a datasource index, so no offset is applied here,
		// unlike in the item click handler.
		bean.setFid(datasource.get(position).getUid() + "");
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			CheckBox temp = (CheckBox) v;

			public void all() {
				v.setEnabled(true);
				pdutil.dismissWaitDialog();
			}

			public void success(String json) {
				temp.setChecked(isAttened);
				// Stores 1 or 0 in the bean's id, which the adapter reads on rebind to decide
				// whether the checkbox shows checked, so a recycled row keeps the confirmed state.
				datasource.get(position).setId(isAttened ? 1 : 0);
			}

			public void fail() {
				// On failure the checkbox is set back to the state it had before the click.
				temp.setChecked(!isAttened);
			}
		}))).start();
	}

	@Override
	public void onLastItemVisible() {
		// Ignores the scroll event while a page is loading, so the same page is not requested
		// twice at once.
		if (isLoading) {
			return;
		}
		isRefresh = false;
		getQueryNikname(pageNo, pageSize);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared in place because the adapter holds this same list object. The
		// adapter is told about the cleared rows right away.
		datasource.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Restarts from the first page; the next successful response refills the emptied list.
		pageNo = 1;
		isRefresh = true;
		getQueryNikname(pageNo, pageSize);
	}
}
