package com.zenmeza.dzdy.activity;

import com.zenmeza.dzdy.bean.Data;

/** Plays a video item, given as "bean". */
public class PlayVideoActivity extends PlaySubjectVideoActivity {

	@Override
	protected String getUrl() {
		return ((Data) getIntent().getSerializableExtra("bean")).getVideourl();
	}
}
