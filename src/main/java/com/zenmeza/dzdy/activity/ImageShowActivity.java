/*
 * Shows the image urls from the "infos" extra full-screen, one per ViewPager page, each loaded by
 * ImageLoader into a QImageView whose tap closes the activity. The counter is refreshed from
 * onPageSelected, and it is also set by hand once after the start index is applied.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.imgviewer.QImageView;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

/** The pictures "infos" full-screen, one a page, starting at "index"; a tap closes. */
public class ImageShowActivity extends Activity {

	/**
	 * Image urls in page order; getCount and the counter both read its size.
	 */
	private ArrayList<String> infos;
	private TextView tv_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		infos = getIntent().getStringArrayListExtra("infos");
		tv_num = (TextView) findViewById(R.id.tv_num);
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return infos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Views are made per page and removed in destroyItem, so only the pages ViewPager
				// keeps alive hold an image.
				QImageView image = new QImageView(ImageShowActivity.this);
				ImageLoader.getInstance().displayImage(infos.get(position), image, Options.getListOptions());
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNumber(position);
			}
		});
		int index = getIntent().getIntExtra("index", 0);
		viewpager.setCurrentItem(index);
		// Sets the counter directly for the starting page; for example, index 2 of five pictures
		// shows "3/5".
		showNumber(index);
	}

	private void showNumber(int position) {
		// Pages are counted from 1 for display, so position 0 of 4 shows "1/4".
		tv_num.setText((position + 1) + "/" + infos.size());
	}
}
