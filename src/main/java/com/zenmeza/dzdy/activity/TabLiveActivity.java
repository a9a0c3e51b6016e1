/*
 * Holds three video pages in a ViewPager with a row of three tab labels above it. Tapping a label
 * moves the pager to that page, and every page change recolours the labels through select. Either
 * way the user moves, the labels and the pager stay in step.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.TabLiveFragment;
import com.zenmeza.dzdy.fragment.TabVRFragment;
import com.zenmeza.dzdy.fragment.TabVideoFragment;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

/** Tab 1, the videos: 视频, 小视频 (the short videos) and VR, one page each. */
public class TabLiveActivity extends FragmentActivity {

	private TextView[] tabs;
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_live);
		// The label order must match the fragment order below, because label i switches to page i.
		tabs = new TextView[]{(TextView) findViewById(R.id.tv_video), (TextView) findViewById(R.id.tv_live),
				(TextView) findViewById(R.id.tv_vr)};
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(new TabVideoFragment());
		list.add(new TabLiveFragment());
		list.add(new TabVRFragment());
		// A limit of 2 keeps both other pages alive beside the current one, so with three pages
		// none is torn down when switching.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(new ChatAdatper(getSupportFragmentManager(), list));
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			// A copy of i is needed because the anonymous listener can only capture a final local.
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(index);
				}
			});
		}
		// Highlights the first label to match the page the pager starts on.
		select(0);
	}

	private void select(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// The selected label is drawn in opaque white and the others in the second colour. For
			// example, position 1 makes label 1 white and labels 0 and 2 the other colour.
			tabs[i].setTextColor(i == position ? 0xFFFFFFFF : 0xFFF8A198);
		}
	}
}
