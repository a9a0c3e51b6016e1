/*
 * Lets a user post a text comment on an item whose infoid and userid arrive as intent extras. A
 * tap on submit trims the text and rejects empty input with a toast; otherwise it sends the
 * comment from a worker thread. The reply's "result" value picks COMMENT_SUCCESS or
 * COMMENT_FAILED, and the main-thread handler turns that into a toast.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

public class CommentActivity extends Activity implements View.OnClickListener {


	protected static final int COMMENT_SUCCESS = 10;
	protected static final int COMMENT_FAILED = 11;
	String resultCode;
	private SharedPreferences prefs;
	EditText et_comment;
	Context context;
	String comment;
	String infoid;
	String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		context = this;
		initView();
		// The extras are read after initView and passed as they are to publishComment;
		// getStringExtra gives null for any extra the caller did not set.
		Intent intent = getIntent();
		infoid = intent.getStringExtra("infoid");
		userid = intent.getStringExtra("userid");
	}
	
	
	private void initView() {
		Button iv_back = (Button) findViewById(R.id.iv_back);
		ImageView iv_submit = (ImageView) findViewById(R.id.iv_submit);
		iv_back.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		et_comment= (EditText) findViewById(R.id.et_comment);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.iv_back:
			finish();
			break;
		//提交评论
		case R.id.iv_submit:
			comment = et_comment.getText().toString().trim();
			if(TextUtils.isEmpty(comment)){
				showToast(context, "评论不能为空");
			}else{
				startThread();
			}
			break;
		}
	}


	private void startThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				//发表评论
				String result = HttpData.publishComment(infoid, userid, comment);
				System.out.println("tijiao"+result);
				resultCode = JSONUtil.resolveJson(result, "result");
				// Only the exact string "1" counts as success; any other value takes the failure
				// path.
				if (resultCode.equals("1")) {
					// 评论成功
					Message msg = new Message();
					msg.what = COMMENT_SUCCESS;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = COMMENT_FAILED;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COMMENT_SUCCESS:
				showToast(context, "评论成功");
				et_comment.setText("");
				break;
			case COMMENT_FAILED:
				showToast(context, "评论失败");
				// The field is cleared on failure as well as on success, so the typed text is not
				// kept for another attempt.
				et_comment.setText("");
				break;
			}
		};
	};
	
	public void showToast(Context context, final String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
