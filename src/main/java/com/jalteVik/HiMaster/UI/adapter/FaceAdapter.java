/*
 * Maps each EmojiBean to a face_item cell whose bitmap is fetched from the assets by file name.
 * Each cell has only one child worth caching, so the ImageView itself is stored as the tag and no
 * holder class is needed.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.EmojiBean;
import com.jalteVik.HiMaster.utils.FileUtil;

import java.util.List;

/**
 * One page of the emoji panel: each cell shows an emoji image from the assets.
 */
public class FaceAdapter extends BaseAdapter {

    private List<EmojiBean> data;
    private LayoutInflater inflater;

    public FaceAdapter(Context context, List<EmojiBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the same list the adapter reads, so changes to it change what the grid shows after
     * notifyDataSetChanged.
     */
    public List<EmojiBean> getData() {
        return data;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView face_image;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.face_item, null);
            face_image = (ImageView) convertView.findViewById(R.id.face_image);
            convertView.setTag(face_image);
        } else {
            face_image = (ImageView) convertView.getTag();
        }
        // The bitmap is fetched anew from FileUtil on every bind, recycled cells included. The
        // true flag is passed through unchanged.
        face_image.setImageBitmap(FileUtil.getImageFromAssetsFile(data.get(position).getFileName(), true));
        return convertView;
    }
}
