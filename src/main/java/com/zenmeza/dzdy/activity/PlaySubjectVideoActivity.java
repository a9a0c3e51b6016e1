/*
 * Starts the player with a single standard-definition MP4 entry whose url comes from getUrl, which
 * reads the "url" extra here. Subclasses override getUrl to take the address from elsewhere and
 * use tv_title to change the heading.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.VideoInfo;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

/** Plays one video full-screen: a subject's video, given by "url". */
public class PlaySubjectVideoActivity extends Activity {

	protected TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		VideoInfo video = new VideoInfo();
		video.description = "标清";
		video.type = VideoInfo.VideoType.MP4;
		video.url = getUrl();
		List<VideoInfo> videos = new ArrayList<VideoInfo>();
		videos.add(video);
		((VideoRootFrame) findViewById(R.id.player)).play(videos);
	}

	/**
	 * Called from onCreate before a subclass's own onCreate code runs, so an override may rely on
	 * the intent but not on fields that subclass sets later.
	 */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
