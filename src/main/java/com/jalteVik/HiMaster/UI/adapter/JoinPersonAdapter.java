/*
 * Binds participant avatars into join_person_item cells. The full list is kept, but getCount
 * exposes only a prefix of it. The CircleImageView cached in each cell's tag is loaded from the
 * participant's imgTop path on each bind.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.models.bean.SuperUserList;

import java.util.List;

/**
 * Avatars of a course's participants on the course page. At most five are shown; the page's
 * "more" button opens the full list.
 */
public class JoinPersonAdapter extends BaseAdapter {

    /**
     * Cap on the number of cells, applied in getCount only.
     */
    private static final int MAX_SHOWN = 5;
    private List<SuperUserList> mData;
    private LayoutInflater inflater;

    public JoinPersonAdapter(List<SuperUserList> mData, Context context) {
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // For example, 8 participants give min(8, 5) = 5 cells, 3 give 3, and an empty list gives
        // none.
        return Math.min(mData.size(), MAX_SHOWN);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list directly, since the cap is applied in getCount alone.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageView join_person_head;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.join_person_item, null);
            join_person_head = (CircleImageView) convertView.findViewById(R.id.join_person_head);
            convertView.setTag(join_person_head);
        } else {
            join_person_head = (CircleImageView) convertView.getTag();
        }
        BaseApplication.getInstance().loadImageView(join_person_head, "http://res.example/attms/" + mData.get(position).getImgTop());
        return convertView;
    }
}
