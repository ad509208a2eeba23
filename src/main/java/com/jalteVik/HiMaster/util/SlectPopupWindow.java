/*
 * Builds a full-width popup from the post_select layout with three image buttons (save, delete,
 * cancel) sharing one caller-supplied click listener, which must switch on view id and dismiss the
 * window itself since no click here does. The constructor inflates and wires the views, sets the
 * size and focus, installs a touch handler that dismisses on a release above the panel, and starts
 * the backdrop fade at construction rather than when shown.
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

public class SlectPopupWindow extends PopupWindow {
	private View mMenuView, bg_view, pop_layout;
	private ImageView save_picture;
	private ImageView delete_post;
	private ImageView cancel;

	public SlectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.post_select, null);

		bg_view = mMenuView.findViewById(R.id.bg_view);
		pop_layout = mMenuView.findViewById(R.id.pop_layout);

		save_picture = (ImageView) mMenuView.findViewById(R.id.save_picture);
		delete_post = (ImageView) mMenuView.findViewById(R.id.delete_post);
		cancel = (ImageView) mMenuView.findViewById(R.id.cancel);
		// 添加按钮监听
		save_picture.setOnClickListener(itemsOnClick);
		delete_post.setOnClickListener(itemsOnClick);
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
				// A release above the top of pop_layout counts as outside, e.g. top 300 and
				// release at y 120 dismisses; releases on or below the panel are ignored.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// All touch events are consumed here, so nothing reaches views beneath this
				// handler.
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
		// ArgbEvaluator blends each colour channel, fading bg_view to semi-transparent black
		// within 300 ms.
		backgroundAnimator.setDuration(300);
		backgroundAnimator.start();

	}
}
