/*
 * Turns the subject writer into the I-say form by relabelling the header and showing the title
 * field. It overrides requestData to send the id, title, text and picture paths on a background
 * thread and to report the result on the UI thread.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.JsonTools;
import com.zenmeza.xingqudu.R;

/** Writes an I-say item: a title, text and a picture, stored as a new attitude item. */
public class WriteTalkActivity extends WriteSubjectActivity {

	/**
	 * Created on the UI thread, so the posted result runs there.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_snippet)).setText("发表我说");
		findViewById(R.id.et_title).setVisibility(View.VISIBLE);
	}

	@Override
	protected void requestData(final String picPaths) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.uploadISay(id, title, content, picPaths);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only "10001" closes the screen. Any other reply keeps what was written,
						// so the user can try again.
						if (JsonTools.resultCode(result).equals("10001")) {
							ToastTools.showToast(WriteTalkActivity.this, "发表我说成功");
							finish();
						} else {
							ToastTools.showToast(WriteTalkActivity.this, "发表我说失败");
						}
					}
				});
			}
		}).start();
	}
}
