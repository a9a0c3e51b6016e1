/*
 * Shows a full-screen login panel over an Activity, with phone and password fields, clear icons
 * that appear only while a field has text, and links to registration, password recovery and three
 * ThirdLogin flows. Each view gets its own MyTextWatcher or MyClickListener keyed by an integer,
 * and the listener switches on that key. Phone login checks the input, calls the server on a
 * worker thread and handles the reply through a Handler. On success it saves the returned user id
 * in the loginmsg preferences that CommentDialog reads.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.FindPwdActivity;
import com.zenmeza.dzdy.activity.RegisterActivity;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ThirdLogin;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

public class LoginPopup extends PopupWindow{
	
	private View view;
	private EditText et_phone_num,et_pwd;
	private ImageView iv_clear_phone,iv_clear_pwd,iv_cancel,iv_qq,iv_sina,iv_wechat;
	private TextView tv_register,tv_find_pwd;
	private Button btn_login;
	/**
	 * Passed unchanged to every ThirdLogin created here.
	 */
	private boolean flag = false;
	/**
	 * Built during construction, which inflates views and so runs on the UI thread; posted replies
	 * therefore run there too.
	 */
	private Handler handler = new Handler();
	
	public Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor ;
	
	public LoginPopup(Activity context,boolean flag) {
		super(context);
		this.context = context;
		this.flag = flag;
		prefs = context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// The flag goes on the host Activity's window, not the popup's, so it affects the whole
		// activity.
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		view=inflater.inflate(R.layout.popup_select_login, null);  
		init(view,context);
		//设置弹出窗体的View  
		this.setContentView(view);
		//设置弹出窗体的宽  
		this.setWidth(LayoutParams.MATCH_PARENT);  
		//设置弹出窗体的高  
		this.setHeight(LayoutParams.MATCH_PARENT);  
		//设置弹出窗体可点击  
		this.setFocusable(true);
		//设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.popwin_anim_style);  
		//实例化一个ColorDrawable颜色为半透明  
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		//设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
	}

	private void init(View view, final Context context) {
		et_phone_num = (EditText) view.findViewById(R.id.et_phone_num);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		
		iv_clear_phone = (ImageView) view.findViewById(R.id.iv_clear_phone);
		iv_clear_pwd = (ImageView) view.findViewById(R.id.iv_clear_pwd);
		iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
		iv_sina = (ImageView) view.findViewById(R.id.iv_sina);
		iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
		
		tv_register = (TextView) view.findViewById(R.id.tv_register);
		tv_find_pwd = (TextView) view.findViewById(R.id.tv_find_pwd);
		
		btn_login = (Button) view.findViewById(R.id.btn_login);
		
		// Both fields start empty, so both clear icons start hidden, matching what the watchers
		// would show.
		iv_clear_phone.setVisibility(View.GONE);
		iv_clear_pwd.setVisibility(View.GONE);
		
		// The keys passed here and to the click listeners below must match the cases in the inner
		// classes' switch statements.
		et_phone_num.addTextChangedListener(new MyTextWatcher(0));
		et_pwd.addTextChangedListener(new MyTextWatcher(1));
		
		iv_clear_phone.setOnClickListener(new MyClickListener(0));
		iv_clear_pwd.setOnClickListener(new MyClickListener(1));
		iv_cancel.setOnClickListener(new MyClickListener(2));
		tv_register.setOnClickListener(new MyClickListener(3));
		tv_find_pwd.setOnClickListener(new MyClickListener(4));
		iv_qq.setOnClickListener(new MyClickListener(5));
		iv_sina.setOnClickListener(new MyClickListener(6));
		iv_wechat.setOnClickListener(new MyClickListener(7));
		btn_login.setOnClickListener(new MyClickListener(8));
		
	}
	
	/**
	 * Key 0 drives the phone clear icon and key 1 the password icon: typing one digit gives length
	 * 1 and shows it, and deleting it gives 0 and hides it again.
	 */
	class MyTextWatcher implements TextWatcher{
		private int position;
		public MyTextWatcher(int position) {
			this.position = position;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			switch (position) {
			case 0:
				if (s.length()>0) {
					iv_clear_phone.setVisibility(View.VISIBLE);
				}else {
					iv_clear_phone.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (s.length()>0) {
					iv_clear_pwd.setVisibility(View.VISIBLE);
				}else {
					iv_clear_pwd.setVisibility(View.GONE);
				}
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}
	
	/**
	 * Key 0 or 1 empties a field, and its watcher then hides the clear icon. Key 2 only closes.
	 * Keys 3 to 7 close first, then open registration or password recovery or start a ThirdLogin
	 * method. Key 8 runs the phone login and leaves the popup open.
	 */
	class MyClickListener implements android.view.View.OnClickListener{
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				et_phone_num.setText("");
				break;
			case 1:
				et_pwd.setText("");
				break;
			case 2:
				dismiss();
				break;
			case 3:
				dismiss();
				Intent intent = new Intent(context,RegisterActivity.class);
				context.startActivity(intent);
				break;
			case 4:
				dismiss();
				Intent intent1 = new Intent(context,FindPwdActivity.class);
				context.startActivity(intent1);
				break;
			case 5:
				dismiss();
				new ThirdLogin(context, flag).startQQ();
				break;
			case 6:
				dismiss();
				new ThirdLogin(context, flag).startSina();
				break;
			case 7:
				dismiss();
				new ThirdLogin(context, flag).startWechat();
				break;
			case 8:
				login();
				break;
			}
		}
		
	}
	/**
	 * Checks run in order, empty phone, then empty password, then DeviceUtil.isMobileNO, and stop
	 * at the first failure with a toast; both values are trimmed, so " 123 " is sent as "123".
	 */
	public void login() {
		final String phoneNum = et_phone_num.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			ToastTools.showToast(context, "手机号码不能为空!");
		}else if (TextUtils.isEmpty(pwd)) {
			ToastTools.showToast(context, "密码不能为空!");
		}else{
			if (!DeviceUtil.isMobileNO(phoneNum)) {
				ToastTools.showToast(context, "手机号码不合法!");
			}else {
				new Thread(new Runnable(){
					@Override
					public void run() {
						// The blocking request stays on the worker thread, and only its response
						// string is handed to the UI thread.
						final String response = HttpData.requestLogin(phoneNum, pwd);
						handler.post(new Runnable(){
							@Override
							public void run() {
								// On "10001" the popup closes and the returned userid is saved;
								// any other status shows the server's msg text.
								if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
									dismiss();
									final String userid = JSONUtil.resolveJson(response, "userid");
									editor.putString("id", userid);
									// commit writes synchronously, so the id is stored before
									// Preference and ThirdLogin.getUserInfo use it.
									editor.commit();
									Preference.setUserid(userid);
									new ThirdLogin(context, flag).getUserInfo(userid);
								}else {
									ToastTools.showToast(context, JSONUtil.resolveJson(response, "msg"));
								}
							}
						});
					}
					
				}).start();
			}
		}
	}
	
	
}
