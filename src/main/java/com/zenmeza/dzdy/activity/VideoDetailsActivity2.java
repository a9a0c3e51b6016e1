/*
 * Shows one video item, received as a serialized Data bean in the launching Intent, and turns taps
 * into playback, comments, author page, sharing, following and red-packet claims. onCreate reads
 * the logged-in user id from the "loginmsg" preferences, then initView loads the bean and binds
 * views, and initData fills them; initData depends on the bean set by initView. Each network call
 * runs on a new thread and posts its result through the shared Handler so that views change on the
 * UI thread. userid is re-read before a red-packet claim and in solve(), and follow state is
 * re-queried in solve().
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.impl.CallBack;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.LoginPopup;
import com.zenmeza.dzdy.view.RedPacketPopup;
import com.zenmeza.dzdy.view.RedPacketPopupList;
import com.zenmeza.xingqudu.R;

// 视频详情页
public class VideoDetailsActivity2 extends Activity implements View.OnClickListener,
		CallBack {
	private RelativeLayout rl_top, rl_media;
	private View view_line;
	private ImageView iv_back, iv_pic, iv_share, iv_collect, iv_comments,
			iv_redpacket;
	private CircleImageView circle_icon; // 头像
	private TextView tv_title, tv_time, tv_introduce, et_comments, tv_label,
			tv_name, tv_author_jieshao, tv_follow, tv_comments_num;
	/**
	 * Set in initView from the "bean" extra; every other method reads item data from it.
	 */
	Data bean;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private String weburl;
	private String infoid; // 文章id
	private String userid; // 用户id
	private String mediaid; // 自媒体id
	/**
	 * Passed to RedPacketPopupList; both fields stay empty when ismedia is neither "official" nor
	 * "media".
	 */
	String personHeadIcon = ""; // 自媒体头像
	String zbkName = ""; // 自媒体名称
	SharedPreferences prefs;
	/**
	 * Created with the activity, so it posts to the main thread's looper, where view updates are
	 * allowed.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videodetails);
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		// Empty string when no id was ever saved; later checks also treat "0" as logged out.
		userid = prefs.getString("id", "");
		initView();
		initData();
	}

	private void initView() {
		bean = (Data) getIntent().getSerializableExtra("bean");
		options = Options.getListOptions();
		circle_icon = (CircleImageView) findViewById(R.id.circle_icon);
		iv_redpacket = (ImageView) findViewById(R.id.iv_redpacket);
		rl_media = (RelativeLayout) findViewById(R.id.rl_media);
		view_line = findViewById(R.id.view_line);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_author_jieshao = (TextView) findViewById(R.id.tv_author_jieshao);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_comments = (ImageView) findViewById(R.id.iv_comments);
		tv_label = (TextView) findViewById(R.id.tv_label);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		et_comments = (TextView) findViewById(R.id.et_comments);
		tv_comments_num = (TextView) findViewById(R.id.tv_comments_num);
		rl_top.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		tv_follow.setOnClickListener(this);
		circle_icon.setOnClickListener(this);
		iv_redpacket.setOnClickListener(this);
		// The collect button is hidden for every item.
		iv_collect.setVisibility(View.GONE);
		// The red-packet button shows only when the item's flag is exactly "1".
		if (bean.getRedpacket().equals("1")) {
			iv_redpacket.setVisibility(View.VISIBLE);
		} else {
			iv_redpacket.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// "official" items hide the author row and use the app logo and name for the red-packet
		// list. "media" items show the row, keep mediaid, and query follow state only if logged
		// in. Any other value leaves mediaid null, so tapping the avatar does nothing.
		if (bean.getIsmedia().equals("official")) {
			rl_media.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			personHeadIcon = "http://www.appsite.example/images/logo250.png";
			zbkName = getResources().getString(R.string.app_name);
		} else if (bean.getIsmedia().equals("media")) {
			rl_media.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			mediaid = bean.getMediaid();
			if (!TextUtils.isEmpty(userid)) {
				isFollow();
			}
			personHeadIcon = bean.getAvatar();
			zbkName = bean.getUsername();
		}
		// A missing or empty count shows as "0".
		tv_comments_num.setText(TextUtils.isEmpty(bean.getCommentcount()) ? "0"
				: bean.getCommentcount());
		tv_title.setText(bean.getTitle());
		tv_label.setText(bean.getCategory_name());
		tv_time.setText(bean.getPlaytime());
		tv_introduce.setText(TextUtils.isEmpty(bean.getContent()) ? "暂无介绍"
				: bean.getContent());
		imageLoader.displayImage(bean.getImg(), iv_pic, options);
		// The avatar is loaded in every case, including official items whose author row is hidden.
		imageLoader.displayImage(bean.getAvatar(), circle_icon, options);
		tv_name.setText(bean.getUsername());
		tv_author_jieshao.setText(bean.getJieshao());
	}

	// 判断是否关注
	private void isFollow() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData
						.isFollow(userid, mediaid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Status "10000" is read as not followed; any other status, including a
						// failed request, shows the followed label.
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
	 * The share URL is used as the title link, page URL and site URL. An empty image falls back to
	 * a fixed logo.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		String url = bean.getFxurl();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(bean.getTitle());
		oks.setTitleUrl(url);
		oks.setText(bean.getContent());
		oks.setImageUrl(TextUtils.isEmpty(bean.getImg()) ? "http://weixin.newsapp.example/images/logo250.png" : bean.getImg());
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));
		oks.show(VideoDetailsActivity2.this);
	}

	@Override
	public void onClick(View view) {
		// Tapping the media area opens a player based on category: "147" passes the whole bean to
		// PlayVideoActivity, "149" passes only the video URL to VRVideo, and any other category
		// shows a toast.
		switch (view.getId()) {
		case R.id.rl_top:
			Intent intent = new Intent();
			if (bean.getCategory_id().equals("147")) {
				intent.setClass(this, PlayVideoActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
			} else if (bean.getCategory_id().equals("149")) {
				intent.setClass(this, VRVideo.class);
				intent.putExtra("url", bean.getVideourl());
				startActivity(intent);
			} else {
				ToastTools.showToast(this, "视频不支持播放!");
			}
			break;

		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_follow:
			// Following needs a real user; an empty or "0" id opens the login popup instead.
			if (TextUtils.isEmpty(userid) || userid.equals("0")) {
				LoginPopup menuWindow = new LoginPopup(this, true);
				menuWindow.showAtLocation((View) findViewById(R.id.rl_top),
						Gravity.FILL, 0, 0);
			} else {
				// 关注
				requestFollow();
			}
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.iv_redpacket:
			// Re-read because the user may have logged in since onCreate.
			userid = prefs.getString("id", "");
			redPacket();
			break;
		case R.id.et_comments:
			Intent commentIntent = new Intent(this,
					MyCommentActivity.class);
			commentIntent.putExtra("id", bean.getInfoid());
			startActivity(commentIntent);
			// This screen closes after opening the comment editor, so going back does not return
			// here.
			finish();
			break;
		case R.id.circle_icon:
			// mediaid is set only for "media" items, so official items do not open an author page.
			if (!TextUtils.isEmpty(mediaid)) {
				Intent intentclient = new Intent(this,
						ClientDetailActivity.class);
				intentclient.putExtra("mediaid", mediaid);
				intentclient.putExtra("logo", bean.getAvatar());
				intentclient.putExtra("username", bean.getUsername());
				intentclient.putExtra("fxurl", bean.getZbkfxurl());
				intentclient.putExtra("title", bean.getUsername());
				intentclient.putExtra("zhaiyao", bean.getJieshao());
				startActivity(intentclient);
			}
			break;
		case R.id.iv_comments:
			Intent intentcomments = new Intent(
					this,
					PicturesCommentsActivity.class);
			// This sets userid to "0" for the rest of this screen, and the follow and red-packet
			// checks treat "0" as logged out. The value is not added to the intent.
			if (TextUtils.isEmpty(userid)) {
				userid = "0";
			}
			intentcomments.putExtra("id", bean.getInfoid());
			intentcomments.putExtra("title", bean.getTitle());
			startActivity(intentcomments);
			break;
		default:
			break;
		}
	}

	/**
	 * Status "10001" means the call succeeded. result_code "1" sets the followed label and "0"
	 * sets the unfollowed label, each with the server's msg in a toast. Any other result_code
	 * changes nothing. Any other status shows a failure toast.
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
	public void solve() {
		// Re-reads the id and refreshes the follow label, so the screen reflects a login made
		// after it opened.
		userid = prefs.getString("id", "");
		isFollow();
	}

	private void redPacket() {
		// A claim is sent only for a non-empty id other than "0"; otherwise the login popup opens
		// with false, where following passes true.
		if (!TextUtils.isEmpty(userid) && !userid.equals("0")) {
			requestRedPacket();
		} else {
			LoginPopup menuWindow = new LoginPopup(this, false);
			menuWindow.showAtLocation((View) findViewById(R.id.rl_top),
					Gravity.FILL, 0, 0);
		}
	}

	private void requestRedPacket() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.redPacket(
						bean.getInfoid(), userid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On status "10001", the amount string picks the popup: exactly "-1.00"
						// opens the list popup with the author's icon and name and the item title,
						// while any other amount, such as "0.50", opens the single popup showing
						// it. Any other status shows a failure toast.
						if (JSONUtil.resolveJson(response, "statuses_code")
								.equals("10001")) {
							String amount = JSONUtil.resolveJson(response,
									"amount");
							if (amount.equals("-1.00")) {
								RedPacketPopupList menuWindow = new RedPacketPopupList(
										VideoDetailsActivity2.this,
										bean.getInfoid(), userid,
										personHeadIcon, zbkName, bean.getTitle());
								menuWindow.showAtLocation(
										(View) findViewById(R.id.rl_top), Gravity.FILL, 0, 0);
							} else {
								RedPacketPopup menuWindow = new RedPacketPopup(
										VideoDetailsActivity2.this, amount);
								menuWindow.showAtLocation(
										(View) findViewById(R.id.rl_top), Gravity.FILL, 0, 0);
							}
						} else {
							ToastTools.showToast(getApplicationContext(),
									"红包领取失败!");
						}
					}
				});
			}
		}).start();

	}

}
