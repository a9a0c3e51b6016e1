package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

/**
 * The host's live broadcast of the room "id": while it is open the room is live (status 20) and the
 * player shows the stream "rtmp"; leaving sets the room back to a preview (22).
 */
public class LivePlayActivity extends PlaySubjectVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("直播中");
		((TextView) findViewById(R.id.tv_rtmp)).setText(getUrl());
		setStatus("20");
	}

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("rtmp");
	}

	@Override
	protected void onDestroy() {
		setStatus("22");
		super.onDestroy();
	}

	private void setStatus(final String status) {
		final String id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpData.requestLiveStatus(id, status);
			}
		}).start();
	}
}
