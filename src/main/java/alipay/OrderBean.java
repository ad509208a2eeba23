/*
 * A plain holder with no checks: AlipayRunnable reads all five fields into the order string, and
 * money is kept as text and sent unchanged as total_fee, so its formatting, such as 0.01, passes
 * straight through.
 */
package alipay;

/**
 * 支付宝订单：商品名称、描述、金额(元)、订单号和服务器异步通知地址
 */
public class OrderBean {
	private String subject;
	private String body;
	private String money;
	private String id;
	private String url;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
