package com.jalteVik.HiMaster.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalteVik.HiMaster.MasterApp;

import java.util.List;

/**
 * The new utils.UIUtil (setViewWidth) plus the sizing helpers the old screens call.
 */
public class UIUtil extends com.jalteVik.HiMaster.utils.UIUtil {

	/**
	 * Mosaic of the 14 tiles of a recommendation row on a 3-column grid whose cell is a third of
	 * the screen: {column, row, width, height} in cells. The tiles sit in a FrameLayout or
	 * RelativeLayout and are placed by their top and left margins.
	 */
	private static final int[][] MOSAIC = { { 0, 0, 2, 2 }, { 2, 0, 1, 1 }, { 2, 1, 1, 1 },
			{ 0, 2, 1, 1 }, { 1, 2, 1, 1 }, { 2, 2, 1, 1 }, { 1, 3, 2, 2 }, { 0, 3, 1, 1 },
			{ 0, 4, 1, 1 }, { 0, 5, 1, 1 }, { 1, 5, 1, 1 }, { 2, 5, 1, 1 }, { 0, 6, 1, 1 },
			{ 1, 6, 2, 1 } };

	public static void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/** Also sizes a view that has no layout params yet. */
	public static void setViewWH(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	public static void setRecommandListLayout(List<RelativeLayout> saleList, Context con) {
		int cell = MasterApp.screenW / 3;
		int gap = AppUtils.dip2px(con, 2);
		for (int i = 0; i < saleList.size() && i < MOSAIC.length; i++) {
			int[] m = MOSAIC[i];
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) saleList.get(i).getLayoutParams();
			params.leftMargin = m[0] * cell + gap;
			params.topMargin = m[1] * cell + gap;
			params.width = m[2] * cell - 2 * gap;
			params.height = m[3] * cell - 2 * gap;
			saleList.get(i).setLayoutParams(params);
		}
	}
}
