/*
 * Shows one subject page identified by the "zjid" extra. A background thread fetches it, parses it
 * with Gson into SubjectBean2 and reports to a main-thread Handler by message code. Code 200 fills
 * the header (picture, description, label, viewpoint title), the article list and two footer grids
 * of live and interview videos. It also stores the share URL, summary and icon that showShare
 * later reads, and sets flag and video_url for the header's play action. Code 404 shows a network
 * error and closes the screen, and code 0 reports a bad data format. Tapping a list item opens
 * NewsDetailsWebActivity with that item's fields, while the header title and grid items go through
 * playVideo, which asks for confirmation when not on WiFi.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.SubjectBean2;
import com.zenmeza.dzdy.fragment.adapter.SubjectInfoAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.MyGrideView;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题
 * 
 */
public class SubjectActivity extends Activity implements View.OnClickListener {

	String ztjieshao;
	Context context;
	ImageView iv_top_img, iv_play_icon;
	/**
	 * Starts empty, so a list tap before data arrives fails the range check in clickItem and does
	 * nothing.
	 */
	List<SubjectBean2.SubData> commonList = new ArrayList<SubjectBean2.SubData>();
	Gson gson = new Gson();
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String zjid;
	TextView tv_description, tv_type, tv_info;
	private TextView tv_news_title;
	ImageView iv_back, iv_share;
	private String zhaiyao;
	private String icon;
	private ListView mListView;
	String sc_pic, main_title, title;
	private List<SubjectBean2.LiveVideo> liveVideoList;
	private List<SubjectBean2.InterviewVideo> interviewList;
	private TextView tv_1;
	private TextView tv_2;
	private MyGrideView gridview;
	private MyGrideView gridview2;
	private SubjectInfoAdapter recommandAdapter;
	private RelativeLayout rl_title;
	String video_url;
	/**
	 * True only when the latest 200 response carried a usable video URL. Header title taps play
	 * video only while it is set.
	 */
	private boolean flag = false;
	String img_top;
	String sc_share_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject2);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// List display options shared by the header image and both grid adapters.
		options = Options.getListOptions();
		context = this;
		tv_info = (TextView) findViewById(R.id.tv_info);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		Intent intent = getIntent();
		zjid = intent.getStringExtra("zjid");
		main_title = intent.getStringExtra("maintitle");
		mListView = (ListView) findViewById(R.id.xListView);

		// The header takes list position 0 and the footer follows the last article, which is why
		// item clicks subtract one from the position.
		View view = View.inflate(this, R.layout.view_header_subject, null);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(this);
		iv_top_img = (ImageView) view.findViewById(R.id.img_top);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
		iv_play_icon = (ImageView) view.findViewById(R.id.iv_play_icon);
		mListView.addHeaderView(view);

		View footerView = View.inflate(this, R.layout.view_footer_subject, null);
		gridview = (MyGrideView) footerView.findViewById(R.id.gridview);
		gridview2 = (MyGrideView) footerView.findViewById(R.id.gridview2);
		tv_1 = (TextView) footerView.findViewById(R.id.tv_1);
		tv_2 = (TextView) footerView.findViewById(R.id.tv_2);
		mListView.addFooterView(footerView);
		requestSubject();

		clickItem();
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridview.setOnItemClickListener(new GridClick());
		gridview2.setOnItemClickListener(new GridClick2());
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// The same share URL from the latest response is used as the title link, content link and
		// site link.
		String url = sc_share_url;

		oks.setTitle(main_title);
		oks.setTitleUrl(url);
		oks.setText(zhaiyao);
		// 没有图片时使用默认logo
		oks.setImageUrl(TextUtils.isEmpty(icon) ? "http://share.example/images/logo250.png" : icon);
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));
		oks.show(this);
	}

	/**
	 * 获取专题
	 */
	private void requestSubject() {

		new Thread(new Runnable() {
			public void run() {
				String result = HttpData.getSubject(zjid);
				// HttpData reports failure as the literal string "404"; message 404 then closes
				// the screen.
				if (result.equals("404")) {
					handler.sendEmptyMessage(404);
				} else {
					// A body without "statuses_code" is reported as format error 0. A parsed bean
					// whose code is not "10001" sends no message, so the screen stays unchanged.
					if (result.contains("statuses_code")) {
						// 服务器返回的数据是不是我们想要的
						final SubjectBean2 bean = gson.fromJson(result, SubjectBean2.class);
						if (bean.getStatuses_code().equals("10001")) {
							// The parsed bean travels in msg.obj so the views are only touched in
							// handleMessage.
							Message msg = new Message();
							msg.what = 200;
							msg.obj = bean;
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(0);// 数据格式问题
					}
				}
			}

		}).start();
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread and may update
	 * views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 200:
				SubjectBean2 bean = (SubjectBean2) msg.obj;
				sc_share_url = bean.getSc_share_url();
				imageLoader.displayImage(bean.getSc_pic(), iv_top_img, options);
				tv_description.setText(bean.getSc_text());
				zhaiyao = bean.getSc_text();
				icon = bean.getSc_pic();
				tv_info.setText(main_title);
				tv_type.setText(bean.getLabel());
				tv_news_title.setText(bean.getViewpoint_title());
				// The first response creates the adapter; later ones replace its data and notify
				// it.
				if (recommandAdapter == null) {
					commonList = bean.getData();
					recommandAdapter = new SubjectInfoAdapter(context, commonList);
					mListView.setAdapter(recommandAdapter);
				} else {
					// 加载从服务器返回的新的数据集
					commonList = bean.getData();
					recommandAdapter.setResult(commonList);
					recommandAdapter.notifyDataSetChanged();
				}

				liveVideoList = bean.getLivevideolist();
				// A section title is shown only when its list has entries, but the grid adapter is
				// always set, so an empty list gives an empty grid.
				if (liveVideoList.size() > 0) {
					tv_1.setVisibility(View.VISIBLE);
					tv_1.setText(bean.getLivevideolist_title());
				} else {
					tv_1.setVisibility(View.GONE);
				}
				gridview.setAdapter(new GridAdapter(liveVideoList));

				interviewList = bean.getInterviewvideolist();
				if (interviewList.size() > 0) {
					tv_2.setVisibility(View.VISIBLE);
					tv_2.setText(bean.getInterviewvideolist_title());
				} else {
					tv_2.setVisibility(View.GONE);
				}
				gridview2.setAdapter(new GridAdapter2(interviewList));

				// The URL must be non-empty and contain "http". For example, a value without
				// "http" hides the play icon and clears flag.
				if (!TextUtils.isEmpty(bean.getVideo_url()) && bean.getVideo_url().contains("http")) {
					iv_play_icon.setVisibility(View.VISIBLE);
					video_url = bean.getVideo_url();
					flag = true;
				} else {

					iv_play_icon.setVisibility(View.GONE);
					flag = false;
				}

				break;
			case 404:
				ToastTools.showToast(getApplicationContext(), "网络异常!");
				finish();
				break;
			case 0:
				ToastTools.showToast(getApplicationContext(), "数据格式有问题!");
				break;

			default:
				break;
			}
		}
	};

	private void clickItem() {
		// 给listview条目一个事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 跳过头部和底部视图
				if (position != 0 && position <= commonList.size()) {
					// 点击每条条目跳转的事件
					Intent intent = new Intent(context, NewsDetailsWebActivity.class);
					intent.putExtra("infoid", commonList.get(position - 1).getInfoid()); // 点击的id号
					intent.putExtra("urldetails", commonList.get(position - 1).getWeburl());// 点击的url

					// 点击的摘要信息
					intent.putExtra("zhaiyao", commonList.get(position - 1).getZhaiyao());

					String label = commonList.get(position - 1).getLabel();
					intent.putExtra("title", commonList.get(position - 1).getTitle());
					Log.i("message", commonList.get(position - 1).getTitle());
					// Only the first title picture is passed, and only when the list has at least
					// one.
					if (commonList.get(position - 1).getTitle_pic().size() > 0) {
						intent.putExtra("picurl", commonList.get(position - 1).getTitle_pic().get(0).getPic_url());
					}
					intent.putExtra("newslabel", label);
					// 分享的地址
					intent.putExtra("fxurl", commonList.get(position - 1).getFxurl());
					// 是不是红包
					intent.putExtra("isredpacket", commonList.get(position - 1).getRedpacket());
					// The label is split on single spaces, so "a b" gives ["a","b"]. A null label
					// sends only "newslabel" and no "labels" extra.
					if (label != null) {
						String[] labels = label.split(" ");
						intent.putExtra("labels", labels);
					}

					intent.putExtra("commentsnum", commonList.get(position - 1).getComments_count());
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title:
			// Taps do nothing until a response has supplied a video URL accepted by handleMessage.
			if (flag) {
				playVideo(video_url);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * wifi网络下直接播放，否则先提示流量费用
	 * 
	 * @param url
	 */
	private void playVideo(final String url) {
		// On WiFi the player opens at once. Otherwise a dialog asks first: confirming opens the
		// player with the same URL, and cancelling only dismisses the dialog.
		if (DeviceUtil.isWiFiActive(this)) {

			Intent intent = new Intent(this, PlaySubjectVideoActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("提示").setMessage("您正在使用非wifi网络，播放将产生流量费用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(SubjectActivity.this, PlaySubjectVideoActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.create().show();

		}

	}

	/**
	 * 播放访谈视频
	 */
	class GridClick2 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid has no header, so the position indexes interviewList directly.
			playVideo(interviewList.get(position).getVideo_url());
		}

	}

	class GridClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			playVideo(liveVideoList.get(position).getVideo_url());

		}

	}

	/**
	 * Binds interview videos. It matches GridAdapter except for the element type and shares its
	 * ViewHolder and item layout.
	 */
	class GridAdapter2 extends BaseAdapter {

		private List<SubjectBean2.InterviewVideo> list;

		public GridAdapter2(List<SubjectBean2.InterviewVideo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SubjectBean2.InterviewVideo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the views are looked up only when
			// the row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_subject_grid, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(list.get(position).getTitle());
			imageLoader.displayImage(list.get(position).getImg_url(), holder.iv_pic, options);
			return convertView;
		}

	}

	/**
	 * Cached views of one grid cell, shared by both grid adapters.
	 */
	class ViewHolder {
		ImageView iv_pic;
		TextView tv_title;
	}

	/**
	 * Binds live videos to the first footer grid, showing each item's title and image.
	 */
	class GridAdapter extends BaseAdapter {

		private List<SubjectBean2.LiveVideo> list;

		public GridAdapter(List<SubjectBean2.LiveVideo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SubjectBean2.LiveVideo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_subject_grid, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(list.get(position).getTitle());
			imageLoader.displayImage(list.get(position).getImg_url(), holder.iv_pic, options);
			return convertView;
		}

	}
}
