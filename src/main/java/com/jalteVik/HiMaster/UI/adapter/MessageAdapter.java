/*
 * Shows a private chat conversation as a list in which each row is one message. Every row layout
 * holds two blocks. The code shows only one of them, picked by whether the message's sender id
 * equals the logged-in user's id. The other block is hidden. A message of type 1 is shown as text
 * with faces put in through FileUtil.replaceFace. Any other type treats the content as an image
 * path: the image is loaded and a tap opens ImageBrowseActivity.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.ImageBrowseActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.models.bean.PrivateUserMessageBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	private final String TAG = "MessageAdapter";
	private LayoutInflater mInflater;
    private Context context;
	/**
	 * The caller's list of messages; the adapter reads it but never changes it.
	 */
	private ArrayList<PrivateUserMessageBean> data;
	
	public MessageAdapter(Context context,final ArrayList<PrivateUserMessageBean> data) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView  = mInflater.inflate(R.layout.chat_context, null);
			holder = new ViewHolder();
			holder.send_layout = (RelativeLayout)convertView.findViewById(R.id.send_layout);
			holder.send_head = (CircleImageView)convertView.findViewById(R.id.send_head);
			holder.send_content = (TextView)convertView.findViewById(R.id.send_content);
			holder.send_img = (ImageView)convertView.findViewById(R.id.send_img);
			holder.accept_layout = (RelativeLayout)convertView.findViewById(R.id.accept_layout);
			holder.accept_head = (CircleImageView)convertView.findViewById(R.id.accept_head);
			holder.accept_content = (TextView)convertView.findViewById(R.id.accept_content);
			holder.accept_img = (ImageView)convertView.findViewById(R.id.accept_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        final PrivateUserMessageBean privateUserMessageBean = data.get(position);

        // The sender uid must be non-null, since equals is called on it. A message from the other
        // party goes to the send block.
        if(!privateUserMessageBean.getSendUid().equals(SharedPreferencesUtil.getInstance().getUserId())){//是对方发的消息
		    holder.send_layout.setVisibility(View.VISIBLE);
		    holder.accept_layout.setVisibility(View.GONE);
            // Both avatars are loaded in each branch with their sources swapped. In this branch
            // send_head shows the sender's avatar and accept_head shows the receiver's.
            BaseApplication.getInstance().loadImageView(holder.send_head, "http://images.example/attms/"+ privateUserMessageBean.getSendImgTop());
            BaseApplication.getInstance().loadImageView(holder.accept_head, "http://images.example/attms/"+ privateUserMessageBean.getAcceptImgTop());
            // Type 1 is text; replaceFace turns the raw content into a SpannableString, and
            // SPANNABLE keeps those spans on the TextView.
            if(privateUserMessageBean.getType() == 1){
                String content = privateUserMessageBean.getContent();
                SpannableString spannableString = FileUtil.replaceFace(content);
                holder.send_content.setText(spannableString,TextView.BufferType.SPANNABLE);
                holder.send_content.setVisibility(View.VISIBLE);
                holder.send_img.setVisibility(View.GONE);
            }else{
                // For any type other than 1, the content is an image path joined to the image
                // server base.
                BaseApplication.getInstance().loadImageView(holder.send_img, "http://images.example/attms/"+ privateUserMessageBean.getContent());
                holder.send_content.setVisibility(View.INVISIBLE);
                holder.send_img.setVisibility(View.VISIBLE);
                // The raw content path, not the full URL, is passed as "imgUrl" to the image
                // viewer.
                holder.send_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageBrowseActivity.class);
                        intent.putExtra("imgUrl",privateUserMessageBean.getContent());
                        context.startActivity(intent);
                    }
                });
            }
        }else{//本人发的消息
            // Messages sent by the logged-in user go to the accept block, and the avatars are
            // swapped compared with the branch above.
            LogUtil.d("PrivateLetterActivity", privateUserMessageBean.getSendUid());
		    holder.send_layout.setVisibility(View.GONE);
		    holder.accept_layout.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(holder.send_head, "http://images.example/attms/"+ privateUserMessageBean.getAcceptImgTop());
            BaseApplication.getInstance().loadImageView(holder.accept_head, "http://images.example/attms/"+ privateUserMessageBean.getSendImgTop());
            if(privateUserMessageBean.getType() == 1){
                String content = privateUserMessageBean.getContent();
                SpannableString spannableString = FileUtil.replaceFace(content);
                holder.accept_content.setText(spannableString,TextView.BufferType.SPANNABLE);
                holder.accept_content.setVisibility(View.VISIBLE);
                holder.accept_img.setVisibility(View.GONE);
            }else{
                BaseApplication.getInstance().loadImageView(holder.accept_img, "http://images.example/attms/"+ privateUserMessageBean.getContent());
                holder.accept_content.setVisibility(View.GONE);
                holder.accept_img.setVisibility(View.VISIBLE);
                holder.accept_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageBrowseActivity.class);
                        intent.putExtra("imgUrl",privateUserMessageBean.getContent());
                        context.startActivity(intent);
                    }
                });
            }
        }
		
		return convertView;
	}

	/**
	 * Caches both message blocks of a row; getView keeps it in the row's tag and shows only one
	 * block per message.
	 */
	public class ViewHolder {
		private RelativeLayout send_layout;
		private CircleImageView send_head;
		private TextView send_content;
		private ImageView send_img;
		
		private RelativeLayout accept_layout;
		private CircleImageView accept_head;
		private TextView accept_content;
		private ImageView accept_img;
	
	}
}
