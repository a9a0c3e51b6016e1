package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.util.json.JsonTools;
import com.zenmeza.xingqudu.R;

/**
 * A live host's update in the room "id": text and pictures, uploaded as a post is, then stored
 * with the room. It has no topic and no location.
 */
public class WriteSnippetActivity extends WritePosttActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_snippet)).setText("发布动态");
		findViewById(R.id.add_ht).setVisibility(View.GONE);
		findViewById(R.id.tglSound).setVisibility(View.GONE);
	}

	@Override
	protected void requestData(final String picPaths) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.uploadImgOrVideo(infoid, id, content, "", picPaths);
				handler.sendEmptyMessage(JsonTools.resultCode(result).equals("10001") ? 200 : 201);
			}
		}).start();
	}
}
