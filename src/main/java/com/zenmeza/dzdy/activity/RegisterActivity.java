/*
 * Registers a phone number in two server steps. Each step runs on a worker thread, and its result
 * is handled on the UI thread through handler. Tapping tv_time validates the number and calls
 * requestSmsCode, which starts the 60 s countdown and asks for a code only if isAvailable replies
 * with statuses_code "10001". Submitting checks that every field is filled and the passwords
 * match, then register sends the number, password and code. A successful reply stores the returned
 * userid, fetches the user's info through ThirdLogin and closes.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ThirdLogin;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

/**
 * Registers a phone number with an SMS code and a password entered twice, then logs the new user
 * in as the login popup does. A phone already registered gets no code.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView tv_time;
	private EditText et_phone_num, et_pwd, et_pwd_confirm, et_code;
	private Handler handler = new Handler();
	/**
	 * One timer, created once and shared by the button and requestSmsCode's refusal branch.
	 */
	private CountDownTimer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_time.setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// Ticks each second for 60 s; with 42 500 ms left, integer division gives 42 and the
		// button reads "42秒后重试".
		time = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Set on every tick, so the button stays locked during the countdown.
				tv_time.setClickable(false);
				tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
			}

			@Override
			public void onFinish() {
				// Also called by hand when the number is refused, so the button comes back at once
				// rather than after 60 s.
				tv_time.setBackgroundResource(R.drawable.shape_gray_red);
				tv_time.setText("获取验证码");
				tv_time.setClickable(true);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including back, because two branches use it.
		final String phoneNum = et_phone_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_time:
			if (TextUtils.isEmpty(phoneNum)) {
				ToastTools.showToast(this, "手机号码不能为空!");
			} else if (!DeviceUtil.isMobileNO(phoneNum)) {
				ToastTools.showToast(this, "手机号码不合法!");
			} else {
				requestSmsCode(phoneNum);
			}
			break;
		case R.id.tv_submit:
			String pwd = et_pwd.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				ToastTools.showToast(this, "手机号码不能为空!");
			} else if (TextUtils.isEmpty(pwd)) {
				ToastTools.showToast(this, "密码不能为空!");
			} else if (TextUtils.isEmpty(et_pwd_confirm.getText().toString().trim())) {
				ToastTools.showToast(this, "确认密码不能为空!");
			} else if (TextUtils.isEmpty(code)) {
				ToastTools.showToast(this, "短信验证码不能为空!");
			} else if (!pwd.equals(et_pwd_confirm.getText().toString().trim())) {
				ToastTools.showToast(this, "密码和确认密码不一致!");
			} else {
				register(phoneNum, pwd, code);
			}
			break;
		}
	}

	/** Sends a code once the server says the phone is free. */
	private void requestSmsCode(final String phoneNum) {
		// The countdown starts before the server is asked, so the button is locked while both
		// requests run.
		time.start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String available = HttpData.isAvailable(phoneNum);
				final boolean free = JSONUtil.resolveJson(available, "statuses_code").equals("10001");
				// No code is requested when the number is not free; response then stays null and
				// that branch never reads it.
				final String response = free ? HttpData.requestSmsSend(phoneNum) : null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!free) {
							time.cancel();
							time.onFinish();
							ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(available, "msg"));
						} else if (!JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
							// When the number was free but sending failed, the countdown keeps
							// running and the button stays locked until it ends.
							ToastTools.showToast(getApplicationContext(), "请求验证码失败!");
						}
					}
				});
			}
		}).start();
	}

	private void register(final String phoneNum, final String pwd, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.requestRegister(phoneNum, pwd, code);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
							String userid = JSONUtil.resolveJson(response, "userid");
							// Stored under "id" in "loginmsg", the key the other screens read to
							// tell whether a user is logged in.
							getSharedPreferences("loginmsg", Context.MODE_PRIVATE).edit().putString("id", userid).commit();
							Preference.setUserid(userid);
							new ThirdLogin(RegisterActivity.this, false).getUserInfo(userid);
							ToastTools.showToast(getApplicationContext(), "注册成功!");
							finish();
						} else {
							ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
						}
					}
				});
			}
		}).start();
	}
}
