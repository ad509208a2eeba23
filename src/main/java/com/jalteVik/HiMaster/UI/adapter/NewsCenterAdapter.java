/*
 * Lists message-center entries, each with a cover image, title, time and a content line whose
 * rendering depends on the entry's type. getView binds the fields and picks the content format in
 * a switch on the type. It sets a click listener that uses the same type to choose where to go:
 * type 1 opens PrivateLetterActivity and type 3 opens CommentListActivity. Taps on other types do
 * nothing.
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
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.CommentListActivity;
import com.jalteVik.HiMaster.UI.activity.PrivateLetterActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.models.bean.UserNewsListBean;
import com.jalteVik.HiMaster.utils.FileUtil;

import java.util.ArrayList;

public class NewsCenterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UserNewsListBean> mData;

    public NewsCenterAdapter(Context context, ArrayList<UserNewsListBean> mData) {
        this.context = context;
        this.mData = mData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = inflater.inflate(R.layout.message_item, null);
            holder.master_course_icon = (CircleImageView) convertView.findViewById(R.id.master_course_icon);
            holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
            holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        final UserNewsListBean userNews = mData.get(position);
        BaseApplication.getInstance().loadImageView(holder.master_course_icon, "http://images.example/attms/" + userNews.getCover());
        holder.course_name.setText(userNews.getTitle());
        holder.message_time.setText(userNews.getAddTime());
        // Stored as final so the click listener below can use the same type value.
        final int type = userNews.getType();
        switch (type) {
            case 1:
                // In type 1 entries, a cid of 1 means the message is text with faces; any other
                // cid shows a fixed string resource in place of the content.
                if (userNews.getCid() == 1) {
                    String content = userNews.getMessage();
                    SpannableString spannableString = FileUtil.replaceFace(content);
                    holder.message_content.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else {
                    holder.message_content.setText(R.string.set_a_img);
                }
                break;
            case 4:
            // Type 4 and any type not listed show the message as plain text, with no face spans.
            default:
                holder.message_content.setText(userNews.getMessage());
                break;
            // Type 3 renders the message with faces, like text in type 1.
            case 3:
                String content = userNews.getMessage();
                SpannableString spannableString = FileUtil.replaceFace(content);
                holder.message_content.setText(spannableString, TextView.BufferType.SPANNABLE);
                break;
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 1 and 3 have a target; for any other type the tap has no effect.
                switch (type) {
                    case 1:
                        Intent intent = new Intent(context, PrivateLetterActivity.class);
                        // Type 1 opens the private chat with the other user's uid as "acceptUid".
                        intent.putExtra("acceptUid", userNews.getOtherUid());
                        context.startActivity(intent);
                        break;
                    case 3:
                        Intent intent1 = new Intent(context, CommentListActivity.class);
                        // The cid is passed as a String, while "type" is passed as the int from
                        // getType.
                        intent1.putExtra("cid", "" + userNews.getCid());
                        intent1.putExtra("title", userNews.getTitle());
                        intent1.putExtra("type", userNews.getType());
                        intent1.putExtra("currentTime", userNews.getCurrentTime());
                        context.startActivity(intent1);
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the four views of a message row, kept in the row's tag.
     */
    class NewsViewHolder {
        public ImageView master_course_icon;
        public TextView course_name, message_time, message_content;
    }
}
