/*
 * Shows a pull-to-refresh list of comments for one course or one activity, and lets the signed-in
 * user post new comments, reply to others' comments and delete their own. The src value picks
 * between the course and activity forms of every request, and id and url pick the target and the
 * list endpoint. Each request runs HttpRunnable on a new Thread with a CodeBeanHandler built on
 * the calling thread's looper, and its listener updates the shared list, adapter, pageNo and the
 * wait dialog. The mode field decides whether the send button, the Enter key and the IME Done
 * action post a plain comment or a reply to the comment stored in cmid.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.ActivityCommentsBean;
import com.jalteVik.HiMaster.bean.fetch.BaseBean;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.AsyncBitmapLoader;
import com.jalteVik.HiMaster.util.DeleteComment;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddCourseOrActivityCommentFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * Wraps the real ListView, which is reached through getRefreshableView() when the adapter is
	 * first attached.
	 */
	private PullToRefreshListView listView;
	/**
	 * Created lazily on the first successful page that leaves the list non-empty, and shares the
	 * list object below rather than a copy.
	 */
	private MyCommentListAdapter adapter;
	private ImageView myPhoto;
	private EditText et_add_comment;
	private Button btn_send;
	/**
	 * Next page to request, starting at 1; it advances only after a successful page and resets to
	 * 1 on refresh.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * True while a page request is in flight, so onLastItemVisible does not start a second
	 * overlapping request.
	 */
	private boolean loading;
	private ProgressDialogUtil pdutil;

	/**
	 * The single backing list for the adapter: pages are appended to it, refresh clears it and
	 * deletes remove from it, each followed by notifyDataSetChanged.
	 */
	private List<ActivityCommentsBean.Data.MyList> list = new ArrayList<ActivityCommentsBean.Data.MyList>();
	String id;
	String url;
	String src;

	private DisplayImageOptions options;
	/**
	 * Bound to the looper of the thread that creates the fragment; message 0 is sent after a
	 * successful delete to refresh the rows.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				updateList();
				break;
			}
		}
	};

	/**
	 * Restores id, url and src written by onSaveInstanceState; a missing key keeps the value
	 * already in the field, such as one set by getInstance.
	 */
	void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String idSaved = savedInstanceState.getString("id");
			if (idSaved != null) {
				this.id = idSaved;
			}
			String urlSaved = savedInstanceState.getString("url");
			if (urlSaved != null) {
				this.url = urlSaved;
			}
			String srcSaved = savedInstanceState.getString("src");
			if (srcSaved != null) {
				this.src = srcSaved;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These three values are the whole state needed to rebuild the screen, since getInstance
		// stores them in fields rather than in an arguments Bundle.
		outState.putString("id", id);
		outState.putString("url", url);
		outState.putString("src", src);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Factory that sets id, url and src directly on the new fragment; id is the course or activity
	 * key, url the list endpoint and src either "course" or "activity".
	 */
	public static AddCourseOrActivityCommentFragment getInstance(
			String id, String url, String src) {
		AddCourseOrActivityCommentFragment fileViewFragment = new AddCourseOrActivityCommentFragment();
		fileViewFragment.id = id;
		fileViewFragment.url = url;
		fileViewFragment.src = src;
		return fileViewFragment;
	}
	RelativeLayout favorite_layout;
	View headview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("yhx", "Comment--->getActivity:" + getActivity());
		getSavedInstanceData(savedInstanceState);
		View view = inflater.inflate(R.layout.activity_course_or_activity_comment,
				container, false);
		
		// Must run before loadImage, because loadImage passes the options built here to
		// AppUtils.loadImage.
		setOptions();
		myPhoto = (ImageView) view.findViewById(R.id.my_photo);
		loadImage(myPhoto,
				SharedPreUtil.getLoginInfo(getActivity(), "img_top"));

		et_add_comment = (EditText) view.findViewById(R.id.et_add_comment);
		btn_send = (Button) view.findViewById(R.id.btn_send);

		et_add_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Black send text signals there is something to send; once the field is emptied
				// the text turns gray and reply mode is dropped back to mode 1.
				if (!TextUtils.isEmpty(et_add_comment.getText().toString())) {
					btn_send.setTextColor(Color.BLACK);
				} else {
					btn_send.setTextColor(Color.GRAY);
					refeshMode();
				}
			}
		});

		et_add_comment
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						EditText edit = (EditText) v;
						String comments = edit.getText().toString().trim();
						// Only non-empty trimmed text is sent; the Enter key and the IME Done
						// action take the same path, and returning false leaves the event to the
						// default handling.
						if (!TextUtils.isEmpty(comments)) {
							if (event != null
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								if(mode==2){
									submitReplyComments(et_add_comment
											.getText().toString());
								}else{
									submitComments(et_add_comment
											.getText().toString());
								}
								refeshMode();
							} else if (actionId == EditorInfo.IME_ACTION_DONE) {
								if(mode==2){
									submitReplyComments(et_add_comment
											.getText().toString());
								}else{
									submitComments(et_add_comment
											.getText().toString());
								}
								refeshMode();
							}
						}

						return false;
					}
				});

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same routing as the editor action: reply when mode is 2, otherwise a new
				// top-level comment, then leave reply mode.
				if (!TextUtils.isEmpty(et_add_comment.getText().toString())) {
					if(mode==2){
						submitReplyComments(et_add_comment.getText()
								.toString());
					}else{
						submitComments(et_add_comment.getText()
								.toString());
					}
					refeshMode();
				}
			}
		});

		pdutil = new ProgressDialogUtil().init(getActivity(), "查询", true);

		// 评论列表
		listView = (PullToRefreshListView) view.findViewById(R.id.xlistview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position runs one ahead of the list index, so position 1 maps to
				// list[0]; anything outside 0..size-1 is ignored.
				position = position - 1;
				if(position>-1&&position<list.size()){
					String uid = getActivity()
							.getSharedPreferences("user_info",
									Context.MODE_PRIVATE).getString("uid", "");
					String commentId = list.get(position).commentId;
					nikename = list.get(position).nikename;
					// Throws NumberFormatException if the server's commentId is not numeric; cmid
					// is the parent id used by a later reply.
					cmid = Integer.valueOf(commentId); 
					// Tapping one's own comment opens the delete popup and leaves mode 1; tapping
					// someone else's turns the input into a reply to that user by setting mode 2.
					if (uid.equals(list.get(position).uid)) {
						initPicPupowindow(commentId, position);
						et_add_comment.setHint("说点什么");
						mode = 1; 
					}else{
						et_add_comment.setHint("回复"+nikename+":");
						mode = 2;
					}
				}
			}
		});
		// The fragment itself handles both pull-down refresh and the end-of-list event that loads
		// the next page.
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// initial query of the first page
		queryComment(pageNo, pageSize);
		// Shown after the first page request starts; the listener's all() callback dismisses it
		// whether the request succeeds or fails.
		pdutil.showWaitDialog();

		return view;
	}

	protected int mode = 0;// 0普通模式1编辑模式2回复，从2回1后设置为1模式
	protected String nikename;
	private int cmid;
	/**
	 * Leaves reply mode after a send or when the input is cleared, so the next message is a plain
	 * comment unless another row is tapped.
	 */
	private void refeshMode() {
		if (mode == 2) {
			et_add_comment.setHint("说点什么");
			mode = 1;
		}
	}

	DeleteComment picpupowindow;

	/**
	 * Records the row index in the position field, which the delete success callbacks later pass
	 * to list.remove.
	 */
	private void initPicPupowindow(String commentId, int position) {
		this.position = position;
		picpupowindow = new DeleteComment(getActivity(), new ClickL(
				commentId, position));
		// Anchors the popup at the bottom centre of the view with id main in the host activity's
		// layout.
		picpupowindow.showAtLocation((View) getActivity().findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 通知更新数据
	 */
	private void updateList() {
		// Runs on the handler's looper after a delete has removed a row from the shared list.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除课程评论
	 * 
	 * @param cmid
	 */
	private void DeleteCourseComment(String cmid) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getDeleteCourseComm();
		// cmid goes into the JSON unquoted, so for "42" the body is {"cmid":42}.
		String params = "{\"cmid\":" + cmid + "}";
		Thread thead = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								Gson gson = new Gson();
								Type type = new TypeToken<BaseBean<String>>() {
								}.getType();
								BaseBean<String> bean = gson.fromJson(json,
										type);
								// A code of 1 means the delete succeeded; the row at the position
								// field is removed, otherwise the error text for that code is
								// shown.
								if (bean.getCode() == 1) {
									list.remove(position);
									handler.sendEmptyMessage(0);
								} else {
									Toast.makeText(getActivity(),
											AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG)
											.show();
								}
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {
								// all() runs for both outcomes, so the wait dialog closes even
								// when fail() does nothing.
								pdutil.dismissWaitDialog();
							}
						})));
		thead.start();
	}

	/**
	 * Same flow as DeleteCourseComment, but for activity comments, with the key sent as amid.
	 */
	private void deleteActComm(String amid) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getDeleteActComment();
		String params = "{\"amid\":" + amid + "}";
		Thread thead = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								Gson gson = new Gson();
								Type type = new TypeToken<BaseBean<String>>() {
								}.getType();
								BaseBean<String> bean = gson.fromJson(json,
										type);
								if (bean.getCode() == 1) {
									list.remove(position);
									handler.sendEmptyMessage(0);
								} else {
									Toast.makeText(getActivity(),
											AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG)
											.show();
								}
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						})));
		thead.start();
	}

	/**
	 * Posts a top-level comment; the content is escaped with JSONObject.quote while id is inserted
	 * as a raw number.
	 */
	private void submitComments(String comments) {
		pdutil.showWaitDialog();
		String url = "", params = "";
		if ("course".equals(src)) {
			url = HttpRequest.getInsertCourseComment();
			// For id "12" and text hi the body is {"cid":12,"content":"hi","score":0}.
			params = "{\"cid\":" + id + ",\"content\":" + JSONObject.quote(comments)
					+ ",\"score\":0}";
			Log.i("xie", id + comments);
		} else if ("activity".equals(src)) {
			url = HttpRequest.getDoActivityComment();
			params = "{\"aid\":" + id + ",\"content\":" + JSONObject.quote(comments)
					+ ",\"score\":0}";
			Log.e("xie", id + comments);
		}
		Thread thead = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								Log.e("xie", json);
								// A successful post reloads from page 1 so the new comment appears
								// in server order, then clears the input.
								refresh();
								et_add_comment.setText("");
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						})));
		thead.start();
	}

	/**
	 * Posts a reply under the comment whose id was stored in cmid by the last row tap.
	 */
	private void submitReplyComments(String comments) {
		pdutil.showWaitDialog();
		String url = "", params = "";
		if ("course".equals(src)) {
			url = HttpRequest.getInsertCourseReplyComment();
			// cmid is an int, so for 7 and text ok the body is
			// {"cmid":7,"content":"ok","score":0}; the activity form uses the key amid instead.
			params = "{\"cmid\":" + cmid
					+ ",\"content\":" + JSONObject.quote(comments) + ",\"score\":0}";
			Log.i("xie", cmid + comments);
		} else if ("activity".equals(src)) {
			url = HttpRequest.getDoActivityReplyComment();
			params = "{\"amid\":" + cmid
					+ ",\"content\":" + JSONObject.quote(comments) + ",\"score\":0}";
			Log.e("xie", url + params);
		}
		Thread thead = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								Log.e("xie", json);
								refresh();
								et_add_comment.setText("");
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						})));
		thead.start();
	}
	/**
	 * Row index of the comment whose delete popup was opened last; the delete callbacks read this
	 * field, not the one inside ClickL.
	 */
	private int position;

	private void setOptions() {
		// RGB_565 halves memory per pixel against ARGB_8888; default_bg covers loading, empty and
		// failed images.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}

	/**
	 * request comment by page index
	 * 
	 * @param pageNo
	 * @param pageSize
	 */
	private void queryComment(int pageNo, int pageSize) {
		// Stays empty when src is neither "course" nor "activity", and then no request is made and
		// loading stays false.
		String params = "";

		String url = this.url;
		// Courses are queried by course_id and activities by aid, both with the same paging keys.
		if ("course".equals(src)) {
			params = "{\"course_id\":" + id + ",\"pageSize\":" + pageSize
					+ ",\"pageNo\":" + pageNo + "}";
		} else if ("activity".equals(src)) {
			params = "{\"aid\":" + id + ",\"pageSize\":" + pageSize
					+ ",\"pageNo\":" + pageNo + "}";
		} 
		Log.e("xie",url+params);
		if (!TextUtils.isEmpty(params)) {
			loading = true;
			Thread thead = new Thread(new HttpRunnable(url, params,
					new CodeBeanHandler(getActivity(), Looper.myLooper())
							.setListener(new CodeBeanHandler.HandlerListener() {
								@Override
								public void success(String json) {
									Log.e("xie", json);
									ActivityCommentsBean ret = new Gson()
											.fromJson(
													json,
													ActivityCommentsBean.class);
									// Each page is appended, so rows from earlier pages stay above
									// the new ones.
									list.addAll(ret.data.list);
									// With pageNo 1 and 15 rows returned, the adapter is attached,
									// or notified if it already exists, and pageNo becomes 2 for
									// the next scroll.
									if (list != null && list.size() > 0) {
										if (adapter == null) {
											adapter = new MyCommentListAdapter(
													getActivity(), list);
											ListView actualListView = listView
													.getRefreshableView();
											actualListView.setAdapter(adapter);
										} else {
											adapter.notifyDataSetChanged();
										}
										// pageNo is qualified with the outer class because
										// queryComment's parameter of the same name hides the
										// field.
										AddCourseOrActivityCommentFragment.this.pageNo++;
									} else if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									// Ends the pull-to-refresh spinner, as fail() also does, so
									// the header never stays stuck.
									listView.onRefreshComplete();
								}

								@Override
								public void fail() {
									listView.onRefreshComplete();
								}

								@Override
								public void all() {
									// Clearing loading here, for both outcomes, re-enables paging
									// after a failed request too.
									loading = false;
									pdutil.dismissWaitDialog();
								}
							})));
			thead.start();
		}
	}

	@Override
	public void onLastItemVisible() {
		// Skips the event while a page is still loading, so one scroll to the bottom cannot
		// request the same page twice.
		if (loading) return;
		queryComment(pageNo, pageSize);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	/**
	 * Empties the list and notifies the adapter before refetching, so stale rows are not shown
	 * while page 1 loads.
	 */
	private void refresh() {
		if (list != null) {
			list.clear();
		}
		if (adapter != null) adapter.notifyDataSetChanged();
		pageNo = 1;
		queryComment(pageNo, pageSize);
	}

	class MyCommentListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<ActivityCommentsBean.Data.MyList> mData;

		public MyCommentListAdapter(Context context,
				List<ActivityCommentsBean.Data.MyList> mData) {
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mData = mData;
		}

		@Override
		public int getCount() {
			// A null list is treated as zero rows.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: views are looked up once per inflated layout and kept in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.notify_message_list_item, null);
				holder = new ViewHolder();
				holder.photo = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView
						.findViewById(R.id.text_top);// 姓名
				holder.content = (TextView) convertView
						.findViewById(R.id.text_bottom);
				// The layout's own content colours are captured once so each bind can restore
				// them, because reply rows repaint the content gray.
				holder.contentColors = holder.content.getTextColors();
				holder.time = (TextView) convertView
						.findViewById(R.id.text_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ActivityCommentsBean.Data.MyList item = mData.get(position);
			// Without this reset a recycled view that last showed a reply would keep the gray
			// colour on a plain comment.
			holder.content.setTextColor(holder.contentColors);

			// Rows with parent_id above zero are replies and are shown as 回复, the replied-to
			// user's name, a colon and the text.
			if (item.activity_id > 0) {
				if (item.parent_id > 0) {
					holder.name.setText(item.nikename);
					holder.content.setText("回复" + item.nikename1 + ":"
							+ item.content);
					holder.time.setText(item.timeintro);
					new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(
							holder.photo, item.img_top, position,
							100, false);
					// 内容区域字体颜色
					holder.content.setTextColor(Color.argb(255, 136, 136, 136));

					// 回复 is two characters, so the name spans indices 2 to 2 + length; for
					// nikename1 Ann the text is 回复Ann:hi and [2,5) is coloured orange.
					Spannable span = new SpannableString(
							holder.content.getText());
					span.setSpan(new ForegroundColorSpan(Color.argb(255, 243,
							151, 0)), 2, item.nikename1.length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.content.setText(span);
				} else {
					holder.name.setText(item.nikename);
					holder.content.setText(item.content);
					holder.time.setText(item.timeintro);
					new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(
							holder.photo, item.img_top, position,
							100, false);
				}
			}
			// Course comments are laid out the same way as activity comments, keyed on course_id
			// instead of activity_id.
			if (item.course_id > 0) {
				if (item.parent_id > 0) {
					holder.name.setText(item.nikename);
					holder.content.setText("回复" + item.nikename1 + ":"
							+ item.content);
					holder.time.setText(item.timeintro);
					new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(
							holder.photo, item.img_top, position,
							100, false);
					// 内容区域字体颜色
					holder.content.setTextColor(Color.argb(255, 136, 136, 136));

					Spannable span = new SpannableString(
							holder.content.getText());
					span.setSpan(new ForegroundColorSpan(Color.argb(255, 243,
							151, 0)), 2, item.nikename1.length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.content.setText(span);
				} else {
					holder.name.setText(item.nikename);
					holder.content.setText(item.content);
					holder.time.setText(item.timeintro);
					new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(
							holder.photo, item.img_top, position,
							100, false);
				}
			}
			// Names and times get fixed colours on every bind, so recycled views need no reset for
			// them.
			holder.name.setTextColor(Color.argb(255, 243, 151, 0));
			holder.time.setTextColor(Color.argb(255, 136, 136, 136));

			return convertView;
		}

		public class ViewHolder {
			public ImageView photo;
			public TextView name;
			public TextView content;
			public TextView time;
			public ColorStateList contentColors;
		}

	}

	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}

	/**
	 * Click handler for the delete popup; it dismisses the popup first, then deletes through the
	 * course or activity endpoint chosen by src.
	 */
	class ClickL implements View.OnClickListener {

		private String commentId;
		private int position;

		public ClickL(String commentId, int position) {
			super();
			this.commentId = commentId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			picpupowindow.dismiss();
			switch (v.getId()) {
			// The stored commentId is sent as cmid for courses or amid for activities; other src
			// values do nothing.
			case R.id.delete_comment:
				if ("course".equals(src)) {
					DeleteCourseComment(commentId);
				} else if ("activity".equals(src)) {
					deleteActComm(commentId);
				}
				break;
			case R.id.dismiss:
				picpupowindow.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
