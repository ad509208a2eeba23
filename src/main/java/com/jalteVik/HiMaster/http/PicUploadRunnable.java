/*
 * Uploads each local image in turn on a worker thread. Each file is Base64-encoded by
 * ImageUtil.imgToBase64, wrapped in an ImageUploadBean, posted as JSON to the image-upload URL,
 * and the data field of the reply is collected. Replies that fail to parse are skipped, so the
 * result list can be shorter than the input. When the loop ends, one OK message carrying the list
 * goes to PicUploadHandler.
 */
package com.jalteVik.HiMaster.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalteVik.HiMaster.bean.fetch.PicUploadJSONBean;
import com.jalteVik.HiMaster.bean.push.ImageUploadBean;
import com.jalteVik.HiMaster.util.ImageUtil;

import java.util.ArrayList;

/**
 * 用于负责远程图片上传的类
 *
 */
public class PicUploadRunnable implements Runnable{
	ArrayList<String> imgPathList,retPathList;
	PicUploadHandler handler;
	/**
	 * 需要上传的本地图片文件地址的集合
	 * @param imgPathList 待上传文件地址集合
	 * @param handler 上传到远程图片并返回到本地后的处理方法
	 */
	public PicUploadRunnable(ArrayList<String> imgPathList,PicUploadHandler handler) {
		this.imgPathList=imgPathList;
		this.handler=handler;
	}
	@Override
	public void run() {
		String urlstr=HttpRequest.getImgUpload();
		Gson gson=new Gson();
		retPathList=new ArrayList<String>();
		for(String path:imgPathList){
			ImageUploadBean bean=new ImageUploadBean();
			bean.setImg(ImageUtil.imgToBase64(path, null, null));
			String params=gson.toJson(bean);
			Log.e("HiMasterHttp",params);
			String ret=HttpOperation.submitPostData(urlstr, params);
			Log.e("HiMasterHttp",String.valueOf(ret));
			PicUploadJSONBean retBean=null;
			try {
				// Gson returns null for a null or empty reply, and the check below skips that path
				// just like a parse failure.
				retBean=gson.fromJson(ret,PicUploadJSONBean.class);
			} catch (JsonParseException e) {
				Log.e("HiMasterHttp","invalid upload reply: "+path);
			}
			if(retBean==null){
				continue;
			}
			retPathList.add(retBean.getData());
		}
		
		// Sent even when every upload failed; the handler then gets an empty list and calls
		// fail().
		handler.obtainMessage(PicUploadHandler.OK, retPathList).sendToTarget();
	}

}
