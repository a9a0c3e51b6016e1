/*
 * Shows one media account's page: a header with the name and avatar passed in the launching
 * Intent, a three-page ViewPager of fragments built for the Intent's mediaid, a follow button and
 * a share dialog. onCreate reads the logged-in id from the "loginmsg" preferences. It then runs
 * initView before setData, because setData needs the tab views and mediaid that initView fills in.
 * Tabs and pager stay in step both ways: a tab click selects its page, and a page change restyles
 * the tabs through toSetText. Follow queries and requests call HttpData on a worker thread and
 * post the response to the main-thread handler, which updates tv_follow.
 */
package com.zenmeza.dzdy.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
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

public class DailyClientDetailActivity extends FragmentActivity  implements View.OnClickListener{
	private ViewPager viewpager;
	private ImageView iv_share;
	private TextView tv_article, tv_live, tv_video,tv_follow;
	private TextView tv_username;
	CircleImageView circleicon;
	/**
	 * Page last selected, from 0 to 2; onPageSelected reads it to pick the start and end offsets
	 * of the animation, then overwrites it.
	 */
	private int currIndex = 0;
	/**
	 * Horizontal offsets that onPageSelected treats as the positions of page 1 and page 2; page 0
	 * always sits at offset 0.
	 */
	private int position_one;
	private int position_two;
	private String mediaid;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Created while the activity is built on the main thread, so runnables posted from the worker
	 * threads in isFollow and requestFollow run where views may be changed.
	 */
	private Handler handler = new Handler();
	/**
	 * These share fields are copied from the Intent in initView and read only by showShare; a
	 * missing extra leaves the field null.
	 */
	private String fxurl;
	private String picurl;
	private String title;
	private String zhaiyao;
	/**
	 * Empty string when no "id" is stored; both onCreate and onClick treat empty as not logged in.
	 */
	private String userid;
	SharedPreferences prefs ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeza.xingqudu.R.layout.activity_client_detail);
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		userid = prefs.getString("id", "");
		initView();
		setData();
		// The follow state is queried only for a logged-in user; otherwise tv_follow keeps its
		// layout text.
		if(!TextUtils.isEmpty(userid))
		{
			isFollow();
		}
	}

	private void initView() {
		options = Options.getListOptions();
		// mediaid must be set here, before setData runs, because every fragment is constructed
		// with it.
		mediaid = getIntent().getStringExtra("mediaid");
		circleicon = (CircleImageView)this.findViewById(R.id.circleicon);
		iv_share = (ImageView)this.findViewById(R.id.iv_share);
		viewpager = (ViewPager) this.findViewById(com.lightsky.video.R.id.viewpager);
		tv_follow = (TextView)this.findViewById(R.id.tv_follow);
		tv_username = (TextView) this.findViewById(com.lightsky.video.R.id.tv_username);
		tv_live = (TextView) this.findViewById(R.id.tv_live);
		tv_video = (TextView) this.findViewById(R.id.tv_video);
		tv_article = (TextView) this.findViewById(R.id.tv_article);
		tv_live.setTextColor(this.getResources().getColor(com.lightsky.video.R.color.black));
		// The first tab starts highlighted, matching setCurrentItem(0) in setData.
		toSetText(tv_live, tv_video, tv_article);
		// Indexes 0, 1 and 2 match the order in which setData adds the fragments to the pager
		// list.
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_article.setOnClickListener(new MyOnClickListener(2));
		
		tv_follow.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tv_username.setText(getIntent().getStringExtra("username"));
		imageLoader.displayImage(getIntent().getStringExtra("logo"), circleicon, options);
		// getStringExtra returns null for an absent key, so the share fields may be null;
		// showShare substitutes a value only for an empty or null picurl.
		try { 
		fxurl = getIntent().getStringExtra("fxurl");
		picurl = getIntent().getStringExtra("logo");
		title = getIntent().getStringExtra("title");
		zhaiyao = getIntent().getStringExtra("zhaiyao");}catch(Exception e) {
			
		}

	}

	private void setData() {
		// These labels replace whatever text the layout gives tv_live and tv_article.
		tv_live.setText("文章");
		tv_article.setText("动态");
		ArrayList<HeaderViewPagerFragment> list = new ArrayList<HeaderViewPagerFragment>();
		TabLiveFragment mTabLiveFragment = new TabLiveFragment();
		Bundle mLiveBundle = new Bundle();
		mLiveBundle.putInt("follow", 1);
		mLiveBundle.putString("mediaid", mediaid);
		mLiveBundle.putString("from", "follow");
		mTabLiveFragment.setArguments(mLiveBundle);
		ZBKVideoFragment mVideoFragment = new ZBKVideoFragment(mediaid);
		TabChoicenessFragment mChoicenessFragment = new TabChoicenessFragment(mediaid);
		// As on the other account pages, the arguments make it list this account's posts.
		mChoicenessFragment.setArguments(mLiveBundle);
		list.add(mTabLiveFragment);
		list.add(mVideoFragment);
		list.add(mChoicenessFragment);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), list);
		// With three pages, a limit of 3 keeps every fragment attached, so switching tabs does not
		// rebuild any of them.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * The first argument becomes the selected tab, with the red underline and black text; the
	 * other two get gray text and no background. Callers pass the selected tab first: for example,
	 * page 1 passes tv_video, tv_live, tv_article.
	 */
	private void toSetText(TextView text_on, TextView text_two, TextView text_three) {
		text_on.setBackgroundDrawable(DailyClientDetailActivity.this.getResources().getDrawable(com.zenmeza.xingqudu.R.drawable.bottom_red_line));
		text_on.setTextColor(this.getResources().getColor(com.lightsky.video.R.color.black));
		text_two.setTextColor(Color.parseColor("#808080"));
		text_three.setTextColor(Color.parseColor("#808080"));
		text_two.setBackgroundDrawable(null);
		text_three.setBackgroundDrawable(null);
	}
	/**
	 * HttpData.isFollow returns its response directly, so it is called on a new thread and only
	 * the view update is posted back through handler.
	 */
	private void isFollow()
	{
		new Thread(new Runnable(){
			@Override
			public void run() {
				final String response = HttpData.isFollow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A statuses_code of "10000" shows "关注"; any other returned code shows
						// "已关注".
						String statuses_code = JSONUtil.resolveJson(response, "statuses_code");
						if(statuses_code.equals("10000"))
						{
							tv_follow.setText("关注");
						}else{
							tv_follow.setText("已关注");
						}
					}
				});
				
			}}).start();
	}
	
	/**
	 * After a follow request, the label takes the state given by result_code: "1" shows "已关注" and
	 * "0" shows "关注", and both toast the response's msg. A statuses_code other than "10001" gives
	 * a generic failure toast; "10001" with any other result_code changes nothing.
	 */
	private void requestFollow()
	{
		new Thread(new Runnable(){
			@Override
			public void run() {
				final String response = HttpData.follow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String statuses_code = JSONUtil.resolveJson(response, "statuses_code");
						if(statuses_code.equals("10001"))
						{
							String result_code = JSONUtil.resolveJson(response, "result_code");
							if(result_code.equals("1"))
							{
								tv_follow.setText("已关注");
								ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
							}else if(result_code.equals("0"))
							{
								tv_follow.setText("关注");
								ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
							} 
						}else{
							ToastTools.showToast(getApplicationContext(), "请求失败!");
						} 
					}
				});
				
			}}).start();
	
	}
	
	/**
	 * Each tab gets its own instance holding the page index it selects; the resulting page change
	 * then reaches MyOnPageChangeListener, which restyles the tabs.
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Picks a TranslateAnimation from the previous page's offset to the new one and highlights
		 * the new tab. For example, going from page 2 to page 0 translates from position_two to 0
		 * and passes tv_live first to toSetText.
		 */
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
					animation = new TranslateAnimation(position_two,position_one, 0, 0);
				}
				toSetText(tv_video, tv_live, tv_article);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,position_two, 0, 0);
				}
				toSetText(tv_article, tv_live, tv_video);
				break;
			}
			// Updated only after the switch, because each case reads the previous page.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}
	}

	/**
	 * Handles only the follow label and the share icon; tab labels use MyOnClickListener instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_follow:
			// Following needs a stored user id; without one, a toast asks the user to log in and
			// no request is sent.
			if(TextUtils.isEmpty(userid)){
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			}else{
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
	/**
	 * Opens the OnekeyShare dialog in classic theme. The Intent's fxurl serves as title URL, link
	 * and site URL, title and zhaiyao give the heading and text, and the app name fills the site
	 * and venue fields.
	 */
	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		String url = fxurl;
		 oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(zhaiyao);
		String imageurl = "";
		// Falls back to a fixed logo image when the Intent carried no "logo".
		if(!TextUtils.isEmpty(picurl))
		{
			imageurl = picurl;
		}else{
			imageurl = "http://media.example/images/logo250.png";
		}
						oks.setImageUrl(imageurl);
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));
	    oks.show(this);
	}

}
