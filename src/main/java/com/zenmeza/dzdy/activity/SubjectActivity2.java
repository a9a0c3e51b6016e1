/*
 * Shows one topic screen: the topic id and main title come from the launching intent, a worker
 * thread fetches the topic through HttpData.getSubject2 and parses it with Gson, and the result
 * reaches the UI only as a message to the handler. A 200 message fills the list header, the
 * article list and two footer grids of live and interview videos; a 404 message shows a toast and
 * closes the screen. The handler also stores the share URL, summary, picture and video URL that
 * the share button and header tap read later. Every video start, from the header or either grid,
 * goes through playVideo, which asks for confirmation when Wi-Fi is not active.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zenmeza.dzdy.bean.SubjectBean2.InterviewVideo;
import com.zenmeza.dzdy.bean.SubjectBean2.LiveVideo;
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
 * 专题详情
 */
public class SubjectActivity2 extends Activity implements OnClickListener {
	/**
	 * Topic id from the "zjid" intent extra, sent as the only argument of the detail request.
	 */
	String zjid;
	/** 主题 */
	String main_title;
	String title;
	ImageView iv_back;
	TextView tv_info;
	ImageView iv_share;
	private ListView mListView;
	Context context;
	/**
	 * Set only when a response carries a video URL containing "http"; the header tap reads it only
	 * while flag is true.
	 */
	String video_url;
	String sc_pic;
	String sc_share_url;
	String img_top;
	String ztjieshao;
	DisplayImageOptions options;

	/**
	 * Replaced by each response's data list; the list click handler maps list positions onto it
	 * with position - 1 because the header takes position 0.
	 */
	List<SubjectBean2.SubData> commonList = new ArrayList<>();

	private SubjectInfoAdapter recommandAdapter;
	Gson gson = new Gson();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView iv_top_img;
	private TextView tv_description;
	private TextView tv_type;
	private RelativeLayout rl_title;
	private TextView tv_news_title;
	private ImageView iv_play_icon;
	private MyGrideView gridview;
	private MyGrideView gridview2;
	private List<LiveVideo> liveVideoList;
	private List<InterviewVideo> interviewList;
	private TextView tv_1;
	private TextView tv_2;
	private String zhaiyao;
	private String icon;
	/**
	 * True only after a 200 message whose video URL is non-empty and contains "http", so header
	 * taps before that, or for topics without a usable URL, start nothing.
	 */
	private boolean flag = false;
	@SuppressLint("HandlerLeak") 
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
				// The first response creates the adapter; any later one hands the new list to the
				// same adapter and refreshes it instead of replacing it.
				if (recommandAdapter == null) {
					commonList = bean.getData();
					recommandAdapter = new SubjectInfoAdapter(context,
							commonList);
					mListView.setAdapter(recommandAdapter);
				} else {
					commonList = bean.getData();
					recommandAdapter.setResult(commonList);
					recommandAdapter.notifyDataSetChanged();
				}
				liveVideoList = bean.getLivevideolist();
				// The footer section title is shown only when there is at least one live video;
				// the grid gets an adapter either way, and an empty list just renders no cells.
				if (liveVideoList.size() > 0) {
					tv_1.setVisibility(View.VISIBLE);
					tv_1.setText(bean.getLivevideolist_title());
				} else {
					tv_1.setVisibility(View.GONE);
				}
				// GridClick reads liveVideoList, so the grid adapter and the click handler index
				// the same list.
				gridview.setAdapter(new GridAdapter(liveVideoList));
				interviewList = bean.getInterviewvideolist();
				if (interviewList.size() > 0) {
					tv_2.setVisibility(View.VISIBLE);
					tv_2.setText(bean.getInterviewvideolist_title());
				} else {
					tv_2.setVisibility(View.GONE);
				}
				gridview2.setAdapter(new GridAdapter2(interviewList));
				if (TextUtils.isEmpty(bean.getVideo_url())
						|| !bean.getVideo_url().contains("http")) {
					iv_play_icon.setVisibility(View.GONE);
					 flag = false;
				} else {
					iv_play_icon.setVisibility(View.VISIBLE);
					video_url = bean.getVideo_url();
					 flag = true;
				}
				break;
			// Sent when HttpData returns the literal string "404".
			case 404:
				ToastTools.showToast(getApplicationContext(), "网络异常!");
				finish();
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject2);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		options = Options.getListOptions();
		context = this;
		tv_info = (TextView) findViewById(R.id.tv_info);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// 获取传递过来的数据
		Intent intent = getIntent();
		zjid = intent.getStringExtra("zjid");
		// Shown as the top bar text by the handler and used as the share title.
		main_title = intent.getStringExtra("maintitle");
		mListView = (ListView) findViewById(R.id.xListView);
		// Inflated with no parent and added as a header, so it occupies list position 0 ahead of
		// every article row.
		View view = View.inflate(this, R.layout.view_header_subject, null);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(this);
		iv_top_img = (ImageView) view.findViewById(R.id.img_top);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
		iv_play_icon = (ImageView) view.findViewById(R.id.iv_play_icon);
		// 添加头部
		mListView.addHeaderView(view);
		// The footer follows the last article, so its position is commonList.size() + 1.
		View footerView = View.inflate(this, R.layout.view_footer_subject, null);
		gridview = (MyGrideView) footerView.findViewById(R.id.gridview);
		gridview2 = (MyGrideView) footerView.findViewById(R.id.gridview2);
		tv_1 = (TextView) footerView.findViewById(R.id.tv_1);
		tv_2 = (TextView) footerView.findViewById(R.id.tv_2);
		// 添加底部
		mListView.addFooterView(footerView);
		// Called after every view is looked up, because the handler writes to those views as soon
		// as the response arrives.
		requestSubject();

		clickItem();
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridview.setOnItemClickListener(new GridClick());
		gridview2.setOnItemClickListener(new GridClick2());
	}

	/**
	 * Shares whatever the last 200 message stored; before a response arrives the URL and summary
	 * are still null.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		String url = sc_share_url;
		// title标题
		oks.setTitle(main_title);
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
	}

	/**
	 * 请求专题详情内容
	 */
	private void requestSubject() {
		// The request runs off the main thread; its outcome returns only through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = HttpData.getSubject2(zjid);
				// HttpData signals failure by returning the string "404" rather than a body.
				if (response.equals("404")) {
					handler.sendEmptyMessage(404);
				} else {
					SubjectBean2 bean = gson.fromJson(response,
							SubjectBean2.class);
					// Only status code "10001" produces a 200 message; any other code sends
					// nothing and the screen keeps its empty layout.
					if (bean.getStatuses_code().equals("10001")) {
						Message msg = new Message();
						msg.what = 200;
						msg.obj = bean;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * 点击列表每一项的事件
	 */
	private void clickItem() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第一项是头部，底部不对应列表数据
				if (position != 0 && position <= commonList.size()) {
					// 携带infoid，根据infoid进行网络请求解析数据
					Intent intent = new Intent(context,
							NewsDetailsWebActivity.class);
					intent.putExtra("infoid", commonList.get(position - 1)
							.getInfoid());
					intent.putExtra("urldetails", commonList.get(position - 1)
							.getWeburl());
					intent.putExtra("zhaiyao", commonList.get(position - 1)
							.getZhaiyao());
					// 携带标签过去
					String label = commonList.get(position - 1).getLabel();
					intent.putExtra("title", commonList.get(position - 1)
							.getTitle());
					Log.i("message", commonList.get(position - 1).getTitle());
					// 携带图片url
					if (commonList.get(position - 1).getTitle_pic().size() > 0) {
						intent.putExtra("picurl", commonList.get(position - 1)
								.getTitle_pic().get(0).getPic_url());
					}
					// 携带新闻标签
					intent.putExtra("newslabel", label);
					// 携带分享的url
					intent.putExtra("fxurl", commonList.get(position - 1)
							.getFxurl());
					// 携带红包标识
					intent.putExtra("isredpacket", commonList
							.get(position - 1).getRedpacket());

					// The label is split on single spaces, so "a b" becomes ["a", "b"]; a null
					// label sends no labels extra.
					if (label != null) {
						String[] labels = label.split(" ");
						intent.putExtra("labels", labels);
					}
					// 添加评论数
					intent.putExtra("commentsnum",
							commonList.get(position - 1).getComments_count());

					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 头部点击播放视频
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title:
			// Ignores header taps until a playable URL has been stored.
			if(flag){
				playVideo(video_url);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On Wi-Fi the player opens at once; otherwise a dialog warns about data charges, confirming
	 * opens the player with the same URL and cancelling only dismisses. The parameter is final so
	 * the dialog listener can use it.
	 */
	private void playVideo(final String url) {
		if (DeviceUtil.isWiFiActive(this)) {
			Intent intent = new Intent(this, PlaySubjectVideoActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("提示")
					.setMessage("您正在使用非wifi网络，播放将产生流量费用。")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// context holds this activity, set in onCreate, since inside
									// the listener this would be the listener.
									Intent intent = new Intent(context,
											PlaySubjectVideoActivity.class);
									intent.putExtra("url", url);
									startActivity(intent);
								}
							})
					.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();
		}
	}

	/**
	 * Adapter for the live-video grid, recycling cells through ViewHolder tags.
	 */
	class GridAdapter extends BaseAdapter {
		private List<LiveVideo> list;

		public GridAdapter(List<LiveVideo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LiveVideo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated and its holder stored in the tag; a recycled cell gets its
			// holder back from the tag, so findViewById runs once per cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_subject_grid, null);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(list.get(position).getTitle());
			imageLoader.displayImage(list.get(position).getImg_url(),
					holder.iv_pic, options);
			return convertView;
		}
	}

	/**
	 * Grid positions match list indices because the grid has no header.
	 */
	class GridClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			playVideo(liveVideoList.get(position).getVideo_url());
		}
	}

	class GridClick2 implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			playVideo(interviewList.get(position).getVideo_url());
		}
	}

	/**
	 * Same as GridAdapter but over interview videos, using the same cell layout.
	 */
	class GridAdapter2 extends BaseAdapter {
		private List<InterviewVideo> list;

		public GridAdapter2(List<InterviewVideo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public InterviewVideo getItem(int position) {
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
				convertView = View.inflate(context,
						R.layout.item_subject_grid, null);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(list.get(position).getTitle());
			imageLoader.displayImage(list.get(position).getImg_url(),
					holder.iv_pic, options);
			return convertView;
		}
	}

	/**
	 * Shared by both grid adapters because both inflate item_subject_grid.
	 */
	class ViewHolder {
		ImageView iv_pic;
		TextView tv_title;
	}
}
