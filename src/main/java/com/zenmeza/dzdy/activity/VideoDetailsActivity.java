/*
 * Shows one video post: the user id comes from the "loginmsg" preferences, and infoid and type
 * come from the launching intent. A worker thread fetches and parses the detail into bean, then
 * posts back through handler to fill the title, tags, author block, related-item strip and player.
 * Follow state is read and toggled by further worker threads that update tv_follow through the
 * same handler. Until bean is set, onViewClick ignores every view but the back button. The
 * player's full-screen toggle forces the orientation and resizes the player, hiding or showing the
 * toolbar and bottom bar.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenmeza.dzdy.adapter.VideoHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.CommentDialog;
import com.zenmeza.dzdy.view.FlowLayout;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewVideo;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailsActivity extends BaseActivity implements
		MyHorizontalScrollViewVideo.OnItemClickListener, CommentDialog.CallBack {

	private ImageView iv_back;
	private ImageView iv_share;
	private View viewline1;
	private View viewline2;
	private ImageView iv_comments;
	private CircleImageView circle_avatar;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_toolbar;
	//参数
	private String mediaid;
	private String infoid;
	/**
	 * Empty when nobody is logged in. isFollow and the comments click replace an empty value with
	 * "0", so the follow click treats both empty and "0" as logged out.
	 */
	private String userid;
	/**
	 * Normalized in initData to exactly "10" or "1" before it is sent to the detail request.
	 */
	private String type;
	
	private ImageView tv_follow;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_addr;
	private TextView tv_comments_num;
	private TextView et_comments;
	private TextView tv_name;
	private TextView tv_introduce;
	/**
	 * Video player view that initVideo fills with the stream list and the full-screen toggle
	 * handler.
	 */
	VideoRootFrame player;
	private RelativeLayout rl_userinfo;
	private ImageView iv_collect;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	//数据
	DetailBean bean;
	SharedPreferences prefs;
	// 绑定内容列表
	private VideoHorizontalScrollViewAdapter mAdapter;
	MyHorizontalScrollViewVideo mHorizontalScrollView;
	/**
	 * Subtracted from the player height in setFullScreen; it stays 0 when the platform dimension
	 * is not found.
	 */
	int statusBarHeight = 0;
	CommentDialog dialog;
	private FlowLayout flowlayout_tags;
	/**
	 * Created while the activity is constructed, so it posts to the main thread; every network
	 * result returns through it before views are touched.
	 */
	private Handler handler = new Handler();

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_video_details_2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mHorizontalScrollView = ((MyHorizontalScrollViewVideo) findView(R.id.id_horizontalScrollView));
		tv_time = (TextView) findView(R.id.tv_time);
		tv_title = (TextView) findView(R.id.tv_title);
		ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
		rl_toolbar = (RelativeLayout) findView(R.id.rl_toolbar);
		tv_addr = (TextView) findView(R.id.tv_addr);
		tv_name = (TextView) findView(R.id.tv_name);
		tv_introduce = (TextView) findView(R.id.tv_introduce);
		flowlayout_tags = (FlowLayout) findView(R.id.flowlayout_tags);
		circle_avatar = (CircleImageView) findView(R.id.circle_avatar);
		tv_follow = (ImageView) findView(R.id.tv_follow);
		rl_userinfo = (RelativeLayout) findView(R.id.rl_userinfo);
		viewline1 = findView(R.id.viewline1);
		viewline2 = findView(R.id.viewline2);
		iv_collect = (ImageView) findView(R.id.iv_collect);
		iv_share = (ImageView) findView(R.id.iv_share);
		tv_comments_num = (TextView) findView(R.id.tv_comments_num);
		iv_back = (ImageView) findView(R.id.iv_back);
		iv_comments = (ImageView) findView(R.id.iv_comments);
		et_comments = (TextView) findView(R.id.et_comments);
		player = (VideoRootFrame) findView(R.id.player);
		// Nothing in this class makes the collect button visible again.
		iv_collect.setVisibility(View.GONE);
		// Looks up the platform status bar height by resource name; the id is 0 when no such
		// resource exists, which the check below guards.
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if(resId > 0){
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		}
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		options = Options.getListOptions();
		prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", "");
		infoid = intent.getStringExtra("infoid");
		type = intent.getStringExtra("type");
		// A "10" extra is kept, and null or any other value becomes "1", so the request only ever
		// receives one of these two.
		if("10".equals(type)){
			type = "10";
		}else{
			type = "1";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; bean is assigned here and only read for the UI inside
				// the posted runnable.
				String jsonString = HttpData.getdetail(infoid, type);
				bean = ApiParser.parseDetailBean(jsonString);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// "10001" marks success. mediaid must be set before isFollow and any
						// follow click, because both send it to the server.
						if (bean.getStatuses_code().equals("10001")) {
							mediaid = bean.getMediaid();
							isFollow(mediaid);
							setData(bean);
						} else {
							ToastTools.showToast(getApplicationContext(),
									"获取详情失败!");
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void setListener() {
		tv_follow.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		mHorizontalScrollView.setOnItemClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		// Until the detail has loaded only the back button acts.
		if (bean == null && v.getId() != R.id.iv_back) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_follow:
			// "0" counts as logged out because isFollow may already have replaced an empty id with
			// it.
			if (TextUtils.isEmpty(userid)||userid.equals("0")) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			}else{
				requestFollow();
			}
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.et_comments:
			// A new dialog is created on every tap; its callback lands in process.
			dialog = new CommentDialog(this, bean.getInfoid());
			dialog.show();
			break;
		case R.id.iv_comments:
			Intent intent = new Intent(this, PicturesCommentsActivity.class);
			// Only the post id and title go into the intent; the adjusted userid is not passed
			// along.
			if(TextUtils.isEmpty(userid)){
				userid = "0";
			}
			intent.putExtra("id", bean.getInfoid());
			intent.putExtra("title", bean.getTitle());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 关注请求
	 */
	private void requestFollow() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The server toggles the follow state. result_code "1" shows the followed icon and
				// "0" the add icon; any other result_code leaves the icon unchanged and shows no
				// toast.
				final String jsonString = HttpData.follow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (JSONUtil.resolveJson(jsonString, "statuses_code")
								.equals("10001")) {
							if(JSONUtil.resolveJson(jsonString, "result_code")
									.equals("1")){
								tv_follow.setImageResource(R.drawable.img_already_gz);
								ToastTools.showToast(getApplicationContext(),
										JSONUtil.resolveJson(jsonString, "msg"));
							}else if(JSONUtil.resolveJson(jsonString, "result_code")
									.equals("0")){
								tv_follow.setImageResource(R.drawable.img_add_gz);
								ToastTools.showToast(getApplicationContext(),
										JSONUtil.resolveJson(jsonString, "msg"));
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

	/**
	 * 是否关注
	 * @param mediaid
	 */
	private void isFollow(final String mediaid) {
		// Logged-out users are queried as "0" so the request always carries an id.
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String jsonString = HttpData.isFollow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// "10000" means not following, so the add icon is shown; every other code,
						// including a failed request, shows the already-followed icon.
						if (JSONUtil.resolveJson(jsonString, "statuses_code")
								.equals("10000")) {
							tv_follow.setImageResource(R.drawable.img_add_gz);
						} else {
							tv_follow.setImageResource(R.drawable.img_already_gz);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Called once per successful load on the main thread. It fills the text fields, then the tags,
	 * the player and the related strip.
	 */
	private void setData(DetailBean bean) {
		tv_title.setText(bean.getTitle());
		tv_time.setText(bean.getCreatetime());
		tv_comments_num.setText(bean.getComments_count());
		
		// An empty location hides the address line instead of showing a blank row.
		if(TextUtils.isEmpty(bean.getLocation())){
			tv_addr.setVisibility(View.GONE);
		}else{
			tv_addr.setVisibility(View.VISIBLE);
			tv_addr.setText(bean.getLocation());
		}
		
		tv_introduce.setText(bean.getContent());
		String username = bean.getUsername();
		String avatar = bean.getAvatar();
		// The author row and both divider lines are hidden when either the name or the avatar is
		// missing, so a half-filled author block never shows.
		if(TextUtils.isEmpty(username)||TextUtils.isEmpty(avatar)){
			rl_userinfo.setVisibility(View.GONE);
			viewline1.setVisibility(View.GONE);
			viewline2.setVisibility(View.GONE);
		}else{
			rl_userinfo.setVisibility(View.VISIBLE);
			viewline1.setVisibility(View.VISIBLE);
			viewline2.setVisibility(View.VISIBLE);
		}
		tv_name.setText(username);
		imageLoader.displayImage(avatar,
				circle_avatar, options);
		setKeyData(bean.getKey());
		// The same URL fills both quality entries, so switching quality plays the same stream.
		initVideo(VideoInfo.VideoType.MP4, bean.getVideourl(), bean.getVideourl());
		// A null or empty related list hides the strip; otherwise the adapter is built with the
		// item count used for the initial layout.
		if (bean.getData() == null || bean.getData().size() == 0) {
			mHorizontalScrollView.setVisibility(View.GONE);
		} else {
			mHorizontalScrollView.setVisibility(View.VISIBLE);
			mAdapter = new VideoHorizontalScrollViewAdapter(
					VideoDetailsActivity.this, bean.getData());
			// 设置列表内容
			mHorizontalScrollView.initDatas(mAdapter, bean.getData().size());
		}
	}

	/**
	 * 设置关键字标签
	 * @param key例:冬泳,徒步,项目xx
	 */
	private void setKeyData(String key) {
		// Tags are appended to the layout without clearing it first, which relies on this running
		// once per screen.
		if(TextUtils.isEmpty(key)){
			flowlayout_tags.setVisibility(View.GONE);
		}else{
			flowlayout_tags.setVisibility(View.VISIBLE);
			String[] keys = StringUtils.convertStrToArray(key);
			// One params instance is shared by all tag views, so they all get the same margins.
			ViewGroup.MarginLayoutParams lp2 = getmarginLayout();
			for (int i = 0; i < keys.length; i++) {
				TextView tv_tag = getTxtView();
				tv_tag.setText(keys[i]);
				tv_tag.setLayoutParams(lp2);
				flowlayout_tags.addView(tv_tag,lp2);
				// Each tag keeps its own keyword, and a tap opens the search results for that
				// word.
				tv_tag.setOnClickListener(new CustomListener(keys[i]));
			}
		
		}
	}

	/**
	 * 初始化视频
	 * @param videoType
	 * @param url1-标清
	 * @param url2-高清
	 */
	private void initVideo(VideoInfo.VideoType videoType, String url1, String url2) {
		// Builds the stream list in order: standard quality first, then high quality, both with
		// the given video type.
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
			public void onError(Exception e) {
				// Errors are only printed; the screen shows nothing to the user.
				e.printStackTrace();
			}

			@Override
			public void onStateChanged(int state) {
			}

		});

		// Playback starts before the full-screen handler is installed; the handler only reacts to
		// later toggles.
		player.play(videos);

		player.setToggleFullScreenHandler(new UiChangeInterface() {
			@Override
			public void OnChange() {
				// isFullScreen reports the state before the switch, so true means the user is
				// leaving full screen.
				if (player.isFullScreen()) {
					// 由全屏变为窗口
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setPortrait();
				} else {
					// 由窗口直接变为全屏 1. 强制变为横屏 2. 使videoview变为全屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setFullScreen();
				}
			}
		});

	}

	private void setFullScreen() {
		ll_bottom.setVisibility(View.GONE);
		rl_toolbar.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = player.getLayoutParams();
		// Width and height are swapped for landscape: a screen reported as 1080 wide and 1920 high
		// with a 63 px status bar gives a 1920 by 1017 player.
		lp.width = ScreenSizeUtil.getScreenHeight(this);
		lp.height = ScreenSizeUtil.getScreenWidth(this)-statusBarHeight;
		player.setLayoutParams(lp);
	}

	private void setPortrait() {
		ll_bottom.setVisibility(View.VISIBLE);
		rl_toolbar.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = player.getLayoutParams();
		lp.width = ScreenSizeUtil.getScreenWidth(this);
		// Restores the fixed 230 dp inline height at full screen width.
		lp.height = ScreenSizeUtil.Dp2Px(this, 230);
		player.setLayoutParams(lp);
	}

	/**
	 * Returns 8 dp left and 10 dp top margins with none on the right or bottom, giving horizontal
	 * gaps and row spacing in the flow layout.
	 */
	private ViewGroup.MarginLayoutParams getmarginLayout() {
		ViewGroup.MarginLayoutParams lp3 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = ScreenSizeUtil.fromDipToPx(this, 8);
		lp3.rightMargin = 0;
		lp3.topMargin = ScreenSizeUtil.fromDipToPx(this, 10);
		lp3.bottomMargin = 0;
		return lp3;
	}

	private TextView getTxtView() {
		TextView tv_tag = new TextView(this);
		tv_tag.setBackgroundResource(R.drawable.rect_gray_bg_key);
		tv_tag.setPadding(ScreenSizeUtil.fromDipToPx(this, 5),
				ScreenSizeUtil.fromDipToPx(this, 5),
				ScreenSizeUtil.fromDipToPx(this, 5),
				ScreenSizeUtil.fromDipToPx(this, 5));
		// The text color comes from another package's R class, not this app's.
		tv_tag.setTextColor(getResources().getColor(com.lightsky.video.R.color.black));
		tv_tag.setTextSize(16);
		return tv_tag;
	}

	@Override
	public void process() {
		// CommentDialog callback: broadcasts the "notify" action so receivers registered elsewhere
		// can refresh after a comment is posted.
		Intent intent = new Intent();
		intent.setAction("notify");
		sendBroadcast(intent);
	}
	
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// The share URL fills titleUrl, url and siteUrl; the image falls back to a fixed logo when
		// the post has no picture.
		String url = bean.getFxurl();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		 //关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(bean.getTitle());
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(bean.getContent());
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-in支持此字段
		oks.setImageUrl(!TextUtils.isEmpty(bean.getPic_url())?bean.getPic_url():"http://www.appsite.example/images/logo250.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("分享");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Holds one tag's keyword for the search screen it opens.
	 */
	class CustomListener implements View.OnClickListener {
		private String keyWord;

		public CustomListener(String keyWord) {
			this.keyWord = keyWord;
		}

		@Override
		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(), SearchResultActivity.class);
			in.putExtra("keyWord", keyWord);
			startActivity(in);
		}
	}

	@Override
	public void onClick(View view, int pos) {
		Intent intent = new Intent();
		intent.putExtra("infoid", bean.getData().get(pos).getInfoid());
		intent.setClass(VideoDetailsActivity.this, VideoDetailsActivity.class);
		startActivity(intent);
		VideoDetailsActivity.this.finish();
	}

}
