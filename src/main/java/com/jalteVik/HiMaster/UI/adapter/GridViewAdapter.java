/*
 * Binds each relative image path in the caller's list to a grid_image_item cell. The cell's single
 * ImageView is cached as its tag, and loadImageView is asked to load the path on every bind.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;

import java.util.List;

/**
 * The nine-image grid of a comment: each cell loads one image path from the image host.
 */
public class GridViewAdapter extends BaseAdapter {

    private List<String> images;
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<String> images) {
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the path string, not a loaded image.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView grid_image;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_image_item, null);
            grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
            convertView.setTag(grid_image);
        } else {
            grid_image = (ImageView) convertView.getTag();
        }
        // The full address is the fixed host prefix followed by the stored relative path. A
        // recycled cell is given its new path on each bind.
        BaseApplication.getInstance().loadImageView(grid_image, "http://images.example/attms/" + images.get(position));
        return convertView;
    }
}
