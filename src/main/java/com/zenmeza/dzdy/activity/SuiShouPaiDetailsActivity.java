/*
 * Shows one captured item passed in as the serialized "bean" extra. onCreate reads the stored
 * login id, then initView binds the views, fills them from the bean and sends clicks on seven
 * views to onClick. onClick turns taps into navigation: playing the bean's video, opening the
 * poster's profile, or opening one of two comment screens keyed by the bean's infoid. showShare
 * builds a share dialog from the same bean. initView, onClick and showShare all read the bean
 * without a null check, so the starting intent must carry it.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

public class SuiShouPaiDetailsActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back, iv_share, iv_collect, iv_comments, iv_pic;
	/**
	 * Set once in initView from the intent, then read by onClick and showShare for every action
	 * that needs item data.
	 */
	SuiShouPaiBean bean;
	SharedPreferences prefs;
	/**
	 * Empty when the "loginmsg" preferences hold no "id", that is, when no login id is stored.
	 */
	private String userid;
	private TextView tv_name, tv_upload_time, tv_location, tv_tag, tv_title,
			tv_time, et_comments, tv_comments_num;
	private CircleImageView circle_icon;
	DisplayImageOptions options;
	private RelativeLayout rl_top, rl_media;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suishoupai_details);
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		// Read before initView, so userid is already set by the time any click can arrive.
		userid = prefs.getString("id", "");

		initView();

	}

	private void initView() {
		// getSerializableExtra returns null when the caller put no "bean" extra, and the bean
		// getters at the end of initView would then throw.
		bean = (SuiShouPaiBean) getIntent().getSerializableExtra("bean");

		options = Options.getListOptions();
		circle_icon = (CircleImageView) findViewById(R.id.circle_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);
		tv_location = (TextView) findViewById(R.id.tv_location);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_comments = (ImageView) findViewById(R.id.iv_comments);
		// This id comes from another library's R class rather than this app's, so the layout must
		// define a view with that id.
		tv_tag = (TextView) findViewById(com.lightsky.video.R.id.tv_tag);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_comments = (TextView) findViewById(R.id.et_comments);
		tv_comments_num = (TextView) findViewById(R.id.tv_comments_num);

		rl_top.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		circle_icon.setOnClickListener(this);
		// The collect button still has a listener but is hidden, and onClick has no case for it
		// either.
		iv_collect.setVisibility(View.GONE);
		
		// Both images load asynchronously through the shared ImageLoader singleton with the same
		// list display options.
		imageLoader.displayImage(bean.getAvatar(), circle_icon, options);
		imageLoader.displayImage(bean.getPic_url(), iv_pic, options);
		tv_name.setText(bean.getNickname());
		tv_upload_time.setText(bean.getTime());
		tv_location.setText(bean.getLocation());
		tv_tag.setText(bean.getTag());
		tv_title.setText(bean.getTitle());
		tv_time.setText(bean.getDuration());
		tv_comments_num.setText(bean.getComment_num());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_top:
			// Only the video URL is carried forward, wrapped in a Data object and passed under the
			// "bean" key.
			Data videoData = new Data(bean.getVideo_url());
			intent = new Intent();
			intent.setClass(this, PlayVideoActivity.class);
			intent.putExtra("bean", videoData);
			startActivity(intent);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.et_comments:
			// Unlike the iv_comments path, this one finishes the details screen, so going back
			// from MyCommentActivity does not return here.
			intent = new Intent(this, MyCommentActivity.class);
			intent.putExtra("id", bean.getInfoid());
			startActivity(intent);
			finish();
			break;
		case R.id.circle_icon:
			Intent clientIntent = new Intent(this, PersonInfoActivity.class);
			clientIntent.putExtra("mediaid", bean.getUserid());
			startActivity(clientIntent);
			break;
		case R.id.iv_comments:
			Intent commentIntent = new Intent(this,
					PicturesCommentsActivity.class);
			if (TextUtils.isEmpty(userid)) {
				userid = "0";
			}
			// Only the infoid and title are passed; userid is not added to this intent.
			commentIntent.putExtra("id", bean.getInfoid());
			commentIntent.putExtra("title", bean.getTitle());
			startActivity(commentIntent);
			break;

		default:
			break;
		}
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// One share URL fills the title link, the shared link and the site link below.
		String url = bean.getShare_url();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(bean.getTitle());
		oks.setTitleUrl(url);
		oks.setText(bean.getTitle());
		// The fixed logo image is only the fallback; when the bean has a non-empty picture URL,
		// that picture is shared instead.
		String imageUrl = "http://cdn.example/images/logo250.png";
		imageUrl = !TextUtils.isEmpty(bean.getPic_url()) ? bean.getPic_url()
				: imageUrl;
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));

		// 启动分享GUI
		oks.show(this);
	}

}
