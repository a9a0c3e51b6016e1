/*
 * Builds a channel strip and a fragment ViewPager that share one list of pages. addChannel appends
 * a fragment to pages and adds a tab whose index is that fragment's place in the list, so tab i
 * opens page i. The two fixed pages are added before the adapter is made. The server's channels
 * are fetched on a worker thread and added on the UI thread, after which the adapter is told the
 * list grew and the highlight is redrawn.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.CommonFragment;
import com.zenmeza.dzdy.fragment.HeadLineFragment;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.fragment.TouTiaoFragment;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0, the news: 推荐 (the home feed), 头条 (the headlines), then one page per channel the
 * server lists, with a strip of their names over the pager.
 */
public class MessageActivity extends FragmentActivity {

	private LinearLayout ll_channels;
	private ViewPager viewpager;
	/**
	 * Shared with ChatAdatper, so appending here and notifying the adapter adds pages.
	 */
	private final List<Fragment> pages = new ArrayList<Fragment>();
	private ChatAdatper adapter;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ll_channels = (LinearLayout) findViewById(R.id.ll_channels);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		addChannel("推荐", new TouTiaoFragment());
		addChannel("头条", new HeadLineFragment());
		adapter = new ChatAdatper(getSupportFragmentManager(), pages);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(0);
		requestColumns();
	}

	private void addChannel(String name, Fragment fragment) {
		// The index is taken before the add, so the first channel gets 0 and each tab's click goes
		// to the page added with it.
		final int index = pages.size();
		pages.add(fragment);
		TextView tab = (TextView) View.inflate(this, R.layout.item_channel, null);
		tab.setText(name);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(index);
			}
		});
		ll_channels.addView(tab);
	}

	/** White marks the selected channel, as on the other tab strips. */
	private void select(int position) {
		// Loops over every tab so the previously selected one loses its colour.
		for (int i = 0; i < ll_channels.getChildCount(); i++) {
			((TextView) ll_channels.getChildAt(i)).setTextColor(i == position ? 0xFFFFFFFF : 0xFFF8A198);
		}
	}

	/** Adds a page for each channel of getcolumn: {"data":[{"id":"3","text":"汽车"}, ...]}. */
	private void requestColumns() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.getColumn();
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONArray columns = new JSONArray(JSONUtil.resolveJson(response, "data"));
							for (int i = 0; i < columns.length(); i++) {
								JSONObject column = columns.getJSONObject(i);
								Bundle args = new Bundle();
								// getInt and getString throw on a missing field; the catch then
								// skips the remaining columns and the notify and reselect below.
								args.putInt("id", column.getInt("id"));
								args.putString("text", column.getString("text"));
								CommonFragment fragment = new CommonFragment();
								fragment.setArguments(args);
								addChannel(column.getString("text"), fragment);
							}
							adapter.notifyDataSetChanged();
							// New tabs are added without the selected colour, so the highlight is
							// reapplied for the page in view.
							select(viewpager.getCurrentItem());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}
}
