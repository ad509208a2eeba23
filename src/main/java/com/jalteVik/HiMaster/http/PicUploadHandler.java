/*
 * Handles PicUploadRunnable's result on the looper it was built with. An OK message carries the
 * list of uploaded paths. The listener gets all() first, then success(list) if the list is
 * non-empty, or a toast and fail() if it is empty. setListener returns the handler for chaining
 * and must be called before a message arrives.
 */
package com.jalteVik.HiMaster.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalteVik.HiMaster.util.DebugUtil;

import java.util.ArrayList;

/**
 * 用于进行主线程中对图片上传的处理，如用于关闭进度条等
 *
 */
public class PicUploadHandler extends Handler{
	public static final int OK=0;
	PicHandlerListener listener;
	Activity act;
	
	public PicUploadHandler setListener(PicHandlerListener listener){
		this.listener=listener;
		return this;
	}
	public PicUploadHandler(Activity act,Looper looper){
		super(looper);
		this.act=act;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case OK:
			ArrayList<String> res=(ArrayList<String>)msg.obj;
			listener.all();
			if(res.size()>0){
				listener.success(res);
			}else{
				DebugUtil.toast(act, "上传图片数量为0");
				listener.fail();
			}
			
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
	public interface PicHandlerListener{
		public void success(ArrayList<String> pathList);
		public void fail();
		public void all();
	}
}
