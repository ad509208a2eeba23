/*
 * Parses the JSON text stored in the detail beans' img_path field ({"img_path":[{"path":..}]})
 * into a list of Img objects, each with one path.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class Img_path {
	List<Img> img_path;

	public List<Img> getImg_path() {
		return img_path;
	}

	public static class Img {
		String path;

		public String getPath() {
			return path;
		}
	}
}
