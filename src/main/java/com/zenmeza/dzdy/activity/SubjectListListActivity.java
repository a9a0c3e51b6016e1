/*
 * Lists the child items of one topic through BaseActivity's hooks. initView builds the list with
 * the shared subject header, hides its play icon, label, news title and description row, and binds
 * an adapter to the list field. initData takes the topic id from the "zjid" extra, fetches on a
 * worker thread and posts the raw response to the main thread, where ApiParser parses it and
 * setData fills the header, appends the children and stores the share fields. Back and share
 * clicks arrive in onViewClick.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.fragment.adapter.SubjectListListAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.util.parser.ZhuanTIBean;
import com.zenmeza.dzdy.util.parser.ZtDataChild;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectListListActivity extends BaseActivity {
	private ImageView iv_back;
	private ImageView iv_share;
	private RelativeLayout rl_label_bg;
	private ListView xListView;
	private TextView tv_info;
	private RelativeLayout rl_title;
	private ImageView iv_top_img;
	private TextView tv_description;
	private TextView tv_type;
	private TextView tv_news_title;
	private ImageView iv_play_icon;
	private LinearLayout ll_ms;
	DisplayImageOptions options;
	/**
	 * The adapter holds this same list, so setData adds to it instead of replacing it.
	 */
	List<ZtDataChild> list = new ArrayList<ZtDataChild>();
	private String title;
	private String icon;
	SubjectListListAdapter adapter;
	/**
	 * Created on the main thread during construction; posted runnables therefore run there and may
	 * update views.
	 */
	Handler handler = new Handler();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String infoid;
	private String sc_share_url;
	private String zhaiyao;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_subject_list_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		options = Options.getListOptions();
		iv_back = (ImageView) findView(R.id.iv_back);
		iv_share = (ImageView) findView(R.id.iv_share);
		tv_info = (TextView) findView(R.id.tv_info);
		xListView = (ListView) findView(R.id.xListView);
		View view = View.inflate(this, R.layout.view_header_subject, null);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(this);
		iv_top_img = (ImageView) view.findViewById(R.id.img_top);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
		iv_play_icon = (ImageView) view.findViewById(R.id.iv_play_icon);
		// 添加头部
		xListView.addHeaderView(view);
		rl_label_bg = (RelativeLayout) view.findViewById(R.id.rl_label_bg);
		ll_ms = (LinearLayout) view.findViewById(R.id.ll_ms);
		// This screen uses only the header picture, so the video, label, title and description-row
		// parts are hidden.
		iv_play_icon.setVisibility(View.GONE);
		rl_label_bg.setVisibility(View.GONE);
		tv_news_title.setVisibility(View.GONE);
		ll_ms.setVisibility(View.GONE);
		adapter = new SubjectListListAdapter(this, list);
		xListView.setAdapter(adapter);
	}

	@Override
	protected void initData(Intent intent,Bundle savedInstanceState) {
		infoid = intent.getStringExtra("zjid");
		// title is still null here; setData later sets the text from the response.
		tv_info.setText(title);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs on the worker thread; parsing and UI work are posted to
				// the main thread.
				final String response = HttpData.getSpecialListList(infoid);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						ZhuanTIBean bean = ApiParser.parseZtBean(response);
						setData(bean);
					}
				});
			}
		}).start();
	}
	
	private void setData(ZhuanTIBean bean) {
		// Only status code "10001" fills the screen; any other code shows a toast and leaves the
		// header and list empty.
		if (bean.getStatuses_code().equals("10001")) {
			imageLoader.displayImage(bean.getData().getPic_url(), iv_top_img, options);
			tv_info.setText(bean.getData().getTitle());
			list.addAll(bean.getData().getChildlist());
			adapter.notifyDataSetChanged();
			// Share fields are stored only on success, so sharing earlier sends null title, text
			// and URL.
			sc_share_url = bean.getData().getSc_share_url();
			title = bean.getData().getTitle();
			zhaiyao = bean.getData().getZhaiyao();
			icon = bean.getData().getPic_url();
		} else {
			ToastTools.showToast(getApplicationContext(), "数据请求失败！");
		}
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			String url = sc_share_url;
			// title标题
			oks.setTitle(title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(url);
			// text是分享文本
			oks.setText(zhaiyao);
			oks.setUrl(url);
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl(url);
			// Falls back to a fixed logo URL when the topic has no picture.
			oks.setImageUrl(TextUtils.isEmpty(icon) ? "http://cdn.example/images/logo250.png" : icon);
			// 启动分享GUI
			oks.show(this);
			break;

		default:
			break;
		}
		
	}
}
