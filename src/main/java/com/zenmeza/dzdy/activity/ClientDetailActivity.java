/*
 * Shows a page for the media named by the mediaid extra. Its name and logo come from intent
 * extras, a three-page ViewPager holds fragments built for that mediaid, and buttons follow or
 * share it. The user id from the "loginmsg" preferences gates following. When the id is present,
 * isFollow reads the current state on a worker thread and sets tv_follow's text through handler. A
 * follow tap calls requestFollow, which toggles the state on the server and relabels tv_follow
 * from the returned result_code.
 */
package com.zenmeza.dzdy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.dzdy.fragment.TabLiveFragment;
import com.zenmeza.dzdy.fragment.ZBKVideoFragment;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

public class ClientDetailActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewpager;
	private TextView tv_live, tv_video, tv_article, tv_username, tv_follow;
	private ImageView iv_share;
	private int currIndex = 0;
	private int position_one, position_two;
	DisplayImageOptions options;
	SharedPreferences prefs;
	CircleImageView circleicon;
	/**
	 * Empty when no user is logged in. In that case isFollow is skipped, and a follow tap only
	 * asks the user to log in.
	 */
	private String userid;
	private String mediaid;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created with the activity on the main thread, so runnables posted by the worker threads
	 * update views there.
	 */
	private Handler handler = new Handler();
	/**
	 * Share fields, filled from intent extras in initView and read by showShare; any missing extra
	 * is null.
	 */
	private String title, fxurl, zhaiyao, picurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_detail);
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		userid = prefs.getString("id", "");
		initView();
		setData();
		if (!TextUtils.isEmpty(userid)) {
			isFollow();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		options = Options.getListOptions();
		// Read before setData runs, since the fragments are built with it.
		mediaid = getIntent().getStringExtra("mediaid");
		circleicon = (CircleImageView) findViewById(R.id.circleicon);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		viewpager = (ViewPager) findViewById(com.lightsky.video.R.id.viewpager);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_username = (TextView) findViewById(com.lightsky.video.R.id.tv_username);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_article = (TextView) findViewById(R.id.tv_article);

		tv_live.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		toSetText(tv_live, tv_video, tv_article);

		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_article.setOnClickListener(new MyOnClickListener(2));

		tv_follow.setOnClickListener(this);
		iv_share.setOnClickListener(this);

		tv_username.setText(getIntent().getStringExtra("username"));
		imageLoader.displayImage(getIntent().getStringExtra("logo"), circleicon, options);
		// getStringExtra returns null for an absent extra instead of throwing.
		try {
			fxurl = getIntent().getStringExtra("fxurl");
			picurl = getIntent().getStringExtra("logo");
			title = getIntent().getStringExtra("title");
			zhaiyao = getIntent().getStringExtra("zhaiyao");
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void setData() {
		ArrayList<HeaderViewPagerFragment> fragments = new ArrayList<HeaderViewPagerFragment>();
		TabLiveFragment fragmentdb = new TabLiveFragment();
		ZBKVideoFragment fragmentdt = new ZBKVideoFragment(mediaid);
		TabChoicenessFragment fragment = new TabChoicenessFragment(mediaid);
		// One Bundle is given to all three fragments, and each gets follow=1, the mediaid and
		// from="follow".
		Bundle b = new Bundle();
		b.putInt("follow", 1);
		b.putString("mediaid", mediaid);
		b.putString("from", "follow");
		fragmentdt.setArguments(b);
		fragmentdb.setArguments(b);
		fragment.setArguments(b);
		// Page order is ZBKVideoFragment, TabLiveFragment, TabChoicenessFragment. onPageSelected
		// highlights tv_live, tv_video and tv_article for pages 0, 1 and 2, the tabs that open them.
		fragments.add(fragmentdt);
		fragments.add(fragmentdb);
		fragments.add(fragment);

		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), fragments);
		// A limit of 3 covers all three pages, so none is torn down when tabs change.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		// Registered after setCurrentItem(0), so the start state comes from the toSetText call in
		// initView.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@SuppressWarnings("deprecation")
	private void toSetText(TextView t1, TextView t2, TextView t3) {
		// Marks t1 as the selected tab with the red underline and black text; t2 and t3 lose any
		// background and turn grey.
		t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		t1.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		t2.setTextColor(0xFF808080);
		t3.setTextColor(0xFF808080);
		t2.setBackgroundDrawable(null);
		t3.setBackgroundDrawable(null);
	}

	// 判断是否关注
	private void isFollow() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.isFollow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String statuses_code = JSONUtil.resolveJson(result, "statuses_code");
						// Only status "10000" shows the follow label. Every other status, a failed
						// request included, shows the followed label.
						if (statuses_code.equals("10000")) {
							tv_follow.setText("关注");
						} else {
							tv_follow.setText("已关注");
						}
					}
				});
			}
		}).start();
	}

	// 关注或取消关注接口
	private void requestFollow() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.follow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String statuses_code = JSONUtil.resolveJson(result, "statuses_code");
						// On status "10001", result_code "1" means now followed and "0" means now
						// unfollowed, and each shows the server's msg as a toast. Any other
						// result_code changes nothing.
						if (statuses_code.equals("10001")) {
							if (JSONUtil.resolveJson(result, "result_code").equals("1")) {
								tv_follow.setText("已关注");
								ToastTools.showToast(ClientDetailActivity.this.getApplicationContext(), JSONUtil.resolveJson(result, "msg"));
							} else if (JSONUtil.resolveJson(result, "result_code").equals("0")) {
								tv_follow.setText("关注");
								ToastTools.showToast(ClientDetailActivity.this.getApplicationContext(), JSONUtil.resolveJson(result, "msg"));
							}
						} else {
							// Any other status shows a generic failure toast and leaves the label
							// unchanged.
							ToastTools.showToast(ClientDetailActivity.this.getApplicationContext(), "请求失败!");
						}
					}
				});
			}
		}).start();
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
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
				}
				toSetText(tv_live, tv_video, tv_article);
				break;
			}
			case 1: {
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
				} else if (currIndex == 2) {
					// For example, going from page 2 to page 1 builds a translation from
					// position_two to position_one.
					animation = new TranslateAnimation(position_two, position_one, 0, 0);
				}
				toSetText(tv_video, tv_live, tv_article);
				break;
			}
			case 2: {
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_two, 0, 0);
				}
				toSetText(tv_article, tv_live, tv_video);
				break;
			}
			}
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
			viewpager.setCurrentItem(index);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_follow:// 关注
			// An empty user id means no one is logged in, so a toast asks for login instead of
			// sending a request.
			if (TextUtils.isEmpty(userid)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			} else {
				requestFollow();
			}
			break;
		case R.id.iv_share:// 分享
			showShare();
			break;
		}
	}

	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// The same fxurl serves as the title link, the shared link and the site link.
		String url = fxurl;
		oks.setTheme(OnekeyShareTheme.CLASSIC); // 自定义按钮主题
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(zhaiyao);
		// Falls back to a fixed logo image when the logo extra is missing or empty.
		oks.setImageUrl(TextUtils.isEmpty(picurl) ? "http://weixin.appmaker.example/images/logo250.png" : picurl);
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));
		oks.show(ClientDetailActivity.this);
	}

}
