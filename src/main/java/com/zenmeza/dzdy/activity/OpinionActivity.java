/*
 * Reuses the comment screen for feedback. It retitles the page, sets a hint, swaps the empty and
 * success messages, and sends the text through HttpData.opinion, so no item id or user id goes
 * with it.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

/** Sends the user's feedback on the app. */
public class OpinionActivity extends MyCommentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
		et_comment.setHint("请写下您的意见和建议");
	}

	@Override
	protected String empty() {
		return "反馈内容不能为空";
	}

	@Override
	protected String done() {
		return "感谢您的反馈!";
	}

	@Override
	protected String send(String text) {
		return HttpData.opinion(text);
	}
}
