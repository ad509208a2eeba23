/*
 * Exercises the HTTP layer as an Android instrumentation test. testHttp serializes login
 * credentials to JSON, posts them to the login URL through HttpOperation.submitPostData, logs the
 * reply and then runs the image-encoding step. AndroidTestCase follows JUnit 3, so only methods
 * whose names start with "test" run on their own. hisRecord and masterApply each fill a request
 * bean, turn it into JSON with Gson and post it, but they run only when something calls them.
 * getLoginJSONBean turns a login reply into a LoginJSONBean.
 */
package com.jalteVik.HiMaster.http;

import android.test.AndroidTestCase;
import android.util.Log;

import com.google.gson.Gson;
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.push.LoginBean;
import com.jalteVik.HiMaster.bean.push.MasterApplyBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.util.ImageUtil;
import com.jalteVik.HiMaster.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpTest extends AndroidTestCase{
	public void testHttp(){
		String urlstr=HttpRequest.getLogin();
		LoginBean rb=new LoginBean();
		rb.setMobile("13800000000");
		rb.setPwd("PASSWORD_PLACEHOLDER");
		String stt=JSONUtil.fromObject(rb);
		String httpstr=HttpOperation.submitPostData(urlstr, stt);
		urlstr=HttpRequest.getImgUpload();		
		
		Log.e("HiMasterHttp", httpstr);
		
		// UploadPic only builds Base64 request bodies and sends nothing, so this step checks image
		// encoding, not the upload.
		UploadPic();
	}
	
	/**
	 * 历史记录
	 */
	public void hisRecord(){
		String url=HttpRequest.getQueryUserLikePost2();
		PageNoSizeUidBean bean=new PageNoSizeUidBean();
		// Asks for the first page of 15 entries for uid 7.
		bean.setPageNo(1);
		bean.setPageSize(15);
		bean.setUid(7);
		Gson gson=new Gson();
		String param=gson.toJson(bean);
		HttpOperation.submitPostData(url, param);
	}
	
	public void masterApply(){
		String url=HttpRequest.getInsertInvitePerson();
		MasterApplyBean bean;
		ArrayList<MasterApplyBean.Pic> picList=new ArrayList<MasterApplyBean.Pic>();
		MasterApplyBean.Pic pic=new MasterApplyBean.Pic();
		pic.setPath("listPicPath");
		pic.setDescript("describe");
		picList.add(pic );
		
		bean=new MasterApplyBean();
		bean.setBirthday("19900428");
		bean.setCategory("cate");
		bean.setCompany("com");
		bean.setIdcate(1);
		bean.setInviteCode("adWer");
		bean.setLife_picture("lif_path");
		bean.setName("testuser");
		bean.setPicture(picList);
		bean.setSpecialty("goodat");		
		Gson gson=new Gson();
		
		String json=gson.toJson(bean);
		String param=json;  
		HttpOperation.submitPostData(url, param);
	}
	
	public void UploadPic(){
		ArrayList<String> imgPathList=new ArrayList<String>();
		imgPathList.add("/sdcard/Master/dcim/temp.jpg");
		String url=HttpRequest.getImgUpload();
		Gson gson=new Gson();
		
		String param1="{\"img\":\""+ImageUtil.imgToBase64("/storage/sdcard0/Master/dcim/temp_compress.jpg", null, null)+"\"}";
		// The second encoder's result overwrites the first, so only image2Base64's output stays in
		// param1, and neither is posted.
		param1="{\"img\":\""+ImageUtil.image2Base64("/storage/sdcard0/Master/dcim/temp_compress.jpg")+"\"}";
	}
	
	/*
	 * {
	 * "success":1,
	 * "data":{"identity":1,"mobile":"13800000001","isdel":0,
	 * 		"nikename":"nike","sex":0,"uid":64}}
	 */
	public static LoginJSONBean getLoginJSONBean(String json){
		LoginJSONBean ret=new LoginJSONBean();
		JSONTokener jsonParser = new JSONTokener(json);  
		try {
			// The reply must be one JSON object with a nested "data" object, as in the sample
			// above.
			JSONObject d=(JSONObject)jsonParser.nextValue();
			JSONObject data=d.getJSONObject("data");
			// The numeric fields identity, isdel, sex and uid are read with getInt and stored as
			// strings. A missing key or a non-numeric value throws JSONException, and the method
			// then returns null rather than a partly filled bean.
			ret.setIDENTITY(String.valueOf(data.getInt("identity")));
			ret.setIsdel(String.valueOf(data.getInt("isdel")));
			ret.setMOBILE(data.getString("mobile"));
			ret.setNIKENAME(data.getString("nikename"));
			ret.setSEX(String.valueOf(data.getInt("sex")));
			ret.setUID(String.valueOf(data.getInt("uid")));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return ret;
	}
	
	
}
