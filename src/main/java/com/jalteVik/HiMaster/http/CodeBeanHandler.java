/*
 * Delivers HTTP results posted to its looper as HttpRunnable.HTTP messages: the response text is
 * parsed into a code bean, and the listener gets all(), then success(res) for code "1" or fail()
 * otherwise. setListener must be called before a message arrives.
 */
package com.jalteVik.HiMaster.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalteVik.HiMaster.bean.fetch.ResCodeBean;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.DebugUtil;
import com.jalteVik.HiMaster.util.JSONUtil;

public class CodeBeanHandler extends Handler
{

	Context act;
	HandlerListener listener;

	public CodeBeanHandler setListener(HandlerListener listener)
	{
		this.listener = listener;
		return this;
	}

	public CodeBeanHandler(Activity act, Looper looper)
	{
		super(looper);
		this.act = act;

	}

	public CodeBeanHandler(Context act, Looper looper)
	{
		super(looper);
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
		case HttpRunnable.HTTP:
			String res = msg.obj.toString();
			// all() fires first for every HTTP message, including the network-error text.
			listener.all();

			Log.i("yhx", res);
			if (!res.equals("网络异常"))
			{
				ResCodeBean rcb = JSONUtil.getCodeBean(res);
				String code = rcb.getCode();
				// Keeps the catch from calling fail() a second time when success() or fail()
				// itself throws.
				boolean delivered = false;
				try
				{
					// A non-numeric code makes parseInt throw; the catch below then reports
					// fail() unless a callback was already invoked.
					if (!code.equals("0") && !code.equals("1"))
					{
						DebugUtil.toast(act, AppUtils.getErrorMsg(Integer.parseInt(code)));
					}
					if (rcb.getCode().equals("1"))
					{
						delivered = true;
						listener.success(res);
						Log.e("yhx", "success()code--->1");
					}
					else
					{
						delivered = true;
						listener.fail();
						Log.e("yhx", "fail()code--->" + rcb.getCode());
					}
				}
				catch (Exception e)
				{
					Log.e("yhx", "fail ", e);
					Log.e("yhx", "fail()code--->", e);
					if (!delivered)
					{
						listener.fail();
					}
				}

			}
			else
			{
				// The error text is both reported through fail() and shown as a toast.
				listener.fail();
				DebugUtil.toast(act, res);
			}

			break;

		default:
			break;
		}
		// Other what values pass to the base handler.
		super.handleMessage(msg);
	}

	public static interface HandlerListener
	{
		public void success(String res);

		public void fail();

		public void all();
	}
}
