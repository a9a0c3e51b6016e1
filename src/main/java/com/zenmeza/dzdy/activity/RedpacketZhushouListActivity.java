package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenmeza.xingqudu.R;

/**
 * 红包助手: the articles that carry a promotional red packet; a row opens as in the feed. The
 * title bar's button sends a new promotional packet.
 */
public class RedpacketZhushouListActivity extends SearchResultActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_zbklist;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ImageView iv_edit = findView(R.id.iv_edit);
		iv_edit.setVisibility(View.VISIBLE);
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RedpacketZhushouListActivity.this, SendAdRedpacketActivity.class));
			}
		});
	}

	@Override
	protected String title() {
		return "红包助手";
	}

	@Override
	protected String request(int page) {
		return com.zenmeza.dzdy.model.HttpData.getRedZhushoulList("" + page);
	}
}
