/*
 * Collects an application's values: name, birthday, category, company, idcate, inviteCode,
 * life_picture, specialty and a list of Pic entries. Every field, including those in Pic, can be
 * set but not read back through methods.
 */
package com.jalteVik.HiMaster.bean.push;

import java.util.ArrayList;

public class MasterApplyBean {
	String name;
	String birthday;
	String category;
	String company;
	int idcate;
	String inviteCode;
	String life_picture;
	String specialty;
	ArrayList<Pic> picture;

	public void setName(String name) {
		this.name = name;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setIdcate(int idcate) {
		this.idcate = idcate;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public void setLife_picture(String life_picture) {
		this.life_picture = life_picture;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public void setPicture(ArrayList<Pic> picture) {
		this.picture = picture;
	}

	/**
	 * Each Pic pairs a path with its descript text; setPicture stores the caller's list object
	 * itself.
	 */
	public static class Pic {
		String path;
		String descript;

		public void setPath(String path) {
			this.path = path;
		}

		public void setDescript(String descript) {
			this.descript = descript;
		}
	}
}
