/*
 * Shows one channel's list, whose channel id comes from the fragment arguments, and opens a detail
 * or subject screen when a row is tapped. initListview fetches the current page on a worker
 * thread, then posts the parsing and adapter work to mHandler on the main thread. Page 1 replaces
 * the list, while later pages are appended only when the status code is "10001". A swipe from the
 * top resets page to 1, and load-more at the bottom raises it, so both paths share the page field
 * and the single adapter.
 */
package com.zenmeza.dzdy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenmeza.dzdy.activity.NewsDetailsActivity;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.bean.ClientHome;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.bean.Pics;
import com.zenmeza.dzdy.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.util.viewpager.AsyncImageLoader;
import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

import m.framework.ui.widget.viewpager.ViewPagerAdapter;

/**
 * Pull-to-refresh on the list is turned off, so the list's own onRefresh does nothing; reloading
 * comes only from the swipe layout.
 */
public class CommonFragment extends Fragment  implements SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener  {
	private static final String TAG = "CommonFragment";
	private ViewPagerAdapter adapter;
	private ViewPager mViewPager;
	private ExpertXListView mListView;
	private ArrayList<ImageView> images;

	View headerView;
	LayoutInflater inflater;
	String text;
	int channel_id;
	Handler mHandler;
	
	public static final int SET_NEWSLIST = 0;
	List<Pics> picsList;
	Bitmap defaultbmp;
	Activity activity;
	private SwipyRefreshLayout swipe_refresh;
	List<ClientHomeInfo> commonList = new ArrayList<ClientHomeInfo>();
	private HeadClientInfoAdapter recommandAdapter;
	/**
	 * One-based page number that the next initListview request sends.
	 */
	int page = 1;
	
	SharedPreferences sp;
	int screenWidth;
	boolean flag;
	AsyncImageLoader asyncImageLoader;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate but after onAttach, so getActivity is already available.
		screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
		Bundle args = getArguments();
		// Without arguments the text is empty and the channel id is 0.
		text = (args != null ? args.getString("text") : "");
		channel_id = (args != null ? args.getInt("id", 0) : 0);
		super.onCreate(savedInstanceState);
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	boolean flagVisible = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.swipyrefreshlayout, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created on the main thread before initListview runs, because that method's worker thread
		// posts all UI work through it.
		mHandler = new Handler();
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,R.color.refresh_green);//在不同刷新状态下显示不同颜色
		
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// 设置xlistview可以上拉加载
		mListView.setPullLoadEnable(true);
		// 设置xlistview不可以下拉刷新
		mListView.setPullRefreshEnable(false);
		// Removes the list's built-in header view, which matches pull-to-refresh being disabled
		// above.
		mListView.removeHeaderView(mListView.getHeaderView());
		
		mListView.setPullLoadEnable(true);
		
		clickItem();
		initListview();
	}
	
	
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				 // Only the channel id and the page number vary between requests; the other
				 // arguments are fixed.
				 final String result = HttpData.getOtherColumnlist("0",  "" + channel_id , "", "", "", "" + page);
				// For a null, empty or "404" response nothing is updated; only the loading
				// indicators stop.
				if (TextUtils.isEmpty(result) || result.equals("404")) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onLoad();
						}
					});
				} else {
					JSONUtil.resolveJson(
							result, "data");
					
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Page 1 reassigns commonList, which the click listener indexes by row
							// position.
							if (page == 1) {
								ClientHome clientHome = ApiParser.parseClientHome(result);
								if (recommandAdapter == null) {
									commonList = clientHome.getData();
									recommandAdapter = new HeadClientInfoAdapter(getActivity(), commonList);
									mListView.setAdapter(recommandAdapter);
								} else {
									commonList  = clientHome.getData();
									recommandAdapter.setResult(commonList);
									recommandAdapter.notifyDataSetChanged();
									// A list view built again for this fragment starts without
									// the adapter.
									if (mListView.getAdapter() == null) {
										mListView.setAdapter(recommandAdapter);
									}
								}
							} else {
								
								String resultJson = JSONUtil.resolveJson(
										result, "statuses_code");

								// For later pages, any status code other than "10001" stops
								// load-more and shows an end-of-list footer instead of appending.
								if (resultJson.equals("10001")) {
									
								  ClientHome clientHome = ApiParser.parseClientHome(result);
								  List<ClientHomeInfo> recommendList = clientHome.getData();
								  recommandAdapter.add(recommendList);
								  recommandAdapter.notifyDataSetChanged();
								} else {

									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							// Runs after either branch so that the swipe spinner and the load-more
							// footer always stop.
							onLoad();
						}
					}, 000);
				}
			}
		}).start();
	}
	/**
	 * Also makes the swipe layout visible and ends its refreshing state.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page += 1;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a swipe from the top reloads; a swipe from the bottom is ignored here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}
	
	private void clickItem() {
		// 推荐列表点击监听
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 点击进入详情页面
						if (commonList.get(position).getCornermark().equals("3")) {//为专题
							Intent subjectIntent = new Intent(getActivity(),SubjectActivity.class);
							subjectIntent.putExtra("zjid", commonList.get(position).getInfoid());
							startActivity(subjectIntent);
						} else {
							Intent intent = new Intent(getActivity(),NewsDetailsActivity.class);
							intent.putExtra("infoid", commonList.get(position).getInfoid());
							System.out.println("commonList.get(position).getTitle()"+commonList.get(position).getTitle());
							intent.putExtra("title",commonList.get(position).getTitle());
							// Sends the URL of the first title picture, or an empty string when
							// the picture list is empty.
							intent.putExtra("picurl",commonList.get(position).getTitle_pic().isEmpty() ? "" : commonList.get(position).getTitle_pic().get(0).getPic_url());
							String label = commonList.get(position).getLabel();
							System.out.println("------------label"+label);
							intent.putExtra("newslabel", label);
							
							if(label != null){
								// The label is split on single spaces, so "a b  c" gives
								// ["a","b","","c"]; when the label is null, no "labels" extra is
								// added.
								String[] labels = label.split(" ");
								intent.putExtra("labels", labels);
							}
							
							startActivity(intent);
						}
						
					}
				});
	}
}
