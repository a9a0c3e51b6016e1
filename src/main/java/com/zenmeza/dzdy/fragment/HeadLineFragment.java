/*
 * Shows a news channel as a pull-to-refresh list whose header is an auto-rotating picture
 * carousel. onCreateView either replays a response cached in the "config" preferences under
 * "channel_id_0" or fetches page 1 on a worker thread. In both cases the JSON reaches the
 * main-thread handler as message 0, which parses the list items and carousel pictures, builds the
 * dots and pager adapter, attaches the header and starts an 8-second rotation task. Refresh and
 * load-more do their network calls on background threads and post view changes back through the
 * same handler, with failures sent as message 404.
 */
package com.zenmeza.dzdy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.NewsDetailsActivity;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.SettingWebView2;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.bean.ClientHome;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.bean.NewsHome;
import com.zenmeza.dzdy.bean.ScrollImage;
import com.zenmeza.dzdy.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.view.HorizontalScrollViewPager;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeadLineFragment extends Fragment {
	/**
	 * 刷新列表
	 */
	public static final int SET_NEWSLIST = 0;

	private static final String TAG = "HeadLineFragment";
	/**
	 * One ImageView per carousel picture, rebuilt each time message 0 is handled.
	 */
	private ArrayList<ImageView> images = null;

	SharedPreferences sp;
	/**
	 * List rows map to this list as position - 2; refresh replaces the list, and clicks always
	 * read the current one.
	 */
	List<ClientHomeInfo> recommendList = new ArrayList<ClientHomeInfo>();

	private HorizontalScrollViewPager mViewPager;
	private ViewPagerAdapter adapter;
	/* 轮播图 */

	View headerView;
	LinearLayout ll_images;
	TextView tv_image_title;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Shared by the scheduler thread (ViewPagerTask) and the page-change listener on the main
	 * thread; holds a pager page index.
	 */
	private int currentItem;
	/**
	 * One dot per carousel picture; always indexed as position % dots.size().
	 */
	private ArrayList<View> dots = new ArrayList<View>();

	Bitmap defaultbmp;
	String text;
	int channel_id;
	int screenWidth;

	@Override
	public void onAttach(Activity activity) {
		// onCreate reads this field for the network check, so it must be set before onCreate runs,
		// as the fragment lifecycle does.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());// 获取屏幕宽度
		Bundle args = getArguments();
		// With no arguments, text falls back to "" and channel_id to 0.
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;
		options = Options.getListOptions();
		super.onCreate(savedInstanceState);
		// onCreateView reads this preferences object, so it must be opened here first.
		sp = getActivity().getSharedPreferences("config", 0);
		// A missing network only shows a toast; loading still goes ahead.
		if (!isNetworkAvailable(activity)) {
			ToastTools.showToast(getActivity(), "网络访问异常");
		}
	}

	private void initViewPager() {
		// inflater is set here at the end of onCreateView, but message 0 is only queued before
		// this point and handled after onCreateView returns, so initDots and instantiateItem find
		// it set.
		inflater = activity.getLayoutInflater();
		defaultbmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_recommand2, null);
		mListView = (XListView) contentView.findViewById(R.id.xListView);
		headerView = View.inflate(getActivity(), R.layout.item_headerview, null);
		ll_images = (LinearLayout) headerView.findViewById(R.id.ll_images);
		ll_images.setBackgroundColor(Color.parseColor("#ffffffff"));
		tv_image_title = (TextView) headerView.findViewById(R.id.tv_image_title);
		// 初始化轮播图
		mViewPager = (HorizontalScrollViewPager) headerView
				.findViewById(R.id.vp_guanggao);
		fl_vp = (FrameLayout) headerView.findViewById(R.id.fl_vp);

		// Both key spellings give "channel_id_0". A cached value containing "statuses_code" is
		// shown without any network call; fresh data then comes only from pull-to-refresh.
		if (!TextUtils.isEmpty(sp.getString("channel_id_" + 0, ""))
				&& sp.getString("channel_id_" + "" + 0, "").contains(
						"statuses_code")) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = sp.getString("channel_id_" + "" + 0, "");
			handler.sendMessage(msg);
		} else {
			// Only a response containing "statuses_code" is cached and shown; any other response
			// or an exception leaves the list empty with no message.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String re = HttpData.getcolumnlist(0 + "", 0 + "", "",
								"", screenWidth + "", page + "");
						if (re.contains("statuses_code")) {
							SharedPreferences.Editor e = sp.edit();
							e.putString("channel_id_" + 0, re);
							e.commit();
							Message msg = new Message();
							msg.what = 0;
							msg.obj = re;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
				}
			}).start();
		}

		initViewPager();
		return contentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Both instantiateItem and the click listeners reassign this shared field, so onClick re-reads
	 * its own picture from picsList by position.
	 */
	ScrollImage item;
	private XListView mListView;
	private HeadClientInfoAdapter recommandAdapter;
	/**
	 * Set back to 1 by refresh and raised by load-more before its request, both from background
	 * threads.
	 */
	int page = 1;
	boolean flag;
	boolean flagVisible = true;

	private class ViewPagerTask implements Runnable {
		public void run() {
			// The next index wraps modulo the picture count: with 3 pictures, 2 becomes 0. If the
			// user has swiped to page 5, the next tick computes (5 + 1) % 3 = 0 and jumps to page
			// 0. Message 200 makes the page change run on the main thread.
			currentItem = (currentItem + 1) % picsList.size();
			handler.sendEmptyMessage(200);
		}
	}

	/**
	 * Ends both the refresh and load-more indicators; every caller reaches it on the main thread,
	 * because it touches views.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	/**
	 * 点击列表项
	 */
	private void clickItem() {
		// Called on each message 0, so the newest listener replaces the previous one.
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("CommitPrefEdits")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 前两项为下拉刷新头和轮播图头部，不对应列表数据
						if (position < 2) {
							return;
						}
						TextView text = (TextView) view
								.findViewById(R.id.tv_title);
						// Greys the title and stores the item's infoid as true in "config" to mark
						// it read.
						text.setTextColor(Color.GRAY);
						// Position 2 is the first data row, so it maps to recommendList index 0.
						String infoid = recommendList.get(position - 2)
								.getInfoid();
						SharedPreferences sp = activity
								.getSharedPreferences("config", 0);
						SharedPreferences.Editor e = sp.edit();
						e.putBoolean(infoid, true);
						e.commit();
						// Corner mark "3" opens SubjectActivity with the infoid passed as "zjid";
						// any other mark opens the web details page.
						if (position != 1
								&& recommendList.get(position - 2)
										.getCornermark().equals("3")) {
							Intent intent = new Intent(getActivity(),
									SubjectActivity.class);
							intent.putExtra("zjid", recommendList
									.get(position - 2).getInfoid());
							startActivity(intent);
						} else {
							try {
								Intent intent = new Intent(getActivity(),
										NewsDetailsWebActivity.class);
								if (position != 1) {
									intent.putExtra("infoid", recommendList
											.get(position - 2).getInfoid());
									intent.putExtra("urldetails",
											recommendList.get(position - 2)
													.getWeburl());
									String label = recommendList
											.get(position - 2).getLabel();
									intent.putExtra("title", recommendList.get(
											position - 2).getTitle());
									// "img" is sent as "" when there is no picture, while "picurl"
									// is left out entirely in that case.
									if (recommendList.get(position - 2)
											.getTitle_pic() != null
											&& recommendList.get(position - 2)
													.getTitle_pic().size() != 0) {
										intent.putExtra("img", recommendList
												.get(position - 2)
												.getTitle_pic().get(0)
												.getPic_url());
									} else {
										intent.putExtra("img", "");
									}
									if (recommendList.get(position - 2)
											.getTitle_pic() != null && recommendList.get(position - 2)
											.getTitle_pic().size() > 0) {
										intent.putExtra("picurl", recommendList
												.get(position - 2)
												.getTitle_pic().get(0)
												.getPic_url());
									}
									intent.putExtra("newslabel", label);

									if (label != null) {
										// Labels are split on single spaces, so "a b" becomes
										// ["a", "b"].
										String[] ls = label.split(" ");
										intent.putExtra("labels", ls);
									}
									startActivity(intent);
								}
							} catch (Exception e2) {
								e2.printStackTrace();
								// Any failure while building the details intent ends in this toast
								// and opens no page.
								Toast.makeText(getActivity(), "暂无相关内容...",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	/**
	 * 解析JSON数据
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 0 builds the list and carousel, 404 reports a failure and ends loading, and
			// 200 advances the carousel.
			switch (msg.what) {
			case SET_NEWSLIST:
				// The page listener is registered before the JSON is checked, so an empty message
				// still replaces it.
				initHeaderView();
				String jsonStr = (String) msg.obj;
				if (!TextUtils.isEmpty(jsonStr)) {
					ClientHome clientHome = ApiParser.parseClientHome(jsonStr);
					recommendList = clientHome.getData();
					NewsHome newsHome = ApiParser.parseNewsList(jsonStr);
					picsList = newsHome.getHeader_pic_list();
					// 显示轮播图
					images = new ArrayList<ImageView>();
					// With no picture list, neither dots nor a pager adapter are created.
					if (picsList != null) {
						for (int i = 0; i < picsList.size(); i++) {
							ImageView item = new ImageView(getActivity());// 动态创建ImageView
							item.setScaleType(ImageView.ScaleType.CENTER_CROP);
							images.add(item);
						}
						initDots();
					}
					// The header is added before the list adapter is set.
					mListView.addHeaderView(headerView);

					vpChangeTask();
					recommandAdapter = new HeadClientInfoAdapter(activity,
							recommendList);
					mListView.setAdapter(recommandAdapter);
					// Pull-up loading and this listener are only turned on after the first data
					// has been shown.
					mListView.setXListViewListener(xListViewListener);
					mListView.setPullLoadEnable(true);
					clickItem();
				}
				break;
			case 404:
				ToastTools.showToast(getActivity(), "网络访问异常!");
				onLoad();
				break;
			case 200:
				mViewPager.setCurrentItem(currentItem);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 下拉刷新与加载更多
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Refresh always asks for page 1, so the next load-more continues with page 2.
					page = 1;
					final String result = HttpData.getcolumnlist("0", "0", "",
							"", screenWidth + "", page + "");
					// The literal "404" or an empty result marks a failed request; any other
					// result overwrites the cache.
					if (TextUtils.isEmpty(result) || result.equals("404")) {
						handler.sendEmptyMessage(404);
					} else {
						// A successful refresh overwrites the cache, and later views replay this
						// newer response.
						SharedPreferences.Editor e = sp.edit();
						e.putString("channel_id_" + 0, result);
						e.commit();
						System.out.println("result" + ":" + result);
						if (!TextUtils.isEmpty(result)) {
							final ClientHome clientHome = ApiParser
									.parseClientHome(result);
							// The carousel data is parsed but not kept; picsList still holds the
							// pictures from the first load.
							ApiParser.parseNewsList(result);
							// A zero delay still moves the view changes onto the main thread.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Clears the children of the header's image container.
									ll_images.removeAllViews();
									if (recommandAdapter == null) {
										recommendList = clientHome.getData();
										recommandAdapter = new HeadClientInfoAdapter(
												getActivity(), recommendList);
										mListView.setAdapter(recommandAdapter);
									} else {
										recommendList = clientHome.getData();
										recommandAdapter.setResult(recommendList);
										recommandAdapter.notifyDataSetChanged();
										if (mListView.getAdapter() == null) {
											mListView.setAdapter(recommandAdapter);
										}
									}
									onLoad();
								}
							}, 0);
						}
					}
				}
			}).start();
		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The page number goes up before the request and stays up on failure: if page
					// 2 fails, the next load-more asks for page 3.
					page++;
					final String result = HttpData.getcolumnlist("0", "0", "",
							"", screenWidth + "", page + "");

					if (!TextUtils.isEmpty(result) && !result.equals("404")) {
						String statusCode = JSONUtil.resolveJson(result,
								"statuses_code");
						// Only a statuses_code of "10001" appends the page to the adapter; any other
						// ends the list.
						if (statusCode.equals("10001")) {
							final ClientHome clientHome = ApiParser
									.parseClientHome(result);
							final List<ClientHomeInfo> recommendList2 = clientHome
									.getData();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Reachable only after message 0, which both creates the
									// adapter and registers this listener, so the adapter is set
									// by then.
									recommandAdapter.add(recommendList2);
									recommandAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									onLoad();
								}
							});
						}
					} else {
						// An empty response or the literal "404" takes the same failure path as a
						// failed refresh.
						handler.sendEmptyMessage(404);
					}
				}
			}).start();
		}
	};

	private void initHeaderView() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The old dot is reset and the new one highlighted by modulo: with 3 dots, going
				// from page 4 to page 5 resets dot 1, selects dot 2 and shows the title of picture
				// 2.
				dots.get(oldPosition % dots.size()).setBackgroundResource(
						R.drawable.dxt_point_nomral);
				dots.get(position % dots.size()).setBackgroundResource(
						R.drawable.dxt_point_selected);
				oldPosition = position;
				// Keeps the rotation task in step with manual swipes.
				currentItem = position;
				String title = picsList.get(position % dots.size()).getTitle();
				tv_image_title.setText(title);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void getDatas() {
		// Builds the picture views, dots and pager adapter, then restarts the rotation task.
		images = new ArrayList<ImageView>();
		for (int i = 0; i < picsList.size(); i++) {
			ImageView item = new ImageView(getActivity());
			images.add(item);
		}
		initDots();
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		vpChangeTask();
	}

	LayoutInflater inflater;

	// 图片的下载工具图片异步下载
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	FrameLayout fl_vp;
	ImageView imageView;
	/**
	 * 轮播图无图片时的缺省图,加载时的缺省图
	 */
	DisplayImageOptions options;
	/**
	 * 轮播图图片list
	 */
	List<ScrollImage> picsList = new ArrayList<ScrollImage>();

	@SuppressWarnings("deprecation")
	private class ViewPagerAdapter extends PagerAdapter {

		/**
		 * Pager pages are created on demand from picsList, and each page stands for a picture
		 * chosen by modulo.
		 */
		public int getCount() {
			// A fixed count of 200 makes the carousel look endless; each position maps to a
			// picture by modulo, e.g. position 7 with 3 pictures shows picture 1. No pictures, no
			// pages.
			return picsList == null || picsList.isEmpty() ? 0 : 200;
		}

		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout itself, so identity equality matches a
			// page to its view.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(View view, final int position) {

			item = picsList.get(position % picsList.size());
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					null);
			imageView = (ImageView) imageLayout
					.findViewById(com.lightsky.video.R.id.image);
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			ll.width = screenWidth;
			// The picture keeps a 320:165 shape at full screen width: width 1080 gives 1080 * 165
			// / 320 = 556 after integer division.
			ll.height = (screenWidth * 165) / 320;
			imageView.setLayoutParams(ll);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The frame and the pager are resized to the same box on every page creation.
			LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) fl_vp
					.getLayoutParams();
			frameParams.width = screenWidth;
			frameParams.height = (screenWidth * 165) / 320;
			fl_vp.setLayoutParams(frameParams);

			FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) mViewPager
					.getLayoutParams();
			pagerParams.width = screenWidth;
			pagerParams.height = (screenWidth * 165) / 320;
			mViewPager.setLayoutParams(pagerParams);

			final String imgUrl = item.getPic_url();
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item = picsList.get(position % picsList.size());
					// An infoid longer than 10 characters is opened as a URL in SettingWebView2; a
					// shorter one opens the news details page.
					if (item.getInfoid().length() > 10) {
						System.out.println("进入html页");
						String url = item.getInfoid();
						Intent intent = new Intent(getActivity(),
								SettingWebView2.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					} else {

						System.out.println("进入新闻内页");
						Intent intent = new Intent(getActivity(),
								NewsDetailsActivity.class);
						intent.putExtra("infoid", item.getInfoid());
						intent.putExtra("title", item.getTitle());
						intent.putExtra("picurl", item.getPic_url());
						String label = item.getLabel();
						intent.putExtra("newslabel", label);

						if (label != null) {
							String[] ls = label.split(" ");
							intent.putExtra("labels", ls);
						}
						startActivity(intent);
					}
				}
			});
			// Loads asynchronously using the list display options set in onCreate.
			imageLoader.displayImage(imgUrl, imageView, options);
			((HorizontalScrollViewPager) view).addView(imageLayout, 0);
			// The returned layout is the key object that destroyItem later removes.
			return imageLayout;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((HorizontalScrollViewPager) container).removeView((View) object);
		}
	}

	/**
	 * Holds a pager page index, which can be as high as 199, not a dot index.
	 */
	private int oldPosition = 0;// 记录上一次点的位置

	/**
	 * 初始化轮播图上的点图
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) headerView
				.findViewById(R.id.ll_vp_point);
		// Dots from an earlier header are cleared first; only the first starts out selected.
		ll.removeAllViews();
		dots.clear();
		for (int i = 0; i < picsList.size(); i++) {
			ImageView iv_image = (ImageView) inflater.inflate(
					R.layout.item_dots, null);
			// Only the first dot gets the selected drawable; the others keep their layout's
			// background.
			if (i == 0) {
				iv_image.setBackgroundResource(R.drawable.dxt_point_selected);
			}
			ll.addView(iv_image);
			dots.add(iv_image);
		}
		adapter = new ViewPagerAdapter();
		// Each dot rebuild also installs a fresh pager adapter.
		mViewPager.setAdapter(adapter);
	}

	private void vpChangeTask() {
		// The scheduler of an earlier header is shut down first.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes 8 seconds after start, and each later one 8 seconds after the
		// previous finishes.
		scheduledExecutorService.scheduleWithFixedDelay(
				new ViewPagerTask(), 8, 8, TimeUnit.SECONDS);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The rotation is stopped here; onResume doesn't restart it, so it only runs again when
		// vpChangeTask is next called.
		if (scheduledExecutorService == null) {
			Log.i("message", "scheduledExecutorService is null");
		} else {
			scheduledExecutorService.shutdown();
		}
	}

	// 网络连接判断
	public static boolean isNetworkAvailable(Context context) {
		// Returns true at the first network reporting CONNECTED; a null manager or a null info
		// array gives false.
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			Log.i("NetWorkState", "Unavailabel");
			return false;
		} else {
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Set in onAttach and used for preferences, the inflater, the adapters and starting
	 * activities.
	 */
	Activity activity;
}
