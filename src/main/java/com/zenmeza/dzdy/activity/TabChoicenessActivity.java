/*
 * Hosts two pages in a ViewPager: a TabChoicenessFragment built with "0" and a
 * TabActivityFragment, both kept alive by an offscreen limit of 2. Each header TextView moves the
 * pager to its own index. The page-change listener recolors the headers so the selected one is
 * white and the one just left gets 0xFFF8A198. currIndex remembers the previous page between
 * selections.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.TabActivityFragment;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

public class TabChoicenessActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_choiceness, tv_activity;
	private ViewPager viewpager;
	private int position_one;
	private int position_two;
	/**
	 * Index of the page selected before the current change; it starts at 0 to match
	 * setCurrentItem(0).
	 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceness);
		tv_choiceness = (TextView) findViewById(R.id.tv_choiceness);
		tv_activity = (TextView) findViewById(R.id.tv_activity);
		viewpager = (ViewPager) findViewById(com.lightsky.video.R.id.viewpager);
		// The page-change listener is attached only after setCurrentItem(0), so the first header's
		// highlight is set here instead.
		tv_choiceness.setTextColor(0xFFFFFFFF);
		tv_choiceness.setOnClickListener(new MyOnClickListener(0));
		tv_activity.setOnClickListener(new MyOnClickListener(1));
		setData();
	}

	private void setData() {
		ArrayList<HeaderViewPagerFragment> list = new ArrayList<HeaderViewPagerFragment>();
		TabChoicenessFragment choicenessFragment = new TabChoicenessFragment("0");
		TabActivityFragment activityFragment = new TabActivityFragment();
		list.add(choicenessFragment);
		list.add(activityFragment);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),list);
		// With exactly two pages, a limit of 2 keeps both fragments alive while switching tabs.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index this header selects: 0 for tv_choiceness and 1 for tv_activity.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	/**
	 * The headers use MyOnClickListener instances, so this activity-level handler is attached to
	 * no view here.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			Animation animation = null;
			// The header being left is recolored only when currIndex differs from the new
			// position; for example, moving from 0 to 1 gives tv_choiceness the 0xFFF8A198 color.
			// The new page's header turns white in either case.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_activity.setTextColor(0xFFF8A198);
				}
				tv_choiceness.setTextColor(0xFFFFFFFF);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_choiceness.setTextColor(0xFFF8A198);
				}
				tv_activity.setTextColor(0xFFFFFFFF);
				break;
			}
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
