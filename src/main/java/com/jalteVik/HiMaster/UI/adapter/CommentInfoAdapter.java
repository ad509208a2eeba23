/*
 * Shows the user's comments and replies, each row with a title, a time, optional text with faces
 * rendered in it, and an optional image grid. It extends AppBaseAdapter, which provides list,
 * mInflater and context. Rows are cached with a view holder, and each bind decides from the item's
 * type and content which parts are shown.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.views.MyGridView;
import com.jalteVik.HiMaster.models.bean.CommentInfo;
import com.jalteVik.HiMaster.utils.FileUtil;

import java.util.List;

/**
 * @className CommentInfoAdapter
 * @description 评论adapter
 */
public class CommentInfoAdapter extends AppBaseAdapter<CommentInfo> {

    /**
     * Type codes compared against CommentInfo.getType(): "1" is a comment and "2" is a reply.
     */
    private static final String COMMENT_TYPE = "1";
    private static final String REPLY_TYPE = "2";

    public CommentInfoAdapter(Context context, List<CommentInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentInfo commentInfo = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_me_list_item, null);
            viewHolder.tv_comment_title = (TextView) convertView.findViewById(R.id.tv_comment_title);
            viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.comment_nine_image = (MyGridView) convertView.findViewById(R.id.comment_nine_image);
            // The nested grid is made non-clickable, unpressed and disabled so it does not react
            // to presses itself.
            viewHolder.comment_nine_image.setClickable(false);
            viewHolder.comment_nine_image.setPressed(false);
            viewHolder.comment_nine_image.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_comment_title.setText(commentInfo.getTitle());
        viewHolder.tv_comment_time.setText(commentInfo.getTimeMark());
        // The grid shows only for type "1" with at least one image. A new GridViewAdapter is made
        // on each bind, so a recycled row never keeps another item's images.
        if (COMMENT_TYPE.equals(commentInfo.getType()) && commentInfo.getImages().size() > 0) {
            viewHolder.comment_nine_image.setVisibility(View.VISIBLE);
            GridViewAdapter gridViewAdapter = new GridViewAdapter(context, commentInfo.getImages());
            viewHolder.comment_nine_image.setAdapter(gridViewAdapter);
        } else {
            viewHolder.comment_nine_image.setVisibility(View.GONE);
        }
        String content = commentInfo.getContent();
        // Null or empty text hides the content view. The other branch makes it visible again,
        // which a recycled row needs.
        if (content == null || "".equals(content)) {
            viewHolder.tv_comment_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_comment_content.setVisibility(View.VISIBLE);
            SpannableString spannableString = FileUtil.replaceFace(content);
            // Passing the text as SPANNABLE keeps the face spans from replaceFace.
            viewHolder.tv_comment_content.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_comment_title;
        TextView tv_comment_time;
        TextView tv_comment_content;
        MyGridView comment_nine_image;
    }
}
