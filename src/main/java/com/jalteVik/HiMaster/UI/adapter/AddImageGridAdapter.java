/*
 * Shows picked images in a grid where each tile has a delete button, plus a trailing placeholder
 * bitmap for adding more. Three lists run in parallel by index: imageList (bitmaps shown),
 * photoList and images. Deleting a tile removes the same index from all three. The overridden
 * notifyDataSetChanged puts the placeholder back at the end while there are fewer than 9 entries.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.Item;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class AddImageGridAdapter extends BaseAdapter {
    /**
     * The grid's own entries, including the placeholder when present. getCount and getItem read
     * only this list.
     */
    private List<Bitmap> imageList = new ArrayList<Bitmap>();
    private ArrayList<Item> photoList;
    private Bitmap addNewPic;
    private Context context;
    private List<String> images = new ArrayList<>();

    public AddImageGridAdapter(Context context) {
        this.context = context;
    }

    public AddImageGridAdapter(Context context, List<Bitmap> imageList, ArrayList<Item> photoList, Bitmap addNewPic, List<String> images) {
        this.context = context;
        this.imageList = imageList;
        this.photoList = photoList;
        this.addNewPic = addNewPic;
        this.images = images;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on each call, so convertView is never reused.
        View view = LayoutInflater.from(context).inflate(
                R.layout.comment_image_add_grid_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.comment_img_view);
        ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
        int screenWidth = DimenUtils.getwidthsize(context);
        // Tiles are square at about 31.76% of the screen width. For example, a 1080 px wide screen
        // gives (int)(1080*0.31756756) = 342 px.
        int dImageSize = (int) (screenWidth * 0.31756756f);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delImg(position);
            }
        });
        // Compared by reference, so only the placeholder bitmap itself hides its delete button.
        if (getItem(position) == addNewPic) {
            img_del.setVisibility(View.INVISIBLE);
        }
        iv.setImageBitmap(imageList.get(position));
        return view;
    }


    /**
     * Removes the same position from all three lists, so they must stay index-aligned. A list
     * shorter than position+1 throws IndexOutOfBoundsException.
     */
    private void delImg(int position) {  //在adpter中编辑删除的方法
        imageList.remove(position);
        photoList.remove(position);
        images.remove(position);

        notifyDataSetChanged();
    }

    public List<Bitmap> getImageList() {
        return imageList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Adds the placeholder only if it is missing and there are under 9 entries. For example,
        // deleting one of 9 photos leaves 8, and the placeholder goes at index 8.
        if (getCount() < 9) {
            if (!imageList.contains(addNewPic)) {
                imageList.add(getCount(), addNewPic);
            }
        }

    }

}
