/*
 * Presents two tabs, tv_live and tv_video, over a ViewPager. Page 0 is a MyAttentionListFragment
 * and page 1 is a MyFansListFragment. Tapping a label goes through MyOnClickListener to
 * setCurrentItem. The page selection that follows reaches MyOnPageChangeListener, which recolours
 * both labels, moves the red underline with toSetText and records the page in currIndex. onCreate
 * runs initView before setData because setData uses the ViewPager that initView looks up.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.MyAttentionListFragment;
import com.zenmeza.dzdy.fragment.MyFansListFragment;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

public class AttentionActivity extends FragmentActivity {
	private ViewPager viewpager;
	private ImageView iv_back;
	private TextView tv_live,tv_video;
	/**
	 * Page last handled by onPageSelected; it starts at 0 to match setCurrentItem(0) and the tab
	 * highlighted in initView.
	 */
	private int currIndex = 0;
	private int position_one;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		initView();
		setData();

}

	/**
	 * 初始化界面
	 */
	private void initView() {
		viewpager = (ViewPager) findViewById(com.lightsky.video.R.id.viewpager);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);

		// Styles the first tab as selected up front, since no page-change event reports the
		// initial page 0.
		tv_live.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		toSetText(tv_live,tv_video);

		// The index given to each listener is the ViewPager page that label opens.
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		
		//返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void setData() {
		ArrayList<HeaderViewPagerFragment> fragments = new ArrayList<HeaderViewPagerFragment>();
		MyAttentionListFragment fragmentdb = new MyAttentionListFragment();
		MyFansListFragment fragmentdt = new MyFansListFragment();
		fragments.add(fragmentdb);
		fragments.add(fragmentdt);

		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),
				fragments);
		// A limit of 2 covers both pages, so neither fragment is torn down when the user switches
		// tabs.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		// Registered after setCurrentItem(0), so that call does not reach the listener.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@SuppressWarnings("deprecation")
	private void toSetText(TextView t1,TextView t2) {
		// Puts the red underline under t1 and clears t2's background; callers set the text colours
		// themselves.
		t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		t2.setBackgroundDrawable(null);
	}

	/**
	 * viewpager 的事件监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			switch (index) {
			case 0: {
				// Dims tv_video only when coming from page 1. For example, swiping from 1 to 0
				// makes tv_video light and tv_live black.
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_video.setTextColor(getResources().getColor(
							R.color.black_light_text));
				} 
				tv_live.setTextColor(getResources().getColor(
						com.lightsky.video.R.color.black));
				toSetText(tv_live,tv_video);
				break;
			}
			case 1: {
				if (currIndex == 0 ) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_live.setTextColor(getResources().getColor(
							R.color.black_light_text));
				} 
				tv_video.setTextColor(getResources()
						.getColor(com.lightsky.video.R.color.black));
				toSetText(tv_video,tv_live);
				break;
			}
			}
			// Stored after the switch so the next selection can tell which page it left.
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}
	}

	/**
	 * 标题
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only changes the page; the label styling follows from onPageSelected.
			viewpager.setCurrentItem(index);
		}
	};

}
