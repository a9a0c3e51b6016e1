/*
 * Posts a text from one input box. onClick trims the text, refuses a blank one with the empty()
 * message, and otherwise calls send on a worker thread. Back on the UI thread it shows done() and
 * closes on a statuses_code of "10001", or shows a failure toast. empty, done and send are what a
 * subclass overrides to reuse the screen for other texts.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

/** Writes a comment on the item "id"; a guest comments as user "0". */
public class MyCommentActivity extends Activity implements View.OnClickListener {

	/**
	 * Protected so that a subclass can change its hint.
	 */
	protected EditText et_comment;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		et_comment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Submit is the only other click source, so any other id is handled as submit.
		if (v.getId() == R.id.iv_back) {
			finish();
			return;
		}
		final String text = et_comment.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToastTools.showToast(this, empty());
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = send(text);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {
							ToastTools.showToast(getApplicationContext(), done());
							finish();
						} else {
							ToastTools.showToast(getApplicationContext(), "提交失败!");
						}
					}
				});
			}
		}).start();
	}

	protected String empty() {
		return "评论不能为空";
	}

	protected String done() {
		return "评论成功!";
	}

	/** Sends the text; runs off the UI thread. */
	protected String send(String text) {
		// Read at send time, so a login made after the screen opened is used.
		String userid = getSharedPreferences("loginmsg", MODE_PRIVATE).getString("id", "");
		return HttpData.publishComment(getIntent().getStringExtra("id"), TextUtils.isEmpty(userid) ? "0" : userid, text);
	}
}
