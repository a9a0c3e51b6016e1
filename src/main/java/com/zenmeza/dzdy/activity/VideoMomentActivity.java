/*
 * Reuses PlaySubjectVideoActivity's player for a post: getUrl swaps in the post's video, and
 * onCreate adds the post's text and a comments button.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenmeza.xingqudu.R;

/** Plays a post's video ("videourl") under its text ("title"); 评论 opens the post's comments ("id"). */
public class VideoMomentActivity extends PlaySubjectVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText(getIntent().getStringExtra("title"));
		// The comments view is looked up in the layout that super.onCreate sets, so these lines
		// must follow that call.
		View comments = findViewById(R.id.tv_comments);
		comments.setVisibility(View.VISIBLE);
		comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoMomentActivity.this, PicturesCommentsActivity.class);
				// The comments screen gets the same id and title extras this screen was opened
				// with.
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("videourl");
	}
}
