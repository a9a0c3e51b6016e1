/*
 * Shows the detail page of one 360° video and lets the user open the player, share, comment or
 * follow its account. initView binds the views and starts requestData. That call fetches and
 * parses the detail on a worker thread and then fills the views on the main thread through
 * setData. Clicks depend on the parsed detailBean, and following also needs a logged-in userid,
 * which is read from the "loginmsg" preferences in onCreate and again in solve.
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
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.impl.CallBack;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.LoginPopup;
import com.zenmeza.xingqudu.R;

/**
 * 360°视频详情页
 */
public class VRVideoDetailsActivity extends Activity implements
		View.OnClickListener, CallBack {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Intent intent;
	private RelativeLayout rl_top;
	private ImageView iv_back, iv_share, iv_collect, iv_comments, iv_redpacket;
	private ImageView iv_pic;
	private TextView tv_title, tv_time, tv_label, tv_introduce, et_comments,
			tv_comments_num, tv_name, tv_follow, tv_author_jieshao;
	private CircleImageView circle_icon;
	DetailBean detailBean;
	private String weburl;
	private String infoid;
	private String mediaid;
	private RelativeLayout rl_media;
	private View view_line;
	private String userid;
	SharedPreferences prefs;
	String personHeadIcon = "";// 个人头像
	String zbkName = "";// 自媒体名称
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videodetails);
		// 获取当前登录用户id
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		userid = prefs.getString("id", "");
		initView();

	}

	private void initView() {
		intent = getIntent();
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

		// 自媒体
		rl_media.setVisibility(View.GONE);

		rl_top.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		tv_follow.setOnClickListener(this);
		circle_icon.setOnClickListener(this);
		iv_redpacket.setOnClickListener(this);
		iv_collect.setVisibility(View.GONE);
		iv_redpacket.setVisibility(View.GONE);
		// Called last, so every view setData writes to is already bound.
		requestData();
	}

	/**
	 * 详情页数据
	 */
	private void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread with the "infoid" extra and the fixed argument "1";
				// the parsed bean is stored before anything is posted.
				final String str = HttpData.getdetail(
						intent.getStringExtra("infoid"), "1");
				detailBean = ApiParser.parseDetailBean(str);
				// Posted to the handler made with the activity, so the views are changed on the
				// main thread.
				handler.post(new Runnable() {
					public void run() {
						// Only the code "10001" fills the page; any other code shows a failure
						// toast and leaves the views unset.
						if (detailBean.getStatuses_code().equals("10001"))
							setData(detailBean);
						else
							ToastTools.showToast(getApplicationContext(),
									"获取详情失败!");
					}
				});
			}
		}).start();
	}

	/**
	 * 设置数据
	 */
	private void setData(DetailBean bean) {
		// The account behind the video, whom the follow button follows.
		mediaid = bean.getMediaid();
		// 设置评论数量
		tv_comments_num
				.setText(TextUtils.isEmpty(bean.getComments_count()) ? "0"
						: bean.getComments_count());
		tv_title.setText(bean.getTitle());
		tv_label.setText(bean.getCategory_name());
		tv_time.setText(bean.getPlaytime());
		// An empty introduction shows the placeholder text, just as an empty comment count above
		// shows "0".
		tv_introduce.setText(TextUtils.isEmpty(bean.getContent()) ? "暂无介绍" : bean
				.getContent());
		imageLoader.displayImage(bean.getPic_url(), iv_pic,options);
	}

	private void showShare() {
		// 分享弹出菜单
		OnekeyShare oks = new OnekeyShare();
		// The same share address serves as title link, shared link and site link below.
		String url = detailBean.getFxurl();
		// 选择自定义主题
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 启用对话框模式
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(detailBean.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(detailBean.getContent());
		// 图片地址，无图时使用默认logo
		oks.setImageUrl(!TextUtils.isEmpty(detailBean.getPic_url()) ? detailBean
				.getPic_url() : "http://share.example/images/logo250.png");
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(this.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// venueName是分享社区名称
		oks.setVenueName(this.getString(R.string.app_name));
		oks.show(this);
	}

	@Override
	public void onClick(View arg0) {
		// Until the detail has loaded only the back button acts.
		if (detailBean == null && arg0.getId() != R.id.iv_back) {
			return;
		}
		switch (arg0.getId()) {
		// Opens the player with the video address as the "url" extra; VRVideo finishes at once if
		// that value is empty.
		case R.id.rl_top:
			Intent intent = new Intent();
			intent.setClass(this, VRVideo.class);
			intent.putExtra("url", detailBean.getVideourl());
			startActivity(intent);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_follow:
			// 判断是否登录
			if (TextUtils.isEmpty(userid) || userid.equals("0")) {
				LoginPopup menuWindow = new LoginPopup(this, true);
				// 显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.rl_top),
						Gravity.FILL, 0, 0);
			} else
				requestFollow();
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.et_comments:
			Intent intent2 = new Intent(this, MyCommentActivity.class);
			intent2.putExtra("id", detailBean.getInfoid());
			startActivity(intent2);
			// This page is finished after the comment page starts, so going back skips it.
			finish();
			break;

		case R.id.iv_comments:
			Intent intent1 = new Intent(this, PicturesCommentsActivity.class);
			if (TextUtils.isEmpty(userid))
				userid = "0";
			// The comment list gets the info id and the title.
			intent1.putExtra("id", detailBean.getInfoid());
			intent1.putExtra("title", detailBean.getTitle());
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	/**
	 * 关注
	 */
	private void requestFollow() {
		new Thread(new Runnable() {
			public void run() {
				// Sent from a worker thread with the current userid and the mediaid stored by
				// setData; the reply is handled on the main thread.
				final String str = HttpData.follow(userid, mediaid);
				handler.post(new Runnable() {
					public void run() {
						// With code "10001", result "1" sets the button to followed and result "0"
						// back to follow, each showing the server's msg; any other result changes
						// nothing and shows no toast.
						if (JSONUtil.resolveJson(str, "statuses_code").equals(
								"10001")) {
							if (JSONUtil.resolveJson(str, "result_code").equals(
									"1")) {
								tv_follow.setText("已关注");
								ToastTools.showToast(getApplicationContext(),
										JSONUtil.resolveJson(str, "msg"));
							} else if (JSONUtil.resolveJson(str, "result_code")
									.equals("0")) {
								tv_follow.setText("关注");
								ToastTools.showToast(getApplicationContext(),
										JSONUtil.resolveJson(str, "msg"));
							}
						} else
							ToastTools.showToast(getApplicationContext(),
									"请求失败!");
					}
				});
			}
		}).start();
	}

	@Override
	public void solve() {
		// Re-reads the id from the same preferences whenever this CallBack is invoked, so a later
		// follow tap uses the current login.
		userid = prefs.getString("id", "");
	}
}
