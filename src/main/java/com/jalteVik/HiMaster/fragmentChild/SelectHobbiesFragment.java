/*
 * Lets the user choose interest categories in a grid, keeps at least one chosen, and saves every
 * change to the server. queryCategory loads all categories, marks those whose cid appears in
 * MasterApp.HOBBY_CID, sorts the marked ones first and binds a new adapter. A tap flips the tapped
 * item's attended flag, but refuses to clear the last one, and then calls commitHobbies to post
 * the attended cids. On success the list is re-sorted, MasterApp.HOBBY_CID is updated and the
 * activity result is set to 1. On failure the flags are rebuilt from MasterApp.HOBBY_CID, which
 * undoes the tap.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.StickyGridHeadersCrashXunAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class SelectHobbiesFragment extends Fragment {
	GridView gridview;
	StickyGridHeadersCrashXunAdapter adapter;
	ArrayList<SelectHobbiesBean> beanArray;
	/**
	 * Bundle keys read on restore: the first visible grid position and the checked item.
	 */
	private static final String KEY_LIST_POSITION = "key_list_position";
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	private int mFirstVisible;
	/**
	 * -1 means no item is activated.
	 */
	private int mActivatedPosition = -1;
	ProgressDialogUtil pdutil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_stickygridview_fragment,
				container, false);
		gridview = (GridView) view.findViewById(R.id.gridview);
		pdutil = new ProgressDialogUtil().init(this.getActivity(), "注册中", true);
		beanArray = new ArrayList<>();
		if (savedInstanceState != null) {
			mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}

		gridview.setSelection(mFirstVisible);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}

		// 设置点击
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bounds check ignores taps on positions that are not in beanArray, such as
				// those made before the categories have loaded.
				if (position >= 0 && position < beanArray.size()) {
					SelectHobbiesBean sb = beanArray.get(position);
					if (sb.isAttented()) {
						// Only reached when the tapped item is attended. If it is the sole
						// attended one, clearing it is refused and nothing is committed.
						if (checkMustSelectOne(beanArray)) {
							Toast.makeText(getActivity(), "至少得关注一个",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							sb.setAttented(false);
						}
					} else {
						sb.setAttented(true);
					}
					// Every accepted toggle is sent at once. The visible order only changes after
					// the server replies.
					commitHobbies();
				}

			}
		});

		// The cast requires a RelativeLayout parent. The grid is stretched to the parent's full
		// height.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) gridview
				.getLayoutParams();
		rl.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		gridview.setLayoutParams(rl);

		queryCategory();

		return view;
	}

	/**
	 * 查询兴趣分类列表
	 */
	private void queryCategory() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getQueryCategory();
		String params = null;

		new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(this.getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {

								// beanArray is replaced by a new list, so a new adapter has to be
								// built around it.
								beanArray = JSONUtil
										.getSelectHobbiesBean(json);
								// Items must be marked before sorting, because dataSort orders
								// them by the attended flag.
								setIsAttended(beanArray);
								dataSort(beanArray);
								
								adapter = new StickyGridHeadersCrashXunAdapter(
										getActivity(), beanArray);
								
								gridview.setAdapter(adapter);
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						}))).start();

	}

	/**
	 * Compares every item's cid with every saved cid using equals. It only sets flags and never
	 * clears them, so a caller wanting an exact state must reset the flags first, as fail does.
	 */
	private void setIsAttended(ArrayList<SelectHobbiesBean> beanArray) {
		for (int i = 0; i < beanArray.size(); i++) {
			for (int j = 0; j < MasterApp.HOBBY_CID.size(); j++) {
				if (beanArray.get(i).getCid().equals(MasterApp.HOBBY_CID.get(j))) {
					beanArray.get(i).setAttented(true );
				}

			}

		}

	}

	private void commitHobbies() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getAddInterest();
		// The attended cids are passed to JSONUtil with the key categoryid and the separator "-",
		// to build the request body.
		String params = JSONUtil.fromArraySepByFlag("categoryid", getHobbiesJsonData(),
				"-");

		new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(this.getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								// Re-sorting moves newly attended items to the front. The result
								// is then stored in MasterApp.HOBBY_CID as the saved state.
								dataSort(beanArray);
								//添加的结果
								MasterApp.setHOBBY_CID(beanArray);
								adapter.notifyDataSetChanged();
								if (getActivity() != null) {
									// Result code 1 reports the change to the host activity. The
									// null check covers a fragment that has been detached before
									// the reply arrives.
									getActivity().setResult(1);
								}

							}

							@Override
							public void fail() {
								// Clears every flag and then re-marks them from
								// MasterApp.HOBBY_CID, the last saved state, so the failed toggle
								// is rolled back.
								for (SelectHobbiesBean item : beanArray) {
									item.setAttented(false);
								}
								setIsAttended(beanArray);
								dataSort(beanArray);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}

	/**
	 * Collects the attended cids in the current list order.
	 */
	private ArrayList<String> getHobbiesJsonData() {
		ArrayList<String> attendList = new ArrayList<>();
		for (SelectHobbiesBean item : beanArray) {
			if (item.isAttented()) {
				attendList.add(item.getCid());
			}
		}
		return attendList;
	}

	/**
	 * 排序，将关注的提前
	 */
	private void dataSort(ArrayList<SelectHobbiesBean> list) {
		ArrayList<SelectHobbiesBean> ret = new ArrayList<>();
		//先填加关注的
		for (SelectHobbiesBean item : list) {
			if (item.isAttented()) {
				ret.add(item);
			}
		}
		//后填加未关注的
		for (SelectHobbiesBean item : list) {
			if (!item.isAttented()) {
				ret.add(item);
			}
			
		}
		list.clear();
		for (SelectHobbiesBean item : ret) {
			list.add(item);
		}

	}

	// 检查关注的至少有一个
	private boolean checkMustSelectOne(ArrayList<SelectHobbiesBean> list) {
		// Returns true when at most one item is attended. For example, with exactly one attended
		// item the tap is refused with a toast.
		boolean mustSelectOne = true;
		int selectedCount = 0;
		for (SelectHobbiesBean item : list) {
			if (item.isAttented()) {
				selectedCount++;
			}

		}
		if (selectedCount <=1) {
			mustSelectOne = true;
		} else {
			mustSelectOne = false;
		}
		return mustSelectOne;

	}
	
	@SuppressLint("NewApi")
	private void setActivatedPosition(int position) {
		// -1 unchecks the previously activated item. Any other value checks that position and
		// becomes the new activated position.
		if (position == -1) {
			gridview.setItemChecked(mActivatedPosition, false);
		} else {
			gridview.setItemChecked(position, true);
		}
		mActivatedPosition = position;
	}

}
