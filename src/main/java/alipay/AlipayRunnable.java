/*
 * Builds the order string from an OrderBean, blocks in PayTask.pay on the calling thread until the
 * payment flow returns, and posts the raw result string to the given Handler, where AlipayHandler
 * reads it under message code ALIPAY.
 */
package alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付线程：由订单生成订单信息，调起支付，把支付宝返回的结果交给Handler
 */
public class AlipayRunnable implements Runnable {
	public static final int ALIPAY = 0;

	private Activity activity;
	private OrderBean bean;
	private Handler handler;

	public AlipayRunnable(Activity activity, OrderBean bean, Handler handler) {
		this.activity = activity;
		this.bean = bean;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(getOrderInfo());
		handler.obtainMessage(ALIPAY, result).sendToTarget();
	}

	private String getOrderInfo() {
		// Every value is wrapped in double quotes and pairs are joined with &; for example, id 42
		// and money 0.01 give out_trade_no="42"…&total_fee="0.01", and an unset field appears as
		// the text null.
		return "out_trade_no=\"" + bean.getId() + "\""
				+ "&subject=\"" + bean.getSubject() + "\""
				+ "&body=\"" + bean.getBody() + "\""
				+ "&total_fee=\"" + bean.getMoney() + "\""
				+ "&notify_url=\"" + bean.getUrl() + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}
}
