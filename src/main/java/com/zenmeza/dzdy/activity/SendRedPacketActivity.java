/*
 * Collects a red packet's total amount, count and message, checks them against fixed limits and
 * the balance stored in preferences, then sends them on a background thread. The result comes back
 * to the main thread through a Handler. onCreate reads the user id from the "loginmsg" preferences
 * and the target id from the launching intent, and both go to HttpData.sendRedPacket. Only a "404"
 * reply or a "statuses_code" of "10001" posts a message; any other reply leaves the screen open
 * with no toast.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

public class SendRedPacketActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_send_redpacket;
	private EditText et_amount;
	private EditText et_num;
	private EditText et_content;
	private String id;
	private String userid;
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_redpacket);
		prefs = getApplicationContext().getSharedPreferences("loginmsg", MODE_PRIVATE);
		// The default is userid's own current value, which is still null here, so a missing "id"
		// key leaves userid null.
		userid = prefs.getString("id", userid);
		id = getIntent().getStringExtra("id");
		
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_send_redpacket = (Button) findViewById(R.id.btn_send_redpacket);
		
		et_amount = (EditText) findViewById(R.id.et_amount);
		et_num = (EditText) findViewById(R.id.et_num);
		et_content = (EditText) findViewById(R.id.et_content);
		
		tv_title.setText("发红包");
		iv_back.setOnClickListener(this);
		btn_send_redpacket.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send_redpacket:
			String amount = et_amount.getText().toString().trim();
			String num = et_num.getText().toString().trim();
			String content = et_content.getText().toString().trim();
			
			// An empty message gets a default greeting, so the request never carries empty
			// content.
			if (TextUtils.isEmpty(content)) {
				content = "恭喜发财";
			}
			boolean isLegal = isLegal(amount, num);
			if (isLegal) {
				requestData(amount, num, content);
			}
			break;

		default:
			break;
		}

	}

	private boolean isLegal(String amount, String num) {
		if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(num)) {
			showToast("红包金额或数量不能为空");
			return false;
		} else if (!amount.matches("\\d+\\.?\\d*|\\.\\d+") || !num.matches("\\d{1,9}")) {
			showToast("红包金额或数量不正确");
			return false;
		} else if (Double.parseDouble(amount) == 0) {
			showToast("金额不能为0");
			return false;
		} else if (Integer.parseInt(num) == 0) {
			showToast("红包个数不能为0");
			return false;
		} else if (Double.parseDouble(amount) > 50000) {
			showToast("金额不能超过5万");
			return false;
		}else if (Integer.parseInt(num) > 1000) {
			showToast("红包个数不能超过1000个");
			return false;
		} 
		// Example: 0.05 split over 10 packets averages 0.005, which is below 0.01 and rejected;
		// 0.10 over 10 averages exactly 0.01 and passes.
		double everyMoney = Double.parseDouble(amount) / Integer.parseInt(num);
		if (everyMoney < 0.01) {
			showToast("平均红包不能低于1分");
			return false;
		}
		// The balance is the "amount" string in the login preferences, compared against the
		// requested total.
		double sendDouble = Double.parseDouble(prefs.getString("amount", ""));
		if (Double.parseDouble(amount) > sendDouble) {
			showToast("余额不足");
			return false;
		}
		return true;
	}

	/**
	 * The HTTP call runs off the UI thread, and its result is only passed on through handler
	 * messages.
	 */
	private void requestData(final String amount, final String num, final String content) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String data = HttpData.sendRedPacket(userid,id,amount,num,content);
				if ("404".equals(data)) {
					handler.sendEmptyMessage(0);
				} else {
					String resolveJson = JSONUtil.resolveJson(data,"statuses_code");
					if ("10001".equals(resolveJson)) {
						handler.sendEmptyMessage(1);
					}
				}
				
			}
		}).start();
	}
	/**
	 * The Handler is created during construction on the main thread, so handleMessage runs there
	 * and may show toasts. Both outcomes close the screen.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastTools.showToast(getApplicationContext(), "发送红包失败!");
				finish();
				break;
				case 1:
					ToastTools.showToast(getApplicationContext(), "发送红包成功!");
					finish();
				break;
			}
			
		}
	};
	private void showToast(String str) {
		ToastTools.showToast(getApplicationContext(), str);
	}
}
