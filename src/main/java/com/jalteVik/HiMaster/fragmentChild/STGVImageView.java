package com.jalteVik.HiMaster.fragmentChild;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalteVik.HiMaster.util.AppUtils;

/**
 * Picture for the staggered lists: once the picture's size is known (mWidth, mHeight, or read
 * from a "W_H_name" path by setImageWH) the view keeps its width and takes the matching height.
 */
public class STGVImageView extends ImageView {
	public int mWidth;
	public int mHeight;

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWH(String path) {
		mWidth = AppUtils.getImageWidth(path);
		mHeight = AppUtils.getImageHeight(path);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth > 0 && mHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, width * mHeight / mWidth);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
