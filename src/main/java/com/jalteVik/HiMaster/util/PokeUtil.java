/*
 * Reads each poke's "x_y" position string, truncates both parts to ints and adds the poke's value
 * as a text tag at that point on the image view; getXY builds such a string from an array.
 */
package com.jalteVik.HiMaster.util;

import com.jalteVik.HiMaster.bean.fetch.PictureDetailBean;
import com.jalteVik.HiMaster.clazzBase.TagImageView;

import java.util.ArrayList;

public class PokeUtil {

	/**
	 * @param imageView
	 *            添加位置到哪个Iamgeview
	 * @param images
	 *            需要添加的位置集合
	 * @param islable
	 *            是否可以移动
	 * 
	 */
	public static void addPoke(TagImageView imageView,
			ArrayList<PictureDetailBean.Img.Poke> images, boolean islable) {
		for (PictureDetailBean.Img.Poke poke : images) {
			// 根据"_"分割出需要添加的文字的X、Y轴
			String xy = poke.getXy();
			// Null, empty, or no '_' after the first character skips the entry, so "_5" adds no
			// tag.
			if (xy != null && !xy.equals("") && xy.indexOf("_") > 0) {
				// Parsed as doubles and then truncated, so "12.7_40.2" gives 12, 40.
				String x = xy.substring(0, xy.indexOf("_"));
				String y = xy.substring(xy.indexOf("_") + 1);
				// 设置标签
				imageView.addTextTag(poke.getValue(),
						(int) Double.parseDouble(x),
						(int) Double.parseDouble(y), islable);
			}
		}
	}

	/**
	 * 
	 * @param xAndy
	 *            拼接xy
	 * @return xy字符串
	 */
	public static String getXY(String[] xAndy) {
		String xy = null;
		// Arrays shorter than two give null, and elements past index 1 are ignored.
		if (xAndy != null && xAndy.length > 1) {
			xy = xAndy[0] + "_" + xAndy[1];
		}
		return xy;
	}
}
