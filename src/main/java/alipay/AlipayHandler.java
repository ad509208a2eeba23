/*
 * Runs on the looper passed to the constructor, so the toast and listener calls happen on that
 * thread, while an AlipayRunnable on another thread posts its PayTask result here as message
 * ALIPAY.
 */
package alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalteVik.HiMaster.util.DebugUtil;

/**
 * 接收AlipayRunnable的支付结果：all()总是先调用；有结果时success(结果字符串)，没有结果时fail()
 */
public class AlipayHandler extends Handler {
	private Context context;
	/**
	 * Must be set before the first ALIPAY message arrives; setListener returns this so it can be
	 * chained onto the constructor.
	 */
	private HandlerListener listener;

	public AlipayHandler(Context context, Looper looper) {
		super(looper);
		this.context = context;
	}

	public AlipayHandler setListener(HandlerListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AlipayRunnable.ALIPAY) {
			String result = (String) msg.obj;
			listener.all();
			if (TextUtils.isEmpty(result)) {
				listener.fail();
				DebugUtil.toast(context, "支付宝没有返回结果");
			} else {
				listener.success(result);
			}
		}
		// Messages with any other what skip the listener and go only to the default handling.
		super.handleMessage(msg);
	}

	public static interface HandlerListener {
		public void success(String result);

		public void fail();

		public void all();
	}
}
