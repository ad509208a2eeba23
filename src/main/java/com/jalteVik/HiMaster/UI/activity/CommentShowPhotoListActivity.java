/*
 * Queries MediaStore once in onCreate into photos and shows them in a grid whose adapter reads
 * photos and selected directly. Each tap toggles the item's membership in selected, capped at
 * number. The Done label shows the count and is enabled only while something is ticked, and Done
 * returns selected in tap order.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.models.bean.Item;

import java.util.ArrayList;

/**
 * 从相册选择图片: lists the device's images (newest first), lets the user tick up to the
 * "number" extra of them, and returns the ticked ones as an ArrayList of Item under "fileNames".
 */
public class CommentShowPhotoListActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<Item> photos = new ArrayList<Item>();
    /**
     * Kept in the order items were ticked; an unticked item is removed, so ticking it again moves
     * it to the end.
     */
    private ArrayList<Item> selected = new ArrayList<Item>();
    private int number;
    private TextView complete;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_show_photo_list);
        // Defaults to 9 when the caller passes no limit; UserInfoActivity passes 1.
        number = getIntent().getIntExtra("number", 9);
        findViewById(R.id.top_left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_title_buy)).setText("选择图片");
        complete = (TextView) findViewById(R.id.photo_complete);
        complete.setOnClickListener(this);
        // Must run before the adapter is attached, since the adapter's count is photos.size().
        queryPhotos();
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setEmptyView(findViewById(R.id.photo_empty));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = photos.get(position);
                // With number 1, the first tap ticks a photo, a tap on another photo only shows
                // the limit toast, and the ticked one must be tapped again to free the slot.
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() < number) {
                    selected.add(item);
                } else {
                    Toast.makeText(CommentShowPhotoListActivity.this, "最多只能选择" + number + "张图片",
                            Toast.LENGTH_SHORT).show();
                }
                // Redraws every row so the check marks follow selected.
                adapter.notifyDataSetChanged();
                updateComplete();
            }
        });
        updateComplete();
    }

    private void queryPhotos() {
        // Projection order matters: column 0 is _ID and column 1 is DATA, and both are read by
        // index below, with the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves photos empty, so the grid shows its empty view.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.setPhotoID(cursor.getLong(0));
            item.setPhotoPath(cursor.getString(1));
            photos.add(item);
        }
        cursor.close();
    }

    private void updateComplete() {
        complete.setText("完成(" + selected.size() + "/" + number + ")");
        // Disabling the button at zero means Done never returns an empty list, which
        // UserInfoActivity relies on when it reads the first item.
        complete.setEnabled(selected.size() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            case R.id.photo_complete:
                Intent intent = new Intent();
                // Item must be Parcelable for this extra; the caller reads it back with
                // getParcelableArrayListExtra.
                intent.putParcelableArrayListExtra("fileNames", selected);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.comment_show_photo_list_item, parent, false);
            }
            Item item = photos.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.photo_item_image);
            BaseApplication.getInstance().loadImageView(image, "file://" + item.getPhotoPath());
            convertView.findViewById(R.id.photo_item_check)
                    .setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
