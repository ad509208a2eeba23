/*
 * Builds a sectioned friend list from either phone contacts or the user's Sina Weibo friends, then
 * asks the server which of them have accounts and shows those first, each with a follow checkbox.
 * onChanged starts the load for the chosen source on a worker thread or through the Weibo SDK; the
 * loaded rows are put into inviteableBeanArray on the handler's thread, which then sends a message
 * that runs the server query. The query's answer goes to the front of the same list under its own
 * section header, and a plain message makes the handler build or refresh the adapter. Ticking a
 * row's checkbox posts a follow or unfollow request and sets the checkbox from the answer.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.AddFriend;
import com.jalteVik.HiMaster.act.HobbyAndAddFriend;
import com.jalteVik.HiMaster.bean.fetch.AddFriendBean;
import com.jalteVik.HiMaster.bean.fetch.QueryAddFriendsBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.clazzBase.OnAddFriendTypeChangedListener;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.clazzBase.PinnedSectionListView;
import com.jalteVik.HiMaster.fragmentChild.adapter.AddFriendPinnedSectionListAdapter.ViewHolder;
import com.jalteVik.HiMaster.fragmentChild.adapter.AddFriendPinnedSectionListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.PhoneUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddFriendFragment extends Fragment implements OnAddFriendTypeChangedListener{

	/***
	 * 各种方式的标识位
	 */
	public static final int ID_PHONE = 1;
	public static final int ID_WEIBO = 2;
	public static final int ID_WEIXIN = 3;
	/**
	 * Static: set to ID_PHONE when a contact load starts and to ID_WEIBO when a Weibo friend list
	 * arrives.
	 */
	public static int currentAddFriendType = 0;
	ProgressDialogUtil pdutil;
	
	SinaWeibo weibo;
	
	/**
	 * Handler message codes for "source loaded, now query the server"; code 0 falls to the default
	 * case and only refreshes the list.
	 */
	private static final int ON_PHONE_LOAD_OK_LOAD_WAIT_ADD_FRIENDS = 23;
	private static final int ON_WEIBO_LOAD_OK_LOAD_WAIT_ADD_FRIENDS = 24;
	private PinnedSectionListView listView;
	
	private ArrayList<AddFriendBean> inviteableBeanArray;
	
	AddFriendPinnedSectionListAdapter adapter;
	
	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that creates the
	 * fragment. Every message ends by building or refreshing the adapter, so loaded contacts show
	 * at once and the server's rows appear when a later message 0 arrives.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ON_PHONE_LOAD_OK_LOAD_WAIT_ADD_FRIENDS:
					queryWaitAddFriendsByPhoneOrWeiBo("phone");//查询想要添加的好友的信息
					break;
				case ON_WEIBO_LOAD_OK_LOAD_WAIT_ADD_FRIENDS:
					queryWaitAddFriendsByPhoneOrWeiBo("weibo");//查询想要添加的好友的信息
					break;
				default:
					break;
			}
			//如果第一次加载就new一个，修改后的数据通过notifyDataSetChanged()刷新
			if (adapter == null) {
				adapter = new AddFriendPinnedSectionListAdapter(getActivity(), inviteableBeanArray);
				adapter.setChanedListener(new OnAttentedChangeListener() {
					@Override
					public void onChange(int position, boolean isAttened, View v) {
						commitAttenChange(position,isAttened,v);
					}
				});
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			pdutil.dismissWaitDialog();
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pinnedsection_listview_fragment, container, false);
		
		listView = (PinnedSectionListView) view.findViewById(R.id.listview);
		
		inviteableBeanArray = new ArrayList<AddFriendBean>();
		pdutil = new ProgressDialogUtil().init(getActivity(), "加载中", true);
		
		listView.setDividerHeight(10);
		
		weibo = new SinaWeibo(getActivity());
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override public void onError(Platform weibo, int action, Throwable t) {
				t.printStackTrace();
				if(action == Platform.ACTION_GETTING_FRIEND_LIST){
					Log.e("yhx", t.toString());
					pdutil.dismissWaitDialog();
				}
			}
			
			@SuppressWarnings("unchecked")
			@Override public void onComplete(Platform weibo, final int action, final HashMap<String, Object> res) {
				// The list bound to the ListView is changed on the handler's thread only.
				mHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override public void run() {
						currentAddFriendType = AddFriendFragment.ID_WEIBO;
						inviteableBeanArray.clear();
						inviteableBeanArray.add(new AddFriendBean(ViewHolder.SECTION,ViewHolder.LAYOUT_TYPE_SECTION,"好友可邀请"));
						if(action == Platform.ACTION_GETTING_FRIEND_LIST){
							// Walks the result keys until it finds "users"; if there is none, the
							// dialog is dismissed and the list keeps only its section header.
							Iterator<String> iter = res.keySet().iterator();
							String key;
							do{
								if(!iter.hasNext()){pdutil.dismissWaitDialog();return;}
								key = iter.next();
								res.get(key).toString();
							}while(!key.equals("users"));
							ArrayList ay = (ArrayList) res.get(key);
							String key2;
							String value2;
							// Each user map gives its "name" as the row name and its "id" in the
							// phone field, so getPhoneOrWeiboIds joins Weibo ids just as it joins
							// phone numbers.
							for(Object ob:ay){
								Map map = (Map) ob;
								Iterator<String> iter2 = map.keySet().iterator();
								AddFriendBean firbean = new AddFriendBean();
								while(iter2.hasNext()){
									key2 = iter2.next();
									value2 = map.get(key2).toString();
									if(key2.equals("name")){
										firbean.setUsername(value2);
										Log.e("yhx","name:"+value2);
									}else if(key2.equals("id")){
										Log.e("yhx","id:"+value2);
										firbean.setPhoneNumber(value2);
									}
								}
								firbean.setType(ViewHolder.ITEM);
								firbean.setLayoutType(ViewHolder.LAYOUT_TYPE_INVITEABLE);
								inviteableBeanArray.add(firbean);
							}
							mHandler.sendEmptyMessage(ON_WEIBO_LOAD_OK_LOAD_WAIT_ADD_FRIENDS);
						}
					}
				});
			}
			
			@Override public void onCancel(Platform weibo, int action) {
				if(action==Platform.ACTION_GETTING_FRIEND_LIST){
					Log.e("yhx","onCancel friend:");
					pdutil.dismissWaitDialog();
				}
			}
		});
		act = getActivity();
		// A host that is not AddFriend is cast to HobbyAndAddFriend, so only these two activities
		// can host this fragment.
		if(act instanceof AddFriend){
			((AddFriend)act).setOnAddTypeChangeListener(this);
		}else{
			((HobbyAndAddFriend)act).setOnAddTypeChangeListener(this);
		}
		// Phone contacts are loaded first; the host's listener switches sources later.
		onChanged(ID_PHONE);
		return view;
	}

	Activity act;
	/**
	 * Joins the non-empty phone fields, spaces removed, with commas. Example: rows "12 34" and
	 * "56" give "1234,56".
	 */
	private String getPhoneOrWeiboIds(){
		StringBuilder res  = new StringBuilder();
		int size = inviteableBeanArray.size();
		for(int i=0;i<size;i++){
			AddFriendBean ab = inviteableBeanArray.get(i);
			String phone = ab.getPhoneNumber();
			if(TextUtils.isEmpty(phone)){
				continue;
			}
			if(i == size-1){
				res.append(phone.replace(" ", ""));
			}else{
				res.append(phone.replace(" ", "")).append(",");
			}
		}
		return res.toString();
	}
	
	private void queryWaitAddFriendsByPhoneOrWeiBo(String src){
		String url = null;
		String params = null;
		String ids = getPhoneOrWeiboIds();
		Log.e("yhb", "ids-->"+ids);
		// With no ids no request is sent, and the list stays as the handler last showed it.
		if(TextUtils.isEmpty(ids))return;
		if("phone".equals(src)){
			url = HttpRequest.getQueryAddFriend();
			// The JSON is built by hand: page 1, up to 40 rows, all ids in one comma-joined
			// string.
			params = "{\"pageNo\":1,\"pageSize\":40,\"mobileList\":\""+ids+"\"}";
		}else if("weibo".equals(src)){
			url = HttpRequest.getQueryIsFriendByBid();
			params = "{\"pageNo\":1,\"pageSize\":40,\"blogIdList\":\""+ids+"\"}";
		}else{
			return;
		}
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			@SuppressWarnings("unchecked")
			@Override	public void success(String json) {
				Log.e("yhb", "query add friends->"+json);
				Gson gson = new Gson();
				QueryAddFriendsBean qBean = gson.fromJson(json,QueryAddFriendsBean.class);
				ArrayList<AddFriendBean> waitAdd = new ArrayList<AddFriendBean>();
				AddFriendBean addFriendBean;
				// When the answer does not parse, nothing is added and no refresh message is sent.
				if(qBean!=null){
					for(QueryAddFriendsBean.Data.MyList m:qBean.data.list){
						addFriendBean = new AddFriendBean();
						addFriendBean.setUsername(m.nikename);
						addFriendBean.setIsFocus(m.isFocus);
						addFriendBean.setIntroduce(m.intro);
						addFriendBean.setUid(m.uid);
						addFriendBean.setUserPhotoID(m.img_top);
						addFriendBean.setLayoutType(ViewHolder.LAYOUT_TYPE_WAITADD);
						addFriendBean.postList = (ArrayList) m.post;
						waitAdd.add(addFriendBean);
					}
					// Two inserts at index 0: first the matched rows, then their header before
					// them. Example: [invitable header, A, B] plus matches X, Y gives [wait-add
					// header, X, Y, invitable header, A, B].
					inviteableBeanArray.addAll(0,waitAdd);
					inviteableBeanArray.add(0,new AddFriendBean(ViewHolder.SECTION,ViewHolder.LAYOUT_TYPE_SECTION,"好友待添加"));
					mHandler.sendEmptyMessage(0);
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
	public void onChanged(final int type) {
		// Shown for every source change; the handler or the Weibo callbacks dismiss it.
		pdutil.showWaitDialog();
		if (type == ID_PHONE) {
			currentAddFriendType = AddFriendFragment.ID_PHONE;
			//获取手机联系人
			new Thread(new Runnable() {
				@Override	public void run() {
					// Contacts are gathered into a local list off the main thread and swapped into
					// the bound list only inside the posted Runnable.
					final ArrayList<AddFriendBean> loaded = new ArrayList<AddFriendBean>();
					loaded.add(new AddFriendBean(ViewHolder.SECTION,ViewHolder.LAYOUT_TYPE_SECTION,"好友可邀请"));
					PhoneUtil util = new PhoneUtil();
					for (PhoneUtil.ContactBean item:util.getPhone(getActivity())) {
						AddFriendBean bean = new AddFriendBean();
						bean.setUsername(item.peopleName);
						bean.setPhoneNumber(item.phoneNumber);
						bean.setType(ViewHolder.ITEM);
						bean.setLayoutType(ViewHolder.LAYOUT_TYPE_INVITEABLE);
						loaded.add(bean);
					}
					mHandler.post(new Runnable() {
						@Override public void run() {
							inviteableBeanArray.clear();	//刷新数据先清空所有数据
							inviteableBeanArray.addAll(loaded);
							mHandler.sendEmptyMessage(ON_PHONE_LOAD_OK_LOAD_WAIT_ADD_FRIENDS);	//获取到手机联系人以后去上传手机联系人查询可以添加的好友
						}
					});
				}
			}).start();
		} else if (type == ID_WEIBO) {
			new Thread(new Runnable() {
				@Override public void run() {
					Log.e("yhx","start friend:");
					// No result is returned here; the friend list arrives in the platform listener
					// set in onCreateView.
					weibo.listFriend(50, 0, null);
				}

			}).start();
		}
	}
	
	/**
	 * position indexes inviteableBeanArray directly, section headers included, because the adapter
	 * shows that same list; v must be the row's CheckBox.
	 */
	private void commitAttenChange(final int position, final boolean isAttened,final View v){
		pdutil.showWaitDialog();
		String url = null;
		if(isAttened){
			url = HttpRequest.getAtten();
		}else{
			url = HttpRequest.getAttenCancel();
		}
		AttenBean bean = new AttenBean();
		// The follow request names the row's uid as fid.
		bean.setFid(String.valueOf(inviteableBeanArray.get(position).getUid()));
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			CheckBox temp = (CheckBox) v;
			
			@Override
			public void all() {
				// all re-enables the checkbox and dismisses the dialog after both success and
				// failure.
				v.setEnabled(true);
				pdutil.dismissWaitDialog();
			}
			
			@Override
			public void success(String json) {
				temp.setChecked(isAttened);
				// Keeps the row's stored flag in step with the checkbox so a redrawn row shows the
				// same state.
				inviteableBeanArray.get(position).setIsFocus(isAttened?"1":"0");
			}
			
			@Override
			public void fail() {
				// On failure the checkbox goes back to the opposite of the requested state.
				temp.setChecked(!isAttened);
			}
		}))).start();
	}
}
