/*
 * Shows the threaded comments for one item in an expandable list: top-level comments are groups
 * and their replies are children. Every load goes through queryComments, which sends a tag and a
 * time cursor taken from the ends of beanArray; the result is merged into that list and all groups
 * are then expanded. Clicking a comment or reply either deletes your own reply or opens the bottom
 * input row aimed at the clicked author. otherUid and commentId hold that target until commitReply
 * sends the text. The input row also has an emoji panel that is built lazily, and its emojis are
 * inserted as image spans over their text keys.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.CommentListAdapter;
import com.jalteVik.HiMaster.UI.adapter.FaceAdapter;
import com.jalteVik.HiMaster.UI.adapter.FacePageAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CommentBean;
import com.jalteVik.HiMaster.models.bean.EmojiBean;
import com.jalteVik.HiMaster.models.bean.ReplyBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentListActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	private ExpandableListView listview;
	private SwipeRefreshLayout freshLayout;
	private CommentListAdapter adapter;
	private ArrayList <CommentBean> beanArray;
	private TextView show_title;
	private ImageButton back;
	private ImageButton top_right;
	/**
	 * Id of the commented item; it is the server key for listing comments and is passed on to
	 * CommentPublishActivity.
	 */
	private String cid;
	private String newsId;
	private String title;
	private String type;
	private String currentTime;
	/**
	 * Uid and comment id of the current reply target, set by the last group or child click and
	 * read later by the send button and the Enter handlers.
	 */
	private String otherUid;
	private String commentId;
	private InputMethodManager inputManager;
	// isFirst标记作用(添加/删除评论时,如果进行界面跳转,如果为true,则刷新评论列表,否则不刷新)
	public static boolean isFirst = false;
	private ProgressDialogUtil pdutil;
	private ProgressDialogUtil sendMess;
	private ImageView iv_post_face;
	private LinearLayout input_layout;
	private View face_layout;
	private EditText input_edit;
	private View btn_send;
	private View ib_face_delete;
	private ViewPager vp_face_contains;
	private RadioGroup rg_face_page_point;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		// cid, newsId, title, type and currentTime all come from the launching intent; a missing
		// extra stays null.
		cid = getIntent().getStringExtra("cid");
		newsId = getIntent().getStringExtra("newsId");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		currentTime = getIntent().getStringExtra("currentTime");
		sendMess = new ProgressDialogUtil().init(this, "正在发送......", true);
		// initView must run before initOperate, which uses the found views. initOperate creates
		// beanArray, which queryComments reads before any request goes out.
		initView();
		initOperate();
		resetNewsNum(newsId);
		queryComments(true, false);
	}

	/**
	 * Sends this screen's newsId to the server once, from onCreate; the response does not change
	 * the screen.
	 */
	private void resetNewsNum (String messageId) {
		HttpManager.getInstance().resetNewsNum(new MasterHttpListener <BaseModel <String>>() {
			@Override
			public void success (BaseModel <String> baseModel) {
				if (baseModel.getCode() == 200) {
				}
			}

			@Override
			public void error (Exception e) {

			}

			@Override
			public void finish () {

			}
		}, messageId);

	}

	/**
	 * Runs on the main thread after each successful load and expands every group, so replies show
	 * without a tap. Posting a message queues it behind the notifyDataSetChanged that precedes it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				listview.expandGroup(i);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Tag 1 asks for the first page. Tag 2 asks for items newer than the first loaded comment, and
	 * tag 3 for items older than the last one. size is the page size, and all numbers are sent as
	 * strings.
	 */
	private void queryComments (final boolean isRefresh, final boolean isReply) {
		int tag;                 //表示下拉刷新和上拉加载
		// Cleared on every call, so tag 1 always goes out with an empty time cursor.
		currentTime = "";
		if (isRefresh) {
			tag = 1;              //下拉刷新
			if (!isReply && beanArray.size() != 0) {//添加评论 不在这个方法进行刷新,如果没刷新或者回复,时间为空
				tag = 2;                            //获取最新数据
				currentTime = beanArray.get(0).getCurrentTime();
			}
		} else {
			tag = 3;              //上拉加载
			if (beanArray.size() > 0) {
				// For a load with an empty list the cursor stays empty, but the tag is still 3.
				currentTime = beanArray.get(beanArray.size() - 1).getCurrentTime();
			}
		}
		HttpManager.getInstance().queryCourseComment(new MasterHttpListener <BaseModel <List <CommentBean>>>() {
			@Override
			public void success (BaseModel <List <CommentBean>> listBaseModel) {
				if (listBaseModel.getCode() == 200) {
					commentData = (ArrayList <CommentBean>) listBaseModel.getData();
					if (isRefresh) {                 //表示下拉刷新
						if (commentData != null && commentData.size() > 0) {
							if (isReply) {             //表示添加评论或回复
								// After a reply or a deletion the list is replaced, not merged, so
								// edited replies don't leave stale rows. For example, 5 loaded
								// comments become whatever the server returns for tag 1.
								beanArray.clear();
								beanArray.addAll(commentData);
							} else {
								// New comments go to the front, which keeps beanArray ordered so
								// that index 0 holds the newest item's time for the next tag 2
								// request.
								beanArray.addAll(0, commentData);
							}
						}
					} else if (commentData != null) {   //表示上拉加载
						beanArray.addAll(commentData);
					}
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(0);
				}
			}


			@Override
			public void error (Exception e) {

			}

			@Override
			public void finish () {
				// Ends whichever spinner started this request, whether the request succeeded or
				// failed.
				if (isRefresh) {
					freshLayout.setRefreshing(false);
				} else {
					freshLayout.setLoading(false);
				}
			}
		}, cid, "" + tag, "" + size, currentTime, type);

	}

	private ArrayList <CommentBean> commentData;
	private ArrayList <String> mdata;

	/**
	 * Wires the list, the swipe callbacks and the title bar. The click handlers below share
	 * otherUid and commentId with onClick.
	 */
	private void initOperate () {
		show_title.setText(title);
		show_title.setVisibility(View.VISIBLE);
		freshLayout.setOnRefreshListener(this);
		freshLayout.setOnLoadListener(this);
		beanArray = new ArrayList <>();
		adapter = new CommentListAdapter(this, beanArray);
		listview.setAdapter(adapter);
		top_right.setVisibility(View.VISIBLE);
		top_right.setOnClickListener(this);
		back.setOnClickListener(this);
		listview.setGroupIndicator(null);
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick (ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
				// The uid, commentId and reply id of the tapped reply are read before the login
				// check, so the target changes even when the user is then asked to log in.
				otherUid = beanArray.get(groupPosition).getReplyList().get(childPosition).getMyUid();
				commentId = beanArray.get(groupPosition).getReplyList().get(childPosition).getCommentId();
				final String replyId = beanArray.get(groupPosition).getReplyList().get(childPosition).getId();
				if (!SharedPreferencesUtil.getInstance().isLogin()) {
					if (CommentListActivity.this instanceof BaseFragmentActivity) {
						CommentListActivity.this.doLogin(new LoginListener() {
							@Override
							public void loginResultCallback (boolean isLogin) {
							}
						});
					}
				} else {
					// A tap on your own reply deletes it. The row is removed at once, and
					// deleteRely reloads the list once the server confirms.
					if (SharedPreferencesUtil.getInstance().getUserId().equals(otherUid)) {
						deleteRely(replyId);
						beanArray.get(groupPosition).getReplyList().remove(childPosition);
						adapter.notifyDataSetChanged();
						return false;
					} else {
						input_layout.setVisibility(View.VISIBLE);
						input_edit.setHint("回复" + beanArray.get(groupPosition).getReplyList().get(childPosition).getNickName());
						// Each tap installs a new Enter handler over the previous one. Only a key
						// event with KEYCODE_ENTER sends, so an editor action that comes with a
						// null event does nothing.
						input_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
								EditText edit = (EditText) v;
								edit.getText().toString().trim();
								if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
									if (!TextUtils.isEmpty(input_edit.getText())) {
										commitReply(input_edit.getText().toString(), otherUid, commentId);
									} else {
										Toast.makeText(CommentListActivity.this, getString(R.string.input_content_not_null), Toast.LENGTH_SHORT).show();
									}
								}
								return false;
							}
						});
					}
				}
				return false;
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick (AdapterView <?> parent, View view, int position, long id) {
				// position counts reply rows too. A long press on a reply does nothing.
				long packed = listview.getExpandableListPosition(position);
				if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					return false;
				}
				int group = ExpandableListView.getPackedPositionGroup(packed);
				CommentBean commentBean = beanArray.get(group);
				String commentId = commentBean.getId();
				String uid = commentBean.getSuperUserList().getUid();
				// Only the comment's own author can delete it, and the row is removed locally
				// without waiting for the server reply.
				if (SharedPreferencesUtil.getInstance().getUserId().equals(uid)) {
					deleteComment(commentId);
					beanArray.remove(group);
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick (ExpandableListView parent, View v, final int position, long id) {
				otherUid = beanArray.get(position).getSuperUserList().getUid();
				commentId = beanArray.get(position).getId();
				if (!SharedPreferencesUtil.getInstance().isLogin()) {
					if (CommentListActivity.this instanceof BaseFragmentActivity) {
						CommentListActivity.this.doLogin(new LoginListener() {
							@Override
							public void loginResultCallback (boolean isLogin) {
							}
						});
					}
				} else {
					input_layout.setVisibility(View.VISIBLE);
					// The keyboard request is delayed by 100 ms, after the input row has been made
					// visible. The Timer thread is cancelled after it runs once.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run () {
							InputMethodManager inputManager = (InputMethodManager) input_layout.getContext().getSystemService(INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(input_edit, 0);
							timer.cancel();
						}
					}, 100);
					input_edit.setHint("回复" + beanArray.get(position).getSuperUserList().getNickName());
					input_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
							EditText edit = (EditText) v;
							edit.getText().toString().trim();
							if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								if (!TextUtils.isEmpty(input_edit.getText())) {
									commitReply(input_edit.getText().toString(), otherUid, commentId);
								} else {
									Toast.makeText(CommentListActivity.this, getString(R.string.input_content_not_null), Toast.LENGTH_SHORT).show();
								}
							}
							return false;
						}
					});
				}
				// Because the click is consumed, groups can only be expanded by the handler's
				// expandGroup calls.
				return true;//return true 屏蔽默认的展开动作
			}
		});
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				switch (event.getAction()) {
				// Any drag on the list closes the keyboard, throws away the draft and hides the
				// input row. Returning false lets the list still scroll.
				case MotionEvent.ACTION_MOVE:
					CommentListActivity.this.closeInputMethod();
					input_edit.setText("");
					input_layout.setVisibility(View.INVISIBLE);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Deletes a reply by id. On code 200 the list is reloaded with isReply true, which replaces
	 * all rows with the server's first page.
	 */
	private void deleteRely (String commentId) {
		HttpManager.getInstance().deletRely(new MasterHttpListener <BaseModel <String>>() {
			@Override
			public void success (BaseModel <String> stringBaseModel) {
				if (stringBaseModel.getCode() == 200) {
					queryComments(true, true);
				}
			}

			@Override
			public void error (Exception e) {

			}

			@Override
			public void finish () {

			}
		}, commentId);

	}

	/**
	 * Deletes a comment by id. The row was already removed by the caller, so a success here does
	 * not reload the list.
	 */
	private void deleteComment (String commentId) {
		HttpManager.getInstance().deletCommtent(new MasterHttpListener <BaseModel <String>>() {
			@Override
			public void success (BaseModel <String> stringBaseModel) {
				if (stringBaseModel.getCode() == 200) {
				}
			}

			@Override
			public void error (Exception e) {

			}

			@Override
			public void finish () {

			}
		}, commentId);

	}

	private void closeInputMethod () {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when an input method is active, using the input field's window
		// token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(input_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initView () {
		listview = (ExpandableListView) findViewById(R.id.comment_listview);
		freshLayout = (SwipeRefreshLayout) findViewById(R.id.comment_fresh);
		show_title = (TextView) findViewById(R.id.top_title_buy);
		top_right = (ImageButton) findViewById(R.id.top_title_right);
		back = (ImageButton) findViewById(R.id.top_left_button);
		this.input_layout = (LinearLayout) findViewById(R.id.input_layout);
		this.input_edit = (EditText) findViewById(R.id.input_edit);
		this.input_edit.setOnClickListener(this);
		this.iv_post_face = (ImageView) findViewById(R.id.iv_post_face);
		this.iv_post_face.setOnClickListener(this);
	}

	/**
	 * isFirst is checked before super.onResume, so a refresh for comments changed on another
	 * screen starts as soon as this screen comes back.
	 */
	@Override
	protected void onResume () {
		if (isFirst) {
			queryComments(true, false);
		}
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause () {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick (View v) {
		switch (v.getId()) {
		// Logged-out users get the login flow; logged-in users open CommentPublishActivity for the
		// same cid.
		case R.id.top_title_right:
			if (!SharedPreferencesUtil.getInstance().isLogin()) {
				if (this instanceof BaseFragmentActivity) {
					doLogin(new LoginListener() {
						@Override
						public void loginResultCallback (boolean isLogin) {
						}
					});

				}
			} else {
				Intent intent = new Intent(this, CommentPublishActivity.class);
				intent.putExtra("cid", cid);
				startActivity(intent);
			}
			break;
		case R.id.top_left_button:
			finish();
			break;
		case R.id.iv_post_face:
			input_edit.requestFocus();
			showFaceList();
			break;
		case R.id.btn_send:
			if (!TextUtils.isEmpty(input_edit.getText())) {
				// Sends the trimmed text to whatever target the last comment or reply click set.
				commitReply(input_edit.getText().toString().trim(), otherUid, commentId);
			} else {
				Toast.makeText(CommentListActivity.this, getString(R.string.input_content_not_null), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.input_edit:
			// Tapping the text field hides the emoji panel so it does not stay open next to the
			// keyboard. face_layout is null until the panel is first opened.
			if (face_layout != null) {
				face_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.ib_face_delete:
			// 删除一个字符,光标前是"]"时删除整个表情
			int selection = input_edit.getSelectionStart();
			// The text from the character before the cursor to the end is compared with "]". For
			// "ab[x]" with the cursor at 5, the tail is "]" and the last "[" is at 2, so delete(2,
			// 5) leaves "ab". Otherwise, only the single character before the cursor is removed.
			String text = input_edit.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selection;
					input_edit.getText().delete(start, end);
					return;
				}

				input_edit.getText().delete(selection - 1, selection);
			}
			break;
		}
	}

	//列出表情列表
	private void showFaceList () {
		// The panel is built only on first use, and face_layout doubles as the built flag, so each
		// page and dot is added once.
		if (face_layout == null) {
			this.vp_face_contains = (ViewPager) findViewById(R.id.vp_face_contains);

			this.vp_face_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected (int position) {
				}

				@Override
				public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
					// While a page scrolls, exactly one dot, the one at index position + 1, is
					// checked and all others are cleared.
					for (int i = 0; i < rg_face_page_point.getChildCount(); i++) {
						RadioButton childAt = (RadioButton) rg_face_page_point.getChildAt(i);
						if (i == position + 1) {
							childAt.setChecked(true);
						} else {
							childAt.setChecked(false);
						}
					}
				}

				@Override
				public void onPageScrollStateChanged (int state) {
				}
			});
			this.face_layout = findViewById(R.id.ll_face_layout);
			this.btn_send = findViewById(R.id.btn_send);
			this.ib_face_delete = findViewById(R.id.ib_face_delete);
			this.btn_send.setOnClickListener(this);
			this.ib_face_delete.setOnClickListener(this);

			//小圆点
			this.rg_face_page_point = (RadioGroup) findViewById(R.id.rg_face_page_point);
			// The layout's template dot only lends its layout params; one new disabled dot per
			// emoji page is added to the group, and the first is checked.
			RadioButton rb_face_page_point = (RadioButton) findViewById(R.id.rb_face_page_point);
			ViewGroup.LayoutParams layoutParams = rb_face_page_point.getLayoutParams();

			List <View> pageViews = new ArrayList <>();
			final List <FaceAdapter> faceAdapters = new ArrayList <>();
			// Each inner list from the assets becomes one ViewPager page, shown as a 7-column
			// grid.
			List <List <EmojiBean>> emojis = FileUtil.getAssetsFaceList();
			for (int i = 0; i < emojis.size(); i++) {
				RadioButton rb_face_point = new RadioButton(this);
				// 设置小圆点样式
				rb_face_point.setButtonDrawable(R.drawable.selector_face_point);
				rb_face_point.setLayoutParams(layoutParams);
				rb_face_point.setEnabled(false);
				if (i == 0) {
					rb_face_point.setChecked(true);
				}
				rg_face_page_point.addView(rb_face_point);

				GridView view = new GridView(this);
				// This local adapter shadows the comment-list field of the same name. Each grid's
				// click handler reads the emoji list of its own page through it.
				final FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
				view.setAdapter(adapter);
				faceAdapters.add(adapter);

				view.setNumColumns(7);
				// 使背景融入
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setHorizontalSpacing(1);
				view.setVerticalSpacing(1);
				view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				view.setCacheColorHint(0);
				view.setPadding(5, 0, 5, 0);
				view.setSelector(new ColorDrawable(Color.TRANSPARENT));
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// 使每一个表情对齐
				view.setGravity(Gravity.CENTER);
				pageViews.add(view);

				// 添加表情的点击事件
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick (AdapterView <?> parent, View view, int position, long id) {
						List <EmojiBean> emojiBeans = adapter.getData();
						EmojiBean emojiBean = emojiBeans.get(position);
						int currentPosition = input_edit.getSelectionStart();
						//emojiBean.getText() 获取表里面的key值
						input_edit.getText().insert(currentPosition, addFace(emojiBean.getFileName(), emojiBean.getText()));
					}
				});
			}
			PagerAdapter faceAdapter = new FacePageAdapter(pageViews);
			vp_face_contains.setAdapter(faceAdapter);
		}

		// Each call toggles the panel. Showing it also hides the soft keyboard, so only one of the
		// two takes the bottom of the screen.
		if (face_layout.getVisibility() == View.VISIBLE) {
			face_layout.setVisibility(View.GONE);
		} else {
			face_layout.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vp_face_contains.getApplicationWindowToken(), 0);
		}
	}

	//添加表情 获取图片资源
	private SpannableString addFace (String fileName, String spannableString) {
		Bitmap bitmap = FileUtil.getImageFromAssetsFile(fileName, true);
		int sp2px = DimenUtils.sp2px(this, 20.0F);
		bitmap = Bitmap.createScaledBitmap(bitmap, sp2px, sp2px, true);
		ImageSpan imageSpan = new ImageSpan(this, bitmap);
		SpannableString spannable = new SpannableString(spannableString);
		spannable.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	// 对评论进行回复
	private void commitReply (String content, String otherUid, String commentId) {
		sendMess.showWaitDialog();
		HttpManager.getInstance().doCourseReply(new MasterHttpListener <BaseModel <ReplyBean>>() {
			@Override
			public void success (BaseModel <ReplyBean> listBaseModel) {
				if (listBaseModel.getCode() == 200) {
					Toast.makeText(CommentListActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
					queryComments(true, true);
					input_layout.setVisibility(View.GONE);
					input_edit.setText("");
				} else if (listBaseModel.getCode() == 8018) {
					Toast.makeText(CommentListActivity.this, getString(R.string.not_reply_yourself), Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void error (Exception e) {

			}

			@Override
			public void finish () {
				// Dismisses the dialog after any outcome, including errors.
				sendMess.dismissWaitDialog();

			}
		}, otherUid, content, commentId);

	}

	/**
	 * Sent as the page size on every query; it does not limit how many rows beanArray holds.
	 */
	private int size = 5;        //每一页显示的长度

	@Override
	public void onRefresh () {
		queryComments(true, false);
	}

	@Override
	public void onLoad () {
		queryComments(false, false);
	}

	@Override
	protected void onDestroy () {
		// The flag is static and shared by every instance, so it is cleared here to keep a later
		// instance from refreshing in onResume.
		isFirst = false;
		super.onDestroy();
	}

}
