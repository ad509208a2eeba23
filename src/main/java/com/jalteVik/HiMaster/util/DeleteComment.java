/*
 * A full-width popup for confirming that a comment should be deleted. It inflates the
 * deletecomment layout and routes both the delete and dismiss buttons to the caller's click
 * listener. It closes itself when a finger is lifted above the popu_layout panel. On construction
 * it fades a backdrop view from transparent to half-transparent black over 300 ms.
 */
package com.jalteVik.HiMaster.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalteVik.HiMaster.R;

public class DeleteComment extends PopupWindow {
	private View mMenuView;
	private ImageView delete_comment;
	private ImageView cancel;
	private View dbg_view;

	@SuppressWarnings("deprecation")
	public DeleteComment(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.deletecomment, null);
		dbg_view = mMenuView.findViewById(R.id.dbg_view);
		delete_comment = (ImageView) mMenuView.findViewById(R.id.delete_comment);
		cancel = (ImageView) mMenuView.findViewById(R.id.dismiss);
		// 取消按钮
		cancel.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		delete_comment.setOnClickListener(itemsOnClick);
		// 取消按钮
		cancel.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// A non-null background is set on the popup; the color 0 makes it fully transparent.
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top is relative to its parent and the touch y is relative to
				// mMenuView, and the two are compared directly, e.g. with the top at 800 a release
				// at y 500 dismisses and one at 900 does not. Returning true consumes every touch
				// on the root view.
				int height = mMenuView.findViewById(R.id.popu_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		showViewAnimation();
	}

	@SuppressLint("NewApi")
	private void showViewAnimation() {
		ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(dbg_view,
				"backgroundColor", new ArgbEvaluator(), 0x00000000, 0x7f000000);
		backgroundColorAnimator.setDuration(300);
		backgroundColorAnimator.start();
	}
}
