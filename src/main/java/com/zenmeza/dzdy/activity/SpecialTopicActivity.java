/*
 * Shows one topic's entries in a pull-to-refresh list, driven by a Serializable "bean" extra whose
 * ztid keys every HttpData.getSubjectList request. The initial load, pull-down refresh and pull-up
 * load-more each fetch a page on a new thread. Each then posts its UI work back through mHandler,
 * which either creates the SubjectAdapter or replaces or appends its data. The shared page counter
 * decides which page is requested. The title bar can close the screen, open WriteSubjectActivity
 * for this topic, or share the topic with OnekeyShare.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.example.pultorefreshlist.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.SubjectAdapter;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.bean.TopicBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.Date;
import java.util.List;

public class SpecialTopicActivity extends Activity implements View.OnClickListener {

	private XListView mListView;
	/**
	 * Page number sent to the server as a string. It starts at 1, refresh resets it to 1, and
	 * load-more increments it before each request.
	 */
	int page = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler mHandler;
	private ImageView iv_pic;
	private ImageView iv_back;
	private TextView tv_title;
	AttitudeBeanData bean;
	private TextView et_comments;
	private ImageView iv_collect;
	private ImageView iv_share;
	private FrameLayout fl_comments;
	DisplayImageOptions options;
	String ztid;
	List<TopicBean.Data> list;
	SubjectAdapter adapter;

	/**
	 * Both callbacks do network work off the UI thread and touch the list only inside Runnables
	 * posted to mHandler. Each path that runs through them ends in onLoad, so the header or footer
	 * spinner stops.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Resetting here makes a refresh always replace the list with the first page,
					// so the next load-more continues from page 2.
					page = 1;
					String result = HttpData.getSubjectList(page + "", ztid);

					if (!TextUtils.isEmpty(result)) {

						final String data = JSONUtil.resolveJson(result, "data");

						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Whichever successful load runs first creates the adapter; later
								// responses swap its data through setResult instead of creating a
								// new adapter.
								if (adapter == null) {

									list = JSONUtil.TransformTopic(data);
									adapter = new SubjectAdapter(SpecialTopicActivity.this, list);
									mListView.setAdapter(adapter);

								} else {
									list = JSONUtil.TransformTopic(data);
									adapter.setResult(list);

									adapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// An empty reply still stops the refresh indicator; the list keeps its
						// current content.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						});
					}

				}
			}).start();

		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The page is raised before the request, so after the initial load (page 1)
					// the first pull-up asks for "2" and the next for "3".
					page++;
					String result = HttpData.getSubjectList(page + "", ztid);
					if (!TextUtils.isEmpty(result)) {

						String resultStatus = JSONUtil.resolveJson(result, "result");

						// A page without data ends the list like any other reply.
						String data = JSONUtil.resolveJson(result, "data");
						// Only status "1" with non-empty data appends. Any other reply stops the
						// footer and shows a "no more content" toast.
						if (resultStatus.equals("1") && !TextUtils.isEmpty(data)) {
							final List<TopicBean.Data> snippetList2 = JSONUtil.TransformTopic(data);

							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									adapter.add(snippetList2);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);

						} else {

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									onLoad();
									ToastTools.showToast(SpecialTopicActivity.this, "没有更多内容了!");
								}
							});
						}
					}

				}
			}).start();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_topic);
		initView();
	}

	private void initView() {
		// The caller must supply this extra. Its ztid is read once here and reused by all three
		// request paths.
		bean = (AttitudeBeanData) getIntent().getSerializableExtra("bean");
		ztid = bean.getZtid();
		mListView = (XListView) findViewById(R.id.xListView);

		iv_pic = (ImageView) findViewById(R.id.iv_thumb);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText(bean.getTitle());

		imageLoader.displayImage(bean.getPic_url(), iv_pic, options);

		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// The handler is created on the UI thread before initListview starts its worker, because
		// that worker posts its result through it.
		mHandler = new Handler();

		initListview();
		et_comments = (TextView) findViewById(R.id.et_comments);
		fl_comments = (FrameLayout) findViewById(R.id.fl_comments);

		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_share = (ImageView) findViewById(R.id.iv_share);

		// On this screen the comment box is hidden and the collect button is reused as a write
		// button that opens WriteSubjectActivity.
		et_comments.setVisibility(View.INVISIBLE);
		fl_comments.setVisibility(View.INVISIBLE);
		iv_collect.setImageResource(R.drawable.img_write_icon);

		iv_back.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	private void initListview() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpData.getSubjectList(page + "", ztid);
				System.out.println();
				// The initial load also treats a literal "404" reply as failure. It does not call
				// onLoad, since no pull indicator is running yet.
				if (!TextUtils.isEmpty(result) && !result.equals("404")) {

					String resultStatus = JSONUtil.resolveJson(result, "result");

					if (resultStatus.equals("1")) {
						final String data = JSONUtil.resolveJson(result, "data");

						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (adapter == null) {

									list = JSONUtil.TransformTopic(data);
									adapter = new SubjectAdapter(SpecialTopicActivity.this, list);
									mListView.setAdapter(adapter);

								} else {
									list = JSONUtil.TransformTopic(data);
									adapter.setResult(list);

									adapter.notifyDataSetChanged();
								}

							}
						}, 0);
					}
				}

			}
		}).start();
	}

	/**
	 * Stops both the refresh header and the load-more footer, then stamps the header with the
	 * current local date and time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();
			break;

		case R.id.iv_share:
			showShare();
			break;

		case R.id.iv_collect:
			Intent intent = new Intent(SpecialTopicActivity.this, WriteSubjectActivity.class);
			intent.putExtra("id", ztid);
			// Forwards the position extra this screen received, defaulting to 0, then finishes, so
			// going back skips this screen.
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a dialog-mode share. The bean's fxurl serves as the title link, content link and site
	 * link, and the app name serves as the site and venue name.
	 */
	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		String url = bean.getFxurl();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();

		oks.setTitle(bean.getTitle());
		oks.setTitleUrl(url);
		oks.setText(bean.getContent());
		// 没有图片时使用默认logo
		oks.setImageUrl((TextUtils.isEmpty(bean.getPic_url())) ? "http://www.app-host.example/images/logo250.png" : bean.getPic_url());
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));

		oks.show(this);
	}

}
