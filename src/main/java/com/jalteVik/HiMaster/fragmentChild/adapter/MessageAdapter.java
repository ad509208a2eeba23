/*
 * Renders a chat conversation list in which each row shows either the current user's bubble or the
 * other party's bubble. The side is chosen by comparing the row's uid with the logged-in user id
 * read from AppUtils. getView inflates a row once, caches its views in a ViewHolder stored as the
 * view's tag, and reads that holder back when the row is recycled. It then toggles the two bubble
 * layouts and fills the visible one with text and an avatar through loadImage, which uses the
 * DisplayImageOptions set in the constructor.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.MessageStateJSONBean;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.ArrayList;

/**
 * 自定义ListView适配器
 *
 */
public class MessageAdapter extends BaseAdapter
{
	/** 列表容器 */
	private LayoutInflater mInflater;
	/**
	 * Backing list kept by reference from the constructor; getCount and getView read it directly,
	 * so it must not be null.
	 */
	private ArrayList<MessageStateJSONBean.MessageStateBean> data;
	
	private Context context;
	
		/***
		 * 构造方法
		 * @param context
		 */
	public MessageAdapter(Context context,ArrayList<MessageStateJSONBean.MessageStateBean> data) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.data = data;
		// options must be set before any getView call, since loadImage hands it to ImageLoader for
		// every avatar.
		options = MasterApp.getDefaultLoadImgOptions();
	}
	
	/** 块数 */
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}
	
	/**
	 * Holds both bubble layouts and their child views so that a recycled row can switch sides
	 * without calling findViewById again.
	 */
	public class ViewHolder {
		private RelativeLayout chat_me, chat_other;// 气泡
		private ImageView iv_head;// 头像
		private TextView chat_content;// 聊天文字
		
		private ImageView other_head;
		private TextView other_content;
	}
	 private DisplayImageOptions options;
	
	
	public View getView(int position, View convertView, ViewGroup parent) 
    {
        ViewHolder holder;
        
        // The logged-in id is read and parsed on every bind; a non-numeric value makes parseInt
        // throw NumberFormatException.
        int uid = Integer.parseInt(AppUtils.getUserid(context));
        int userid = data.get(position).getUid();
        Log.e("yhx","-------------"+uid+"+++++++++++++"+userid+"===========");
        
        //自定义View控件填充内容    
        if (convertView == null) 
        {
        	convertView = mInflater.inflate(R.layout.chat_context, null);
        	holder = new ViewHolder();
                
            /** 根据定义ID获取控件 */ 
            holder.chat_me = (RelativeLayout)
            		convertView.findViewById(R.id.chat_up);
            holder.chat_other = (RelativeLayout) 
            		convertView.findViewById(R.id.chat_conten_other);
            holder.iv_head = (ImageView) 
            		convertView.findViewById(R.id.iv_userhead);
            holder.chat_content = (TextView)
            		convertView.findViewById(R.id.tv_chatcontent);
            
            holder.other_head = (ImageView) 
            		convertView.findViewById(R.id.iv_avatar);
            holder.other_content = (TextView)
            		convertView.findViewById(R.id.tv_content);
            
            // The holder rides on the view itself, so the else branch can recover it when the
            // ListView passes this view back as convertView.
            convertView.setTag(holder); //做标志用  
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // 自己的消息与对方的消息分别显示在不同的布局中
        if(uid==userid){
        	holder.chat_other.setVisibility(View.GONE);
        	holder.chat_me.setVisibility(View.VISIBLE);
        }else{
        	holder.chat_other.setVisibility(View.VISIBLE);
        	holder.chat_me.setVisibility(View.GONE);
        }
        
        MessageStateJSONBean.MessageStateBean stateBean = data.get(position);
        
        // 设置TextView显示内容
        if(uid==userid){
        	holder.chat_content.setText(stateBean.getContent());
        	
        	// 显示头像, 后台提供
        	loadImage(holder.iv_head, stateBean.getImg_top());
        	
        }else{
        	holder.other_content.setText(stateBean.getContent());
        	
        	// 对方头像
        	loadImage(holder.other_head, stateBean.getImg_top());
        }
        
       
       
        return convertView;
    }
	
	private void loadImage(ImageView img,String url){
		// The stored path is appended to a fixed image host prefix, so a null url ends up as the
		// text "null" in the address.
		ImageLoader.getInstance().displayImage("http://images.example/attms/" + url,img,options);
	}

}
