/*
 * Resets a password by phone number: the user requests an SMS code, then submits the phone number,
 * the new password twice and the code. A tap on tv_time checks the number, starts a 60-second
 * countdown that keeps the button unclickable until onFinish, and requests the code. A tap on
 * tv_submit runs isAvailable and, only if it passes, sends the reset. isAvailable stores the
 * trimmed values in the phoneNum, pwd and code fields that requestFindPwd reads. Both requests
 * call HttpData on a worker thread and post the response to the main-thread handler for toasts.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

public class FindPwdActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_time;
	private TextView tv_submit;
	
	private EditText et_phone_num,et_pwd,et_pwd_confirm,et_code;
	
	private TimeCount time;
	private Handler handler = new Handler();
	private String phoneNum;
	private String pwd;
	private String pwd_confirm;
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		// 60,000 ms in total with 1,000 ms ticks; the label counts the seconds left in whole
		// numbers.
		time = new TimeCount(60000, 1000);
		initView();
		
	}
	
	private void initView(){
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
		et_code = (EditText) findViewById(R.id.et_code);
		
		tv_time.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_time:
			// The number is validated before the timer starts, so an empty or malformed number
			// does not lock the button.
			phoneNum = et_phone_num.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNum)){
				ToastTools.showToast(this, "手机号码不能为空!");
			}else if(!DeviceUtil.isMobileNO(phoneNum)){
				ToastTools.showToast(this, "手机号码不合法!");
			}else{
			// The countdown starts before the response arrives, so the button stays locked for the
			// full minute even if the request fails.
			time.start();
			requestSmsCode();
			}
			break;
		case R.id.tv_submit:
			
			if(isAvailable()){
				requestFindPwd();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only statuses_code "10001" produces a success toast; the activity stays open, and other
	 * codes show nothing.
	 */
	private void requestFindPwd() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				final String response = HttpData.findPwd(phoneNum,pwd,code);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String statuses_code = JSONUtil.resolveJson(response, "statuses_code");
						if(statuses_code.equals("10001"))
						{
							ToastTools.showToast(getApplicationContext(), "修改密码成功，请重新登录!");
						}
					}
				});
				
			}}).start();
	}
	
	/**
	 * 请求短信验证码
	 */
	private void requestSmsCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.requestSmsSend(phoneNum);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a "10000" code produces a failure toast; any other code stays
						// silent.
						String statuses_code = JSONUtil.resolveJson(response, "statuses_code");
						if(statuses_code.equals("10000"))
						{
							ToastTools.showToast(getApplicationContext(), "请求验证码失败!");
						}
					}
				});
				
			}}).start();
	}
	
	/**
	 * 判断列表信息是否填写完整
	 * 
	 */
	private boolean isAvailable() {
		// Checks run in order: phone, password, confirmation, code, then equality, and only the
		// first problem is shown. For example, if all fields are filled but the passwords differ,
		// the mismatch toast appears.
		phoneNum = et_phone_num.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		pwd_confirm = et_pwd_confirm.getText().toString().trim();
		code = et_code.getText().toString().trim();
		if(TextUtils.isEmpty(phoneNum))
		{
			ToastTools.showToast(this, "手机号码不能为空!");
			return false;
		}else if(TextUtils.isEmpty(pwd))
		{
			ToastTools.showToast(this, "密码不能为空!");
			return false;
		}else if(TextUtils.isEmpty(pwd_confirm))
		{
			ToastTools.showToast(this, "确认密码不能为空!");
			return false;
		}else if(TextUtils.isEmpty(code))
		{
			ToastTools.showToast(this, "短信验证码不能为空!");
			return false;
		}else if(!pwd.equals(pwd_confirm))
		{
			ToastTools.showToast(this, "密码和确认密码不一致!");
			return false;
		}else
		{
				return true;
		}
	}
	
	/**
	 * Drives tv_time during the wait: each tick disables it and shows the seconds left, and
	 * onFinish restores the gray-red background, the label and clickability.
	 */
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
				tv_time.setClickable(false);
				// Integer division truncates, e.g. 45,300 ms left shows "45秒后重试".
				tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
			}
		}
	}
