/*
 * Shows a profile page with three header tabs over a ViewPager of three fragments built for the
 * intent's mediaid. A header tap only moves the pager. The page-change listener then restyles the
 * headers with toSetText, records the page in currIndex and calls showEdit, whose flag decides
 * which publish screen the edit button opens. initView sets the page-0 state by hand, because the
 * listener is attached only after the pager already shows page 0.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.dzdy.fragment.TabLiveFragment;
import com.zenmeza.dzdy.fragment.ZBKVideoFragment;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

public class PersonDetailActivity extends FragmentActivity implements	View.OnClickListener {

	private TextView tv_live, tv_video, tv_article, tv_title;
	private ImageView iv_back, iv_edit;
	private ViewPager viewpager;
	private String zhaiyao,picurl,mediaid,userid, title;
	private int currIndex = 0;// 当前页卡编号
	private int position_one;// 页卡1 -> 页卡2 偏移量
	private int position_two; // 页卡2 -> 页卡3 偏移量
	SharedPreferences prefs;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 开始视图状态标注
	private int flag = 0;
	private Handler handler = new Handler();
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		prefs=getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", "");
		initView();
		setData();

	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		options = Options.getListOptions();
		mediaid = getIntent().getStringExtra("mediaid");
		iv_back =(ImageView)findViewById(R.id.iv_back);
		iv_edit =(ImageView)findViewById(R.id.iv_edit);
		viewpager =(ViewPager)findViewById(com.lightsky.video.R.id.viewpager);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_article = (TextView) findViewById(R.id.tv_article);
		tv_live.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		// Page 0 starts selected, so its header is highlighted here; onPageSelected handles every
		// later change.
		toSetText(tv_live, tv_video, tv_article);
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_article.setOnClickListener(new MyOnClickListener(2));
		iv_back.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		showEdit(0);
	}

	/** The publish button of the page shown: a video on the videos page, a post on the posts page. */
	private void showEdit(int page) {
		// Sets the flag that onClick reads. Page 0 gives flag 1 (opens ReleaseVideoActivity), page
		// 2 gives flag 2 (opens WritePosttActivity), and page 1 gives flag 0, which hides the
		// button.
		flag = page == 0 ? 1 : page == 2 ? 2 : 0;
		iv_edit.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
	}

	private void setData() {
		// 将要分页显示的Fragment装入数组中
		ArrayList<HeaderViewPagerFragment> listViews = new ArrayList<HeaderViewPagerFragment>();
		ZBKVideoFragment mFragmentA = new ZBKVideoFragment(mediaid) ;
		TabLiveFragment mFragmentB = new TabLiveFragment() ;
		TabChoicenessFragment mFragmentC = new TabChoicenessFragment(mediaid) ;
		// B and C share this single Bundle instance, so both receive the same follow, mediaid and
		// from values.
		Bundle bundle =new Bundle();
		bundle.putInt("follow", 1);
		bundle.putString("mediaid", mediaid);
		bundle.putString("from", "follow");
		mFragmentB.setArguments(bundle );
		mFragmentC.setArguments(bundle );
		listViews.add(mFragmentA);
		listViews.add(mFragmentB);
		listViews.add(mFragmentC);
	
		// 创建ViewPager适配器
		ChatAdatper viewPagerAdapter = new ChatAdatper(getSupportFragmentManager(), listViews);
		// A limit of 3 keeps all three pages alive while switching, because only three pages
		// exist.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(viewPagerAdapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	/**
	 * Highlights the first view with the red underline and black text, and greys the other two
	 * with no background. Callers pass the selected header first.
	 */
	private void toSetText(TextView one, TextView two, TextView three) {
		one.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		one.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		two.setTextColor(0xFF808080);
		three.setTextColor(0xFF808080);
		two.setBackgroundDrawable(null);
		three.setBackgroundDrawable(null);
	}

	// 头标点击监听
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the header styling and the edit button follow from
			// onPageSelected.
			viewpager.setCurrentItem(index);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.iv_edit: // 发布
			// Flag 0 matches neither case, so a tap does nothing.
			switch (flag) {
			case 1: // 发布视频
				Intent intent = new Intent(this, ReleaseVideoActivity.class);
				startActivity(intent);
				break;
			case 2: // 发布帖子
				Intent intent2 = new Intent(this, WritePosttActivity.class);
				startActivity(intent2);
				break;
			}
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// currIndex still holds the previous page here, so each case slides from the old
			// header offset to the new one. currIndex is updated only after the switch.
			Animation animation = null;
			switch (arg0) {
			case 0: // 直播
				if (currIndex == 1) { // 滑动指数1~0
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				} else if (currIndex == 2) { //滑动指数2~0
					animation = new TranslateAnimation(position_two, 0, 0, 0);
				}
				PersonDetailActivity.this.toSetText(tv_live, tv_video,tv_article);
				break;
			case 1: // 视频
				if (currIndex == 0) { //滑动指数0~1
					animation = new TranslateAnimation(0, position_one, 0, 0);
				} else if (currIndex == 2) { //滑动指数2~1
					animation = new TranslateAnimation(position_two,position_one, 0, 0);
				}
				PersonDetailActivity.this.toSetText(tv_video, tv_live,tv_article);
				break;
			case 2: // 文章
				if (currIndex == 0) { //滑动指数0~2
					animation = new TranslateAnimation(0, position_two, 0, 0);
				} else if (currIndex == 1) {//滑动指数1~2
					animation = new TranslateAnimation(position_one, position_two, 0, 0);
				}
				PersonDetailActivity.this.toSetText(tv_article, tv_live,tv_video);
				break;
			}
			currIndex = arg0;
			showEdit(arg0);
			animation.setFillAfter(true);
			animation.setDuration(300);
		}

	}

}
