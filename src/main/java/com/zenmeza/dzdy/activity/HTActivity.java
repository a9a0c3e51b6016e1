/*
 * Shows one topic whose title, description and id arrive as the intent extras title, content and
 * infoid, and embeds a TabChoicenessFragment beneath it for that topic. initView fills the header
 * from the extras, then setData builds the fragment's arguments and swaps it into fragment_friend.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.xingqudu.R;

public class HTActivity extends FragmentActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_top;
	boolean type = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ht);

		initView();
		setData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText(getIntent().getStringExtra("title"));
		// The title is framed by two gold # marks around black text, so a title of Travel shows as
		// #Travel#.
		tv_title.setText(Html.fromHtml("<font color=#ECAE07>#<font/>"
				+ "<font color=#000000>" + getIntent().getStringExtra("title")
				+ "<font/>" + "<font color=#ECAE07>#<font/>"));
		tv_content.setText(getIntent().getStringExtra("content"));
	}

	private void setData() {
		// follow is fixed at 1 and htid carries the topic id taken from infoid; setArguments must
		// run before the transaction commits.
		Bundle bundle = new Bundle();
		bundle.putInt("follow", 1);
		bundle.putString("htid", getIntent().getStringExtra("infoid"));
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		TabChoicenessFragment cf = new TabChoicenessFragment();
		cf.setArguments(bundle);
		fTransaction.replace(R.id.fragment_friend, cf);
		fTransaction.commit();
	}

}
