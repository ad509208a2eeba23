/*
 * Each semicolon part that starts with resultStatus={ yields the text up to its last brace, such
 * as 9000; otherwise resultStatus stays null.
 */
package alipay;

/**
 * 解析支付宝返回的结果 "resultStatus={9000};memo={...};result={...}"：
 * resultStatus 9000 支付成功，8000 结果确认中，其他为失败或取消
 */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}
}
