/*
 * Stores login details, saved phone and password, the push setting, a first-install flag and
 * seen-id sets in separate private SharedPreferences files, opening the file by name on each call.
 * saveLoginInfo and the login-way methods write to user_info, which clearLoginUserInfo empties
 * together with login_info, where the phone and password are kept. The two id methods keep a
 * string set per kind and report whether an id is seen for the first time.
 */
package com.jalteVik.HiMaster.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;

import java.util.HashSet;
import java.util.Set;

public class SharedPreUtil{
		
		/**
		 * Preference file names; each group of methods opens its own file.
		 */
		private static final String USER_INFO_FLAG = "user_info";
		private static final String LOGIN_INFO = "login_info";
		private static final String SETTING_INFO = "setting_info";
		private static final String INSTALL_INFO = "install_info";
		private static final String ACTIVITY_ID = "activity_id";
		private static final String COURSE_ID = "course_id";
		public static final void saveLoginInfo(Context con, LoginJSONBean ljb){
			SharedPreferences userInfo = con.getSharedPreferences(USER_INFO_FLAG, Context.MODE_PRIVATE); 
			// Each key is written and committed on its own, so this makes nine synchronous writes.
			userInfo.edit().putString("uid", ljb.getUID()).commit();
			userInfo.edit().putString("nikename", ljb.getNIKENAME()).commit();
			userInfo.edit().putString("mobile", ljb.getMOBILE()).commit();
			userInfo.edit().putString("sex", ljb.getSEX()).commit();
			userInfo.edit().putString("isdel", ljb.getIsdel()).commit();
			userInfo.edit().putString("identity", ljb.getIDENTITY()).commit();
			userInfo.edit().putString("img_top", ljb.getImg_top()).commit();
			userInfo.edit().putString("messCount", ljb.getMessCount()).commit();
			userInfo.edit().putString("notifyCount", ljb.getNotifyCount()).commit();
		}
		public static final void saveLoginWay(Context con, String way){
			SharedPreferences userInfo = con.getSharedPreferences(USER_INFO_FLAG, Context.MODE_PRIVATE); 
			userInfo.edit().putString("login_way", way).commit();
		}
		public static final String getLoginWay(Context con){
			SharedPreferences info = con.getSharedPreferences(USER_INFO_FLAG, Context.MODE_PRIVATE); 
			// Gives an empty string when no login way has been saved.
			return info.getString("login_way", "");
		}
		/**
		 * Reads any key written by saveLoginInfo or saveLoginWay; a missing key gives an empty
		 * string.
		 */
		public static final String getLoginInfo(Context con, String key){
			SharedPreferences info = con.getSharedPreferences(USER_INFO_FLAG, Context.MODE_PRIVATE); 
			return info.getString(key, "");
		}
		/**
		 * Clears user_info and login_info, so the saved phone and password go too; settings, the
		 * install flag and the id sets stay.
		 */
		public static final void clearLoginUserInfo(Context con){
			SharedPreferences userInfo = con.getSharedPreferences(USER_INFO_FLAG, Context.MODE_PRIVATE); 
			userInfo.edit().clear().commit();
			SharedPreferences info = con.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE); 
			info.edit().clear().commit();
		}
		/**
		 * 保存手机号
		 * @param con
		 * @param phone
		 */
		public static final void savePhone(Context con, String phone){
			SharedPreferences userInfo = con.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE); 
			userInfo.edit().putString("phone", phone).commit();
		}
		public static final void savePassword(Context con, String password){
			SharedPreferences userInfo = con.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE); 
			userInfo.edit().putString("password", password).commit();
		}
		public static final String getPhone(Context con){
			SharedPreferences userInfo = con.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE); 
			// Gives null rather than an empty string when nothing is saved, unlike getLoginInfo.
			return userInfo.getString("phone", null);
		}
		public static final String getPassword(Context con){
			SharedPreferences userInfo = con.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE); 
			return userInfo.getString("password", null);
		}
		public static final void saveIsReceivePushInfo(Context con, boolean isReceive){
			SharedPreferences userInfo = con.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE); 
			userInfo.edit().putBoolean("isReceivePush", isReceive).commit();
		}
		public static final boolean getIsReceivePushInfo(Context con){
			SharedPreferences userInfo = con.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE); 
			// Defaults to false, so push counts as off until a value is saved.
			return userInfo.getBoolean("isReceivePush", false);
		}
		
		public static final void saveInstallInfo(Context con){
			SharedPreferences userInfo = con.getSharedPreferences(INSTALL_INFO, Context.MODE_PRIVATE); 
			// Stores false under isFirst; getInstallInfo returns true until this has been called
			// once.
			userInfo.edit().putBoolean("isFirst", false).commit();
		}
		
		public static final boolean getInstallInfo(Context con){
			SharedPreferences userInfo = con.getSharedPreferences(INSTALL_INFO, Context.MODE_PRIVATE); 
			return userInfo.getBoolean("isFirst", true);
		}
		/**
		 * Holds the set from the latest id check; both id methods overwrite it.
		 */
		private static Set<String> idSet = null;
		/**
		 * Returns true when id is not yet in the course set, and adds and commits it then; for
		 * example, two calls with the same id give true and then false. An empty stored set is
		 * handled like a missing one and replaced by a new set holding just id.
		 */
		@SuppressLint("NewApi")
		public static boolean getIsCommonCoueseId(Context con, String id){
			boolean isNew = false;
			SharedPreferences sp = con.getSharedPreferences(COURSE_ID, Context.MODE_PRIVATE); 
			Editor edit = sp.edit();
			idSet = sp.getStringSet("id", null);
			if(idSet==null||idSet.size() <=0){
				idSet = new HashSet<String>();
				idSet.add(id);
				edit.putStringSet("id", idSet);
				edit.commit();
				isNew = true;
			}else{
				boolean contains = idSet.contains(id);
				if(!contains){
					// 不能修改getStringSet返回的集合，否则不会被保存
					idSet = new HashSet<String>(idSet);
					idSet.add(id);
					edit.putStringSet("id", idSet);
					edit.commit();
					isNew = true;
				}
			}
			return isNew;
		}
		/**
		 * Same logic as the course version but on the activity_id file, so activity ids and course
		 * ids are tracked separately.
		 */
		@SuppressLint("NewApi")
		public static boolean getIsCommonActivityId(Context con, String id){
			boolean isNew = false;
			SharedPreferences sp = con.getSharedPreferences(ACTIVITY_ID, Context.MODE_PRIVATE); 
			Editor edit = sp.edit();
			idSet = sp.getStringSet("id", null);
			if(idSet==null||idSet.size() <=0){
				idSet = new HashSet<String>();
				idSet.add(id);
				edit.putStringSet("id", idSet);
				edit.commit();
				isNew = true;
			}else{
				boolean contains = idSet.contains(id);
				if(!contains){
					// 不能修改getStringSet返回的集合，否则不会被保存
					idSet = new HashSet<String>(idSet);
					idSet.add(id);
					edit.putStringSet("id", idSet);
					edit.commit();
					isNew = true;
				}
			}
			return isNew;
		}
	
}
