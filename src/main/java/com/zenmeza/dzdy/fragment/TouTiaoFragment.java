/*
 * Shows a feed of recommended items made of a paged list, a banner carousel in the list header
 * that advances on a timer, and native express ads inserted among the rows. When the view is
 * created, the fragment prepares the carousel, starts the ad loader and fetches page 1 on a
 * background thread. The response comes back through handler to setData1, which builds the banner
 * header and then passes the response to setData to fill the list. Later pages come from
 * onLoadMore, which appends them, while a swipe from the top resets page to 1 and replaces the
 * rows. Taps on rows, banner images and subject strips open detail screens and report the item id
 * on a separate thread.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.zenmeza.dzdy.activity.KeywordSearchActivity;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.RedpacketZhushouListActivity;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.activity.SubjectListListActivity;
import com.zenmeza.dzdy.adapter.RecommendSubjectAdapter;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.bean.ItemChildBean;
import com.zenmeza.dzdy.bean.SlidePicBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.view.HorizontalScrollViewPager;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewRecommend;
import com.zenmeza.dzdy.view.ZBKMyHorizontalScrollView;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TouTiaoFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener,View.OnClickListener
,AdapterView.OnItemClickListener,NativeExpressAD.NativeExpressADListener{

	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private View viewColorChange;
	private RecommendAdapter recommandAdapter;
	/**
	 * Page-1 rows. The adapter keeps this same list object, so rows appended by the adapter and
	 * ads it inserts also appear here, and onItemClick indexes into it.
	 */
	List<ItemBean> recommendList = new ArrayList<ItemBean>();
	/**
	 * Takes the simple name of Context, so every log line from this fragment is tagged "Context".
	 */
	private static final String TAG = Context.class.getSimpleName();
	public static final int SET_NEWSLIST = 0;
	/**
	 * Page number sent with each request, starting at 1. setData replaces the rows when it is 1
	 * and appends them otherwise.
	 */
	int page = 1;
	private int headerHeight; // 头部的高度
	SharedPreferences sp;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SharedPreferences prefs;
	private String userid;// 登录id
	//广点通
	public final static int MAX_ITEMS = 50;
	/**
	 * Number of ads requested per load call.
	 */
	public static int AD_COUNT = 5;
	/**
	 * Spacing between ad target positions: the i-th ad aims at FIRST_AD_POSITION + ITEMS_PER_AD *
	 * i, which is 3, then 13, then 23.
	 */
	public static int ITEMS_PER_AD = 10; // 每间隔10个item插入一个广告
	public static int FIRST_AD_POSITION = 3; // 第一条广告的位置
	private NativeExpressAD mADManager;
	private List<NativeExpressADView> mAdViewList;
	/**
	 * Count of ads already inserted; onADLoaded uses it to compute the next target position and
	 * then increments it.
	 */
	int i = 0;
	/**
	 * Maps each ad view to its row index. It is written when an ad is placed and again each time
	 * getView binds that ad, and onADClosed reads it back.
	 */
	private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
	private int mScrollState;
	private AQuery mAQuery;

	private RelativeLayout rl_top; // 顶部布局
	private ImageView iv_search_icon;// 搜素框搜索图标

	//轮播图和指示点
	View headerView;//头部view
	private HorizontalScrollViewPager mViewPager;//轮播图
	FrameLayout fl_vp;
	private ViewPagerAdapter adapter;//轮播图适配器
	List<SlidePicBean> picsList;//轮播图图片集合
	private ArrayList<ImageView> images;//轮播图image集合
	SlidePicBean item;//图片信息
	LinearLayout ll_images;//轮播图部分
	LayoutInflater inflater;//填充器
	Bitmap defaultbmp;//默认背景图
	ImageView imageView;
	/**
	 * One dot view per banner picture, rebuilt by initDots; onPageSelected uses its size as the
	 * modulus for wrapping page numbers.
	 */
	private ArrayList<View> dots = new ArrayList<View>();//点的集合
	/**
	 * Page that was selected before, so its dot can be reset to the normal image when the next
	 * page is selected.
	 */
	private int oldPosition = 0;//上一个点位置
	/**
	 * Page the timer moves the pager to. Both ViewPagerTask and onPageSelected write it.
	 */
	private int currentItem;//当前点位置
	/**
	 * Drives the automatic banner advance. It is replaced on each vpChangeTask call and shut down
	 * in onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	TextView tv_image_title;//轮播图标题内容
	int screenWidth;
	String text;//轮播图标题
	//广告
	private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
		@Override
		public void onVideoInit(NativeExpressADView adView) {
			Log.i(TAG, "onVideoInit: "
					+ getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoLoading(NativeExpressADView adView) {
			Log.i(TAG, "onVideoLoading: "
					+ getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoReady(NativeExpressADView adView, long videoDuration) {
			Log.i(TAG, "onVideoReady: "
					+ getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoStart(NativeExpressADView adView) {
			Log.i(TAG, "onVideoStart: "
					+ getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoPause(NativeExpressADView adView) {
			Log.i(TAG, "onVideoPause: "
					+ getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoComplete(NativeExpressADView adView) {
			Log.i(TAG, "onVideoComplete: "
					+ getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoError(NativeExpressADView adView, AdError error) {
			Log.i(TAG, "onVideoError");
		}

		@Override
		public void onVideoPageOpen(NativeExpressADView adView) {
			Log.i(TAG, "onVideoPageOpen");
		}

		@Override
		public void onVideoPageClose(NativeExpressADView adView) {
			Log.i(TAG, "onVideoPageClose");
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The user id comes from the "loginmsg" preferences and falls back to "0" when none is
		// stored. It is sent with every list request.
		options = Options.getListOptions();
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		prefs = getActivity().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id","0");
		View view = View.inflate(getActivity(), R.layout.refresh_tab_recommend,
				null);    
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bannerContainer = (ViewGroup) view.findViewById(R.id.bannerContainer);
		rl_top = (RelativeLayout)view.findViewById(R.id.rl_top);
		
		screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
		// The banner height is two sixths of the screen height, using integer division: 1920 gives
		// 320*2 = 640, and 1000 gives 166*2 = 332. instantiateItem applies it to the image, the
		// frame and the pager.
		imgHeight = ScreenSizeUtil.getScreenHeight(getActivity());
		imgHeight = imgHeight/6*2;
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue,R.color.refresh_yellow,R.color.refresh_green);
		mListView = (ExpertXListView) view
				.findViewById(R.id.listView);
		// The list's own pull-down refresh is turned off, so a pull from the top goes to
		// swipe_refresh while the list footer still triggers onLoadMore.
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);

		//顶部轮播图
		mListView.removeHeaderView(mListView.getHeaderView());
		headerView = View.inflate(getActivity(), R.layout.item_headerview, null);
		
		ll_images = (LinearLayout) headerView.findViewById(R.id.ll_images);
		ll_images.setBackgroundColor(Color.parseColor("#ffffffff"));
		tv_image_title = (TextView) headerView.findViewById(R.id.tv_image_title);
		mViewPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.vp_guanggao);
		fl_vp = (FrameLayout) headerView.findViewById(R.id.fl_vp);
		mHorizontalScrollView = (ZBKMyHorizontalScrollView) headerView.findViewById(R.id.id_horizontalScrollView);
		
		// initViewPager must run first because initDots and instantiateItem inflate with the
		// inflater it sets.
		initViewPager();
		// initNativeExpressAD already calls loadAD on the new manager, so together with the next
		// line two requests of AD_COUNT ads are made. Ads that arrive before the first page has
		// built the adapter are not placed, because onADLoaded requires recommandAdapter.
		initNativeExpressAD();
		loadAD();
		// The first page goes through requestData2 so that the banner header is built along with
		// the rows.
		requestData2();
		mListView.setOnItemClickListener(this);
		view.findViewById(R.id.view_color_change).setOnClickListener(this);
		// Both red packet icons share onClick and open the same screen.
		view.findViewById(R.id.iv_redpacket_zhushou).setOnClickListener(this);
		view.findViewById(R.id.iv_redpacket_zhushou_2).setOnClickListener(this);
		//广点通
		mAQuery = new AQuery(getActivity());
	}

	/**
	 * Fetches the current page on a new thread, then posts setData to handler so that views are
	 * touched only on the thread that owns handler. page is read when the thread runs, so
	 * onLoadMore increments it before calling this method. A null response is passed on to setData
	 * and judged there by StringUtils.isEnabled.
	 */
	private void requestData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.getRecommendlist(userid,
						page+"");
				handler.post(new Runnable() {
					@Override
					public void run() {
						setData(response);

					}
				});

			}

		}).start();
	}
	
	/**
	 * Used only for the first load. A null response is dropped here, so neither setData1 nor
	 * onLoad runs for it.
	 */
	private void requestData2(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.getRecommendlist(userid,
						page+"");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(response!=null){
							setData1(response);
						}
						

					}
				});

			}

		}).start();
	}
	
	/**
	 * Acts only when StringUtils.isEnabled returns 1. The banner is built from the
	 * "header_pic_list" part of the response. The header is added and the timer started only when
	 * there is at least one picture. The whole response then goes to setData, which checks the
	 * flag again and fills the rows.
	 */
	private void setData1(final String response) {
		int flag = StringUtils.isEnabled(getActivity(), response);
		switch (flag) {
		case 1:
			initHeaderView();
			//头部信息
			String result = JSONUtil.resolveJson(response,
					"header_pic_list");
			//轮播图集合
			picsList = JSONUtil.TransformSlideImage(result);
			images = new ArrayList<ImageView>();
			if(picsList!=null){
				for (int i = 0; i < picsList.size(); i++) {
					ImageView item = new ImageView(getActivity());
					item.setScaleType(ImageView.ScaleType.CENTER_CROP);
					images.add(item);
				}
				// initDots is guarded by the null check because it iterates over picsList.
				initDots();
			}
			if (picsList != null && picsList.size() > 0) {
				tv_image_title.setText(picsList.get(0).getTitle());
				mListView.addHeaderView(headerView);
				vpChangeTask();
			}
			setData(response);
			break;
		}
	}
	/**
	 * The flag from StringUtils.isEnabled decides the case. With -1 only the loading indicators
	 * stop. With 0 and page 1 a toast is shown. With 0 on later pages the footer reads "no more".
	 * With 1 the parsed rows replace the list on page 1 and are appended on later pages.
	 */
	private void setData(final String response) {
		int flag = StringUtils.isEnabled(getActivity(), response);
		switch (flag) {
		case -1:
			onLoad();
			break;
		case 0:
			// A second load of page 1 reuses the adapter through setResult instead of creating a
			// new one.
			if (page == 1) {
				ToastTools.showToast(getActivity(), "没有相关数据!");
			} else {
				mListView.stopLoadMore();
				mListView.hintFooterStr("没有更多了");
				onLoad();
			}
			break;
		case 1:
			if(page==1){
			if (recommandAdapter == null) {
				recommendList = ApiParser.parseItembBean(response);
				recommandAdapter = new RecommendAdapter(getActivity(),recommendList);
				mListView.setAdapter(recommandAdapter);
			}else{
				recommendList = ApiParser.parseItembBean(response);
				recommandAdapter.setResult(recommendList);
				recommandAdapter.notifyDataSetChanged();
				// A list view built again for this fragment starts without the adapter.
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(recommandAdapter);
				}
			}
			
			}else{
				// This local list hides the field. The parsed rows go only into the adapter's
				// list, which is also the list held in the recommendList field.
				List<ItemBean> recommendList = ApiParser
						.parseItembBean(response);
				recommandAdapter.add(recommendList);
				recommandAdapter.notifyDataSetChanged();
			}
			onLoad();
			break;
		}
	}

	/**
	 * Holds ItemBean rows and ad views in one list. Rows whose index is in mADSet use the ad
	 * layout, and the others use a layout chosen from the item's type string. The view type values
	 * run from 1 to 7, below TYPE_COUNT of 8, as ListView requires getItemViewType to return a
	 * value below getViewTypeCount.
	 */
	class RecommendAdapter extends BaseAdapter {
		static final int HAVE_ADPIC = 3;
		static final int HAVE_ONE_PIC = 4;
		static final int NO_PIC = 2;
		static final int HAVE_VIDEO = 6;
		static final int HAVE_GALLERY = 5;
		static final int HAVE_ATTITUDE = 7;

		// 广告
		static final int TYPE_AD = 1;
		static final int TYPE_DATA = 0;
		/**
		 * Row indices that hold an ad view. getItemViewType checks this set before reading a row
		 * as an ItemBean.
		 */
		private TreeSet mADSet = new TreeSet();
		private RecommendSubjectAdapter mAdapter;

		/**
		 * position is used only as a range check. The ad is always inserted three rows before the
		 * end of the list, and that index is recorded in mADSet. With 20 rows, the ad goes to
		 * index 17 and the last three rows shift down by one.
		 */
		public void addADViewToPosition(int position, NativeExpressADView adView) {
			if (position >= 0 && position < list.size() && adView != null) {
				int i = list.size()-3;
				list.add(i, adView);
				mADSet.add(i);
			}
		}

		public void removeADView(int position, NativeExpressADView adView) {
		}

		/**
		 * One holder type serves every layout. Fields whose view does not exist in the inflated
		 * layout stay null, because findViewById returns null for them.
		 */
		class ViewHolder {
			public TextView title;
			public ViewGroup container;
			TextView tv_title;
			TextView tv_label;
			TextView tv_time;
			TextView tv_comments_count;
			TextView tv_total_time;
			ImageView iv_image;
			ImageView iv_pic;
			TextView tv_rn;
			TextView tv_click;
			TextView tv_canyu;
			ImageView iv_ad_pic;
			ImageView iv_image2;
			TextView tv_type;
			TextView tv_description;//内容
			TextView tv_num;//多少人参与
			ImageView iv_subject_icon;
			MyHorizontalScrollViewRecommend mHorizontalScrollView;
			ImageView iv_zt_pic;
			RelativeLayout rl_subject;
		}

		Context context;
		List<Object> list = new ArrayList<Object>();
		LayoutInflater inflater = null;
		protected AQuery aq;
		DisplayImageOptions options;

		/**
		 * Keeps the passed list itself rather than a copy, so the adapter and the fragment's
		 * recommendList refer to the same object.
		 */
		public RecommendAdapter(Context context, List list) {
			this.context = context;
			this.list = list;
			aq = new AQuery(context);
			inflater = LayoutInflater.from(context);
			options = Options.getListOptions();
		}

		/**
		 * Swaps in the new list object; the caller must call notifyDataSetChanged afterwards.
		 */
		public void setResult(List list) {
			this.list = list;
		}

		/**
		 * Appends to the list held by the adapter, which is the same list object the fragment
		 * holds in recommendList.
		 */
		public void add(List infos) {
			this.list.addAll(infos);
		}

		public void initholder(ViewHolder holder, View view) {
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_comments_count = (TextView) view
					.findViewById(R.id.tv_comments_count);
			holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
			holder.tv_rn = (TextView) view.findViewById(R.id.tv_rn);
			holder.tv_click = (TextView) view.findViewById(R.id.tv_click);
			holder.iv_ad_pic = (ImageView) view.findViewById(R.id.iv_ad_pic);
			holder.iv_image2 = (ImageView) view.findViewById(R.id.iv_image2);
			holder.mHorizontalScrollView = (MyHorizontalScrollViewRecommend) view
					.findViewById(R.id.id_horizontalScrollView);
			holder.rl_subject = (RelativeLayout) view
					.findViewById(R.id.rl_subject);
			// 视频
			holder.tv_total_time = (TextView) view.findViewById(R.id.tv_total_time);
			holder.tv_canyu = (TextView) view.findViewById(R.id.tv_canyu);
			holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			// 图片投票或者我说
			holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
			holder.tv_description = (TextView) view.findViewById(R.id.tv_description);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null only for a null or empty list. Any other index goes straight to
			// List.get.
			return list == null || list.size() == 0 ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private void skipSubjectDetail(ItemBean itemBean) {
			// 专题详情
			Intent intent = new Intent(context,
					SubjectActivity.class);
			// 传递专题id
			intent.putExtra("zjid", itemBean.getInfoid());
			intent.putExtra("maintitle", itemBean.getTitle());
			context.startActivity(intent);
		}
		private void skipSubjectList(ItemBean itemBean){
			// 专题列表
			Intent intent = new Intent(context,
					SubjectListListActivity.class);
			intent.putExtra("zjid", itemBean.getInfoid());
			intent.putExtra("maintitle", itemBean.getTitle());
			context.startActivity(intent);
		}
		/**
		 * A new row view is inflated according to its type, and its holder is stored as the tag. A
		 * recycled view reuses that holder, which works because ListView hands back only views of
		 * the same view type. Content rows are then filled according to bean.getType(), and ad
		 * rows host the ad view itself.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				switch (type) {
				case TYPE_AD:
					view = View.inflate(context, R.layout.item_express_ad, null);
					holder.title = (TextView) view.findViewById(com.lightsky.video.R.id.title);
					holder.container = (ViewGroup) view.findViewById(R.id.express_ad_container);
					break;
				case NO_PIC:
					view = View.inflate(context, R.layout.item_list_2, null);
					initholder(holder, view);
					break;
				case HAVE_ONE_PIC:
					view = View.inflate(context, R.layout.item_list_2, null);
					initholder(holder, view);
					break;
				case HAVE_GALLERY:
					view = View.inflate(context, R.layout.item_list_5, null);
					holder.iv_subject_icon = (ImageView) view
							.findViewById(R.id.iv_subject_icon);
					holder.iv_zt_pic = (ImageView) view
							.findViewById(R.id.iv_zt_pic);
					initholder(holder, view);
					break;
				case HAVE_ADPIC:
					view = View.inflate(context, R.layout.item_list_4, null);
					initholder(holder, view);
					break;
				case HAVE_VIDEO:
					view = View.inflate(context, R.layout.item_recommend_video_vr, null);
					initholder(holder, view);
					break;
				case HAVE_ATTITUDE:
					view = View.inflate(context, R.layout.item_recommend_attitude, null);
					initholder(holder, view);
					break;
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (TYPE_AD != type) {
				final ItemBean bean = (ItemBean) getItem(position);
				holder.tv_title.setText(bean.getTitle());
				// The live layout hides the duration text, which the video branch shows, because
				// the same layout serves both.
				if(bean.getType()!=null&&bean.getType().equals("5")){
					holder.tv_type.setText("直播");
					holder.tv_total_time.setVisibility(View.GONE);
					holder.tv_canyu.setText(bean.getViews()+"浏览");
					imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);//加载直播
				}else if(bean.getType()!=null&&bean.getType().equals("4")){//视频
					holder.tv_type.setText("视频");
					holder.tv_total_time.setVisibility(View.VISIBLE);
					holder.tv_total_time.setText(bean.getPlaytime());
					holder.tv_canyu.setText(bean.getViews()+"浏览");
					imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);//加载视频/直播图片
				}else if(bean.getType()!=null&&bean.getType().equals("6")){//我说
					imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);//加载我说图片
					holder.tv_type.setText("我说");
					holder.tv_description.setText(bean.getContent());
					holder.tv_num.setText(bean.getAttitudecount()+"人参加");
				}else if(bean.getType()!=null&&bean.getType().equals("7")){//投票
					imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);//加载投票图片
					holder.tv_type.setText("投票");
					holder.tv_description.setText(bean.getContent());
					holder.tv_num.setText(bean.getAttitudecount()+"人参加");
				}else if(bean.getType()!=null&&bean.getType().equals("1")){
					holder.tv_label.setText(bean.getCategory_name());
					holder.tv_time.setText(bean.getTime());
					holder.tv_comments_count.setText("评论  "+bean.getComments_count());
				}else if(bean.getType()!=null&&bean.getType().equals("2")){//有图的
					holder.tv_label.setText(bean.getCategory_name());
					holder.tv_click.setText(bean.getClick());
					holder.tv_time.setText(bean.getTime());
					holder.tv_comments_count.setText(bean.getComments_count());
					imageLoader.displayImage(bean.getPic_url(),holder.iv_image,options);
					// Rows with rntype "1" color the badge with rntype and all others use rntypes.
					// The color is set on every bind, because recycled views keep the previous
					// color.
					if(bean.getRntype().equals("1")){//1.热
						holder.tv_rn.setTextColor(getResources().getColor(R.color.rntype));
					}else{//荐
						holder.tv_rn.setTextColor(getResources().getColor(R.color.rntypes));
					}
					holder.tv_rn.setText(bean.getRn());
				}else if(bean.getType()!=null&&bean.getType().equals("8")){//广告类型
					holder.tv_label.setText(bean.getCategory_name());
					holder.tv_time.setText(bean.getTime());
					holder.tv_comments_count.setText("评论  "+bean.getComments_count());
					imageLoader.displayImage(bean.getPic_url(), holder.iv_ad_pic, options);
				}else if(bean.getType()!=null&&bean.getType().equals("3")){//专题
					if(!TextUtils.isEmpty(bean.getIconimg())){
						imageLoader.displayImage(bean.getIconimg(), holder.iv_subject_icon,
								options);
					}
					// A new subject adapter is built on each bind, and the strip is initialised
					// with the number of children.
					mAdapter = new RecommendSubjectAdapter(context,bean);
					holder.mHorizontalScrollView
					.initDatas(mAdapter,bean.getChildlist().size());
					holder.mHorizontalScrollView
							.setOnItemClickListener(new MyHorizontalScrollViewRecommend.OnItemClickListener() {
								@Override
								public void onClick(View view, int position) {
									// position here is the child's index within the strip, not the
									// list row.
									ItemChildBean childBean = bean.getChildlist().get(position);
									// 调到新闻详情
									Intent intent = new Intent(context,
											NewsDetailsWebActivity.class);
									intent.putExtra("infoid", childBean.getInfoid());// 将infoid传到详情界面
									analyData(childBean.getInfoid());
									intent.putExtra("urldetails",
											childBean.getWeburl());
									String newslabel = childBean.getLabel();
									intent.putExtra("title",
											childBean.getTitle());
									intent.putExtra("picurl",
											childBean.getPic_url());
									intent.putExtra("newslabel", newslabel);
									intent.putExtra("fxurl", childBean.getFxurl());
									intent.putExtra("zhaiyao", childBean.getLabel());
									intent.putExtra("isredpacket", childBean.getRedpacket());
									// Labels are split on single spaces, so "a b" becomes {"a",
									// "b"}. When the label is null, no "labels" extra is sent.
									if (newslabel != null) {
										String[] newslabels = newslabel
												.split(" ");
										intent.putExtra("labels", newslabels);
									}
									intent.putExtra("commentsnum", childBean.getComments_count());
									context.startActivity(intent);
								}
							});
					// Hidden first because the holder may come from a row that showed the large
					// image. It is shown again for style "1", or when there are no children and a
					// picture URL exists.
					holder.iv_zt_pic.setVisibility(View.GONE);
					if(bean.getStyle().equals("1")){//专题大图
						holder.iv_zt_pic.setVisibility(View.VISIBLE);
						imageLoader.displayImage(bean.getPic_url(), holder.iv_zt_pic, options);;
					}
					if(bean.getChildlist().size()==0&&!TextUtils.isEmpty(bean.getPic_url())){//子集合为空情况
						holder.iv_zt_pic.setVisibility(View.VISIBLE);
						imageLoader.displayImage(bean.getPic_url(), holder.iv_zt_pic, options);
					}
					holder.iv_zt_pic.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// isgroup "1" opens the subject list screen, and any other value opens
							// the subject detail screen.
							if(bean.getIsgroup().equals("1")){//专题组
								skipSubjectList(bean);
							}else{//专题详情
								skipSubjectDetail(bean);
							}
						}
					});
					holder.rl_subject.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(bean.getIsgroup().equals("1")){//专题组
								skipSubjectList(bean);
							}else{//专题详情
								skipSubjectDetail(bean);
							}
						}
					});
				}else{
					holder.tv_rn.setText(bean.getRn());
					holder.tv_click.setText(bean.getClick());
					holder.tv_label.setText(bean.getCategory_name());
					holder.tv_time.setText(bean.getTime());
					holder.tv_comments_count.setText("评论  "+bean.getComments_count());
				}
				
			}else if(TYPE_AD == type){// 广点通广告布局
				NativeExpressADView adView = (NativeExpressADView) list.get(position);
				// The row index is recorded again on each bind so that onADClosed sees the current
				// index.
				mAdViewPositionMap.put(adView, position); // 广告在列表中的位置定位
				if (holder.container.getChildCount() > 0) {
					holder.container.removeAllViews();
				}
				// A View can have only one parent, and addView throws if the ad is still attached
				// to a container from an earlier bind, so it is detached first.
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				holder.container.addView(adView);
				// Rendering happens after the ad is attached to its container.
				adView.render();
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// Type strings map to layouts as follows: "3" to the gallery layout; "1" and "2" to
			// item_list_2; "4", "5" and "9" to the video layout; "6" and "7" to the attitude
			// layout; "8" to the picture ad layout. Any other value uses NO_PIC.
			if (mADSet.contains(position)) {
				return TYPE_AD;
			} else {
				ItemBean bean = (ItemBean) getItem(position);
				if(bean.getType().equals("3")){
					return HAVE_GALLERY;
				}else if(bean.getType().equals("1")){
					return NO_PIC;
				}else if(bean.getType().equals("2")){
					return HAVE_ONE_PIC;
				}else if(bean.getType().equals("4")){
					return HAVE_VIDEO;
				}else if(bean.getType().equals("5")){
					return HAVE_VIDEO;
				}else if(bean.getType().equals("6")){
					return HAVE_ATTITUDE;
				}else if(bean.getType().equals("7")){
					return HAVE_ATTITUDE;
				}else if(bean.getType().equals("8")){
					return HAVE_ADPIC;
				}else if(bean.getType().equals("9")){
					return HAVE_VIDEO;
				}
			}
			return NO_PIC;
		}
		static final int TYPE_COUNT = 8;

		/**
		 * Sends the item id on its own thread and ignores the result, so a failure does not affect
		 * the UI.
		 */
		private void analyData(final String infoid) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpData.analyData(infoid);
				}
			}).start();
		}
	}

	/**
	 * Runs on the thread that created the fragment. Message 200 comes from ViewPagerTask on the
	 * scheduler thread, and it is handled here because views must be changed on their own thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				ToastTools.showToast(getActivity(), "网络访问异常!");
				onLoad();
				break;
			case 200:
				mViewPager.setCurrentItem(currentItem);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only the first ad of each batch is used. It is inserted only when the target position
	 * FIRST_AD_POSITION + ITEMS_PER_AD * i is below the row count, and i then increases. With 20
	 * rows, i = 0 targets 3 and is inserted. i = 2 targets 23 and needs at least 24 rows.
	 */
	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		Log.i(TAG, "onADLoaded: " + adList.size());
		mAdViewList = adList;
		if (mAdViewList != null && recommandAdapter != null && mAdViewList.size() > 0) {
			int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
			if (position < recommendList.size()) {
				NativeExpressADView adView = mAdViewList.get(0);
				GDTLogger.i("ad load[" + i + "]: " + getAdInfo(adView));
				// Pattern type 2 is also the case in which getAdInfo adds video details.
				if (adView.getBoundData().getAdPatternType() == 2) { // 视频广告
					adView.setMediaListener(mediaListener);
				}
				mAdViewPositionMap.put(adView, position); // 把每个广告在列表中位置记录下来
				recommandAdapter.addADViewToPosition(position, mAdViewList.get(0));
				i++;
				recommandAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onNoAD(AdError error) {
		Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
				error.getErrorMsg()));
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		Log.i(TAG, "onRenderFail: " + adView.toString());
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		Log.i(TAG, "onRenderSuccess: " + adView.toString() + ", adInfo: " + getAdInfo(adView));
	}

	@Override
	public void onADExposure(NativeExpressADView adView) {
		Log.i(TAG, "onADExposure: " + adView.toString());
	}

	@Override
	public void onADClicked(NativeExpressADView adView) {
		Log.i(TAG, "onADClicked: " + adView.toString());
	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		Log.i(TAG, "onADClosed: " + adView.toString());
		if (recommandAdapter != null) { // 如果要在 ListView 中正确的移除广告，这里需要记录移除广告在 mAdViewPositionMap 中的位置
			int removedPosition = mAdViewPositionMap.get(adView);
			recommandAdapter.removeADView(removedPosition, adView);
		}
	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {
		Log.i(TAG, "onADLeftApplication: " + adView.toString());
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {
		Log.i(TAG, "onADOpenOverlay: " + adView.toString());
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {
		Log.i(TAG, "onADCloseOverlay");
	}

	/**
	 * Builds a log string from the ad's title, description and pattern type, with video state for
	 * pattern type 2. It returns null when no data is bound.
	 */
	private String getAdInfo(NativeExpressADView nativeExpressADView) {
		AdData adData = nativeExpressADView.getBoundData();
		if (adData != null) {
			StringBuilder infoBuilder = new StringBuilder();
			infoBuilder.append("title:").append(adData.getTitle()).append(",")
					.append("desc:").append(adData.getDesc()).append(",")
					.append("patternType:").append(adData.getAdPatternType());
			if (adData.getAdPatternType() == 2) {
				infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
			}
			return infoBuilder.toString();
		}
		return null;
	}

	/**
	 * Builds a log string from the player's state, duration and position; returns null when there
	 * is no player.
	 */
	private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
		if (videoPlayer != null) {
			StringBuilder videoBuilder = new StringBuilder();
			videoBuilder.append("state:").append(videoPlayer.getVideoState()).append(",")
					.append("duration:").append(videoPlayer.getDuration()).append(",")
					.append("position:").append(videoPlayer.getCurrentPosition());
			return videoBuilder.toString();
		}
		return null;
	}
	/**
	 * Each call builds a new manager with full width and automatic height, and requests AD_COUNT
	 * ads right away. Results arrive through this fragment's NativeExpressADListener methods.
	 * onLoadMore calls this again for each page.
	 */
	private void initNativeExpressAD() {
		ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
		mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_APP_ID", getPosID(), this);
		mADManager.loadAD(AD_COUNT);
	}

	/**
	 * 加载广告
	 */
	private void loadAD() {
		// The null check covers calls made before initNativeExpressAD. A failure to start loading
		// is shown as a short retry toast instead of being thrown.
		if (mADManager != null) {
			try{
				mADManager.loadAD(AD_COUNT);
			}catch(Exception e){
				Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	/**
	 * 获取广告位
	 * @return String posId 广告位id，用于广点通广告联盟中标识广告
	 */
	private String getPosID() {	
		String posId = "YOUR_GDT_POS_ID";
		if (TextUtils.isEmpty(posId)) {
			posId = "YOUR_GDT_POS_ID";
		}
		return posId;
	}
	
	/**
	 * Pages are wrapped onto pictures with position % dots.size(). With 3 pictures, page 7 selects
	 * dot 1 and the title of picture 1. currentItem is updated so that the timer continues from
	 * the page the user swiped to.
	 */
	private void initHeaderView() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				dots.get(oldPosition % dots.size()).setBackgroundResource(
						R.drawable.dxt_point_nomral);
				dots.get(position % dots.size()).setBackgroundResource(
						R.drawable.dxt_point_selected);
				oldPosition = position;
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
	/**
	 * Ends both indicators, the swipe spinner and the list footer, after any load result.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);   
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}
    
	/**
	 * Sets up the inflater and default bitmap that initDots and instantiateItem rely on.
	 */
	private void initViewPager() {
		inflater = LayoutInflater.from(getActivity());
		defaultbmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_item);
	}
	/**
	 * Creates one dot per picture with the first one selected. It then binds a new pager adapter,
	 * so a reload shows the new pictures from the start.
	 */
	private void initDots() {
		LinearLayout ll_vp_point = (LinearLayout)headerView.findViewById(R.id.ll_vp_point);
		// 创建小点, after the dots of an earlier header are cleared
		ll_vp_point.removeAllViews();
		dots.clear();
		for (int i = 0; i < picsList.size(); i++) {
			ImageView iv_image = (ImageView) inflater.inflate(
					R.layout.item_dots, null);
			if (i == 0) {
				iv_image.setBackgroundResource(R.drawable.dxt_point_selected);
			}
			ll_vp_point.addView(iv_image);
			dots.add(iv_image);
		}
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);//绑定图片适配器
	}
	
	/**
	 * Shows 200 virtual pages that cycle through the pictures: with 3 pictures, pages 0 to 199
	 * show pictures 0, 1, 2, 0, and so on.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((HorizontalScrollViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return 200;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		/**
		 * Each page takes its picture from position % picsList.size(). The image, the frame and
		 * the pager are all resized to screenWidth by imgHeight. The click handler looks the
		 * picture up again from the same position when it is tapped.
		 */
		@Override
		public Object instantiateItem(final View view, final int position) {
			item = picsList.get(position % picsList.size());
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					null);
			imageView = (ImageView) imageLayout
					.findViewById(com.lightsky.video.R.id.image);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			params.width = screenWidth;
			params.height = imgHeight;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 设置FrameLayout的宽高
			LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) fl_vp.getLayoutParams();
			frameParams.width = screenWidth;
			frameParams.height = imgHeight;
			fl_vp.setLayoutParams(frameParams);
			// 设置HorizontalScrollViewPager的宽高
			FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
			pagerParams.width = screenWidth;
			pagerParams.height = imgHeight;
			mViewPager.setLayoutParams(pagerParams);
			
			String imgUrl = item.getPic_url();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SlidePicBean bean = picsList.get(position % picsList.size());
					int type = Integer.parseInt(bean.getType());
					SkipActivity.skip(getActivity(), type, position,
							bean.getInfoid(), bean.getWeburl(),
							bean.getContent(), bean.getTitle(),bean.getPic_url(),bean.getFxurl(),
							bean.getRedpacket(),bean.getComments_count());
				}
			});
			imageLoader.displayImage(imgUrl, imageView, options);
			((HorizontalScrollViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the scheduler keeps ViewPagerTask from posting to the handler after the
		// fragment is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	private void vpChangeTask() {
		// Each call replaces the scheduler, shutting down the one before. The first step comes
		// after 1 second, and each later step 8 seconds after the previous one finishes (fixed
		// delay, not fixed rate).
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 1,
				8, TimeUnit.SECONDS);
	}
	
	/**
	 * Runs on the scheduler thread and only computes the next page. With 3 pictures, currentItem 2
	 * becomes 0. The page change itself is made through message 200 on the handler.
	 */
	public class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			currentItem = (currentItem + 1) % picsList.size();
			handler.sendEmptyMessage(200);
		}
	}

	/**
	 * This callback comes from the list listener, whose pull refresh is turned off. A top refresh
	 * arrives through onRefresh(direction) instead.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// page is incremented before requestData because the request thread reads it when it runs.
		page++;
		
		// A new ad manager is created and loadAD is called again, so more ads are requested for
		// each page loaded.
		initNativeExpressAD();
		loadAD();
		
		requestData();
		
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top is handled: the spinner is stopped at once and page 1 is
		// loaded again, replacing the list.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.up_from_bottom);
			mListView.setAnimation(anim);
			swipe_refresh.setRefreshing(false);
			page = 1;
			// Uses requestData, so a refresh replaces the rows but does not rebuild the banner
			// header.
			requestData();
		}
	}
	
	/**
	 * 首页相关数据
	 */
	ViewGroup bannerContainer;
	/**
	 * Banner height computed in onViewCreated and applied in instantiateItem.
	 */
	int imgHeight;
	ZBKMyHorizontalScrollView mHorizontalScrollView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search bar area opens the keyword search screen.
		case R.id.view_color_change:
			Intent intent = new Intent(getActivity(),
					KeywordSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_redpacket_zhushou:
		case R.id.iv_redpacket_zhushou_2:
			startActivity(new Intent(getActivity(), RedpacketZhushouListActivity.class));
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The tapped position is shifted down by the banner header, when there is one, before
			// indexing recommendList. Any exception here, such as a non-numeric type, an index out
			// of range or a row that is not an ItemBean, is swallowed, so a tap never crashes the
			// list.
			position -= mListView.getHeaderViewsCount();
			if(recommendList.get(position).getType()!=null){
				int type = Integer.parseInt(recommendList.get(position).getType());
				ItemBean bean = recommendList.get(position);
				SkipActivity.skip(getActivity(), type, position,
						bean.getInfoid(), bean.getWeburl(), bean.getContent(), bean.getTitle(), bean.getPic_url(), bean.getFxurl(),
						bean.getRedpacket(), bean.getComments_count());
				// The tapped item's id is reported after the detail screen has been started.
				analyData(bean.getInfoid());
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fire-and-forget report of the item id on a new thread; the response is ignored.
	 */
	private void analyData(final String infoid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}
}
