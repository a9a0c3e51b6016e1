/*
 * Shows one live or recorded item. onCreate starts the detail request on a worker thread, and the
 * JSON comes back to the main thread through mHandler. setData then sets the title, builds a
 * two-page ViewPager (live info and chat room) and, for status 20, 21 or 22, starts the player or
 * shows a still picture. onClick handles back, share and red packet, and all but back wait for the
 * parsed bean. MyOnClickListener and MyOnPageChangeListener keep the tab labels and the pager in
 * step through the shared currIndex.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.fragment.ChatRoomFragment;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.LiveFragment;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailsActivity2 extends FragmentActivity implements View.OnClickListener {
	protected static final int COMMENT_FAILED = 11;
	protected static final int COMMENT_SUCCESS = 10;
	private Intent intent;
	/**
	 * Set from the parsed bean's infoid and passed on to SendRedPacketActivity; null until the
	 * detail has loaded.
	 */
	private String id;
	String resultCode;
	private ImageView iv_back,iv_share,iv_thumb,iv_send_redpacket;
	/**
	 * Changed only in onPageSelected, which reads it first to tell which page the user came from.
	 */
	private int currIndex = 0;// 当前页的编号
	private int position_one;
	private int position_two;
	private TextView tv_live, tv_chatroom;
	private ViewPager viewpager;
	private Context context;
	private SharedPreferences prefs;
	DisplayImageOptions options;
	VideoRootFrame player;
	/**
	 * Null until setData parses a reply with code 1; onClick and showShare depend on it being set.
	 */
	DetailBean bean;
	private RelativeLayout rl_top,rl_tab;
	private TextView tv_title,tv_right,tv_picture_name,tv_comment;
	String infoid;
	int page = 1;
	String userid = "";
	private String status;
	String state;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_details);
		// initView starts the detail request, whose reply is posted through mHandler.
		mHandler = new Handler();
		initView();
		// Set after initView starts the request, but setData only runs from a Runnable posted to
		// this main-thread Handler, so it runs after onCreate returns and sees prefs, context and
		// options already assigned.
		prefs = getApplicationContext().getSharedPreferences("loginmsg", MODE_PRIVATE);
		context = this;
		options = Options.getListOptions();
	}

	/**
	 * Gives the player two entries of one type, labelled standard and high definition; setData
	 * passes the same URL for both, so both entries point at one stream. Player errors are only
	 * printed.
	 */
	private void initVideo(VideoInfo.VideoType videoType, String url1, String url2) {
		List<VideoInfo> videos = new ArrayList<VideoInfo>();
		VideoInfo v1 = new VideoInfo();
		v1.description = "标清";
		v1.type = videoType;
		v1.url = url1;
		videos.add(v1);

		VideoInfo v2 = new VideoInfo();
		v2.description = "高清";
		v2.type = videoType;
		v2.url = url2;
		videos.add(v2);
		player.setListener(new PlayerListener() {

			@Override
			public void onStateChanged(int status) {

			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
		player.play(videos);
		player.setToggleFullScreenHandler(new UiChangeInterface() {

			@Override
			public void OnChange() {
				// When isFullScreen reports true the screen goes back to portrait, shows the
				// header, tabs and pager again and sets a 230dp-high player across the width;
				// otherwise it turns landscape and hides them.
				if (player.isFullScreen()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					rl_top.setVisibility(View.VISIBLE);
					rl_tab.setVisibility(View.VISIBLE);
					viewpager.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp = player.getLayoutParams();
					lp.width = ScreenSizeUtil.getScreenWidth(context);
					lp.height = ScreenSizeUtil.Dp2Px(context, 230);
					player.setLayoutParams(lp);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					rl_top.setVisibility(View.GONE);
					rl_tab.setVisibility(View.GONE);
					viewpager.setVisibility(View.GONE);
					ViewGroup.LayoutParams lp = player.getLayoutParams();
					// Screen height becomes the width and screen width the height, so a 1080×1920
					// reading gives a 1920×1080 player that fits the landscape screen.
					lp.width = ScreenSizeUtil.getScreenHeight(context);
					lp.height = ScreenSizeUtil.getScreenWidth(context);
					player.setLayoutParams(lp);

				}
			}
		});
	}

	private void initView() {
		player = (VideoRootFrame) findViewById(R.id.player);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_tab= (RelativeLayout) findViewById(R.id.rl_tab);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_thumb=(ImageView)findViewById(R.id.iv_thumb);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_chatroom = (TextView) findViewById(R.id.tv_chatroom);
		iv_send_redpacket=(ImageView)findViewById(R.id.iv_send_redpacket);
		
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_send_redpacket.setOnClickListener(this);

		intent = getIntent();
		requestData();
	}

	private Handler mHandler;

	/**
	 * The network call runs off the main thread, and its reply reaches setData only through
	 * mHandler, which onCreate must create before initView runs. The second argument is the
	 * constant "1" from getId.
	 */
	private void requestData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String str = HttpData.getdetail(
						intent.getStringExtra("infoid"), getId());
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						setData(str);
					}
				});
			}
		}).start();
	}

	/**
	 * StringUtils.isEnabled rates the reply. Only code 1 fills the screen; any other code leaves
	 * it empty and bean stays null.
	 */
	private void setData(String json) {
		int errorId = StringUtils.isEnabled(this, json);
		switch (errorId) {
		case 1:
			bean = ApiParser.parseDetailBean(json);
			id = bean.getInfoid();
			status = bean.getStatus();
			tv_title.setText(bean.getTitle());
			initViewPager();
			// Status 20 plays the rtmp URL as HLS, 21 plays the video URL as MP4 and 22 shows only
			// the picture. Any other status leaves player and picture as laid out.
			if(status.equals("20"))
			{
				player.setVisibility(View.VISIBLE);
				iv_thumb.setVisibility(View.GONE);
				initVideo(VideoInfo.VideoType.HLS,bean.getRtmpurl(), bean.getRtmpurl());
			}else if(status.equals("21"))
			{
				player.setVisibility(View.VISIBLE);
				iv_thumb.setVisibility(View.GONE);
				initVideo(VideoInfo.VideoType.MP4,bean.getVideourl(), bean.getVideourl());
			}else if(status.equals("22"))
			{
				player.setVisibility(View.GONE);
				iv_thumb.setVisibility(View.VISIBLE);
				imageLoader.displayImage(bean.getPic_url(), iv_thumb, options);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Starts on page 0 with the live label underlined. Page 0 gets a LiveFragment built from the
	 * whole bean and page 1 a ChatRoomFragment keyed by infoid, and an offscreen limit of 1 keeps
	 * both pages created.
	 */
	private void initViewPager() {
		tv_live.setTextColor(getResources().getColor(R.color.black_light_text));
		toSetText(tv_live, tv_chatroom);
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_chatroom.setOnClickListener(new MyOnClickListener(1));
		ArrayList<HeaderViewPagerFragment> list = new ArrayList<HeaderViewPagerFragment>();
		LiveFragment fragment1 = new LiveFragment(bean);
		ChatRoomFragment fragment2 = new ChatRoomFragment(bean.getInfoid());
		list.add(fragment1);
		list.add(fragment2);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), list);
		viewpager.setOffscreenPageLimit(1);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		// The page listener, not the label clicks, restyles the labels, so a tap and a swipe end
		// in the same state.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		// Until the detail has loaded only the back button acts.
		if (bean == null && v.getId() != R.id.iv_back) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.iv_send_redpacket:
			// The login id is read again on every tap, so a login made elsewhere counts without
			// reopening this screen.
			userid = prefs.getString("id", "");
			if (TextUtils.isEmpty(userid)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
				return;
			}
			Intent intent=new Intent(LiveDetailsActivity2.this,SendRedPacketActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Constant passed as the second argument of the detail request in requestData.
	 */
	public String getId() {
		return "1";
	}
	/**
	 * The bean's share link fxurl serves as title link, page link and site link. This is reached
	 * only after bean is set, because onClick returns early before then.
	 */
	private void showShare() {
		 OnekeyShare oks = new OnekeyShare();
		 String url = bean.getFxurl();
		 oks.setTheme(OnekeyShareTheme.CLASSIC);
		 oks.setDialogMode();
		 // 关闭sso授权
		 oks.disableSSOWhenAuthorize();
		 // title标题
		 oks.setTitle(bean.getTitle());
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(url);
		 // text是分享文本
		 oks.setText(bean.getContent());
		 // imageUrl是图片的网络路径，没有图片时使用默认图标
		 oks.setImageUrl(!TextUtils.isEmpty(bean.getPic_url()) ?
		 bean.getPic_url() : "http://www.app.example/images/logo250.png");
		 oks.setUrl(url);
		 // comment是我对这条分享的评论
		 oks.setComment("分享");
		 // site是分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(url);
		 oks.setVenueName(getString(R.string.app_name));
 
		 // 启动分享GUI
		 oks.show(this);
		 }

	/**
	 * Moves the underline: the first view gets the red bottom-line background and the second loses
	 * its background.
	 */
	private void toSetText(TextView tv1, TextView tv2) {
		tv1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_red_line));
		tv2.setBackgroundDrawable(null);
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * index is the pager page this label selects, 0 for live and 1 for chat room.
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
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Recolours the labels, moves the underline to the new page and stores the page in
		 * currIndex. For example, going from 0 to 1 greys the live label and builds a shift from 0
		 * to position_one.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_chatroom.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}
				tv_live.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_live, tv_chatroom);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_live.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}
				tv_chatroom
						.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_chatroom, tv_live);

				break;
			default:
				break;
			}
			// Stored only after the branches above have compared the old value with the new page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
}
