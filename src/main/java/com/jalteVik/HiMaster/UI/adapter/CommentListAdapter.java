/*
 * Binds a list of comments to an expandable list, with each comment as a group row and each of its
 * replies as a child row. Counts and lookups read straight from the list given to the constructor
 * and from each comment's reply list, so both must be non-null. getGroupView fills a recycled
 * comment row through a ViewHolder, loads the author's avatar, links the avatar to that author's
 * profile screen and gives the image grid a fresh adapter. getChildView fills a reply row from the
 * reply at the same two positions.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.MyGridView;
import com.jalteVik.HiMaster.models.bean.CommentBean;
import com.jalteVik.HiMaster.models.bean.CourseListBean;
import com.jalteVik.HiMaster.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable评论视图适配器
 */
public class CommentListAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list itself, not a copy, so changes to it show only after the adapter is
     * notified.
     */
    private ArrayList<CommentBean> mdata;

    private LayoutInflater mInflater;

    private Context context;

    public CommentListAdapter(Context con, ArrayList<CommentBean> beanArray) {
        mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = con;
        mdata = beanArray;
    }

    @Override
    public int getGroupCount() {
        return mdata.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment whose reply list is empty has no children, so expanding it shows nothing
        // below.
        return mdata.get(groupPosition).getReplyList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mdata.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mdata.get(groupPosition).getReplyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups (the first reply of every comment is 0), which is why
     * hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the row is inflated once and
        // its subviews are cached in a ViewHolder tag. Later calls reuse the tag and skip
        // findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.commnet_list_item, null);
            holder = new ViewHolder();
            holder.user_circle_image = (CircleImageView) convertView.findViewById(R.id.user_circle_image);
            holder.commt_name = (TextView) convertView.findViewById(R.id.commt_name);
            holder.floor = (TextView) convertView.findViewById(R.id.floor);
            holder.user_comm_introduce = (TextView) convertView.findViewById(R.id.user_comm_introduce);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.comment_nine_image = (MyGridView) convertView.findViewById(R.id.comment_nine_image);
            // The image grid is made non-clickable, unpressable and disabled, so it takes no taps
            // and shows no pressed state of its own.
            holder.comment_nine_image.setClickable(false);
            holder.comment_nine_image.setPressed(false);
            holder.comment_nine_image.setEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentBean commentBean = mdata.get(groupPosition);
        holder.floor.setText(commentBean.getSort());
        String content = commentBean.getContent();
        // The content goes through FileUtil.replaceFace, and the spannable it returns is set with
        // BufferType.SPANNABLE so the spans stay on the text.
        SpannableString spannableString = FileUtil.replaceFace(content);
        holder.user_comm_introduce.setText(spannableString, TextView.BufferType.SPANNABLE);

        holder.time.setText(commentBean.getAddTime());
        // Assumes every comment carries a non-null user, whose avatar and nickname fill the
        // header. It is final so the click listener below can read it.
        final CourseListBean.SuperUserList superUserList = commentBean.getSuperUserList();
        BaseApplication.getInstance().loadImageView(holder.user_circle_image, "http://images.example/attms/" + superUserList.getImgTop());
        holder.commt_name.setText(superUserList.getNickName());
        // A new listener is attached on each bind and captures this row's user. A recycled row
        // therefore opens the current author's profile through the "fid" extra, not the previous
        // author's.
        holder.user_circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context,OtherUserCenterActivity.class);
                intent.putExtra("fid",superUserList.getUid());
                context.startActivity(intent);
            }
        });
        List<String> images = mdata.get(groupPosition).getImages();
        // A new GridViewAdapter is built on every bind from this comment's image list, replacing
        // whatever the recycled grid showed before.
        GridViewAdapter gridViewAdapter = new GridViewAdapter(context, (ArrayList<String>) images);
        holder.comment_nine_image.setAdapter(gridViewAdapter);
        holder.comment_nine_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderReply holder;
        if (convertView == null) {
            holder = new ViewHolderReply();
            // Reply rows inflate reply_item once and then reuse the cached ViewHolderReply, the
            // same way group rows do.
            convertView = View.inflate(context, R.layout.reply_item, null);
            holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderReply) convertView.getTag();
        }
        // This is the same lookup as getChild: the reply at childPosition inside the comment at
        // groupPosition. Its text passes through replaceFace like the comment body.
        CommentBean.Reply reply = mdata.get(groupPosition).getReplyList().get(childPosition);
        holder.reply_name.setText(reply.getNickName());
        String content = reply.getContent();
        SpannableString spannableString = FileUtil.replaceFace(content);
        holder.reply_content.setText(spannableString, TextView.BufferType.SPANNABLE);
        holder.reply_time.setText(reply.getAddTime());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class ViewHolder {
        public CircleImageView user_circle_image;
        public TextView commt_name;
        public TextView floor;
        public TextView user_comm_introduce;
        public TextView time;
        public MyGridView comment_nine_image;
    }

    class ViewHolderReply {
        public TextView reply_name;
        public TextView reply_content;
        public TextView reply_time;

    }
}
