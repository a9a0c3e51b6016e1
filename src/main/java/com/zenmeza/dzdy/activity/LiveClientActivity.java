/*
 * Shows two swipeable pages with a tab label for each, and opens a screen for creating a live
 * session. Tapping a label moves the ViewPager to that page. Each page change recolours both
 * labels and moves the red underline to the selected one. The edit icon checks the saved login
 * preferences when it is tapped. It opens CreateALiveActivity only when "mediatype" is "2";
 * otherwise it shows a toast.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zenmeza.dzdy.fragment.MyLiveFragment;
import com.zenmeza.dzdy.fragment.ZbkListFragment;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

//直播客户端主页面
public class LiveClientActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_client);
		
		// Loaded before initView so the edit click handler, which reads this at tap time, has a
		// preferences object to use.
		prefs=getSharedPreferences("loginmsg", MODE_PRIVATE);
		initView();
		setData();
	}
	private int currIndex = 0;
	private int position_one;
	private int position_two;

	private ViewPager viewpager;
	private ImageView iv_edit;
	private TextView tv_live;
	private TextView tv_video;
	
	private ImageView iv_back;
	private void initView() {
		viewpager =  (ViewPager) findViewById(com.lightsky.video.R.id.viewpager);
		iv_edit=(ImageView) findViewById(R.id.iv_edit);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);

		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		// The starting look matches page 0, which setData selects: the live label is black and
		// underlined.
		tv_live.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		toSetText(tv_live, tv_video);
		// Indices 0 and 1 match the order in which setData adds the fragments to the adapter.
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		iv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing key gives "", which falls into the toast branch, so an absent
				// mediatype is treated like any value other than "2".
				if(prefs.getString("mediatype", "").equals("2")){	// 直播客服
					Intent intent = new Intent(LiveClientActivity.this, CreateALiveActivity.class);
					intent.putExtra("ismedia", true);
					startActivity(intent);
				}else{
					ToastTools.showToast(getApplicationContext(),"申请直播客后才能发表直播!");
				}
			}
		});
	}
	
	private void setData() {
		// List order sets the page index: ZbkListFragment is page 0 and MyLiveFragment is page 1.
		ArrayList<HeaderViewPagerFragment> list=new ArrayList<HeaderViewPagerFragment>();
		ZbkListFragment zbkListFragment=new ZbkListFragment();
		MyLiveFragment myLiveFragment=new MyLiveFragment();
		
		list.add(zbkListFragment);
		list.add(myLiveFragment);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),list);
		// With only two pages, a limit of 2 keeps both fragments alive while the user switches
		// between them.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * The first view gets the red underline drawable and the second has its background cleared, so
	 * exactly one label shows as selected.
	 */
	private void toSetText(TextView tv1, TextView tv2) {
		tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		tv2.setBackgroundDrawable(null);
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	};
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The other label is dimmed only when the pager arrives from the other page (currIndex
		 * differs); the selected label is always set black and underlined.
		 */
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_video.setTextColor(getResources().getColor(R.color.black_light_text));
				}
				tv_live.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
				toSetText(tv_live, tv_video);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_live.setTextColor(getResources().getColor(R.color.black_light_text));
				}
				tv_video.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
				toSetText(tv_video, tv_live);
				break;

			}
			// Recording the new index lets the next call tell which page the pager is leaving.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}
	};
	SharedPreferences prefs;
	boolean type = false;
}
