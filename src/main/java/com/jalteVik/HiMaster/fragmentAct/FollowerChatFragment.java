/*
 * Shows the comment thread of the item identified by id, loads it in batches from both ends, and
 * posts new comments. Pulling down asks for older rows (tag 3) anchored on the first row's mid and
 * puts them at the top. Pulling up asks for newer rows (tag 2) anchored on the last row's mid and
 * appends them. With an empty list both send tag 1 with uid as the reference id. Every load goes
 * through queryComment, which builds the adapter on its first success. id and uid come from
 * getInstance, survive recreation through onSaveInstanceState, and are restored at the start of
 * onCreateView.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.FollowerChatJSONBean;
import com.jalteVik.HiMaster.bean.fetch.FollowerChatJSONBean.FollowerChatBean;
import com.jalteVik.HiMaster.bean.push.FollowerBean;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.CodeBeanHandler.HandlerListener;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.DeleteComment;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/***
 * 关注人的评论页
 * 
 */
@SuppressLint("ValidFragment")
public class FollowerChatFragment extends Fragment implements OnRefreshListener2<ListView> {
	/**
	 * Set to Mode.BOTH, so both pull-down and pull-up gestures reach this fragment.
	 */
	private PullToRefreshListView listView;

	/**
	 * Rows in display order; index 0 anchors the pull-down query and the last index anchors the
	 * pull-up query.
	 */
	private ArrayList<FollowerChatBean> followerChatBean;

	private int pageSize = 10;

	// 内容
	private EditText et_add_comment;

	private int mid;

	// 显示我的头像
	private ImageView myPhoto;

	// 加载图片的options
	private DisplayImageOptions options;
	// 发送
	private Button btn_send;

	private ProgressDialogUtil pdutil;

	// 要进行操作的位置
	private int position;
	// 要进行操作的tag
	private int tag;

	// 长按的pop
	private DeleteComment picpupowindow;
	/**
	 * id and uid are parsed with Integer.parseInt on every query, so both must hold decimal
	 * numbers.
	 */
	String id;
	String uid;
	private MyCommentListAdapter adapter;

	RelativeLayout favorite_layout;

	// 恢复保存的id
	void getSavedInstanceData(Bundle savedInstanceState) {
		// Only non-null saved values overwrite the fields, so values set by getInstance are kept
		// when there is no saved state.
		if (savedInstanceState != null) {
			String idSaved = savedInstanceState.getString("id");
			if (idSaved != null) {
				id = idSaved;
			}
			String uidSaved = savedInstanceState.getString("uid");
			if (uidSaved != null) {
				uid = uidSaved;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// getInstance sets fields rather than arguments, so this Bundle is the only way id and uid
		// survive recreation.
		outState.putString("id", id);
		outState.putString("uid", uid);
		super.onSaveInstanceState(outState);
	}

	// 得到实例
	public static FollowerChatFragment getInstance(String id, String uid) {
		FollowerChatFragment fileViewFragment = new FollowerChatFragment();
		fileViewFragment.id = id;
		fileViewFragment.uid = uid;
		return fileViewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("dev_a", "Comment--->getActivity:" + getActivity());

		// Runs before anything reads id or uid.
		getSavedInstanceData(savedInstanceState);

		View view = inflater.inflate(R.layout.activity_course_or_activity_comment, container, false);
		myPhoto = (ImageView) view.findViewById(R.id.my_photo);
		followerChatBean = new ArrayList<FollowerChatBean>();
		loadImage(myPhoto, SharedPreUtil.getLoginInfo(getActivity(), "img_top"));

		et_add_comment = (EditText) view.findViewById(R.id.et_add_comment);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		et_add_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only changes the button colour; the click handler checks the text again itself.
				if (!TextUtils.isEmpty(et_add_comment.getText().toString())) {
					btn_send.setTextColor(0xFF000000);
				} else {
					btn_send.setTextColor(Color.GRAY);
				}
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button sends the text untrimmed, while the editor action below sends the
				// trimmed text.
				if (!TextUtils.isEmpty(et_add_comment.getText().toString())) {
					submitComments(et_add_comment.getText().toString());
				}
			}
		});

		et_add_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				EditText edit = (EditText) v;
				String comments = edit.getText().toString().trim();
				if (!TextUtils.isEmpty(comments)) {
					// Sends on an Enter key event or on the Done action; returning false leaves
					// the event to the default handling.
					if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
						submitComments(comments);
					} else if (EditorInfo.IME_ACTION_DONE == actionId) {
						submitComments(comments);
					}
				}
				return false;
			}
		});

		setOptions();

		pdutil = new ProgressDialogUtil().init(getActivity(), "查询", true);

		// ListView的设置
		listView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		listView.setOnRefreshListener(this);
		listView.setMode(Mode.BOTH);
		// 打开后立刻显示刷新样式
		new Handler().postDelayed(new Runnable() {
			public void run() {
				listView.onRefreshComplete();
				listView.setRefreshing(true);
				onPullDownToRefresh(listView);
			}

		}, 100);

		return view;
	}

	// 网络提交评论信息
	private void submitComments(String comments) {
		pdutil.showWaitDialog();

		String url = HttpRequest.getInsertDisciple();
		// id is inserted raw as a JSON number and JSONObject.quote wraps and escapes the text;
		// e.g. id "12" and text a"b give {"courseId":12,"content":"a\"b"}.
		String params = "{\"courseId\":" + id + ",\"content\":" + JSONObject.quote(comments) + "}";

		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new HandlerListener() {
			public void success(String json) {

				Log.e("dev_b", "AddCourseOrActivityComment add commt call back-->" + json);

				// 成功后刷新
				listView.onRefreshComplete();
				// Restarting the refresh shows the header and the pull-up load fetches the rows
				// after the last one, so the new comment appears; the input is then cleared.
				listView.setRefreshing(true);
				onPullUpToRefresh(listView);
				et_add_comment.setText("");
			}

			// The input is left as typed on failure, so the user can send it again.
			public void fail() {
			}

			public void all() {
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}

	// 设置图片的加载参数
	private void setOptions() {
		// One shared options object for image loading, with a placeholder for loading, empty and
		// failed images and both memory and disk caching.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_bg) // resource
				.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg).cacheInMemory(true)
				// 打开内存缓存
				.cacheOnDisk(true)// 打开硬盘（SD）缓存
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 网络请求评论信息
	 * 
	 * @param tag
	 *            1 首次加载，2 加载新记录，3 加载历史记录
	 * @param mid
	 *            参照的评论id，首次加载时为uid
	 * @param cid
	 *            当前页面的id
	 */
	private void queryComment(int tag, int size, int mid, int cid) {
		// The request size comes from the pageSize field (10); mid goes out as id and cid as the
		// item id.
		String url = HttpRequest.getSelectDisciple();
		FollowerBean bean = new FollowerBean();
		bean.setTag(tag);
		bean.setSize(pageSize);
		bean.setCid(cid);
		bean.setId(mid);

		String params = JSONUtil.fromObject(bean);
		Log.e("dev_b", "Add C and A->" + params);
		// No request is sent if the bean serialises to an empty string.
		if (!TextUtils.isEmpty(params)) {
			new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new HandlerListener() {
				public void success(String json) {

					Log.e("dev_b", "A and C json->" + json);
					FollowerChatJSONBean ret = JSONUtil.getFollowerChatBean(json);
					ArrayList<FollowerChatBean> temp = (ArrayList<FollowerChatBean>) ret.getData();

					// tag 2 appends, tag 3 prepends and tag 1 appends a reversed copy; e.g. a
					// first load returning [c, b, a] leaves the list as [a, b, c].
					if (temp.size() > 0) {
						if (tag == 2) {
							downData(temp);
						} else if (tag == 3) {
							historyData(temp);
						} else {
							// 反转
							ArrayList sortListData = sortListData(temp);
							addData(sortListData);
						}
					}

					// On the first success the list gets its adapter; later successes close the
					// refresh header and notify.
					if (adapter == null) {
						adapter = new MyCommentListAdapter(getActivity(), followerChatBean);
						listView.setAdapter(adapter);
					} else {
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
				}

				public void fail() {
					listView.onRefreshComplete();
				}

				public void all() {
					pdutil.dismissWaitDialog();
				}
			}))).start();
		}
	}

	private void addData(ArrayList<FollowerChatBean> list) {
		followerChatBean.addAll(list);
	}

	private void downData(ArrayList<FollowerChatBean> list) {
		followerChatBean.addAll(list);
	}

	/**
	 * Inserts the batch at index 0 in the order received; e.g. [x, y, z] plus [p, q] becomes [p,
	 * q, x, y, z].
	 */
	private void historyData(ArrayList<FollowerChatBean> list) {
		followerChatBean.addAll(0, list);
	}

	/**
	 * Builds a reversed copy: for size 3 it takes indices 2, 1, 0.
	 */
	private ArrayList sortListData(ArrayList list) {
		ArrayList aList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			aList.add(list.get(list.size() - i - 1));
		}
		return aList;
	}

	/**
	 * Asks for rows newer than the last row's mid, like the non-empty branch of onPullUpToRefresh.
	 */
	private void refresh() {
		if (followerChatBean.size() > 0) {
			int last_id = followerChatBean.get(followerChatBean.size() - 1).getMid();
			queryComment(2, pageSize, last_id, Integer.parseInt(id));
		} else
			queryComment(2, pageSize, followerChatBean.get(0).getMid(), Integer.parseInt(id));
	}

	// 加载图片的方法
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}

	/**
	 * With rows held it asks for older rows before the first row's mid, otherwise it sends the
	 * first-load query keyed by uid.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (followerChatBean.size() > 0) {
			int start_id = followerChatBean.get(0).getMid();
			queryComment(3, pageSize, start_id, Integer.parseInt(id));
		} else
			queryComment(1, pageSize, Integer.parseInt(uid), Integer.parseInt(id));
	}

	/**
	 * With rows held it asks for newer rows after the last row's mid; submitComments also calls it
	 * to fetch a newly posted comment.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (followerChatBean.size() > 0) {
			int last_id = followerChatBean.get(followerChatBean.size() - 1).getMid();
			queryComment(2, pageSize, last_id, Integer.parseInt(id));
		} else
			queryComment(1, pageSize, Integer.parseInt(uid),Integer.parseInt(id));

	}
}
