/*
 * Shows the animated image file named by the "path" extra on a black full-screen ImageView and
 * starts its animation when the decoded drawable is Animatable; a tap anywhere finishes the
 * activity.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/** Shows the cached GIF at "path", moving; a tap closes. */
public class GifActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(0xFF000000);
		setContentView(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra, an unreadable file or a decode failure is only logged, which leaves the
		// black screen up for a tap to close.
		try {
			Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(getIntent().getStringExtra("path"))));
			image.setImageDrawable(gif);
			if (gif instanceof Animatable) {
				((Animatable) gif).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
