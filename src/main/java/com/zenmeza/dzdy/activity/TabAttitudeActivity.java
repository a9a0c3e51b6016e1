/*
 * Lists attitude items page by page. initListview fetches the current page on a background thread
 * and hands the result to the main thread through mHandler. There, page 1 builds or replaces the
 * adapter data and later pages are appended. Then onLoad clears the loading indicators. A top pull
 * on the swipe layout resets page to 1, and load-more on the list increments it, before each
 * fetch, so page is the state the fetch shares with both paths. EventBus string events bump vote
 * or comment counts in the cached list, and item taps go through itemIntent to pick the target
 * screen.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.ActivityAdapter;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class TabAttitudeActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener {

	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private long mExitTime;
	private LinearLayout ll_network;
	SharedPreferences prefs;
	/**
	 * Re-read from preferences in every onResume, so a login made on another screen is picked up
	 * on return; empty means no stored login id.
	 */
	private String id;
	private ImageView iv_edit, iv_back;
	private TextView tv_title;
	List<AttitudeBeanData> list;
	private Handler mHandler;
	ActivityAdapter adapter;
	/**
	 * 1-based page number sent to HttpData.getActivityList; a top pull resets it to 1 and
	 * load-more increments it.
	 */
	int page = 1 ;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard keeps the same subscriber from being registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setContentView(R.layout.activity_attitude);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// Only load-more is enabled on the list. Pull-down refresh is left to the surrounding
		// SwipyRefreshLayout, which is why the list's own header view is removed.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		ll_network = (LinearLayout) findViewById(R.id.ll_network);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_edit.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title.setText("态度");
		mListView.setPullLoadEnable(true);
		// Created on the main thread, so runnables the fetch thread posts to it run on the main
		// thread and may touch views.
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		iv_edit.setOnClickListener(this);
		ll_network.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initListview() {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread, with the page sent as a decimal
				// string; for example, page 3 sends "3".
				final String result = HttpData.getActivityList(page+"");
				// A response counts as failed when it is empty, exactly "404", or lacks the
				// statuses_code key. In that case only the network-error view is shown, and onLoad
				// is reached only on the success path.
				if (TextUtils.isEmpty(result) || result.equals("404")
						|| !result.contains("statuses_code")) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
						}
					});
				} else {
					final String data = JSONUtil.resolveJson(result, "data");
					// A zero delay simply queues the update on the main thread's handler.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.GONE);
							// On page 1 the adapter is built the first time and afterwards only
							// has its data replaced, so a top pull refreshes the rows instead of
							// adding to them.
							if (page == 1) {
								if (adapter == null) {
									list = JSONUtil.TransformAttitude(data);
									adapter = new ActivityAdapter(
											getApplicationContext(), list);
									mListView.setAdapter(adapter);
								} else{
									list = JSONUtil.TransformAttitude(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
							} else {

								// For later pages the status code decides: 10001 with non-empty
								// data appends the page, 10001 with empty data changes nothing,
								// and any other code ends load-more and shows the no-more footer
								// text.
								String code = JSONUtil.resolveJson(result,
										"statuses_code");
								if (code.equals("10001")) {
									String data2 = JSONUtil.resolveJson(result, "data");
									if (!TextUtils.isEmpty(data2)) {
										List<AttitudeBeanData> snippetList2 = JSONUtil
												.TransformAttitude(data2);
										adapter.add(snippetList2);
										adapter.notifyDataSetChanged();
									}
								}else{
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							onLoad();
						}
					}, 0);
				}

			}
		}).start();
	}

	/**
	 * Called after every successful fetch, for page 1 and for later pages, to end both the swipe
	 * spinner and the list footer's loading state.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null intent means the category has no target screen; in that case no view record is
		// sent.
		Intent intent = itemIntent(this, list.get(position), position);
		if (intent == null) {
			ToastTools.showToast(this, "服务器出现错误!");
			return;
		}
		// The view record is sent on its own thread and is not awaited before the next screen
		// starts.
		analyData(list.get(position).getInfoid());
		startActivity(intent);
	}

	/** The screen an attitude item opens, with its extras; the 活动 page opens its items the same way. */
	public static Intent itemIntent(Context context, AttitudeBeanData bean, int position) {
		Intent intent = new Intent();
		// Only two category ids have a target screen; any other id gives null, and the caller
		// shows an error toast.
		if (bean.getCategory_id().equals("124")) {
			intent.setClass(context, VoteActivity.class);
		} else if (bean.getCategory_id().equals("66")) {
			// A ztid of "0" or empty selects ISayActivity; any other value selects
			// SpecialTopicActivity.
			if (bean.getZtid().equals("0")
					|| bean.getZtid().equals("")) {
				intent.setClass(context, ISayActivity.class);
			} else {
				intent.setClass(context,
						SpecialTopicActivity.class);
			}
		} else {
			return null;
		}
		// onEventMainThread indexes list with the number that follows an event prefix, so an event
		// carrying this position updates this row.
		intent.putExtra("infoid", bean.getInfoid());
		intent.putExtra("position", position);
		// SpecialTopicActivity shows the topic from this item.
		intent.putExtra("bean", bean);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_edit:
			// id comes from the last onResume, so this check reflects the login state at that
			// moment.
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(this, "登录之后才能发布!");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, WriteTalkActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_network:
			// Tapping the network-error view retries the fetch for the current page value.
			initListview();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		id = prefs.getString("id", "");
	}

	/**
	 * EventBus delivers to this method on the main thread by its name. The index starts one
	 * character after the prefix, so "vote_3" parses 3 and adds one to item 3's attitude count;
	 * the issay case skips six characters for the same layout. Counts are stored as strings, so
	 * each is parsed, incremented and stored back. A parse failure or out-of-range index ends in
	 * the catch, which also skips the adapter refresh.
	 */
	public void onEventMainThread(String event) {
		try {
			if (event.contains("vote")) {
				int vote = Integer.parseInt(event.substring(5, event.length()));
				int attitudecount = Integer.parseInt(list.get(vote)
						.getAttitudecount()) + 1;
				list.get(vote).setAttitudecount(attitudecount + "");
			}
			if (event.contains("issay")) {
				int issayPosition = Integer.parseInt(event.substring(6,
						event.length()));
				int comments_count = Integer.parseInt(list.get(issayPosition)
						.getComments_count()) + 1;
				list.get(issayPosition).setComments_count(comments_count + "");
			}
			adapter.setResult(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	private void analyData(final String infoid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}

	/**
	 * The list's own pull-to-refresh is disabled in onCreate, so this callback has nothing to do;
	 * refreshing goes through the direction-aware onRefresh.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before fetching so initListview requests the next one; after page
		// 1, this loads page 2.
		page++ ;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top resets to page 1 and reloads; a pull from any other direction
		// does nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}
}
