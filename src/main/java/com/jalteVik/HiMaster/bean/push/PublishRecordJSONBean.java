package com.jalteVik.HiMaster.bean.push;

import java.util.ArrayList;

/**
 * Body of user/post.do: a title and one picture with its tags (poke) and place.
 */
public class PublishRecordJSONBean {
	String title;
	Data img;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImg(Data img) {
		this.img = img;
	}

	public static class Data {
		String intro;
		String ipath;
		ArrayList<Poke> poke;
		String lanx;
		String laty;

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setIpath(String ipath) {
			this.ipath = ipath;
		}

		public void setPoke(ArrayList<Poke> poke) {
			this.poke = poke;
		}

		public void setLanx(String lanx) {
			this.lanx = lanx;
		}

		public void setLaty(String laty) {
			this.laty = laty;
		}

		/** A tag on the picture: type 1 text, 2 place; xy is "x_y". */
		public static class Poke {
			int type;
			String value;
			String xy;

			public void setType(int type) {
				this.type = type;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public void setXy(String xy) {
				this.xy = xy;
			}
		}
	}
}
