/*
 * Builds a full-width popup from the post_select0 layout with two image buttons that both report
 * to the caller's listener, so the caller tells them apart by view id. The constructor inflates
 * and wires the views, configures the window, adds a dismiss-on-outside-touch handler and starts
 * the backdrop fade; showing the window is left to the caller.
 */
package com.jalteVik.HiMaster.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalteVik.HiMaster.R;

/**
 * 照片选择控件
 * 
 */
public class SlectPicPopupWindow extends PopupWindow {

	private ImageView cancel;
	private View mMenuView, bg_view, pop_layout;
	private ImageView save_picture;

	public SlectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.post_select0, null);

		bg_view = mMenuView.findViewById(R.id.bg_view);
		pop_layout = mMenuView.findViewById(R.id.pop_layout0);

		save_picture = (ImageView) mMenuView.findViewById(R.id.save_picture0);
		cancel = (ImageView) mMenuView.findViewById(R.id.cancel0);

		// 添加按钮监听
		save_picture.setOnClickListener(itemsOnClick);
		cancel.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0x000000);
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge is the boundary: with a top of 400, releasing at y 250
				// dismisses, while y 500 keeps the popup open.
				int height = mMenuView.findViewById(R.id.pop_layout0).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including downs and moves
				// that never dismiss.
				return true;
			}
		});

		showViewAnimation();
	}

	@SuppressLint("NewApi")
	private void showViewAnimation() {

		// 背景View渐变动画
		ObjectAnimator backgroundAnimator = ObjectAnimator.ofObject(bg_view,
				"backgroundColor", new ArgbEvaluator(),
				Integer.valueOf(0x00000000), Integer.valueOf(0x7f000000));
		// The backdrop goes from transparent to about half-opaque black (alpha 0x7f of 0xff) over
		// 300 ms.
		backgroundAnimator.setDuration(300);
		backgroundAnimator.start();

	}

}
