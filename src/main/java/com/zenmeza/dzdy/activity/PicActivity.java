/*
 * Shows one image, whose URL comes from the "picurl" intent extra, through Universal Image Loader
 * with the shared list options. A tap on the surrounding layout finishes the activity.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

public class PicActivity extends Activity{
	ImageView iv_pic;
	LinearLayout ll;
	String picurl;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		ll = (LinearLayout) findViewById(R.id.ll);
		picurl = getIntent().getStringExtra("picurl");
		// 大图显示
		options = Options.getListOptions();
		imageLoader.displayImage(picurl, iv_pic, options);
		// The click is on the container layout ll, so a tap anywhere on it closes the viewer.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
