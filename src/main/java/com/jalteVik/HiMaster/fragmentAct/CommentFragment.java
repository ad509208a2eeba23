/*
 * Shows the comments of one post, identified by pid, in a pull-to-refresh list with a header of
 * liker avatars, and lets the user add a comment, reply to another user's comment or delete their
 * own. onCreateView wires the input box and the list, then starts queryComment for page 1. Each
 * successful comment page triggers queryLike, whose result builds the avatar header. A tap on a
 * list item sets commentId and mode, which decide whether the next submission goes out as a reply
 * or as a new comment, or it opens the delete popup. Each request runs on a new thread through
 * HttpRunnable and reports back through a CodeBeanHandler listener.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.BaseBean;
import com.jalteVik.HiMaster.bean.fetch.CommentJSONBean;
import com.jalteVik.HiMaster.bean.fetch.CommentLikeJSONBean;
import com.jalteVik.HiMaster.bean.push.CommentsBean;
import com.jalteVik.HiMaster.bean.push.CommentsReplyBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizePidBean;
import com.jalteVik.HiMaster.fragmentAct.adapter.CommentListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.DeleteComment;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CommentFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {


	/**
	 * Cell size of one avatar, measured from favoriteTemplate once it has been laid out in
	 * setLikeData.
	 */
	private int imgH = 0;
	private int imgW = 0;

	private DisplayImageOptions options;
	/**
	 * Avatar rows of the header: indices 0 to 5 of favoriteImgList go into rawOne, the rest into
	 * rawTwo.
	 */
	private LinearLayout rawOne;
	private LinearLayout rawTwo;

	private final int IMG_MAX_COUNT = 12;
	
	/*
	 * 页码
	 */
	private int pageNo = 1;
	/*
	 * 每条数据的显示最大条数
	 */
	private  int pageSize = 15;
	/**
	 * True from the start of queryComment until its all() callback, so onLastItemVisible does not
	 * fire a second request for the same page.
	 */
	private boolean loading;
	
	public int pid = 0;

	/**
	 * Stays null until the first non-empty like reply, so onItemClick can tell whether the avatar
	 * header has been added.
	 */
	private ArrayList<ImageView> favoriteImgList;
	private PullToRefreshListView listView;
	CommentListAdapter adapter;

	/**
	 * Id of the comment tapped last; submitReplyComments parses it as an Integer, so reply mode
	 * must follow a tap.
	 */
	protected String commentId;

	/**
	 * 2 means the next submission is a reply to commentId; any other value, including the initial
	 * 0, sends a new comment.
	 */
	protected int mode;
	
	ArrayList<CommentJSONBean.Data.CommentBean> beanArray;
	ProgressDialogUtil pdutil;

	/**
	 * pid is set only here, and kept in the arguments for a recreated fragment; a fragment created
	 * any other way queries with pid 0.
	 */
	public static CommentFragment getInstance(int pid){
		CommentFragment c = new CommentFragment();
		c.pid=pid;
		Bundle args = new Bundle();
		args.putInt("pid", pid);
		c.setArguments(args);
		return c;
	}
	
	/**
	 * Pads the avatar list with blank white views so the rows are always full: 4 likes get 2
	 * blanks (6 in one row), 8 likes get 4 blanks (12 in two rows). Above 12 the count is
	 * negative, so the loop adds nothing.
	 */
	private void fillImgData(ArrayList<ImageView> favoriteImgList) {
		int cursection = 0;
		if(favoriteImgList.size()<6){
			cursection = 6 - favoriteImgList.size();
		}else{
			cursection = 12 - favoriteImgList.size();
		}
		
		for (int i = 0; i < cursection; i++) {
			ImageView temp = new ImageView(getActivity());
			temp.setBackgroundColor(getResources().getColor(android.R.color.white));
			favoriteImgList.add(temp);
		}
	}
	
	/**
	 * Message 0 is sent after a successful delete, so the adapter redraws once the removed bean is
	 * gone from beanArray.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://删除成功
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	String myPhotoPath;

	ImageView myPhoto;
	RelativeLayout favorite_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			                 Bundle savedInstanceState) {

		Log.e("yhx","Comment--->getActivity:"+getActivity());
		View view = inflater.inflate(R.layout.act_fragment_detail_comment, container, false);
		// A fragment rebuilt by the system has lost the field, so pid is read back from the
		// arguments that getInstance stored.
		if (getArguments() != null) pid = getArguments().getInt("pid", pid);
		myPhoto=(ImageView) view.findViewById(R.id.my_photo);
		myPhotoPath = SharedPreUtil.getLoginInfo(getActivity(),"img_top");
		loadImage(myPhoto, myPhotoPath);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		beanArray= new ArrayList<CommentJSONBean.Data.CommentBean>();
		favorite_layout = (RelativeLayout) view.findViewById(R.id.favorite_layout);
		headview = inflater.inflate(R.layout.act_fragment_detail_favorite_head, container, false);
		headview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		rawOne = (LinearLayout) headview.findViewById(R.id.favorite_raw_one_layout);
		rawTwo = (LinearLayout) headview.findViewById(R.id.favorite_raw_two_layout);
		favoriteTemplate = (ImageView) headview.findViewById(R.id.template);
		btn_send=(Button) view.findViewById(R.id.btn_send);
		et_add_comment=(EditText) view.findViewById(R.id.et_add_comment);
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
				// An empty box greys the send button and also drops reply mode, so clearing the
				// text cancels a pending reply.
				if(!TextUtils.isEmpty(et_add_comment.getText().toString())){
				btn_send.setTextColor(Color.BLACK);
				
				}else{
					btn_send.setTextColor(Color.GRAY);
					refeshMode();
				}
			}
		});
		et_add_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				EditText edit = (EditText) v;
				edit.getText().toString().trim();
				// Both the Enter key and the IME Done action submit. Empty text is still filtered,
				// because both submit methods ignore it. Returning false leaves the default
				// handling of the event in place.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (mode == 2) {
						submitReplyComments(et_add_comment.getText()
								.toString());
					} else {
						submitComments(et_add_comment.getText().toString());
					}
					refeshMode();
				} else if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (mode == 2) {
						submitReplyComments(et_add_comment.getText().toString());
					} else {
						submitComments(et_add_comment.getText().toString());
					}
					refeshMode();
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
				 
				// The send button reuses the editor rule: mode 2 replies to commentId, otherwise a
				// new comment goes to pid.
				if(!TextUtils.isEmpty(et_add_comment.getText().toString())){
					if (mode == 2) {
						submitReplyComments(et_add_comment.getText().toString());
					} else {
						submitComments(et_add_comment.getText().toString());
					}
					refeshMode();
				}
					}
		});
		listView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences userinfo = getActivity().getSharedPreferences("user_info", getActivity().MODE_PRIVATE);
				String uid = userinfo.getString("uid", "");
				  // Header views count as list positions. Without likes only the pull-to-refresh
				  // header sits above the comments, so position 3 maps to beanArray[2]. Once the
				  // avatar header is added the offset is 2, so position 3 maps to beanArray[1].
				  if(favoriteImgList==null){
					  if (position-1 > -1&&position-1<beanArray.size()) {
						  CommentJSONBean.Data.CommentBean commentBean = beanArray.get(position-1);
						  commentId = commentBean.getPost_comment_id();
						  String nikename = commentBean.getNikename();
						  // uid defaults to "", so a user with no stored uid never matches and
						  // always gets reply mode.
						  if(uid.equals(commentBean.getUid())){//是自己的评论则删除
							  initPicPupowindow(commentId,position-1);
							  et_add_comment.setHint("说点什么");
							  mode = 1;
						  }else{//回复别人的评论
							  et_add_comment.setHint("回复"+nikename+":");
							  mode = 2; 
						  }
					  }
				  }else{
					  if(favoriteImgList.size()>0){
						  if (position-2 > -1&&position-2<beanArray.size()) {
							  CommentJSONBean.Data.CommentBean commentBean = beanArray.get(position-2);
							  commentId = commentBean.getPost_comment_id();
							  String nikename = commentBean.getNikename();
							  if(uid.equals(commentBean.getUid())){//是自己的评论则删除
								  initPicPupowindow(commentId,position-2);
								  mode = 1;
							  }else{//回复别人的评论
								  et_add_comment.setHint("回复"+nikename+":");
								  mode = 2; 
							  }
						  }
					  }
				  }
			}
			
		});
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// Starts the first page load; the adapter is created only when this reply arrives.
		queryComment(pageNo, pageSize,pid);
		return view;
	}

	/**
	 * Returns from reply mode to plain comment mode and restores the default hint; it does nothing
	 * in any other mode.
	 */
	private void refeshMode() {
		if (mode == 2) {
			et_add_comment.setHint("说点什么");
			mode = 1;
		}
	}

	protected void submitReplyComments(String comments) {
		if (!TextUtils.isEmpty(comments)) {
			String url = HttpRequest.getReplyComment();
			// commentId must hold a number here, or Integer.valueOf throws before the request is
			// built.
			CommentsReplyBean bean = new CommentsReplyBean(Integer.valueOf(commentId), comments, 0);
			String params = JSONUtil.fromObject(bean);
			Log.e("xie", url+params);
			new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

				@Override
				public void success(String json) {
					Log.e("yhb", "add commt call back-->"+json);
					// Reloads from page 1 so the new reply appears. Clearing the text then fires
					// afterTextChanged, which leaves reply mode.
					refresh();
					et_add_comment.setText("");
				}

				@Override
				public void fail() {

				}

				@Override
				public void all() {
				}
			}))).start();
		}
	}

	DeleteComment picpupowindow;
	private EditText et_add_comment;
	private Button btn_send;
	private int position;
	/**
	 * Stores the tapped index in the field so the delete reply knows which bean to remove. The
	 * popup is anchored at the bottom of the list view found in the activity.
	 */
	private void initPicPupowindow(String commtID,int position){
		this.position =  position;
		picpupowindow = new DeleteComment(getActivity(), new ClickL(commtID,position));
		picpupowindow.showAtLocation((View) getActivity().findViewById(R.id.xlistview),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0); 
	}
	class ClickL implements android.view.View.OnClickListener{
		private String commtID;
		private int position;
		//commtID为删除用的pmid
		public ClickL(String commtID,int position){
			this.commtID = commtID;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The popup is dismissed first for every button, so the dismiss branch only repeats
			// it.
			picpupowindow.dismiss();
			switch (v.getId()) {
			case R.id.delete_comment://删除评论.
				deleteComment(commtID);
				break;
			case R.id.dismiss:
				picpupowindow.dismiss();
				break;
			}
		}
	}
	private void submitComments(String comments) {
		if (!TextUtils.isEmpty(comments)) {
			String url = HttpRequest.getComment();
			// New comments attach to the post by pid, unlike replies, which attach to commentId.
			CommentsBean bean = new CommentsBean(pid, comments);
			String params = JSONUtil.fromObject(bean);
			Log.e("xie", url+params);
			new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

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
				}
			}))).start();
		}
	}

	View headview;
	private ImageView favoriteTemplate;
	/**
	 * favoriteImgList is created afresh for each non-empty like list. It stays null until likes arrive, and the item
	 * offsets above depend on that.
	 */
	private void setLikeData(List<CommentLikeJSONBean.Data.CommentLikeBean> list) {
		// Each avatar carries its like bean as a tag, and a tap opens UserCenter with that liker's
		// lid as the uid extra. The list is created only when i is 0, so an empty list would leave
		// it null; queryLike only calls this for non-empty replies.
		for (int i = 0; i < list.size(); i++) {
			 if(i==0){
					favoriteImgList = new ArrayList<ImageView>();
			 }
				ImageView temp = new ImageView(getActivity());
				temp.setTag(list.get(i));
				temp.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						CommentLikeJSONBean.Data.CommentLikeBean commlike = (CommentLikeJSONBean.Data.CommentLikeBean) v.getTag();
						String lid = commlike.getLid();
						Intent intent = new Intent(getActivity(),UserCenter.class);
						intent.putExtra("uid", lid);
						startActivity(intent);
					}
					
				});
				loadImage(temp, list.get(i).getImg_path());
				favoriteImgList.add(temp);
			
		}
		fillImgData(favoriteImgList);

		ViewTreeObserver viewTreeObserver = favoriteTemplate.getViewTreeObserver();
		// Sizes are known only after layout, so the rows are filled in a one-shot layout listener.
		// It removes itself first so later layout passes do not rebuild the rows.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				favoriteTemplate.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imgH = favoriteTemplate.getHeight();
				imgW = favoriteTemplate.getWidth();
				// 清除第一行的ImageView
				rawOne.removeAllViews();
				rawTwo.removeAllViews();
				for (int i = 0; i < favoriteImgList.size(); i++) {
					ImageView img = favoriteImgList.get(i);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setLayoutParams(new AbsListView.LayoutParams(imgW, imgH));
					
					RelativeLayout imgLayout = new RelativeLayout(getActivity());
					// Width 0 with weight 1 gives each of the six cells in a row an equal share of
					// its width.
					LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					parm.weight = 1f;
					imgLayout.setLayoutParams(parm);
					imgLayout.addView(img);

					if (i < 6) {
						rawOne.addView(imgLayout);
					} else {
						rawTwo.addView(imgLayout);
					}
				}
			}
		});

		ListView actualListView = listView.getRefreshableView();
		headview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		// A header count of 1 means only the pull-to-refresh header is present, so the avatar
		// header is added once even though every comment page reloads the likes.
		if (actualListView.getHeaderViewsCount() == 1) {
			actualListView.addHeaderView(headview);
		}
	}

	private void queryLike() {
		
		// Always fetches the first 15 likes of the post, whatever comment page is being loaded.
		String url = HttpRequest.getQueryPostLike();
		PageNoSizePidBean bean = new PageNoSizePidBean();
		bean.setPageNo(1);
		bean.setPageSize(15);
		bean.setPid(pid);
		String params = JSONUtil.fromObject(bean);
		Log.e("xie", url+params);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				Log.e("xie", json);
				CommentLikeJSONBean ret = JSONUtil.getPicCommentLikeBean(json);
				ArrayList<CommentLikeJSONBean.Data.CommentLikeBean> temp = (ArrayList<CommentLikeJSONBean.Data.CommentLikeBean>) ret.getData().getList();
				if (temp.size() > 0) {
					setLikeData(temp);
					
				}
			}

			@Override
			public void fail() {

			}

			@Override
			public void all() {
				// Closes the wait dialog that queryComment opened, so it stays up until both
				// requests of a successful load have finished.
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}

	private void queryComment(int pageNo, int pageSize,int pid) {
		pdutil.showWaitDialog();
		loading = true;
		String url = HttpRequest.getQueryPostComment();
		PageNoSizePidBean bean = new PageNoSizePidBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		bean.setPid(pid);
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				// The like query starts before the comments are parsed, so every comment page, not
				// just the first, reloads the avatar header.
				queryLike();
				
				CommentJSONBean ret = JSONUtil.getPicCommentBean(json);
				ArrayList<CommentJSONBean.Data.CommentBean> temp = (ArrayList<CommentJSONBean.Data.CommentBean>) ret.getData().getList();
				// This pageNo is the parameter, not the field. Page 1 replaces the list and later
				// pages append. After a refresh with 15 results the field goes from 1 to 2, so the
				// next load at the bottom asks for page 2. An empty page leaves the field
				// unchanged, so the same page is asked for again.
				if (pageNo == 1) {
					beanArray.clear();
				}
				if (temp.size() > 0) {
					// 追加数据
					addData(temp);
					// 递增页码
					CommentFragment.this.pageNo++;
				}
				// 给listView设置Adapter
				if (adapter == null) {
					// The adapter shares beanArray, so later pages and deletes only need
					// notifyDataSetChanged.
					adapter = new CommentListAdapter(getActivity(), beanArray);
					ListView actualListView = listView.getRefreshableView();
					actualListView.setAdapter(adapter);

				} else {
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}

			}

			@Override
			public void fail() {

				// queryLike is not reached on failure, so the wait dialog is closed here instead.
				listView.onRefreshComplete();
				pdutil.dismissWaitDialog();
			}

			@Override
			public void all() {
				loading = false;
			}
		}))).start();
	}

	private void addData(ArrayList<CommentJSONBean.Data.CommentBean> list) {
		for (int i = 0; i<list.size();i++) {
			beanArray.add(list.get(i));
		}
	}

	
	private void deleteComment(String commentId) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getDeleteComment();
		// The id is concatenated into the JSON without quotes, so the server receives it as a
		// number.
		String params = "{\"pmid\":"+commentId+"}";
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				// 创建Gson对象
				Gson gson = new Gson();
				// 解析JSON
				Type type = new TypeToken<BaseBean<String>>(){}.getType();
				BaseBean<String> bean = gson.fromJson(json, type);
				// Code 1 is success. Any other code is shown as text from AppUtils.getErrorMsg.
				// The removed index is the position stored by the last initPicPupowindow call.
				if(bean.getCode() == 1){//删除成功
					beanArray.remove(position);
					handler.sendEmptyMessage(0);
				}else{
					Toast.makeText(getActivity(), AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG).show();
				}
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
	
	@Override
	public void onLastItemVisible() {
		if (loading) return;
		// Loads the next page, using the pageNo that the last successful non-empty reply advanced.
		queryComment(pageNo, pageSize, pid);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull to refresh restarts at page 1; its reply replaces all loaded comments.
		pageNo = 1;
		queryComment(pageNo, pageSize, pid);
	}
	
	/**
	 * Same reload as a pull to refresh, but started after a successful submission instead of by
	 * the gesture.
	 */
	private void refresh() {
		pageNo = 1;
		queryComment(pageNo, pageSize, pid);
	}
	
	private void loadImage(ImageView img, String url) {
		// Every image in this fragment uses the app-wide default display options.
		AppUtils.loadImage(img, url, MasterApp.getDefaultLoadImgOptions());
	}
	
}
