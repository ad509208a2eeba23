/*
 * Checkout screen for buying a course or an activity: the user sets a quantity and a number of M
 * points to spend, sees the derived totals, and submits. onCreate reads the item details from the
 * saved state or the launching intent, wires the buttons and text watchers, and fetches the point
 * balance with getM. Every change in the two input fields goes through a watcher that clamps the
 * value and then calls setEveryCount, which recomputes the shared price fields and labels.
 * Confirming runs check, then getOid posts the order. A zero amount is settled by that request
 * alone; otherwise the returned order id goes to pay, for Alipay or UnionPay. Each success path
 * sets AppUtils.buySuccess and, except the UnionPay path, finishes the screen and posts to
 * handler, which opens LessonTabJoinLikeMine.
 */
package com.jalteVik.HiMaster.act;

import alipay.AlipayHandler;
import alipay.AlipayRunnable;
import alipay.OrderBean;
import alipay.Result;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.OidJSONBean;
import com.jalteVik.HiMaster.bean.fetch.ScoreJSONBean;
import com.jalteVik.HiMaster.bean.fetch.UserCenterJSONBean;
import com.jalteVik.HiMaster.bean.fetch.YinlinTNBean;
import com.jalteVik.HiMaster.bean.push.BuyActivityBean;
import com.jalteVik.HiMaster.bean.push.BuyCourseBean;
import com.jalteVik.HiMaster.bean.push.UidBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayConfirm extends BaseActivity implements View.OnClickListener {


	private TextView title;
	private ImageButton backBtn;
	private ImageButton topRightBtn;
	private TextView intro;
	private ImageView img;
	private ImageButton orderCountAddBtn;
	private ImageButton orderCountReduceBtn;
	private ImageButton m_CountAddBtn;
	private ImageButton m_CountReduceBtn;
	private TextView orderTotalText;
	private TextView remain_MValueText;
	private TextView m_WrapValueText;
	private EditText orderCountEdit;
	private EditText m_CountEdit;
	private TextView resultOriginalMoney;
	private TextView resultM_Count;
	private TextView resultActualMoney;

	private ImageButton confirmBtn;
	private RadioGroup payWayRadio;

	private String introInentStr; // 传递过来的内容
	private String moneyIntentStr; // 传递过来的金钱
	private String src;
	/**
	 * Parsed from the "money" extra in onCreate; 0 when that extra is empty or absent.
	 */
	private double price; // 单价
	/**
	 * Price times quantity, rewritten by the orderCount watcher; 0 while the quantity field is
	 * empty.
	 */
	private double orderTotal_double = 0; // 总共需要的金钱
	private double m_WrapMoney_double = 0; // M点转换的金钱
	private double resultOriginalMoney_double = 0; // 商品原价
	/**
	 * Points applied, kept between 0 and both m_total_Int and orderTotal_double * 100 by the
	 * m_Count watcher.
	 */
	private int result_MCount_Int = 0; // 使用M点的数量
	/**
	 * Total minus points at 100 points per yuan, rounded to cents; getType and check branch on
	 * whether it is exactly 0.
	 */
	private double resultActualMoney_double = 0; // 实际支付
	private int remain_MValue_Int = 0; // 剩余M点数=M点数-result_MCount_Int
	/**
	 * Balance shown and used for clamping until getM's response replaces it.
	 */
	private int m_total_Int = 400; // 总的M点数
	private String titleIntentStr;
	private String id;
	private String address;
	private String firstPicPath;
	MasterApp app;

	private String uid, identity;

	private String date;

	private DisplayImageOptions options;

	private Boolean isfirset = false;
	private ProgressDialogUtil pdutil;

	private String coursedescriptions;
	private String courseTitle;

	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String temp = null;
			temp = savedInstanceState.getString("intro");
			if (temp != null)
				introInentStr = temp;
			if ((temp = savedInstanceState.getString("title")) != null)
				titleIntentStr = temp;
			if ((temp = savedInstanceState.getString("money")) != null)
				moneyIntentStr = temp;
			if ((temp = savedInstanceState.getString("id")) != null)
				id = temp;
			if ((temp = savedInstanceState.getString("src")) != null)
				src = temp;
			if ((temp = savedInstanceState.getString("picturePath")) != null)
				firstPicPath = temp;
			if ((temp = savedInstanceState.getString("date")) != null)
				date = temp;
			if ((temp = savedInstanceState.getString("address")) != null)
				address = temp;
		} else {
			introInentStr = getIntent().getStringExtra("intro");
			titleIntentStr = getIntent().getStringExtra("title");
			moneyIntentStr = getIntent().getStringExtra("money");
			id = getIntent().getStringExtra("id");
			src = getIntent().getStringExtra("src");
			firstPicPath = getIntent().getStringExtra("picturePath");
			date = getIntent().getStringExtra("date");
			address = getIntent().getStringExtra("address");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("intro", introInentStr);
		outState.putString("title", titleIntentStr);
		outState.putString("money", moneyIntentStr);
		outState.putString("id", id);
		outState.putString("src", src);
		outState.putString("picturePath", firstPicPath);
		outState.putString("date", date);
		outState.putString("address", address);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSavedInstanceData(savedInstanceState);
		app = (MasterApp) getApplication();
		// Parsing happens before initView and setEveryCount, so the first render already shows one
		// unit's price.
		if (!TextUtils.isEmpty(moneyIntentStr)) {
			price = Double.parseDouble(moneyIntentStr);
		} else {
			price = 0;
		}
		orderTotal_double = price;
		initView();
		setEveryCount();
		if (introInentStr != null)
			intro.setText(Html.fromHtml(introInentStr));
		loadImage(img, firstPicPath);
		confirmBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		orderCountAddBtn.setOnClickListener(this);
		orderCountReduceBtn.setOnClickListener(this);
		m_CountAddBtn.setOnClickListener(this);
		m_CountReduceBtn.setOnClickListener(this);
		orderCountEdit.setOnEditorActionListener(actionListener);
		// Registered before the orderCount watcher, so a typed 0 is cleared first; the clearing
		// setText fires both watchers again, and orderCount then sees an empty field and sets the
		// total to 0.
		orderCountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(orderCountEdit.getText().toString()
						.trim())) {
					int number = Integer.parseInt(orderCountEdit.getText()
							.toString().trim());
					if (number == 0)
						orderCountEdit.setText("");

				}
			}
		});
		m_CountEdit.setOnEditorActionListener(actionListener);
		// Both watchers recompute the totals; orderCount can also rewrite m_CountEdit, which
		// re-enters m_Count.
		orderCountEdit.addTextChangedListener(orderCount);
		m_CountEdit.addTextChangedListener(m_Count);

		uid = SharedPreUtil.getLoginInfo(this, "uid");
		identity = SharedPreUtil.getLoginInfo(this, "identity");
		// Identity "2" marks a master; isMaster is passed on to LessonTabJoinLikeMine by handler.
		if (identity.equals("2")) {
			isMaster = true;
		} else {
			isMaster = false;
		}
		// Starts the balance request; until it returns, clamping uses m_total_Int's default.
		getM();
	}

	private void initView() {

		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		setContentView(R.layout.activity_confirm_indent);
		title = (TextView) findViewById(R.id.top_title);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);

		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		topRightBtn.setVisibility(View.INVISIBLE);
		title.setText("订单支付");

		confirmBtn = (ImageButton) findViewById(R.id.confirm_button);

		intro = (TextView) findViewById(R.id.introduce);
		img = (ImageView) findViewById(R.id.img);
		orderCountAddBtn = (ImageButton) findViewById(R.id.order_count_add);
		orderCountReduceBtn = (ImageButton) findViewById(R.id.order_count_reduce);
		m_CountAddBtn = (ImageButton) findViewById(R.id.m_count_add);
		m_CountReduceBtn = (ImageButton) findViewById(R.id.m_count_reduce);
		payWayRadio = (RadioGroup) findViewById(R.id.pay_way_radio);
		orderTotalText = (TextView) findViewById(R.id.order_total);
		remain_MValueText = (TextView) findViewById(R.id.remain_m_value);
		m_WrapValueText = (TextView) findViewById(R.id.m_wrap_value);
		orderCountEdit = (EditText) findViewById(R.id.order_count);
		m_CountEdit = (EditText) findViewById(R.id.m_count);
		resultOriginalMoney = (TextView) findViewById(R.id.result_original_money);
		resultM_Count = (TextView) findViewById(R.id.result_m_count);
		resultActualMoney = (TextView) findViewById(R.id.result_actual_money);
	}

	private String getURL() {
		// "course" selects the course purchase endpoint; any other src uses the activity purchase
		// endpoint, and getData builds the matching body.
		return src.equals("course") ? HttpRequest.getBuyCourse()
				: HttpRequest.getDoBugActivity();

	}

	// 查询用户资料
	private void queryUserCenterInfo(String uid) {
		Log.e("uid", uid);
		String url = HttpRequest.getQueryUserCenter2();

		UidBean bean = new UidBean();
		bean.setUid(Integer.parseInt(uid));
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {

				Log.e("uid", json);
				UserCenterJSONBean ret = JSONUtil.getUserCenterBean(json);
				if (ret.getData().getIdentity().equals("2")) {
					isMaster = true;
				} else {
					isMaster = false;
				}

			}

			@Override
			public void fail() {
			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}

	/**
	 * Posts the purchase; the button was disabled in onClick and all() enables it again whatever
	 * the outcome.
	 */
	private void getOid() {
		pdutil.showWaitDialog();
		String url = getURL();
		String params = JSONUtil.fromObject(getData(getType()));
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {

				// getType is evaluated again from the current fields when the response arrives;
				// type 3 means the points covered the whole price, so this request completed the
				// purchase and no payment step follows.
				if (getType() == 3) {
					Toast.makeText(PayConfirm.this, "购买成功", Toast.LENGTH_SHORT)
							.show();
					if (src.equals("course")) {

						Log.e("course", titleIntentStr + "," + introInentStr
								+ "," + address + "," + date + "," + id);
						boolean isCommonCoueseId = SharedPreUtil
								.getIsCommonCoueseId(PayConfirm.this, id);
						Log.e("course", isCommonCoueseId + "");
						// The calendar entry is written only when SharedPreUtil reports this id as
						// a common one; the activity branch below uses the activity lookup the
						// same way.
						if (SharedPreUtil
								.getIsCommonCoueseId(PayConfirm.this, id)) {
							AppUtils.insertCalendars(PayConfirm.this,
									titleIntentStr, introInentStr, address,
									date);
						}
						AppUtils.buySuccess = true;
						finish();
						// Sent after finish(); handler then starts the next screen.
						handler.sendEmptyMessage(0);

					} else {

						Log.e("activity", titleIntentStr + "," + introInentStr
								+ "," + address + "," + date + "," + id);
						boolean isCommonActivityId = SharedPreUtil
								.getIsCommonActivityId(PayConfirm.this, id);
						Log.e("activity", isCommonActivityId + "");
						if (isCommonActivityId) {
							AppUtils.insertCalendars(PayConfirm.this,
									titleIntentStr, introInentStr, address,
									date);
						}

						AppUtils.buySuccess = true;
						finish();
						handler.sendEmptyMessage(0);
					}

				} else {
					// Any other type needs payment, so the response carries an order id that is
					// charged the actual amount.
					OidJSONBean ret = new Gson().fromJson(json,
							OidJSONBean.class);
					String oid = ret.getData().getOid();
					OrderBean bean = new OrderBean();
					bean.setSubject(titleIntentStr);
					bean.setBody(introInentStr);
					bean.setMoney(String.valueOf(resultActualMoney_double));
					bean.setId(oid);
					bean.setUrl(HttpRequest.getToNotifyAli());
					pay(bean);
				}
			}

			@Override
			public void fail() {

			}

			@Override
			public void all() {
				confirmBtn.setEnabled(true);
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}

	private void pay(OrderBean bean) {
		// Type 1 runs Alipay on a worker thread; type 2 first needs a transaction number from the
		// server; type 3 has nothing to pay.
		if (getType() == 1)
			new Thread(new AlipayRunnable(this, bean, new AlipayHandler(this,
					Looper.myLooper()).setListener(new AlipayHandler.HandlerListener() {

				@Override
				public void success(String result) {
					// 同步返回需要验证的信息
					Result resultObj = new Result(result);
					String resultStatus = resultObj.resultStatus;

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(PayConfirm.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						AppUtils.buySuccess = true;
						Log.e("id", id);
						if (src.equals("course")) {

							Log.e("course", titleIntentStr + ","
									+ introInentStr + "," + address + ","
									+ date + "," + id);
							boolean isCommonCoueseId = SharedPreUtil
									.getIsCommonCoueseId(PayConfirm.this, id);
							Log.e("course", isCommonCoueseId + "");
							if (SharedPreUtil.getIsCommonCoueseId(
									PayConfirm.this, id)) {
								AppUtils.insertCalendars(PayConfirm.this,
										titleIntentStr, introInentStr, address,
										date);
							}
							AppUtils.buySuccess = true;
							finish();
							handler.sendEmptyMessage(0);

						} else {

							Log.e("activity", titleIntentStr + ","
									+ introInentStr + "," + address + ","
									+ date + "," + id);
							boolean isCommonActivityId = SharedPreUtil
									.getIsCommonActivityId(PayConfirm.this, id);
							Log.e("activity", isCommonActivityId + "");
							if (isCommonActivityId) {
								AppUtils.insertCalendars(PayConfirm.this,
										titleIntentStr, introInentStr, address,
										date);
							}

							AppUtils.buySuccess = true;
							finish();
							handler.sendEmptyMessage(0);
						}
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayConfirm.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayConfirm.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void fail() {

				}

				@Override
				public void all() {
					confirmBtn.setEnabled(true);
				}

			}))).start();
		else if (getType() == 2) {
			getYinlianNumber(bean.getId());
		} else if (getType() == 3) {

		}

	}

	/**
	 * Posts the order id as a bare JSON value and passes the returned number to the UnionPay
	 * plugin in mode "00"; the outcome comes back through onActivityResult.
	 */
	private void getYinlianNumber(String oid) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getToali();
		String params = "{\"id\":" + oid + "}";
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				YinlinTNBean ret = new Gson().fromJson(json,
						YinlinTNBean.class);
				UPPayAssistEx.startPayByJAR(PayConfirm.this, PayActivity.class,
						null, null, ret.getData(), "00");
			}

			@Override
			public void fail() {
			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();

			}
		}))).start();
	}

	/**
	 * Posts an empty JSON object; a null or empty score in the reply keeps the previous
	 * m_total_Int, otherwise the balance is replaced and all totals are redrawn.
	 */
	private void getM() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getQueryMyScore();
		String params = "{}";
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				ScoreJSONBean ret = new Gson().fromJson(json,
						ScoreJSONBean.class);
				String score = ret.getData().getScope();
				if (score != null && !score.equals("")) {
					m_total_Int = Integer.parseInt(score);
					remain_MValueText.setText(String.valueOf(m_total_Int));
					setEveryCount();
				}
			}

			@Override
			public void fail() {
			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();

			}
		}))).start();
	}

	/**
	 * zfType is 0 when the order total is 0 and the pay type otherwise, except type 3, where
	 * zfType is not set. Example: total 25.00 and all of it paid with 2500 points gives type 3, so
	 * zfType is left unset and score is 2500.
	 */
	private Object getData(int paytype) {
		Object o;
		if (src.equals("course")) {
			BuyCourseBean bean = new BuyCourseBean();
			o = bean;
			bean.setCid(Integer.parseInt(id));
			// Parses the quantity field as it stands when the order is sent.
			bean.setNum(Integer.parseInt(orderCountEdit.getText().toString()));
			bean.setScore(result_MCount_Int);
			if (orderTotal_double == 0) {

				bean.setZfType(0);
			} else if (paytype != 3) {
				bean.setZfType(paytype);
			}
		} else {
			BuyActivityBean bean = new BuyActivityBean();
			o = bean;
			bean.setAid(Integer.parseInt(id));
			bean.setNum(Integer.parseInt(orderCountEdit.getText().toString()));
			bean.setScore(result_MCount_Int);
			if (orderTotal_double == 0) {
				bean.setZfType(0);
			} else if (paytype != 3) {
				bean.setZfType(paytype);
			}
		}
		return o;
	}

	@Override
	public void onClick(View v) {
		int count;
		switch (v.getId()) {
		case R.id.order_count_reduce:
			count = getEditCount(orderCountEdit.getText().toString());
			// Buttons keep the quantity between 1 and 999; typing can still empty the field.
			if (count > 1) {
				orderCountEdit.setText(String.valueOf(count - 1));
			}
			break;
		case R.id.order_count_add:
			count = getEditCount(orderCountEdit.getText().toString());
			if (count < 999) {
				orderCountEdit.setText(String.valueOf(count + 1));
			}

			break;
		case R.id.m_count_reduce:
			count = getEditCount(m_CountEdit.getText().toString());
			if (count > 0) {
				m_CountEdit.setText(String.valueOf(count - 1));
			}

			break;
		case R.id.m_count_add:
			count = getEditCount(m_CountEdit.getText().toString());
			// The button limit is only coarse; the m_Count watcher then clamps to the balance and
			// the order total.
			if (count < 99999) {
				m_CountEdit.setText(String.valueOf(count + 1));
			}

			break;
		case R.id.confirm_button:
			// The button stays disabled until getOid's all() callback, which blocks duplicate
			// orders.
			if (check()) {
				v.setEnabled(false);
				getOid();
			}
			break;
		case R.id.top_left_button:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * An empty field counts as 0; any other text is parsed as an int.
	 */
	int getEditCount(String str) {
		int tempCount = 0;
		if (!str.equals(""))
			tempCount = Integer.parseInt(str);

		return tempCount;
	}

	private void loadImage(ImageView img, String url) {

		AppUtils.loadImage(img, url, options);
	}

	/**
	 * Derives every displayed amount from orderTotal_double and result_MCount_Int at 100 points
	 * per yuan. Example: total 25.00 and 600 points give an actual payment of round((25.00 - 6.00)
	 * * 100) / 100 = 19.00.
	 */
	private void setEveryCount() {
		remain_MValue_Int = m_total_Int - result_MCount_Int; // 可用M点数
		remain_MValueText.setText(String.valueOf(remain_MValue_Int));
		// Converts the points still unused, not the points applied, into yuan for display.
		m_WrapMoney_double = remain_MValue_Int / 100.0; // M点转换金额
		m_WrapValueText.setText(String.format("%.2f", m_WrapMoney_double)
				+ "元");
		orderTotalText.setText(String.format("%.2f", orderTotal_double) + "元");
		resultOriginalMoney_double = orderTotal_double;
		resultOriginalMoney.setText("商品原价" + "\n" + "￥"
				+ String.format("%.2f", resultOriginalMoney_double) + "元");
		resultM_Count.setText("使用M点" + "\n" + String.valueOf(result_MCount_Int)
				+ "点");
		resultActualMoney_double = Math.round((orderTotal_double - result_MCount_Int / 100.0) * 100) / 100.0;
		resultActualMoney.setText("实际支付" + "\n" + "￥"
				+ String.format("%.2f", resultActualMoney_double) + "元");
	}

	TextWatcher orderCount = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			String countStr = orderCountEdit.getText().toString();
			if (countStr.equals("")) {

				orderTotal_double = 0;
			} else {
				int count = Integer.parseInt(countStr);
				// Typed values above 999 are rewritten to 999; that setText re-enters this watcher
				// with an accepted value.
				if (count > 999) {
					orderCountEdit.setText("999");
					count = 999;
				}
				orderTotal_double = price * count;
			}
			// When a smaller order leaves the applied points above its total, the point field is
			// lowered, and the m_Count watcher then updates result_MCount_Int. Example: 800 points
			// against a new total of 5.00 become 500.
			if (result_MCount_Int / 100.0 > orderTotal_double)
				m_CountEdit.setText(String.valueOf((int) (orderTotal_double * 100.0)));
			setEveryCount();
		}
	};
	/**
	 * Clamps in order: first to the balance, then to the order total in points. Example: balance
	 * 400 and total 3.50, typing 500 gives 400, then 350 with a toast.
	 */
	TextWatcher m_Count = new TextWatcher() {
		String beforeStr = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			// Captured on every change but not read anywhere in this watcher.
			beforeStr = m_CountEdit.getText().toString();

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String countStr = m_CountEdit.getText().toString();
			if (countStr.equals("")) {
				result_MCount_Int = 0;

			} else {
				int count = Integer.parseInt(countStr);
				if (count > m_total_Int) {
					count = m_total_Int;
					m_CountEdit.setText(String.valueOf(count));

				}
				if (count / 100.0 > orderTotal_double) {
					count = (int) (orderTotal_double * 100.0);
					m_CountEdit.setText(String.valueOf(count));
					Toast.makeText(PayConfirm.this, "不需要使用更多M点",
							Toast.LENGTH_SHORT).show();
				}
				result_MCount_Int = count;
			}

			setEveryCount();

		}
	};

	TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			v.clearFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

	};

	/**
	 * paytype 1 是支付宝支付 paytype 2 是银联支商 paytype 3 是 M点支付
	 * **/
	private int getType() {
		int type = 0;
		if (resultActualMoney_double == 0) {
			type = 3;
		} else if (payWayRadio.getCheckedRadioButtonId() == R.id.yinlian_radio) {
			type = 2;
		} else if (payWayRadio.getCheckedRadioButtonId() == R.id.alipay_radio) {
			type = 1;
		}
		return type;
	}

	private boolean check() {
		// A nonzero amount needs a payment way; a zero amount needs a quantity, since the quantity
		// field is parsed into the order.
		if (resultActualMoney_double != 0) {
			if (payWayRadio.getCheckedRadioButtonId() == -1) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		} else {
			if (orderCountEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				AppUtils.buySuccess = true;
				AppUtils.insertCalendars(PayConfirm.this, titleIntentStr, introInentStr,
						address, date);
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The screen closes only after the user acknowledges the result dialog.
					PayConfirm.this.finish();
				}
			});
			builder.create().show();
		}
	}

	protected boolean isMaster = false;

	/**
	 * Receives the message posted on the success paths and opens LessonTabJoinLikeMine with the
	 * uid and the isMaster flag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(PayConfirm.this,
					LessonTabJoinLikeMine.class);
			Log.e("uid", uid);
			Log.e("uid", isMaster + "");
			intent.putExtra("uid", uid);
			intent.putExtra("isMaster", isMaster);
			startActivity(intent);
			super.handleMessage(msg);
		}

	};
}
