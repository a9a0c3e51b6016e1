/*
 * Lets the user withdraw part of a balance passed in as the "yue" intent extra. The user fills in
 * bank card, bank, holder name, amount, phone and SMS code. Tapping tv_time checks the phone
 * number, starts a 60-second lockout and requests a code; the submit button checks every field
 * before posting the withdrawal. Both network calls run on plain worker threads and post their
 * responses through handler, so toasts and view changes happen on the main thread. phoneNum is
 * only set when a code is requested, and getInfo sends whatever value it holds at that point.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

public class FundActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_amount;
	private TextView tv_time;
	private EditText et_bank_num;
	private EditText et_bank_info;
	private EditText et_username;
	private EditText et_amount;
	private EditText et_phone_num;
	private EditText et_code;
	private Button btn_submit;
	private String banknum;
	private String bankname;
	private String username;
	private String amount;
	private String phoneNum;
	private String code;
	private Handler handler = new Handler();
	/**
	 * Balance as a float, parsed once in initView; an absent or empty extra gives 0, so any
	 * positive amount is then refused.
	 */
	float fyue;
	
	/**
	 * Countdown that keeps the code button disabled for 60 seconds after each request.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund);

		initView();
	}

	private void initView() {
		// 60000 ms in total with a tick every 1000 ms, so onTick runs about once a second.
		time = new TimeCount(60000, 1000);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_bank_num = (EditText) findViewById(R.id.et_bank_num);
		et_bank_info = (EditText) findViewById(R.id.et_bank_info);
		et_username = (EditText) findViewById(R.id.et_username);
		et_amount = (EditText) findViewById(R.id.et_amount);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		tv_title.setText("提现");

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		// The label shows the raw extra text plus 元, so "12.5" becomes "12.5元"; fyue is parsed
		// from the same string for the comparison in getInfo.
		tv_amount.setText(TextUtils.isEmpty(getIntent().getStringExtra("yue")) ? "0元" : getIntent().getStringExtra("yue") + "元");
		fyue = TextUtils.isEmpty(getIntent().getStringExtra("yue")) ? 0f : Float.parseFloat(getIntent().getStringExtra("yue"));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_submit:
			getInfo();
			break;
		case R.id.tv_time:
			// The phone number is read and stored here rather than at submit, so the withdrawal
			// request reuses the number the code was sent to.
			phoneNum = et_phone_num.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				ToastTools.showToast(this, "手机号码不能为空!");
			} else if (!DeviceUtil.isMobileNO(phoneNum)) {
				ToastTools.showToast(this, "手机号码不合法!");
			} else {
				requestSmsCode();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads and trims every form field, then checks in order that none is empty, that the amount
	 * is a plain non-negative decimal and that it does not exceed fyue; the first failed check
	 * shows one toast and stops.
	 */
	private void getInfo() {
		banknum = et_bank_num.getText().toString().trim();
		bankname = et_bank_info.getText().toString().trim();
		username = et_username.getText().toString().trim();
		amount = et_amount.getText().toString().trim();
		code = et_code.getText().toString().trim();
		
		if (TextUtils.isEmpty(banknum) || TextUtils.isEmpty(bankname) || TextUtils.isEmpty(username) || TextUtils.isEmpty(amount) || TextUtils.isEmpty(code)) {
			ToastTools.showToast(getApplicationContext(), "输入内容不能为空!");
		} else if (!amount.matches("\\d+\\.?\\d*|\\.\\d+")) {
			ToastTools.showToast(getApplicationContext(), "请输入正确的金额!");
		} else {
			// An amount equal to the balance is accepted; only a larger amount is refused.
			if (Float.parseFloat(amount) > fyue) {
				ToastTools.showToast(getApplicationContext(), "提现金额不能大于余额");
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Blocking HTTP call, so it runs off the main thread; response is final so
						// the posted runnable can read it.
						final String response = HttpData.withdrawal(Preference.getUserid(), banknum, bankname, username, amount, phoneNum, code);
						handler.post(new Runnable() {

							@Override
							public void run() {
								// A body without a statuses_code key counts as a server error.
								// 10001 means success and closes the screen, 10000 shows the
								// server's msg text, and any other code shows a generic failure.
								if (response.contains("statuses_code")) {
									if (JSONUtil.resolveJson(response, "statuses_code").equals("10000")) {
										ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
									} else if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
										ToastTools.showToast(getApplicationContext(), "提交成功!");
										finish();
									} else {
										ToastTools.showToast(getApplicationContext(), "提交失败!");
									}
								} else {
									ToastTools.showToast(getApplicationContext(), "服务器异常!");
								}
							}
						});
					}
				}).start();
			}
		}
	}

	private void requestSmsCode() {
		// The button is greyed out and the countdown started before the request is sent, whatever
		// its outcome.
		tv_time.setBackgroundResource(R.drawable.shape_gray);
		time.start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.requestSmsSend(phoneNum);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Only a 10000 status is reported, as a failure toast; any other answer is
						// silent.
						if (JSONUtil.resolveJson(response, "statuses_code").equals("10000")) {
							ToastTools.showToast(getApplicationContext(), "请求验证码失败!");
						}
					}
				});
			}
		}).start();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_time.setBackgroundResource(R.drawable.shape_gray_red);
			tv_time.setText("获取验证码");
			tv_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Made unclickable on every tick so no second request can start; onFinish restores it.
			tv_time.setClickable(false);
			// Integer division truncates, so 59999 ms left shows 59秒后重试.
			tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}

}
