/*
 * Shows a private-message conversation in a list that can be pulled from both ends, with a text
 * box for sending a new message. getInstance stores uid, id and b_uid both as fields and in the
 * arguments bundle, and onCreateView reads them back before the first load. That load uses uid
 * with tag 4 when id is null, and otherwise uses id with tag 1. Every load goes through
 * queryPrivateLetter, whose tag decides where the returned messages go in messageStateBean: the
 * initial batch is reversed and appended, tag 2 is appended at the end, and tag 3 is inserted at
 * the front. A successful send triggers the same load as a pull-up, so the list fetches the
 * messages that come after its last one.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.MessageStateJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNSizeBean;
import com.jalteVik.HiMaster.bean.push.PrivateLetterBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.MessageAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.util.ArrayList;

/**
 * The ValidFragment lint check is suppressed. getInstance sets the arguments as plain fields and
 * also stores them in the arguments bundle, from which onCreateView restores them after the
 * fragment is recreated.
 */
@SuppressLint("ValidFragment")
public class LetterFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	ImageView myPhoto;

	/**
	 * Created on the first successful load and null until then. Later loads only notify it.
	 */
	MessageAdapter pAdapter;

	ProgressDialogUtil pdutil;

	private PullToRefreshListView listView;

	/** 标题行 */
	View headview;

	private int size = 10;// 每次请求的条目

	private int tag;

	String myPhotoPath;

	RelativeLayout favorite_layout;

	/**
	 * Conversation rows in list order. The first element's id drives history loads and the last
	 * element's id drives loads of newer messages.
	 */
	private ArrayList< MessageStateJSONBean.MessageStateBean > messageStateBean;

	private EditText et_add_comment;

	private Button btn_send;

	private String uid;

	/**
	 * When null, the first load asks by uid with tag 4; otherwise it asks by this id with tag 1.
	 */
	private String id;

	/**
	 * Used as the recipient when uid equals the logged-in user's uid.
	 */
	private String b_uid;

	/**
	 * onCreateView overwrites the fields from the arguments bundle, which holds the same three
	 * values.
	 */
	public static LetterFragment getInstance(String uid, String id, String b_uid) {
		LetterFragment fileViewFragment = new LetterFragment();
		fileViewFragment.uid = uid;
		fileViewFragment.id = id;
		fileViewFragment.b_uid = b_uid;
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putString("id", id);
		args.putString("b_uid", b_uid);
		fileViewFragment.setArguments(args);
		return fileViewFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_fragment_detail_comment, container, false);

		// 头像
		myPhoto = (ImageView)view.findViewById(R.id.my_photo);
		myPhotoPath = SharedPreUtil.getLoginInfo(getActivity(), "img_top");
		loadImage(myPhoto, myPhotoPath);

		if (getArguments() != null) {
			uid = getArguments().getString("uid");
			id = getArguments().getString("id");
			b_uid = getArguments().getString("b_uid");
		}

		messageStateBean = new ArrayList< MessageStateJSONBean.MessageStateBean >();
		pAdapter = null;
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);

		// 监听输入框
		et_add_comment = (EditText)view.findViewById(R.id.et_add_comment);
		btn_send = (Button)view.findViewById(R.id.btn_send);
		et_add_comment.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Only the text color changes: black when there is text and gray when the box is
			// empty. The button stays clickable, and onClick checks for empty text itself.
			public void afterTextChanged(Editable s) {

				if (!TextUtils.isEmpty(et_add_comment.getText().toString())) {
					btn_send.setTextColor(Color.BLACK);
				}
				else {
					btn_send.setTextColor(Color.GRAY);
				}
			}
		});

		et_add_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				EditText edit = (EditText)v;
				String comments = edit.getText().toString().trim();

				// Either a hardware Enter key or the IME Done action submits the trimmed text.
				// Returning false lets the default editor handling continue.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					submitLetter(comments);

				}
				else if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitLetter(comments);
				}
				return false;
			}
		});

		et_add_comment.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				return false;
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This path sends the untrimmed text, while the editor-action path trims it first.
				if (!TextUtils.isEmpty(et_add_comment.getText().toString())) {
					submitLetter(et_add_comment.getText().toString());
				}

			}
		});

		listView = (PullToRefreshListView)view.findViewById(R.id.xlistview);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// parseInt needs uid or id to be an integer string.
		if (id == null) {
			queryPrivateLetter(4, size, Integer.parseInt(uid));
		}
		else {
			queryPrivateLetter(1, size, Integer.parseInt(id));
		}
		return view;
	}

	// --------------------------------- 接口 -------------------------------
	/**
	 * 接口
	 * 
	 * @param tag
	 *            1、4 初始化，2 取更新的消息，3 取历史消息
	 * @param size
	 *            每次的条目
	 * @param id
	 *            初始化时传uid或id,上拉和下拉都传消息id；为0时用uid
	 */
	private void queryPrivateLetter(final int tag, int size, int id) {
		// The wait dialog is shown for every load, including pulls, and is hidden in all().
		pdutil.showWaitDialog();

		String url = HttpRequest.getQueryPrivatemessageList();
		PageNSizeBean bean = new PageNSizeBean();
		bean.setTag(tag);

		if (id == 0) {

			bean.setId(Integer.parseInt(uid));
		}
		else {
			bean.setId(id);
		}

		bean.setSize(size);
		String params = JSONUtil.fromObject(bean);

		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())

		.setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				Log.e("yhx", "-----------" + json);
				ArrayList< MessageStateJSONBean.MessageStateBean > temp = null;
				MessageStateJSONBean ret = JSONUtil.getPLetterBean(json);
				// The cast assumes that getData returns an ArrayList.
				temp = (ArrayList< MessageStateJSONBean.MessageStateBean >)ret.getData();

				if (temp.size() > 0) {

					// For example, an initial reply of ids 30, 29, 28 is reversed and appended as
					// 28, 29, 30. A tag 2 reply goes to the end unchanged, and a tag 3 reply goes
					// to the front unchanged.
					if (tag == 2) {

						downData(temp);
					}
					else if (tag == 3) {
						historyData(temp);
					}
					else {
						ArrayList sortListData = sortListData(temp);
						addData(sortListData);
					}
				}
				// An empty reply still reaches this point. The adapter is created once, and later
				// replies end the pull indicator and notify the adapter.
				if (pAdapter == null) {

					pAdapter = new MessageAdapter(getActivity(), messageStateBean);
					listView.setAdapter(pAdapter);
				}
				else {
					listView.onRefreshComplete();
					pAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void fail() {
				listView.onRefreshComplete();
			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}

		})

		)).start();
	}

	// --------------------------------- List 行为 -------------------------------
	private void addData(ArrayList< MessageStateJSONBean.MessageStateBean > list) {
		// Appends the batch, then logs every id now in the list.
		messageStateBean.addAll(list);

		for (int i = 0; i < messageStateBean.size(); i++) {
			int id = messageStateBean.get(i).getId();
			Log.e("yhx", "???????" + id);
		}
	}

	private void downData(ArrayList< MessageStateJSONBean.MessageStateBean > list) {

		messageStateBean.addAll(list);
	}

	private void historyData(ArrayList< MessageStateJSONBean.MessageStateBean > list) {

		// Inserting at index 0 keeps the batch's own order ahead of the existing rows, so [X, Y]
		// added to [A, B] gives [X, Y, A, B]. Unlike the initial batch, this batch is not
		// reversed.
		messageStateBean.addAll(0, list);
	}

	private void submitLetter(String comments) {
		// Empty or null text sends nothing.
		if (!TextUtils.isEmpty(comments)) {
			pdutil.showWaitDialog();

			String url = HttpRequest.getInsertMessage();

			PrivateLetterBean bean = new PrivateLetterBean();

			// 收信人
			String userid = getActivity().getSharedPreferences("user_info", getActivity().MODE_PRIVATE).getString("uid", "");
			// The logged-in uid comes from the "user_info" preferences and defaults to "". If this
			// fragment's uid is the current user, the message goes to b_uid; otherwise it goes to
			// uid. uid must be non-null here.
			if (uid.equals(userid)) {

				bean.setUid(b_uid);
			}
			else {

				bean.setUid(uid);
			}
			bean.setContent(comments);

			String params = JSONUtil.fromObject(bean);

			new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())

			.setListener(new CodeBeanHandler.HandlerListener() {

				@Override
				public void success(String json) {
					Log.e("yhb", "add commt call back-->" + json);
					et_add_comment.setText("");
					listView.onRefreshComplete();

					// Shows the refreshing indicator and runs the pull-up load: messages after the
					// last id, or the initial batch when the list is empty.
					listView.setRefreshing(true);
					onPullUpToRefresh(listView);
					Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void fail() {

				}

				@Override
				public void all() {
					pdutil.dismissWaitDialog();
				}

			})

			)).start();
		}

	}

	/**
	 * Makes the same choice as onPullUpToRefresh: messages newer than the last id, or the initial
	 * load when the list is empty.
	 */
	private void refresh() {

		if (messageStateBean.size() > 0) {

			int last_id = messageStateBean.get(messageStateBean.size() - 1).getId();
			queryPrivateLetter(2, size, last_id);
		}
		else {

			if (id == null) {
				queryPrivateLetter(4, size, Integer.parseInt(uid));
			}
			else {
				queryPrivateLetter(1, size, Integer.parseInt(id));
			}
		}
	}

	/**
	 * The path comes from the stored login info "img_top" and is handed to AppUtils.loadImage.
	 */
	private void loadImage(ImageView img, String url) {

		AppUtils.loadImage(img, url);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase< ListView > refreshView) {
		// Asks for older messages before the first row. For example, if the first id is 120, the
		// request is sent with tag 3, id 120 and size 10.
		if (messageStateBean.size() > 0) {

			// 下拉
			int start_id = messageStateBean.get(0).getId();
			Log.e("yhx", "++>>" + start_id);
			queryPrivateLetter(3, size, start_id);

		}
		else {

			if (id == null) {
				queryPrivateLetter(4, size, Integer.parseInt(uid));
			}
			else {
				queryPrivateLetter(1, size, Integer.parseInt(id));
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase< ListView > refreshView) {
		// Asks for messages newer than the last row, using tag 2 and the last row's id.
		if (messageStateBean.size() > 0) {

			int last_id = messageStateBean.get(messageStateBean.size() - 1).getId();
			queryPrivateLetter(2, size, last_id);

		}
		else {

			if (id == null) {
				queryPrivateLetter(4, size, Integer.parseInt(uid));
			}
			else {
				queryPrivateLetter(1, size, Integer.parseInt(id));
			}
		}

	}

	/**
	 * Returns a new list in reverse order and leaves the input unchanged, so [5, 4, 3] becomes [3,
	 * 4, 5].
	 */
	private ArrayList sortListData(ArrayList list) {

		ArrayList aList = new ArrayList();

		for (int i = 0; i < list.size(); i++) {

			aList.add(list.get(list.size() - i - 1));
		}

		return aList;
	}
}
