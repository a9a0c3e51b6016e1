/*
 * Shows the profile page of the media account named by the "mediaid" intent extra: a header with
 * nick name and avatar, and a ViewPager of three fragments switched by three tab labels. onCreate
 * reads the logged-in user id from the "loginmsg" preferences, then initView binds the views and
 * starts the profile request, and setData builds the pages. Each network call (profile, follow
 * status, follow toggle) runs on its own Thread and posts its UI work back through the shared
 * handler. The share dialog reads the title and fxurl that the profile response stores, so both
 * are null until that response has been handled.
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

import com.dailycar.widget.HeaderViewPager;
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

@SuppressWarnings("deprecation")
public class PersonInfoActivity extends FragmentActivity implements
		View.OnClickListener {

	private HeaderViewPager scrollableLayout;
	private ViewPager viewpager;
	private int currIndex = 0;
	private int position_one;
	private int position_two;
	/**
	 * Shared Universal Image Loader singleton, used for the avatar with the options set in
	 * initView.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SharedPreferences prefs;
	private String mediaid;
	private String userid;
	private TextView tv_follow;
	private TextView tv_live;
	private TextView tv_video;
	private TextView tv_article;
	private ImageView iv_share;
	CircleImageView circleicon;
	private TextView tv_username;
	private String fxurl;
	
	private String picurl = "";
	
	/**
	 * Created when the activity is constructed on the main thread, so every Runnable posted to it
	 * updates views on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_detail);
		prefs = this.getSharedPreferences("loginmsg", MODE_PRIVATE);
		// Defaults to "" when no one is logged in; that empty value skips the follow-status check
		// and makes the follow button show a login toast.
		userid = prefs.getString("id", "");
		// initView must run before setData: it reads mediaid from the intent and finds the
		// viewpager and scrollableLayout that setData configures.
		initView();
		setData();
		if (!TextUtils.isEmpty(userid)) {
			isFollow();
		}
	}

	private void initView() {
		options = Options.getListOptions();
		mediaid = getIntent().getStringExtra("mediaid");
		circleicon = (CircleImageView) findViewById(R.id.circleicon);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// viewpager and tv_username take their ids from the com.lightsky.video R class, not from
		// the app's own R.
		viewpager = (ViewPager) findViewById(com.lightsky.video.R.id.viewpager);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_username = (TextView) findViewById(com.lightsky.video.R.id.tv_username);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_article = (TextView) findViewById(R.id.tv_article);
		scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
		tv_live.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		// toSetText highlights its first argument: tv_live, the tab of page 0, as onPageSelected
		// case 0 does.
		toSetText(tv_live, tv_video, tv_article);
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_article.setOnClickListener(new MyOnClickListener(2));

		tv_follow.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		requestUserInfo();
	}

	private String title;

	/**
	 * 从网络上获取用户的个人信息
	 */
	private void requestUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The blocking request runs on the background thread; only the JSON parsing and
				// view updates are posted to the UI thread.
				final String response = HttpData.getUserInfo(mediaid);
				System.out.println();
				handler.post(new Runnable() {

					@Override
					public void run() {
						// title and fxurl are kept in fields because showShare reads them later
						// for the share title and links.
						title = JSONUtil.resolveJson(response, "nick_name");
						fxurl = JSONUtil.resolveJson(response, "fxurl");
						tv_username.setText(title);
						imageLoader.displayImage(
								JSONUtil.resolveJson(response, "headpic"),
								circleicon, options);
						
					}
				});
			}
		}).start();

	}

	ArrayList<HeaderViewPagerFragment> list;

	/**
	 * Pages 0, 1 and 2 are ZBKVideoFragment, TabLiveFragment and TabChoicenessFragment, which
	 * matches the indices given to MyOnClickListener for tv_live, tv_video and tv_article.
	 */
	private void setData() {
		list = new ArrayList<HeaderViewPagerFragment>();
		ZBKVideoFragment fragment1 = new ZBKVideoFragment(mediaid);
		TabLiveFragment fragment2 = new TabLiveFragment();
		TabChoicenessFragment fragment3 = new TabChoicenessFragment(mediaid);

		// One Bundle is shared by the second and third fragments; the first fragment gets mediaid
		// through its constructor instead.
		Bundle data = new Bundle();
		data.putInt("follow", 1);
		data.putString("mediaid", mediaid);
		data.putString("from", "follow");

		fragment2.setArguments(data);
		fragment3.setArguments(data);

		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);

		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), list);
		// With three pages, a limit of 3 keeps every page attached, so switching tabs does not
		// destroy any fragment.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The header layout tracks scrolling of page 0's fragment, the page shown by
		// setCurrentItem(0).
		scrollableLayout.setCurrentScrollableContainer(list.get(0));
		scrollableLayout
				.setOnScrollListener(new HeaderViewPager.OnScrollListener() {

					@Override
					public void onScroll(int currentY, int maxY) {
					}
				});

	}

	/**
	 * The first argument is the selected tab and gets the red underline and black text; the other
	 * two are set to gray 0xFF808080 and lose their background, so callers pass the selected label
	 * first.
	 */
	private void toSetText(TextView tv1, TextView tv2, TextView tv3) {
		tv1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_red_line));
		tv1.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		tv2.setTextColor(0xFF808080);
		tv3.setTextColor(0xFF808080);
		tv2.setBackgroundDrawable(null);
		tv3.setBackgroundDrawable(null);
	}

	/**
	 * viewpager切换的监听事件
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
				}
				toSetText(tv_live, tv_video, tv_article);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);
				}
				toSetText(tv_video, tv_live, tv_article);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_two, 0, 0);
				}
				toSetText(tv_article, tv_live, tv_video);
				break;
			}
			// Updated only after the switch, because each case reads currIndex as the previously
			// selected page.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);

		}
	}

	/**
	 * 导航TextView的点击事件的监听
	 * 
	 *
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * index is the page number for setCurrentItem; the resulting page change fires
		 * onPageSelected, which does the highlighting.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	/**
	 * 判断是否关注该主播
	 */
	private void isFollow() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.isFollow(userid, mediaid);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (JSONUtil.resolveJson(response, "statuses_code")
								.equals("10000")) {
							tv_follow.setText("关注");
						} else {
							tv_follow.setText("已关注");
						}
					}
				});
			}
		}).start();

	}

	/**
	 * 关注
	 */
	private void requestFollow() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.follow(userid, mediaid);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (JSONUtil.resolveJson(response, "statuses_code")
								.equals("10001")) {
							if (JSONUtil.resolveJson(response, "result_code")
									.equals("1")) {
								tv_follow.setText("已关注");
								ToastTools.showToast(getApplicationContext(),
										JSONUtil.resolveJson(response, "msg"));
							} else if (JSONUtil.resolveJson(response,
									"result_code").equals("0")) {
								tv_follow.setText("关注");
								ToastTools.showToast(getApplicationContext(),
										JSONUtil.resolveJson(response, "msg"));
							}
						} else {
							ToastTools.showToast(getApplicationContext(),
									"请求失败!");
						}
					}
				});
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_follow:
			if (TextUtils.isEmpty(userid)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			} else {
				requestFollow();
			}
			break;
		case R.id.iv_share:
			showShare();
			break;
		default:
			break;
		}

	}

	private String zhaiyao = "";

	/**
	 * Builds a OnekeyShare dialog whose title, title URL, URL and site URL come from the stored
	 * profile response. The summary zhaiyao is empty. picurl starts empty, so the fixed logo image
	 * is used unless picurl is set.
	 */
	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		String urls = fxurl;

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(urls);
		oks.setText(zhaiyao);

		if (!TextUtils.isEmpty(picurl)) {
			oks.setImageUrl(picurl);
		} else {
			oks.setImageUrl("http://share.example/images/logo250.png");
		}

		oks.setUrl(urls);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(urls);
		oks.setVenueName(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);

	}
}
