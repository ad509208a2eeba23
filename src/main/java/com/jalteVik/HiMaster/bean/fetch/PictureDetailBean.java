/*
 * Holds one picture post's detail: counts, flags, one Img with its tag list, and one UserInfo for
 * the poster. Img, Img.Poke and UserInfo are non-static inner classes, so each needs an enclosing
 * instance. getNewImgInstance, getNewUserInfoInstance and getNewPokeInstance create them. A caller
 * builds the outer bean, then its Img and UserInfo, then Pokes from that Img, and attaches each
 * with the matching setter. audit, coverimg, ctime and del have only setters.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.ArrayList;

public class PictureDetailBean {
	int audit;
	String title;
	int ccount;
	int lcount;
	String coverimg;
	long ctime;
	int del;
	/**
	 * flag, isFollow and zhfa are ints with no range check in this class; zhfa also appears in
	 * UserInfo as a separate value.
	 */
	int flag;
	int isFollow;
	int zhfa;
	Img img;
	UserInfo userInfo;

	public void setAudit(int audit) {
		this.audit = audit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCcount() {
		return ccount;
	}

	public void setCcount(int ccount) {
		this.ccount = ccount;
	}

	public int getLcount() {
		return lcount;
	}

	public void setLcount(int lcount) {
		this.lcount = lcount;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getZhfa() {
		return zhfa;
	}

	public void setZhfa(int zhfa) {
		this.zhfa = zhfa;
	}

	public Img getImg() {
		return img;
	}

	public void setImg(Img img) {
		this.img = img;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Each call returns a fresh, empty Img tied to this bean; it is not stored until passed to
	 * setImg.
	 */
	public Img getNewImgInstance() {
		return new Img();
	}

	/**
	 * Each call returns a fresh, empty UserInfo tied to this bean; it is not attached until passed
	 * to setUserInfo.
	 */
	public UserInfo getNewUserInfoInstance() {
		return new UserInfo();
	}

	/**
	 * piid has only a setter, so it cannot be read back through this class.
	 */
	public class Img {
		String intro;
		String ipath;
		int piid;
		ArrayList<Poke> pokeList;

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getIpath() {
			return ipath;
		}

		public void setIpath(String ipath) {
			this.ipath = ipath;
		}

		public void setPiid(int piid) {
			this.piid = piid;
		}

		/**
		 * May be null until setPokeList is called, so callers must check before iterating.
		 */
		public ArrayList<Poke> getPokeList() {
			return pokeList;
		}

		public void setPokeList(ArrayList<Poke> pokeList) {
			this.pokeList = pokeList;
		}

		/**
		 * A Poke can only be built from an Img instance; the new Poke is not added to pokeList
		 * automatically.
		 */
		public Poke getNewPokeInstance() {
			return new Poke();
		}

		/**
		 * type has only a setter, so only value and xy can be read back.
		 */
		public class Poke {
			int type;
			String value;
			/**
			 * Both the position and the value are held as text, so any numeric use needs parsing.
			 */
			String xy;

			public void setType(int type) {
				this.type = type;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String getXy() {
				return xy;
			}

			public void setXy(String xy) {
				this.xy = xy;
			}
		}
	}

	/**
	 * Only uid, nikename, itop, intro and zhfa can be read back; company, identity, follow, funs,
	 * like and post have only setters.
	 */
	public class UserInfo {
		int uid;
		String nikename;
		String itop;
		String intro;
		String company;
		int identity;
		int follow;
		int funs;
		int like;
		int post;
		/**
		 * Separate from the outer bean's zhfa; setting one does not change the other.
		 */
		int zhfa;

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public String getNikename() {
			return nikename;
		}

		public void setNikename(String nikename) {
			this.nikename = nikename;
		}

		public String getItop() {
			return itop;
		}

		public void setItop(String itop) {
			this.itop = itop;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setIdentity(int identity) {
			this.identity = identity;
		}

		public void setFollow(int follow) {
			this.follow = follow;
		}

		public void setFuns(int funs) {
			this.funs = funs;
		}

		public void setLike(int like) {
			this.like = like;
		}

		public void setPost(int post) {
			this.post = post;
		}

		public int getZhfa() {
			return zhfa;
		}

		public void setZhfa(int zhfa) {
			this.zhfa = zhfa;
		}
	}
}
